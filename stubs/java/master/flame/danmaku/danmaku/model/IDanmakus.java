// Stand-in for DanmakuFlameMaster (see ui/widget/DanmakuView.java).
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    int size();
}
