package com.belrofen.module.video.play.barrage;

import android.annotation.SuppressLint;

import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.playback.PlayController;

import h.a.a.b.a.b_2;
import h.a.a.b.a.c.c_2;
import h.a.a.b.b.r.d_2;
import h.a.a.b.c.a_2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuView;

public class BarrageManager {
    private static volatile BarrageManager instance;
    private a_2 danmakuParser;
    private d_2 danmakuConfig;

    public DanmakuView danmakuView;

    private String TAG = BarrageManager.class.getSimpleName();

    private int videoId;
    private int segment;
    private List fetchedSegments = new ArrayList<Integer>();

    private a_2 createParser(InputStream stream) {

        if (stream == null) {
            return new a_2() {
                @Override
                protected h.a.a.b.b.r.f_2 e() {
                    return new h.a.a.b.b.r.f_2();
                }
            };
        }

        h.a.a.b.a.a_2 loader = c_2.a(c_2.a);
        try {
            loader.a(stream);
        } catch (b_2 b_) {
            b_.printStackTrace();
        }
        a_2 parser = new BarrageParser();
        parser.a(loader.getDataSource());
        return parser;

    }

    @SuppressLint("CheckResult")
    private void reportDanmaku(h.a.a.b.b.d_2 danmaku, int mode, int textSize) {
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoId + "");
        params.put("seg", segment + "");
        params.put("text", danmaku.c.toString());
        params.put("size", textSize + "");
        params.put("color", danmaku.f + "");
        params.put("type", mode + "");
        params.put("show_time", danmaku.h() / 1000 + "");
        params.put("create_time", System.currentTimeMillis() / 1000 + "");
        params.put("userid", CurrentUser.getInstance().user_id);
        VideoApi.danmakuApi()
                .postDanmaku(params)
                 .b(f.a.c0.b_2.a())
                .a(f.a.u.c.a_2.a())
                .a(t -> {

                }, Throwable::printStackTrace);

    }

    private void emit(String result) {
        Logger.info(TAG, "emit : " + result);

        if (danmakuView == null) {
            return;
        }

        result = result.trim();
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(result.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (danmakuParser == null) {
            danmakuParser = createParser(stream);
            danmakuView.a(danmakuParser, danmakuConfig);
        } else {
            a_2 parser = createParser(stream);
            parser.a(danmakuConfig);
            h.a.a.b.b.r.f_2 data = (h.a.a.b.b.r.f_2) parser.a();
            for (Object x : data.a) {
                danmakuView.a((h.a.a.b.b.d_2) x);
            }

        }
    }

    public static BarrageManager getInstance() {
        if (instance == null) {
            synchronized (BarrageManager.class) {
                if (instance == null) {
                    instance = new BarrageManager();
                }
            }
        }
        return instance;
    }

    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 8);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuConfig = d_2.l();

        danmakuConfig.a(2, new float[]{3.0f});
        danmakuConfig.a(false);
        danmakuConfig.c(1.2f);
        danmakuConfig.b(0.8f);
        danmakuConfig.b(maxLinesPair);// 设置最大显示行数
        danmakuConfig.a(-1);
        danmakuConfig.a(overlappingEnablePair);// 设置重叠
        setVisible(false);
        danmakuView.setCallback(new h.a.a.a.c_2.d_2() {
            @Override
            public void a() {
                Logger.debug(TAG, "drawingFinished");
            }

            @Override
            public void a(h.a.a.b.b.d_2 danmaku) {
                Logger.debug(TAG, "danmakuShown");
            }

            @Override
            public void a(h.a.a.b.b.f_2 timer) {

            }

            @Override
            public void b() {
                Logger.debug(TAG, "prepared");
                danmakuView.m();
            }
        });

        danmakuView.a(true);
    }

    public void setTextScale(float size) {
        if (danmakuConfig != null) {
            danmakuConfig.a(size / 100f);
        }
    }

    @SuppressLint("CheckResult")
    public void fetchSegment(int currentPosition) {

        int step = 300;
        int part = currentPosition / 1000 / step + 1;

        if (fetchedSegments.contains(part)) {
            return;
        }

        fetchedSegments.add(part);

        int begin = (part - 1) * step;
        Logger.info(TAG, "fetch at " + begin);

        Map<String, Integer> params = new HashMap<>();
        params.put("videoid", videoId);
        params.put("seg", segment);
        params.put("part", part);
        params.put("begin", begin);
        params.put("step", step);

        VideoApi.danmakuApi()
                .fetchDanmaku(params)
                 .b(f.a.c0.b_2.a())
                .a(f.a.u.c.a_2.a())
                .a(s -> {
                    emit(s);
                }, Throwable::printStackTrace);

    }

    public void addDanmaku(String text, int size, int color, int type) {

        if (danmakuConfig == null || danmakuConfig.r == null) {
            return;
        }

        if (danmakuView == null || !danmakuView.f()) {
            return;
        }

        h.a.a.b.b.d_2 danmaku = danmakuConfig.r.a(type);

        if (danmaku == null) {
            return;
        }

        danmaku.c = text;
        danmaku.m = 20;
        danmaku.n = 1;
        danmaku.y = true;

        danmaku.c(danmakuView.getCurrentTime());

        float textSize = size == 25 ? 25 : 18;
        danmaku.k = (textSize) * (this.danmakuParser.b().a() - 0.6f);

        danmaku.f = color;
        danmaku.l = color;


        danmakuView.a(danmaku);

        reportDanmaku(danmaku, type, size);
    }

    public void attach(DanmakuView view) {
        this.danmakuView = view;
        this.initDanmaku();
    }

    public void setVisible(boolean visible) {
        if (danmakuConfig != null) {
            danmakuConfig.b(visible);
        }
    }

    public boolean isVisible() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.d();
    }

    public void setAlpha(float alpha) {
        if (danmakuConfig != null) {
            danmakuConfig.b(alpha / 100f);
        }
    }

    public void setTypeFilterEnabled(boolean enabled) {
        Logger.debug(TAG, String.valueOf(enabled));
        if (danmakuConfig != null) {
            if (enabled) {
                danmakuConfig.a(new Integer[0]);
            } else {
                danmakuConfig.a(new Integer[]{-1}); // 多色弹幕过滤
            }
        }
    }

    /**
     * 是否删除全部颜色(黑名单)
     */
    public boolean hasNoBlocks() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.b().size() == 0;
    }


    /**
     * 是否启用滚动弹幕
     */
    public void setScrollEnabled(boolean enabled) {
        if (danmakuConfig != null) {
            danmakuConfig.d(enabled);
        }
    }

    public boolean isScrollEnabled() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.f();
    }

    /**
     * 是否启用顶端弹幕
     */
    public void setTopEnabled(boolean enabled) {
        if (danmakuConfig != null) {
            danmakuConfig.c(enabled);
        }
    }

    public boolean isTopEnabled() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.e();
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.d();
        }
    }

    public boolean hasStarted() {
        return danmakuView != null && danmakuView.getCurrentTime() > 1000;
    }

    public boolean isShowing() {
        return danmakuView != null && danmakuView.isShown();
    }

    public void resetState() {
        fetchedSegments = new ArrayList<Integer>();
        videoId = PlayController.currentVideo.id;
        segment = PlayController.currentEpisode.seg;
    }

    public void resume() {
        if (danmakuView != null && danmakuView.f()) {
            danmakuView.h();
        }
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.i();
            danmakuView = null;
        }
        this.danmakuParser = null;
        this.danmakuConfig = null;
        instance = null;
    }

    public void restore() {
        if (danmakuView != null && danmakuView.f()) {
            if (danmakuView.e()) {
                danmakuView.k();
            }
        }

    }

    public void clear() {
        if (danmakuView != null) {
            danmakuView.l();
        }
    }
}
