/*
 * Memory cache for SegmentCache that limits total bytes by weighing each segment by its buffer
 * length, and reports removed segments' sequence numbers to the owner's eviction listener.
 */
package com.galvilor.core.segment;

import android.util.LruCache;

import support.logging.base.Logger;

class SizeLruCache extends LruCache {
    final SegmentCache owner;
    SizeLruCache(SegmentCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        Segment segment = (Segment) value;
        Logger.debug("sizeOf getBufLength " + segment.getBufLength());
        // With maxSize 4000000, two 1500000-byte segments fit, and adding a third, for 4500000,
        // evicts the least recently used one; saveSegment skips zero-length segments.
        return segment.getBufLength();
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        String segId = (String) key;
        Segment oldSegment = (Segment) oldValue;
        Logger.debug("memoryCache removed segId " + segId);
        if (owner.evictionListener != null) {
            owner.evictionListener.onMemoryEntryEvicted(oldSegment.getSN());
        }
    }
}
