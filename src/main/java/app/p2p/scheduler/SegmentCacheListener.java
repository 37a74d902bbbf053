/*
 * Keeps P2pScheduler's maps in step with cache evictions: an evicted SN is dropped from
 * completedSNs, prefetchCounts and snToSegId. Live streams react only to memory evictions. Other
 * streams react only to disk evictions and also send lost for the SN to each connected peer.
 */
package app.p2p.scheduler;

import com.galvilor.core.segment.SegmentCache;

import java.util.List;

class SegmentCacheListener implements SegmentCache.SegmentEvictionListener {

    final P2pScheduler scheduler;

    SegmentCacheListener(P2pScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onMemoryEntryEvicted(long sn) {
        if (scheduler.liveStream) {
            scheduler.completedSNs.remove(sn);
            scheduler.prefetchCounts.remove(sn);
            scheduler.snToSegId.remove(sn);
        }
    }

    @Override
    public void onDiskEntryEvicted(long sn) {
        if (!scheduler.liveStream) {
            scheduler.completedSNs.remove(sn);
            scheduler.prefetchCounts.remove(sn);
            scheduler.snToSegId.remove(sn);
            final List<DataChannelPeer> list = scheduler.peerManager.getPeerList();
            for (DataChannelPeer peer : list) {
                if (peer.connected) {
                    peer.sendLost(sn);
                }
            }
        }
    }
}
