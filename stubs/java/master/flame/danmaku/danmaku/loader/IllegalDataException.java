// Stand-in for DanmakuFlameMaster (see ui/widget/DanmakuView.java).
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
