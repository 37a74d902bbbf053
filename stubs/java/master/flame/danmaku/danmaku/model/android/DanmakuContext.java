// Stand-in for DanmakuFlameMaster (see ui/widget/DanmakuView.java). The settings: style, speed, transparency, text scale,
// which kinds are shown and the colour white list.
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.model.AlphaValue;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int shadowType;
    public float[] styleValues;
    public boolean duplicateMergingEnabled = true;
    public float scrollSpeedFactor = 1f;
    public int transparency = AlphaValue.MAX;
    /**
     * The stub view reads only the kind visibility flags, the colour white list and
     * scrollSpeedFactor, so the other settings are kept but change nothing, unlike in the library.
     */
    public float scaleTextSize = 1f;
    public int maximumVisibleSizeInScreen;
    public Map<Integer, Integer> maximumLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
    private boolean ft = true, fb = true, r2l = true;
    private final List<Integer> colorWhiteList = new ArrayList<>();
    /**
     * Density always comes from the system display metrics here, whereas the library's
     * AndroidDisplayer is filled from the drawing view's context when it prepares.
     */
    private final IDisplayer displayer = () -> Resources.getSystem().getDisplayMetrics().density;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        shadowType = style;
        styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        return this;
    }

    /** p from 0 (clear) to 1 (opaque). */
    public DanmakuContext setDanmakuTransparency(float p) {
        transparency = (int) (p * AlphaValue.MAX);
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines = pairs;
        return this;
    }

    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        maximumVisibleSizeInScreen = maxSize;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlapping = pairs;
        return this;
    }

    public DanmakuContext setFTDanmakuVisibility(boolean visible) {
        ft = visible;
        return this;
    }

    public boolean getFTDanmakuVisibility() {
        return ft;
    }

    public DanmakuContext setFBDanmakuVisibility(boolean visible) {
        fb = visible;
        return this;
    }

    public boolean getFBDanmakuVisibility() {
        return fb;
    }

    public DanmakuContext setR2LDanmakuVisibility(boolean visible) {
        r2l = visible;
        return this;
    }

    public boolean getR2LDanmakuVisibility() {
        return r2l;
    }

    /** Only danmakus of these colours are shown; none given shows every colour. */
    public DanmakuContext setColorValueWhiteList(Integer... colors) {
        colorWhiteList.clear();
        colorWhiteList.addAll(Arrays.asList(colors));
        return this;
    }

    public List<Integer> getColorValueWhiteList() {
        return colorWhiteList;
    }
}
