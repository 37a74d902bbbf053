/*
 * Unpacks a zip of script code and publishes its first .js entry as JsUpdater.jsSource.
 * verifyPlugin first checks that every entry name resolves inside the temp dir, then extracts all
 * entries and reads the first .js file into memory. A zip that fails the check or throws is
 * deleted, and false is returned.
 */
package com.belrofen.module.video.parser.plugin;

import android.text.TextUtils;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.PluginUpdater;
import com.belrofen.module.video.parser.JsUpdater;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

public class JsFileParser extends PluginUpdater {

    public JsFileParser() {
        super(AppContext.get(), "js");
    }

    @Override
    protected boolean verifyPlugin(String filePath) {
        String zipDir = FileUtil.getTempDir();
        String jsFilePath = null;
        try {
            ZipFile zipFile = new ZipFile(filePath);
            if (zipFile.isEncrypted()) {
                // Encrypted archives are opened with the app name from LibConfig as the password.
                zipFile.setPassword(LibConfig.appName);
            }
            Iterator<FileHeader> headers = zipFile.getFileHeaders().iterator();
            // Every entry is checked before anything is extracted, so a single escaping name
            // rejects and deletes the whole zip.
            while (headers.hasNext()) {
                if (!isInsideDir(zipDir, headers.next().getFileName())) {
                    FileUtil.deleteFile(filePath);
                    return false;
                }
            }
            zipFile.extractAll(zipDir);
            Iterator<FileHeader> iterator = zipFile.getFileHeaders().iterator();
            // Only the first entry ending in .js is used; other extracted files stay in the temp
            // dir.
            while (iterator.hasNext()) {
                FileHeader next = iterator.next();
                if (next.getFileName().endsWith(".js")) {
                    jsFilePath = zipDir + "/" + next.getFileName();
                    break;
                }
            }
            if (TextUtils.isEmpty(jsFilePath)) return false;
            FileInputStream fileInputStream = new FileInputStream(jsFilePath);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            JsUpdater.jsSource = new String(buffer);
            // The extracted script is removed once its text is held in memory.
            new File(jsFilePath).delete();
            Logger.info("", "====>JS_PARSER:" + JsUpdater.jsSource);
            return true;

        } catch (Exception e) {
            FileUtil.deleteFile(filePath);
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isInsideDir(String baseDir, String entryName) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(baseDir + "/" + entryName).getCanonicalPath();
        // Comparing canonical paths resolves "..": with base /tmp/x, entry "../y.js" becomes
        // /tmp/y.js and fails. The trailing separator keeps /tmp/xy from passing as inside /tmp/x.
        return target.equals(base) || target.startsWith(base + File.separator);
    }
}
