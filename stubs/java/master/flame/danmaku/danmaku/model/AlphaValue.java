// Stand-in for DanmakuFlameMaster (see ui/widget/DanmakuView.java).
package master.flame.danmaku.danmaku.model;

public class AlphaValue {
    public static final int MAX = 255;
}
