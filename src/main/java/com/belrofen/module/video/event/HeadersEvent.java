/*
 * Carries a header map and a useCache flag. The map reference is stored as given, so later changes
 * to that map are visible through the event.
 */
package com.belrofen.module.video.event;

import java.util.Map;

public class HeadersEvent {

    public Map<String, String> headers;
    public boolean useCache;

    public HeadersEvent(Map<String, String> headers, boolean useCache) {
        this.headers = headers;
        this.useCache = useCache;
    }
}
