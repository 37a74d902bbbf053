/*
 * Callback that DiskLruCache calls with the key of each entry it evicts.
 */
package common.core.base.util.cache.disk;

public interface DiskCacheListener {

    void onDiskEntryRemoved(String key);
}
