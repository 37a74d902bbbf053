// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a danmaku renderer): draws nothing. The view keeps the
// danmakus it is given (parsed on prepare, added later), a timer that runs from start() while not paused, and its
// visibility; getCurrentVisibleDanmakus() gives those on screen at the timer's time as the context's settings
// (kinds shown, colour white list, scroll speed) allow.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long DURATION = 3800;
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared, started, paused, visible = true;
    private long elapsed, since;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Ignored here, whereas the library uses it to turn caching of drawn danmakus on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        parser.setConfig(config).setDisplayer(config.getDisplayer());
        // Parsing runs at once on the calling thread, whereas the library prepares on its own
        // drawing thread and then calls prepared().
        IDanmakus parsed = parser.getDanmakus();
        if (parsed instanceof Danmakus) {
            danmakus.addAll(((Danmakus) parsed).items);
        }
        prepared = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    public DanmakuContext getConfig() {
        return config;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Restarts the timer from 0, and the callback's updateTimer, danmakuShown and drawingFinished
     * are never called by this stub, unlike in the library.
     */
    public void start() {
        started = true;
        paused = false;
        elapsed = 0;
        since = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (started && !paused) {
            elapsed = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            since = SystemClock.uptimeMillis();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    @Override
    public boolean isShown() {
        return visible && super.isShown();
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? elapsed : elapsed + SystemClock.uptimeMillis() - since;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (prepared) {
            danmakus.add(item);
        }
    }

    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus out = new Danmakus();
        long now = getCurrentTime();
        if (!isShown() || config == null) {
            return out;
        }
        for (BaseDanmaku d : danmakus) {
            int type = d.getType();
            boolean kindShown = type == BaseDanmaku.TYPE_FIX_TOP ? config.getFTDanmakuVisibility()
                    : type == BaseDanmaku.TYPE_FIX_BOTTOM ? config.getFBDanmakuVisibility()
                    : type != BaseDanmaku.TYPE_SCROLL_RL || config.getR2LDanmakuVisibility();
            long duration = type == BaseDanmaku.TYPE_SCROLL_RL ? (long) (DURATION * config.scrollSpeedFactor) : DURATION;
            List<Integer> colors = config.getColorValueWhiteList();
            if (kindShown && (colors.isEmpty() || colors.contains(d.textColor))
                    && d.getTime() <= now && now < d.getTime() + duration) {
                out.addItem(d);
            }
        }
        return out;
    }

    public void release() {
        prepared = false;
        started = false;
        danmakus.clear();
    }
}
