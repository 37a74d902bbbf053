/*
 * Turns a keyed set of video slices into a ParsedOutItem. The public fields are filled from
 * outside. unified walks source and builds one VideoItem per key. It keeps only keys listed in
 * qualityMap, each stored under its quality, and passes header and seek through untouched.
 */
package com.belrofen.module.video.parser;

import androidx.annotation.Keep;

import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.entities.HlsEntity;
import com.belrofen.module.video.entities.ParsedOutItem;
import com.belrofen.module.video.entities.VideoItem;
import com.belrofen.module.video.entities.VideoParam.FORMAT;
import com.belrofen.module.video.entities.VideoParam.QUALITY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Keep
public class JsParseOutput extends ParserBase {

    public static final String TAG = JsParseOutput.class.getSimpleName();
    public static final int PARSE_CODE_ERROR = 404;
    /**
     * Keys missing here are dropped by unified even after a VideoItem is built; the four qualities
     * are distinct, so no two keys overwrite each other.
     */
    private static Map<String, QUALITY> qualityMap = new HashMap<String, QUALITY>() {
        {
            put("flv", QUALITY.LOW);
            put("m3u8", QUALITY.SPEED);
            put("mp4", QUALITY.HIGH);
            put("hd2", QUALITY.SUPER);
        }
    };
    /**
     * Consulted only for single-slice keys; an unknown key gets FORMAT.NONE.
     */
    private static Map<String, FORMAT> formatMap = new HashMap<String, FORMAT>() {
        {
            put("flv", FORMAT.FLV);
            put("m3u8", FORMAT.M3U8);
            put("mp4", FORMAT.MP4);
            put("hd2", FORMAT.HD2);

        }
    };
    public int seek;
    public int code;
    public HashMap<String, Slice[]> source;
    public HashMap<String, String> header;

    @Override
    public ParsedOutItem unified(String from) {
        HashMap<QUALITY, VideoItem> results = new HashMap<>();
        try {
            for (String key : source.keySet()) {
                Slice[] slices = source.get(key);
                VideoItem output = null;
                // Several slices always become an FLV item with an empty url, whatever the key,
                // and each slice keeps its array position as its entry name.
                if (slices.length > 1) {
                    // 分段视频
                    output = new VideoItem(FORMAT.FLV, "");
                    ArrayList<HlsEntity> hlsList = output.getHlsList();

                    for (int i = 0; i < slices.length; i++) {
                        Slice slice = slices[i];
                        hlsList.add(new HlsEntity(slice.url, slice.size, String.valueOf(i)));
                    }
                } else if (slices.length == 1) {
                    FORMAT format;

                    if (formatMap.containsKey(key)) {
                        format = formatMap.get(key);
                    } else {
                        format = FORMAT.NONE;
                    }

                    output = new VideoItem(format, slices[0].url);
                }

                // 由于部分js解析获得到多种类型的结果，只能获取自己需要的结果填充
                if (output != null && qualityMap.containsKey(key)) {
                    QUALITY quality = qualityMap.get(key);
                    Logger.debug(TAG, "add : " + output.getUrl());
                    results.put(quality, output);
                }
            }
            // With no kept keys, or after any exception such as a null source or slice array, the
            // result is null.
            if (!results.isEmpty()) {
                return new ParsedOutItem(results, header, seek, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Keep
    public static class Slice {

        int time;
        int size;
        String url;
    }
}
