// Stand-in for DanmakuFlameMaster (see ui/widget/DanmakuView.java).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** A scrolling (1), bottom (4), top (5) or left-to-right (6) danmaku; null for other types. */
    public BaseDanmaku createDanmaku(int type) {
        return type == 1 || type == 4 || type == 5 || type == 6 ? new BaseDanmaku(type) : null;
    }
}
