/*
 * Size-bounded file cache without a journal. Each key owns valueCount files named <key>.<index>,
 * written through an Editor into .tmp files that commit moves into place, and read through a
 * Snapshot. An access-ordered map tracks each entry's total bytes. commit updates the running size
 * and evicts least recently used entries until the total fits, notifying the listener for each.
 * open rebuilds the map from the files.
 */
package common.core.base.util.cache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 磁盘LRU缓存：每个key的每个值存为目录下的一个文件 "<key>.<index>"，总大小超过maxSize时
 * 按最近最少使用删除，并通知listener。版本号不同时打开会清空目录。
 */
public final class DiskLruCache {

    /**
     * Lowercase letters, digits, _ and -, 1 to 120 characters. Because no dot is allowed,
     * <key>.<index> file names split unambiguously.
     */
    private static final Pattern KEY = Pattern.compile("[a-z0-9_-]{1,120}");
    private static final String VERSION_FILE = "version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Access order is on, so get and put move a key to the end and iteration starts at the least
     * recently used entry.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Keys with an open Editor. edit refuses a second Editor for them, and trimToSize never evicts
     * them.
     */
    private final Set<String> editing = new HashSet<>();
    /**
     * Sum of the byte lengths stored in entries.
     */
    private long size;
    private boolean closed;
    private DiskCacheListener listener;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        directory.mkdirs();
        if (!directory.isDirectory()) {
            throw new IOException("cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        // appVersion 3 with valueCount 2 gives "3,2". A change in either value wipes the
        // directory.
        String version = appVersion + "," + valueCount;
        if (versionFile.isFile() && version.equals(new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8))) {
            cache.readEntries();
        } else {
            deleteContents(directory);
            Files.write(versionFile.toPath(), version.getBytes(StandardCharsets.UTF_8));
        }
        return cache;
    }

    private void readEntries() {
        File[] files = directory.listFiles();
        // With no journal, file modification time stands in for last use, so the oldest file
        // enters the access-ordered map first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            String name = f.getName();
            // Leftover .tmp files are uncommitted edits and are removed.
            if (name.endsWith(".tmp")) f.delete();
            // An entry is recognised by its value-0 file. Its size sums every index, and a missing
            // file has length 0.
            if (!name.endsWith(".0")) continue;
            String key = name.substring(0, name.length() - 2);
            long length = 0;
            for (int i = 0; i < valueCount; i++) length += valueFile(key, i).length();
            entries.put(key, length);
            // size may now exceed maxSize. Nothing trims until the next commit.
            size += length;
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tmpFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("cache is closed");
    }

    public synchronized void setListener(DiskCacheListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** 同一key已有未提交的编辑时返回null */
    public synchronized Editor edit(String key) {
        checkOpen();
        if (!KEY.matcher(key).matches()) throw new IllegalArgumentException("bad key: " + key);
        if (!editing.add(key)) return null;
        // The key stays in editing until this Editor's commit runs.
        return new Editor(key);
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkOpen();
        // entries.get also marks the key as recently used, so reads delay its eviction.
        return entries.get(key) == null ? null : new Snapshot(key);
    }

    public synchronized void flush() {
        // There is no journal to write, so flush only checks that the cache is open.
        checkOpen();
    }

    /** 关闭并删除全部缓存文件 */
    public synchronized void delete() throws IOException {
        // After this, every method that calls checkOpen throws IllegalStateException.
        closed = true;
        entries.clear();
        editing.clear();
        size = 0;
        deleteContents(directory);
        directory.delete();
    }

    private synchronized void commit(String key) throws IOException {
        // Removed first, so the key is free for a new edit even if the steps below throw.
        editing.remove(key);
        checkOpen();
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File tmp = tmpFile(key, i), clean = valueFile(key, i);
            // A written index replaces its old file, and an unwritten index keeps its previous
            // value. On a first commit every index must be written, or this throws.
            if (tmp.exists()) {
                clean.delete();
                if (!tmp.renameTo(clean)) throw new IOException("cannot rename " + tmp);
            } else if (!clean.exists()) {
                throw new IOException("no value " + i + " for " + key);
            }
            length += clean.length();
        }
        Long old = entries.put(key, length);
        // Replacing a 500-byte entry with 800 bytes adds 300 to size.
        size += length - (old == null ? 0 : old);
        // The key was just put, so in access order it is the newest entry and is evicted last.
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Example: with maxSize 1000 holding A 400 and B 400, committing C 300 gives 1100, so A,
        // the eldest, is removed and size drops to 700. The loop also stops once every non-editing
        // entry is gone.
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            String key = eldest.getKey();
            if (editing.contains(key)) continue;
            it.remove();
            size -= eldest.getValue();
            for (int i = 0; i < valueCount; i++) valueFile(key, i).delete();
            // The listener runs on the committing thread while the cache's lock is held.
            if (listener != null) listener.onDiskEntryRemoved(key);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Writes go to <key>.<index>.tmp. Close the stream before commit so all bytes are in
            // the file when it is renamed.
            return new FileOutputStream(tmpFile(key, index));
        }

        public void commit() throws IOException {
            DiskLruCache.this.commit(key);
        }
    }

    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        public InputStream getInputStream(int index) throws IOException {
            // Opens whatever file exists at call time. If the entry was evicted after get,
            // FileInputStream throws FileNotFoundException.
            return new FileInputStream(valueFile(key, index));
        }
    }
}
