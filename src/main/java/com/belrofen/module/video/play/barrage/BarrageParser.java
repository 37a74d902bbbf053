/*
 * Pulls through the XML from the data source's InputStream and builds one danmaku per d element.
 * Time, type, size and colour come from the first four comma fields of the p attribute, and the
 * element body becomes the text. A missing or non-stream source gives an empty result. Any parse
 * exception ends the loop but keeps the items already added.
 */
package com.belrofen.module.video.play.barrage;

import android.graphics.Color;
import android.util.Xml;

import com.belrofen.lib.common.util.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 解析服务器返回的弹幕文档：&lt;i&gt;&lt;d p="时间(秒),类型,字号,颜色,..."&gt;内容&lt;/d&gt;...&lt;/i&gt;
 */
public class BarrageParser extends BaseDanmakuParser {
    private String TAG = BarrageParser.class.getSimpleName();

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        float density = mContext.getDisplayer().getDensity();
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput((InputStream) mDataSource.data(), "UTF-8");
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
                    continue;
                }
                String[] p = xml.getAttributeValue(null, "p").split(",");
                String text = xml.nextText();
                // Fewer than four fields, or a type the factory returns null for, skips just this
                // element.
                BaseDanmaku item = p.length < 4 ? null : mContext.mDanmakuFactory.createDanmaku(Integer.parseInt(p[1]));
                if (item == null) {
                    continue;
                }
                // Seconds become milliseconds, e.g. 12.5 gives 12500.
                item.setTime((long) (Float.parseFloat(p[0]) * 1000));
                // Size scales with screen density minus 0.6, e.g. 25 at density 2.0 gives 25 × 1.4
                // = 35.
                item.textSize = Float.parseFloat(p[2]) * (density - 0.6f);
                // The colour is decimal RGB; OR-ing in full alpha makes it opaque, e.g. 16777215
                // becomes 0xffffffff.
                item.textColor = (int) (0xff000000L | Long.parseLong(p[3]));
                item.textShadowColor = item.textColor == Color.BLACK ? Color.WHITE : Color.BLACK;
                item.text = text;
                result.addItem(item);
            }
        } catch (Exception e) {
            Logger.e(TAG, "bad danmaku document: " + e);
        }
        return result;
    }
}
