// Stand-in for DanmakuFlameMaster (see ui/widget/DanmakuView.java).
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
