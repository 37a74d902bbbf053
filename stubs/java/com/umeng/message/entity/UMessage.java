// Stand-in for Umeng push (com.umeng.message): a pushed message; extra holds the sender's custom key/values.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();

    public UMessage(Map<String, String> extra) {
        if (extra != null) {
            this.extra.putAll(extra);
        }
    }
}
