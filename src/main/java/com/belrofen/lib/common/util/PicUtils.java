package com.belrofen.lib.common.util;

import java.io.Closeable;
import java.io.IOException;

public class PicUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The points an episode costs, carried in its "pic" field as a number; anything else costs 0.
     */
    public static int getDuration(String pic) {
        try {
            return Math.max(0, Integer.parseInt(pic.trim()));
        } catch (Exception e) {
            return 0;
        }
    }
}
