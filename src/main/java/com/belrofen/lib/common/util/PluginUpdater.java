/*
 * Runs the whole update on a new background thread, so updatePlugin returns at once and reports
 * nothing to its caller. The work moves from updatePlugin, which compares the md5 query parameter
 * with fileMd5 of the local copy, to download, which streams into a ".tmp" file beside the target,
 * checks that file against the same md5 and renames it into place. verifyPlugin gets the path when
 * the copy already matches or the new file has been saved. Any exception on the way is only
 * logged, and then verifyPlugin is not called.
 */
package com.belrofen.lib.common.util;

import android.content.Context;
import android.net.Uri;

import com.belrofen.lib.common.util.net.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps a downloaded plugin file up to date. The url's "md5" parameter names the wanted file: a
 * local copy with that md5 is used as it is, otherwise the file is downloaded and checked. The
 * subclass then verifies and loads it.
 */
public abstract class PluginUpdater {
    private final File pluginFile;

    protected PluginUpdater(Context context, String name) {
        // The path is files/plugin/<name>.zip for each name; download creates the plugin directory
        // when it first writes there.
        pluginFile = new File(context.getFilesDir(), "plugin" + File.separator + name + ".zip");
    }

    public void updatePlugin(final String url) {
        new Thread(() -> {
            String md5 = Uri.parse(url).getQueryParameter("md5");
            try {
                // Without an md5 there is nothing to compare against, so the file is fetched on
                // every call; with one, a missing or differing copy triggers the fetch.
                if (md5 == null || !pluginFile.exists() || !md5.equalsIgnoreCase(fileMd5(pluginFile))) {
                    download(url, md5);
                }
                verifyPlugin(pluginFile.getPath());
            } catch (Exception e) {
                Logger.e("PluginUpdater", "update failed: " + e);
            }
        }).start();
    }

    private void download(String url, String md5) throws Exception {
        // Writing to the ".tmp" file first keeps a partial or mismatched download from taking the
        // place of the current plugin file.
        File tmp = new File(pluginFile.getPath() + ".tmp");
        tmp.getParentFile().mkdirs();
        try (Response response = HttpUtils.getClient(false).newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
        // When the url has no md5, the downloaded bytes are accepted without a check.
        if (md5 != null && !md5.equalsIgnoreCase(fileMd5(tmp))) {
            tmp.delete();
            throw new IOException("md5 mismatch");
        }
        if (!tmp.renameTo(pluginFile)) {
            throw new IOException("cannot save " + pluginFile);
        }
    }

    private static String fileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    protected abstract boolean verifyPlugin(String filePath);
}
