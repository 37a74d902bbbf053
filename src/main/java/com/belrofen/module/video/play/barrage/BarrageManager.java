/*
 * Singleton that drives one DanmakuFlameMaster view for the bullet comments of the current video.
 * attach must come first: it stores the view and builds danmakuConfig through initDanmaku.
 * resetState records the video id and segment from PlayController and clears the fetched parts;
 * fetchSegment then downloads the part for a playback position once, and emit parses each
 * response. Local comments go through addDanmaku, which draws them and posts them to the server.
 * The visibility, color, alpha and scale setters do nothing, and the getters return false, before
 * attach or after release.
 */
package com.belrofen.module.video.play.barrage;

import android.annotation.SuppressLint;

import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.playback.PlayController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class BarrageManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile BarrageManager instance;
    /**
     * Set by the first emit after attach; the view is prepared with it, and addDanmaku reads its
     * displayer density.
     */
    private BaseDanmakuParser danmakuParser;
    private DanmakuContext danmakuConfig;

    public DanmakuView danmakuView;

    private String TAG = BarrageManager.class.getSimpleName();

    private int videoId;
    private int segment;
    /**
     * Holds the part numbers requested since resetState. A part is added before its request, so a
     * failed fetch is not retried.
     */
    private List fetchedSegments = new ArrayList<Integer>();

    /**
     * A null stream yields a parser with no items. Otherwise the stream is read by the TAG_BILI
     * loader; bad data is only logged, and the parser is still built from whatever the loader
     * holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BarrageParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    @SuppressLint("CheckResult")
    private void reportDanmaku(BaseDanmaku danmaku, int mode, int textSize) {
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoId + "");
        params.put("seg", segment + "");
        params.put("text", danmaku.text.toString());
        params.put("size", textSize + "");
        params.put("color", danmaku.textColor + "");
        params.put("type", mode + "");
        params.put("show_time", danmaku.getTime() / 1000 + "");
        params.put("create_time", System.currentTimeMillis() / 1000 + "");
        params.put("userid", CurrentUser.getInstance().user_id);
        VideoApi.danmakuApi()
                .postDanmaku(params)
                 .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {

                }, Throwable::printStackTrace);

    }

    /**
     * The first response after attach becomes the view's parser, and the prepared callback then
     * starts the view. Later responses are parsed with the shared config, and their items are
     * added one by one. Responses that arrive while no view is attached are dropped.
     */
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
            danmakuView.prepare(danmakuParser, danmakuConfig);
        } else {
            BaseDanmakuParser parser = createParser(stream);
            parser.setConfig(danmakuConfig);
            Danmakus data = (Danmakus) parser.getDanmakus();
            for (Object x : data.items) {
                danmakuView.addDanmaku((BaseDanmaku) x);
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

    /**
     * Requires danmakuView to be set, since it installs the draw callback on it. Right-to-left
     * scrolling comments are capped at eight lines, overlap is prevented for scrolling and top
     * comments, and bottom comments start hidden.
     */
    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        danmakuConfig = DanmakuContext.create();

        danmakuConfig.setDanmakuStyle(2, new float[]{3.0f});
        danmakuConfig.setDuplicateMergingEnabled(false);
        danmakuConfig.setScrollSpeedFactor(1.2f);
        danmakuConfig.setDanmakuTransparency(0.8f);
        danmakuConfig.setMaximumLines(maxLinesPair);// 设置最大显示行数
        danmakuConfig.setMaximumVisibleSizeInScreen(-1);
        danmakuConfig.preventOverlapping(overlappingEnablePair);// 设置重叠
        setBottomEnabled(false);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void drawingFinished() {
                Logger.debug(TAG, "drawingFinished");
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                Logger.debug(TAG, "danmakuShown");
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void prepared() {
                Logger.debug(TAG, "prepared");
                danmakuView.start();
            }
        });

        danmakuView.enableDanmakuDrawingCache(true);
    }

    public void setTextScale(float size) {
        if (danmakuConfig != null) {
            // Takes a percentage: 100 gives scale 1.0, and 150 gives 1.5.
            danmakuConfig.setScaleTextSize(size / 100f);
        }
    }

    @SuppressLint("CheckResult")
    public void fetchSegment(int currentPosition) {

        int step = 300;
        // Positions are in ms, and parts span 300 s, numbered from 1: 650000 ms gives 650 / 300 =
        // 2, so this is part 3 with begin 600.
        int part = currentPosition / 1000 / step + 1;

        // contains works on the raw list because the boxed Integer part compares by value.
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
                 .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    emit(s);
                }, Throwable::printStackTrace);

    }

    /**
     * Within this class a view is prepared only in emit, which sets danmakuParser first, so the
     * displayer used below is available once these checks pass.
     */
    public void addDanmaku(String text, int size, int color, int type) {

        if (danmakuConfig == null || danmakuConfig.mDanmakuFactory == null) {
            return;
        }

        if (danmakuView == null || !danmakuView.isPrepared()) {
            return;
        }

        BaseDanmaku danmaku = danmakuConfig.mDanmakuFactory.createDanmaku(type);

        if (danmaku == null) {
            return;
        }

        danmaku.text = text;
        danmaku.padding = 20;
        danmaku.priority = 1;
        danmaku.isLive = true;

        danmaku.setTime(danmakuView.getCurrentTime());

        // Only size 25 keeps 25, and any other value becomes 18; the result is scaled by density
        // minus 0.6, so density 3.0 gives 25 × 2.4 = 60.
        float textSize = size == 25 ? 25 : 18;
        danmaku.textSize = (textSize) * (this.danmakuParser.getDisplayer().getDensity() - 0.6f);

        danmaku.textColor = color;
        danmaku.borderColor = color;


        danmakuView.addDanmaku(danmaku);

        reportDanmaku(danmaku, type, size);
    }

    public void attach(DanmakuView view) {
        this.danmakuView = view;
        // A new view is prepared again with the next part fetched for it.
        this.danmakuParser = null;
        // A fresh config replaces the previous one, so settings made on it through this class are
        // lost.
        this.initDanmaku();
    }

    public void setBottomEnabled(boolean enabled) {
        if (danmakuConfig != null) {
            danmakuConfig.setFBDanmakuVisibility(enabled);
        }
    }

    public boolean isBottomEnabled() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.getFBDanmakuVisibility();
    }

    public void setAlpha(float alpha) {
        if (danmakuConfig != null) {
            // Takes a percentage: 80 gives transparency 0.8.
            danmakuConfig.setDanmakuTransparency(alpha / 100f);
        }
    }

    public void setMultiColorEnabled(boolean enabled) {
        Logger.debug(TAG, String.valueOf(enabled));
        if (danmakuConfig != null) {
            if (enabled) {
                // An empty whitelist lets every color through, while a non-empty one limits shown
                // comments to the listed colors.
                danmakuConfig.setColorValueWhiteList(new Integer[0]);
            } else {
                danmakuConfig.setColorValueWhiteList(new Integer[]{-1}); // 多色弹幕过滤
            }
        }
    }

    /**
     * 是否显示彩色弹幕（颜色白名单为空）
     */
    public boolean isMultiColorEnabled() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.getColorValueWhiteList().size() == 0;
    }


    /**
     * 是否启用滚动弹幕
     */
    public void setScrollEnabled(boolean enabled) {
        if (danmakuConfig != null) {
            danmakuConfig.setR2LDanmakuVisibility(enabled);
        }
    }

    public boolean isScrollEnabled() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.getR2LDanmakuVisibility();
    }

    /**
     * 是否启用顶端弹幕
     */
    public void setTopEnabled(boolean enabled) {
        if (danmakuConfig != null) {
            danmakuConfig.setFTDanmakuVisibility(enabled);
        }
    }

    public boolean isTopEnabled() {
        if (danmakuConfig == null) {
            return false;
        }
        return danmakuConfig.getFTDanmakuVisibility();
    }

    public void hide() {
        if (danmakuView != null) {
            danmakuView.hide();
        }
    }

    public boolean hasStarted() {
        // Counts as started once the view's clock passes one second.
        return danmakuView != null && danmakuView.getCurrentTime() > 1000;
    }

    public boolean isShowing() {
        return danmakuView != null && danmakuView.isShown();
    }

    public void resetState() {
        // Must run before fetchSegment for a new video: it clears the requested parts and reads
        // the ids that fetches and reports send.
        fetchedSegments = new ArrayList<Integer>();
        videoId = PlayController.currentVideo.id;
        segment = PlayController.currentEpisode.seg;
    }

    public void resume() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.resume();
        }
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        this.danmakuParser = null;
        this.danmakuConfig = null;
        // Clearing the singleton makes the next getInstance build a new manager, which needs
        // attach again.
        instance = null;
    }

    public void restore() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Unlike resume, restore acts only when the view is paused.
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }

    }

    public void show() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }
}
