package com.belrofen.module.video.parser.plugin;

import android.text.TextUtils;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.PluginUpdater;
import com.belrofen.module.video.parser.JsUpdater;

import i.a.a.a.b_2;
import i.a.a.e.f_2;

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
            b_2 zipFile = new b_2(filePath);
            if (zipFile.b()) {
                zipFile.b(LibConfig.appName);
            }
            Iterator<f_2> headers = zipFile.a().iterator();
            while (headers.hasNext()) {
                if (!isInsideDir(zipDir, headers.next().k())) {
                    FileUtil.deleteFile(filePath);
                    return false;
                }
            }
            zipFile.a(zipDir);
            Iterator<f_2> iterator = zipFile.a().iterator();
            while (iterator.hasNext()) {
                f_2 next = iterator.next();
                if (next.k().endsWith(".js")) {
                    jsFilePath = zipDir + "/" + next.k();
                    break;
                }
            }
            if (TextUtils.isEmpty(jsFilePath)) return false;
            FileInputStream fileInputStream = new FileInputStream(jsFilePath);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            JsUpdater.jsSource = new String(buffer);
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
        return target.equals(base) || target.startsWith(base + File.separator);
    }
}
