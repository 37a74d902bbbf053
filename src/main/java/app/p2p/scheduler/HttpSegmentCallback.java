/*
 * Handles the result of an asynchronous HTTP segment load for P2pScheduler. On failure it marks
 * the segment completed and wakes a thread waiting on the segment's monitor. On success it fills
 * and wakes the segment first, then records the sequence number in the scheduler and saves the
 * segment to the shared cache. Last, it adds the size in kilobytes to the HTTP statistics.
 */
package app.p2p.scheduler;

import com.galvilor.core.segment.Segment;
import com.galvilor.core.segment.SegmentLoadListener;
import com.galvilor.core.segment.HttpLoader;

import vendor.logging.core.Logger;

class HttpSegmentCallback implements SegmentLoadListener {

    final P2pScheduler scheduler;
    final Segment segment;
    final String segId;

    HttpSegmentCallback(P2pScheduler scheduler, Segment segment, String segId) {
        this.scheduler = scheduler;
        this.segment = segment;
        this.segId = segId;
    }

    @Override
    public void onFailure(String msg) {
        Logger.error("failed to request ts from %s", segment.getSegId());
        // onSuccess checks this flag, so a success arriving after a failure leaves the segment's
        // buffer untouched.
        segment.setCompleted(true);
        synchronized (segment) {
            segment.notify();
        }
    }

    @Override
    public void onSuccess(byte[] bytes, String contentType) {

        Logger.debug("receive ts from http size %d segId %s", bytes.length, segment.getSegId());

        if (!segment.isCompleted()) {
            segment.setBuffer(bytes);
            segment.setContentType(contentType);
            synchronized (segment) {
                segment.notify();
            }
        }

        // An SN already completed by another load path stops here, so the bookkeeping, cache save
        // and byte count run once per SN.
        if (scheduler.completedSNs.contains(segment.getSN())) {
            return;
        }
        scheduler.lastSN = segment.getSN();
        scheduler.snToSegId.put(segment.getSN(), segId);

        scheduler.onSegmentCompleted(segment.getSN());

        if (!HttpLoader.aborted) {
            if (scheduler.segmentCache != null && !scheduler.segmentCache.hasSegment(segment.getSegId()) && segment.getBuffer() != null && segment.getBufLength() > 0) {
                synchronized (scheduler.segmentCache) {
                    if (scheduler.segmentCache != null) {
                        scheduler.segmentCache.saveSegment(segId, segment);
                    }
                }
            }
        }

        // Integer division: 1500 bytes counts as 1 KB, and anything under 1024 bytes counts as 0.
        final long length = bytes.length / 1024;
        scheduler.httpDownloadedKb += length;

        if (scheduler.statisticsListener != null) {
            scheduler.statisticsListener.onHttpDownloaded(length);
        }
    }
}
