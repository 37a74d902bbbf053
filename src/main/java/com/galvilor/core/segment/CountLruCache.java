/*
 * Memory cache for SegmentCache that limits how many segments it holds, because LruCache's default
 * sizeOf counts each entry as 1, and reports removed segments' sequence numbers to the owner's
 * eviction listener.
 */
package com.galvilor.core.segment;

import android.util.LruCache;

import support.logging.base.Logger;

class CountLruCache extends LruCache {
    final SegmentCache owner;
    CountLruCache(SegmentCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        String segId = (String) key;
        Segment oldSegment = (Segment) oldValue;
        Logger.debug("memoryCache removed segId " + segId);
        // The evicted flag is not checked, so replacements by put and explicit removals also
        // notify the listener.
        if (owner.evictionListener != null) {
            owner.evictionListener.onMemoryEntryEvicted(oldSegment.getSN());
        }
    }
}
