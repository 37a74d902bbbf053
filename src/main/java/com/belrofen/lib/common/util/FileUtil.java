/*
 * Static helpers for app directories and file contents. Paths come from AppContext's Application
 * or from the caller. I/O failures are printed and turned into "" or false, or ignored, rather
 * than thrown, so callers learn of failure only through those values.
 */
package com.belrofen.lib.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * The app's external files dir (the internal one when there is no external storage).
     */
    public static String getAppDir() {
        Context context = AppContext.get();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    public static String getAppFilesDir() {
        return AppContext.get().getFilesDir().getPath();
    }

    /**
     * Ends with a separator; the directory exists.
     */
    public static String getTempDir() {
        File dir = new File(AppContext.get().getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static String getExternalStoragePath() {
        // The shared external storage root, not an app-specific directory.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Each unit starts at 1024 of the one below, with two decimals: 1023 gives "1023B", 1536 gives
     * "1.50K", 1048576 gives "1.00M".
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "M";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    /**
     * The whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file's length at open; the loop stops when it is full
            // or the stream ends early.
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Decodes only the bytes actually read, so a file that shrank while reading still
            // gives its shorter text.
            return new String(data, 0, read, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the file's content; createDirs makes the missing parent directories first.
     */
    public static void writeStringToPath(String content, String path, boolean createDirs) {
        File file = new File(path);
        // getParentFile is null for a bare file name, which then goes into the working directory
        // with nothing to create.
        if (createDirs && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // FileOutputStream truncates an existing file; a write failure is only printed, so the
        // caller cannot tell it happened.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    /**
     * Depth-first: a directory's children are deleted before it, since File.delete fails on a
     * non-empty directory. listFiles gives null for a plain file, and every delete result is
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void createDirs(String path) {
        new File(path).mkdirs();
    }

    /**
     * Creates the destination's parent, overwrites any existing file, and returns false on any I/O
     * error, which may leave a partly written target.
     */
    public static boolean copyFile(String src, String dst) {
        File target = new File(dst);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
