/*
 * Two-tier store for segments keyed by segment id: a memory LRU cache, bounded by entry count or
 * by bytes, and an optional DiskLruCache that holds each segment as a serialized object. Writes go
 * to memory first and then to disk. Reads try memory, then disk, and copy a disk hit back into
 * memory. When disk is disabled, failed to open or is closed, saveSegment, hasSegment and
 * getSegment work from memory alone. Removals from either tier are turned into sequence numbers
 * and passed to the SegmentEvictionListener.
 */
package com.galvilor.core.segment;

import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;

import common.core.base.util.cache.disk.DiskCacheListener;
import common.core.base.util.cache.disk.DiskLruCache;
import support.logging.base.Logger;

public class SegmentCache implements DiskCacheListener {

    private LruCache<String, Segment> memoryCache;
    private volatile DiskLruCache diskCache;    //磁盘缓存
    /**
     * Set to false if the disk cache cannot be opened, after which disk access is skipped.
     */
    private boolean diskEnabled;
    /**
     * Package-private so CountLruCache and SizeLruCache can read it when entries leave memory;
     * null means nobody is notified.
     */
    SegmentEvictionListener evictionListener;

    public SegmentCache(int memoryLimit, boolean useCount, long diskLimit, boolean diskEnabled, File diskDirectory) {
        this.diskEnabled = diskEnabled;
        // 初始化内存缓存
        initMemoryCache(memoryLimit, useCount);
        if (diskEnabled) {
            // 初始化硬盘缓存
            int cacheVersion = (int)new Date().getTime() / 1000;
            initDiskLruCache(diskDirectory, cacheVersion, diskLimit);
        }
    }

    /**
     * @param maxSize 内存缓存上限（useCount为true时为切片数，否则为byte数）
     */
    protected void initMemoryCache(int maxSize, boolean useCount) {
        Logger.info("initMemoryCache, limit is " + maxSize + " useCount " + useCount);
        // Created once: a second call keeps the existing cache and its limit.
        if (memoryCache == null) {
            memoryCache = useCount ? new CountLruCache(this, maxSize) : new SizeLruCache(this, maxSize);
        }
    }

    /**
     * 初始化磁盘缓存
     * @param appVersion 缓存版本号（由当前时间计算）
     */
    private void initDiskLruCache(File diskDirectory, int appVersion, long maxSize) {
        Logger.info("initDiskLruCache, limit is " + maxSize);
        // Opens only when there is no cache or the previous one is closed; a value count of 1
        // gives each entry a single stream at index 0.
        if (diskCache == null || diskCache.isClosed()) {
            try {
                diskCache = DiskLruCache.open(diskDirectory, appVersion, 1, maxSize);
                // Routes disk removals to onDiskEntryRemoved.
                diskCache.setListener(this);
            } catch (IOException e) {
                e.printStackTrace();
                diskEnabled = false;
            }
        }
    }

    public void clear() {
        if (memoryCache != null) {
            // evictAll removes each entry through entryRemoved, so the listener gets
            // onMemoryEntryEvicted for every cached segment.
            memoryCache.evictAll();
        }
        if (diskEnabled) {
            if (diskCache != null) {
                synchronized (diskCache) {
                    if (diskCache != null) {
                        try {
                            Logger.info("removeAllSegments");
                            diskCache.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void setEvictionListener(SegmentEvictionListener listener) {
        this.evictionListener = listener;
    }

    public void saveSegment(String segId, Segment segment) {
        // Segments with no bytes, such as one whose loads all failed, are not cached.
        if (segment.getBufLength() == 0) return;
        // Memory is written even if the disk write below fails or is skipped.
        memoryCache.put(segId, segment);
        if (diskEnabled && !diskCache.isClosed()) {
            OutputStream out = null;
            ObjectOutputStream objectOut = null;
            try {
                DiskLruCache.Editor editor = diskCache.edit(segId);
                // When no editor is available, the segment stays in memory only.
                if (editor == null) {
                    return;
                }
                Logger.debug("diskCache save segment " + segId + " length " + segment.getBufLength());
                out = editor.newOutputStream(0);
                objectOut = new ObjectOutputStream(out);
                // Serializes the whole Segment, bytes included, into the entry's single value.
                objectOut.writeObject(segment);
                editor.commit();
                // Commit comes before flush so the flushed state includes this entry.
                diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (objectOut != null) {
                    try {
                        objectOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean hasSegment(String segId) {
        // Without a usable disk cache, only memory is asked.
        if (!diskEnabled || diskCache.isClosed()) {
            return memoryCache.get(segId) != null ? true : false;
        }
        boolean hasInDiskCache = false;
        try {
            // Disk is checked first. Through short-circuit evaluation below, memory is looked up
            // only on a disk miss, and a read error counts as a miss.
            hasInDiskCache = diskCache.get(segId) != null ? true : false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (!hasInDiskCache && memoryCache.get(segId) == null) ? false : true;
    }

    /**
     * 首先尝试从内存中读取切片，读取不到在通过读取硬盘缓存中读取
     * @return 没找到则返回null
     */
    public Segment getSegment(String segId) {
        if (!diskEnabled || diskCache.isClosed()) {
            Logger.debug("getSegment " + segId + " from memoryCache" );
            return memoryCache.get(segId);
        }
        Segment segment = memoryCache.get(segId);
        if (segment != null) {
            return segment;
        }
        // try get from disk cache
        Logger.debug("getSegment " + segId + " from diskCache" );
        InputStream in = null;
        ObjectInputStream objectIn = null;
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(segId);
            if (snapshot == null) {
                // segment is null at this point, so a disk miss returns null.
                return segment;
            }
            in = snapshot.getInputStream(0);
            objectIn = new ObjectInputStream(in);
            segment = (Segment) objectIn.readObject();
            if (segment != null) {
                // A disk hit is copied into memory, which can evict other memory entries and
                // trigger onMemoryEntryEvicted.
                memoryCache.put(segId, segment);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (objectIn != null) {
                try {
                    objectIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when both tiers miss or when reading or deserializing the entry fails.
        return segment;
    }

    /**
     * Receives sequence numbers, not ids, so segments with the same SN on different levels can't
     * be told apart.
     */
    public interface SegmentEvictionListener {
        void onMemoryEntryEvicted(long SN);
        void onDiskEntryEvicted(long SN);
    }

    @Override
    public void onDiskEntryRemoved(String key) {
        // Keys have the level-SN form, so "1-42" yields 42; a key without a dash would throw
        // ArrayIndexOutOfBoundsException.
        String[] arr = key.split("-");
        long sn = Long.parseLong(arr[1]);
        if (evictionListener != null) {
            evictionListener.onDiskEntryEvicted(sn);
        }
        Logger.info("onEntryRemoved " + sn);
    }
}
