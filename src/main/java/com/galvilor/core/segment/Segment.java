/*
 * Serializable value object for one media segment: its level and sequence number, parsed from an
 * id of the form level-SN, its URL and duration, the downloaded bytes with their length, and a
 * content type. A static default content type, updated by the HTTP loaders from response headers,
 * seeds the content type of each newly built segment. SegmentCache stores whole Segment objects,
 * buffer included, by Java serialization.
 */
package com.galvilor.core.segment;

import java.io.Serializable;

public class Segment implements Serializable {
    private int level;
    private long SN;
    private String segId;
    private String urlString;
    private float duration;
    private byte[] buffer;
    private int bufLength;
    private boolean completed;

    private static String defaultContentType = "video/mp2t";
    /**
     * Copied from the default when the object is built, so later changes to the default don't
     * affect existing segments.
     */
    private String contentType = defaultContentType;   // for http response

    public Segment(String segId, String urlString) {
        parseSegId(segId);
        this.urlString = urlString;
    }

    public Segment(String segId, String urlString, float duration) {
        parseSegId(segId);
        this.urlString = urlString;
        this.duration = duration;
    }

    public Segment(String segId) {
        parseSegId(segId);
    }

    /**
     * Takes level and SN as given without parsing segId, so the two need not match it.
     */
    public Segment(int level, long SN, String segId) {
        this.level = level;
        this.SN = SN;
        this.segId = segId;
    }

    /**
     * Splits on '-': "2-15" gives level 2 and SN 15. An id without a dash throws
     * ArrayIndexOutOfBoundsException, non-numeric parts throw NumberFormatException, and parts
     * after the second are ignored.
     */
    private void parseSegId(String segId) {
        this.segId = segId;
        String[] arr = segId.split("-");
        this.level = Integer.parseInt(arr[0]);
        this.SN = Long.parseLong(arr[1]);
    }

    public static String getDefaultContentType() {
        return defaultContentType;
    }

    public static void setDefaultContentType(String defaultContentType) {
        Segment.defaultContentType = defaultContentType;
    }

    public int getBufLength() {
        return bufLength;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public String getContentType() {
        return contentType;
    }

    public float getDuration() {
        return duration;
    }

    public int getLevel() {
        return level;
    }

    public long getSN() {
        return SN;
    }

    public String getSegId() {
        return segId;
    }

    public String getUrlString() {
        return urlString;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setBuffer(byte[] buffer) {
        // The length comes from the array, so a null buffer throws NullPointerException;
        // getBufLength stays 0 until this is called.
        this.bufLength = buffer.length;
        this.buffer = buffer;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
