/*
 * Keeps the state of one video's playback in static fields and drives an episode from selection to
 * a playable address. playEpisode and playNextEpisode either use a downloaded file or call
 * playCurrent, which may first prompt about mobile data. playCurrent fetches the episode's source
 * list on an IO thread, sorts it and hands it to the shared parser, or opens a web page when web
 * mode is on. setParsedItem stores a parsed result and builds the quality choices that getPlayUrl
 * reads. Progress goes out as DownloadStateEvent posts, not callbacks, and most methods need
 * currentVideo set first (by setVideo or playOffline), and many also need currentEpisode.
 */
package com.belrofen.module.video.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvilor.sdk.P2pEngine;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.NetworkUtil;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.lib.common.util.PicUtils;
import com.belrofen.lib.common.util.ArrayUtil;
import com.belrofen.lib.common.ui.activity.DialogActivity;
import com.belrofen.lib.common.ui.activity.WebViewActivity;
import com.belrofen.module.video.R;
import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.api.VideoApiClient;
import com.belrofen.module.video.event.DownloadStateEvent;
import com.belrofen.module.video.dl.DownloadManagerService;
import com.belrofen.module.video.dl.entities.DownloadItem;
import com.belrofen.module.video.entities.ParsedOutItem;
import com.belrofen.module.video.entities.VideoItem;
import com.belrofen.module.video.entities.VideoParam;
import com.belrofen.module.video.cache.ProxyCacheManager;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.PlayRecord;
import com.belrofen.module.video.network.entity.UrlListEntity;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.parser.JsParser;
import com.belrofen.module.video.parser.BaseParser;
import com.belrofen.module.video.parser.listener.ParseCallback;
import com.belrofen.module.video.play.record.VideoRecordManager;
import com.belrofen.usercenter.TaskManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayController {

    /**
     * One parser is shared by every playback; setParseListener and clearParseListener swap its
     * single listener, and abortParse and freeParser act on it directly.
     */
    public static BaseParser parser = new JsParser();

    /**
     * Indexes qualityList and qualityLabels together, which setParsedItem fills in the same order;
     * -1 means no quality is chosen.
     */
    public static int qualityIndex = -1;
    public static List<VideoParam.QUALITY> qualityList = new ArrayList<>();
    public static List<String> qualityLabels = new ArrayList<>();

    /**
     * Retries left for loadUrls after a failed fetch; playCurrent sets it to 3, so a play can make
     * up to four fetch attempts.
     */
    private static int retryCount;

    public static VideoDetailEntity.VideoBean currentVideo;
    public static VideoDetailEntity.Episode currentEpisode;

    public static PlayerSettings playerConfig = new PlayerSettings();

    public static ParsedOutItem parsedItem;

    public static boolean fromHistory;
    public static boolean playingLocal;
    public static boolean playingOffline;
    public static boolean finished;

    /**
     * Counts tickRefresh calls; it is reset only when the task completion reports success.
     */
    private static int elapsedTicks;


    /**
     * With no quality chosen this still returns the high-quality label; otherwise qualityIndex
     * must be within qualityLabels.
     */
    public static String getQualityLabel(Context context) {
        if (qualityIndex == -1) {
            return context.getString(R.string.quality_high);
        }
        return qualityLabels.get(qualityIndex);
    }

    public static void abortParse() {
        parser.abort();
    }


    /**
     * When the ax switch is off a fixed web page opens instead of playback; with no video or no
     * episodes the call does nothing, and index reaches getEpisode unchecked.
     */
    public static void playEpisode(int index) {
        if (!SwitchManager.isAxEnabled()) {
            WebViewActivity.start(AppContext.getContext(), "http://m.iqiyi.com", null);
            return;
        }
        if (currentVideo == null || ArrayUtil.isEmpty(currentVideo.episodes)) {
            return;
        }
        currentEpisode = currentVideo.getEpisode(index);

        // A downloaded file plays without any network check; when the video came from history its
        // stored seek position is discarded.
        if (!TextUtils.isEmpty(currentEpisode.localPath)) {
            playingLocal = true;
            if (fromHistory) {
                currentEpisode.seekStartTime = 0;
            }
            // With ads on, the ad event is posted instead of the start-playback event.
            if (SwitchManager.isAdEnabled()) {
                DownloadStateEvent.postShowAd();
            } else {
                startPlayback();
            }
        } else {
            // Streams at once on Wi-Fi or when mobile play is allowed; on mobile data it asks
            // first, and with neither network it only shows a toast.
            if (playerConfig.isPlayAllowMobile() || NetworkUtil.getNetworkType() == NetworkUtil.NetworkType.NETWORK_WIFI) {
                playCurrent();
            } else if (NetworkUtil.getNetworkType() == NetworkUtil.NetworkType.NETWORK_MOBILE) {
                final Context context = AppContext.getContext();
                DialogActivity.DialogParams params = new DialogActivity.DialogParams();
                params.setTitle(context.getResources().getString(R.string.wifi_disconnect));
                params.setCheckText(context.getResources().getString(R.string.already_known));
                params.setRightText(context.getResources().getString(R.string.network_setting));
                params.setLeftText(context.getResources().getString(R.string.play_continue));
                // The right button opens Wi-Fi settings, the left plays anyway, and the check box
                // saves the mobile allowance so the next call skips the dialog.
                params.setListener(new DialogActivity.DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        // Starting an activity from a context that is not an activity requires a
                        // new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {
                        playCurrent();
                    }

                    @Override
                    public void onCheckedChanged(boolean checked) {
                        playerConfig.setPlayAllowMobile(checked);
                    }
                });
                DialogActivity.show(context, params);
            } else {
                ToastUtils.show(R.string.network_unavailable);
            }
        }
    }

    /**
     * Ignores positions under one second and positions past the duration: seekTime 500 is dropped,
     * and so is seekTime 90000 with duration 60000. Needs currentVideo and currentEpisode set.
     */
    public static void saveProgress(long seekTime, long duration) {
        if (seekTime < 1000 || duration < seekTime) {
            return;
        }
        Map<Integer, DownloadItem> map  = DownloadManagerService.Companion.getItems();
        // Every loaded download with this video id and seg gets the position, not just the first
        // match.
        for (Map.Entry<Integer, DownloadItem> entry : map.entrySet()) {
            DownloadItem item = entry.getValue();
            if (item.getVideoId() == currentVideo.id
                    && item.getSeg() == currentEpisode.seg
                    && item.getState() == VideoParam.DOWNLOAD.LOADED) {
                item.setSeekStartTime(seekTime);
                item.setDuration(duration);
                DownloadManagerService.Companion.saveItem(item);
            }
        }
    }

    /**
     * Quality state is reset before anything else, so a null item leaves qualityIndex at -1 and
     * both lists empty.
     */
    public static void setParsedItem(Context context, ParsedOutItem item) {
        parsedItem = item;
        qualityIndex = -1;
        qualityList.clear();
        qualityLabels.clear();
        if (parsedItem != null) {
            HashMap<VideoParam.QUALITY, VideoItem> videoMap = parsedItem.getVideoMap();
            // Checked in a fixed order, super, high, low, speed, which sets the list positions the
            // default index refers to.
            if (videoMap.containsKey(VideoParam.QUALITY.SUPER)) {
                qualityList.add(VideoParam.QUALITY.SUPER);
                qualityLabels.add(context.getString(R.string.quality_super));
            }
            if (videoMap.containsKey(VideoParam.QUALITY.HIGH)) {
                qualityList.add(VideoParam.QUALITY.HIGH);
                qualityLabels.add(context.getString(R.string.quality_high));
            }
            if (videoMap.containsKey(VideoParam.QUALITY.LOW)) {
                qualityList.add(VideoParam.QUALITY.LOW);
                qualityLabels.add(context.getString(R.string.quality_low));
            }
            if (videoMap.containsKey(VideoParam.QUALITY.SPEED)) {
                qualityList.add(VideoParam.QUALITY.SPEED);
                qualityLabels.add(context.getString(R.string.quality_speed));
            }
            //默认的清晰度
            int defaultChoice = -1;
            // One or two entries pick the first, three or more pick the second: a map with SUPER,
            // HIGH and LOW gives index 1, which is HIGH. An empty map keeps -1.
            int size = videoMap.size();
            if (size > 0) {
                if (size == 1 || size == 2) {
                    defaultChoice = 0;
                } else {
                    defaultChoice = 1;
                }
            }
            qualityIndex = defaultChoice;
        }
    }

    /**
     * refreshLocalPaths reads currentVideo, so the assignment has to come first; the change event
     * is posted once the paths are filled.
     */
    public static void setVideo(VideoDetailEntity.VideoBean video) {
        currentVideo = video;
        refreshLocalPaths();
        DownloadStateEvent.postVideoChanged();
    }

    public static void setParseListener(ParseCallback listener) {
        parser.setUrlParseListener(listener);
    }

    /**
     * Items with less than 1 MiB (1024 * 1024 bytes) cached are refused. A video is then rebuilt
     * from every loaded download sharing the item's video id.
     */
    public static boolean playOffline(DownloadItem item) {
        if (item == null || item.getCachedSize() < 1024 * 1024) {
            return false;
        }
        playingOffline = true;
        currentVideo = new VideoDetailEntity.VideoBean();
        currentVideo.id = item.getVideoId();
        currentVideo.title = item.getName();
        currentVideo.pic_v = item.getPicUrl();
        List<VideoDetailEntity.Episode> es = new ArrayList<>();
        Map<Integer, DownloadItem> map  = DownloadManagerService.Companion.getItems();
        for (Map.Entry<Integer, DownloadItem> entry : map.entrySet()) {
            DownloadItem local = entry.getValue();
            if (local.getVideoId() == currentVideo.id && local.getState() == VideoParam.DOWNLOAD.LOADED) {
                VideoDetailEntity.Episode e = new VideoDetailEntity.Episode();
                e.id = local.getEpisodeId();
                e.localPath = local.getFileName();
                e.seg = local.getSeg();
                es.add(e);
            }
        }
        if (es.isEmpty()) {
            return false;
        }
        // Sorted by seg ascending, so episode positions follow the numbering, for example segs 3,
        // 1, 2 become 1, 2, 3.
        Collections.sort(es, (o1, o2) -> o1.seg - o2.seg);
        currentVideo.episodes = new VideoDetailEntity.Episode[es.size()];
        es.toArray(currentVideo.episodes);

        // Cleared so that an episode of an earlier video cannot pass the check below.
        currentEpisode = null;
        // Picks the episode whose id matches the item; with duration 600000 and seek 595000 only
        // 5000 remain, under 10000, so playback restarts at 0.
        for (int i = 0; i < currentVideo.episodes.length; i++) {
            if (item.getEpisodeId() == currentVideo.episodes[i].id) {//上次播放的剧集
                currentEpisode = currentVideo.getEpisode(i);
                if (item.getDuration() > 0 && item.getSeekStartTime() > 0 && item.getDuration() - item.getSeekStartTime() < 10000) {//剩10秒, 从头开始
                    item.setSeekStartTime(0);
                }
                currentEpisode.seekStartTime = item.getSeekStartTime();
                break;
            }
        }
        if (currentEpisode == null) {
            return false;
        }
        // Marks the playback as from history, which makes getEpisodeTitle build the title from
        // seg.
        fromHistory = true;
        return true;
    }

    /**
     * seg 0 is taken as a single-episode title and always seeks the first episode; otherwise the
     * first episode with the same seg is used and false is returned if none matches.
     */
    public static boolean resumeFromRecord(PlayRecord record) {
        if (record == null || currentVideo == null || !ArrayUtil.isNotEmpty(currentVideo.episodes)) {
            return false;
        }
        if (record.seg == 0) {//电影
            currentVideo.episodes[0].seekStartTime = record.lastPos;
            playEpisode(0);
            return true;
        }
        for (int i = 0; i < currentVideo.episodes.length; i++) {
            VideoDetailEntity.Episode episode = currentVideo.episodes[i];
            if (episode.seg == record.seg) {
                episode.seekStartTime = record.lastPos;
                playEpisode(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Once past 1800 calls, every further call tries to complete task 3 until one succeeds and
     * resets the counter.
     */
    public static void tickRefresh() {
        elapsedTicks += 1;
        if (elapsedTicks > 30 * 60) {
            TaskManager.getInstance().completeTask(3, success -> {
                if (success) {
                    elapsedTicks = 0;
                }
            });
        }
    }

    /**
     * index is not range-checked; the seek is zeroed before playEpisode so it starts from the
     * beginning.
     */
    public static void restartEpisode(int index) {
        if (currentVideo == null || ArrayUtil.isEmpty(currentVideo.episodes)) {
            return;
        }
        currentVideo.episodes[index].seekStartTime = 0;
        playEpisode(index);
    }

    /**
     * Sorts the sources by their natural order before the parser gets them, then goes to the web
     * page or to parsing.
     */
    private static void onUrlsLoaded(UrlListEntity payload) {
        currentEpisode.urls = payload.addrs;
        Collections.sort(currentEpisode.urls);
        parser.setSources(currentEpisode.getUrls());
        openEpisodeWeb();
    }

    /**
     * With retryCount at 3, a fetch that keeps failing runs four times before the error event is
     * posted.
     */
    private static void onLoadError(Throwable e) {
        if (retryCount > 0) {
            retryCount--;
            loadUrls();
        } else {//解析失败
            e.printStackTrace();
            DownloadStateEvent.postFetchUrlsError();
        }
    }

    /**
     * The subscription is not kept, hence the suppressed check; both handlers run on the main
     * thread and read currentEpisode at that time.
     */
    @SuppressLint("CheckResult")
    public static void loadUrls() {
        // The fetching event is posted only with web mode off; the fetch runs either way.
        if (!SwitchManager.isWebEnabled()) {
            DownloadStateEvent.postFetchingUrls();
        }
        fetchUrlList(currentEpisode.id).subscribe(payload -> onUrlsLoaded(payload),
                e -> onLoadError(e));
    }

    public static void playFirstEpisode() {
        playEpisode(0);
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the Android main thread;
     * loadUrls passes the episode id here.
     */
    public static Observable<UrlListEntity> fetchUrlList(int videoId) {
        return VideoApiClient.getInstance().getUrlList(videoId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The record's lastPos is zeroed, so the recorded episode plays again from its start.
     */
    public static boolean restoreHistory() {
        if (currentVideo == null) {
            return false;
        }
        PlayRecord record = VideoRecordManager.getInstance().findByVideoId(currentVideo.id);
        if (record == null) {
            return false;
        }
        record.lastPos = 0;
        return resumeFromRecord(record);
    }

    /**
     * Web mode opens the episode's web address or a fixed page when it has none; otherwise the old
     * parse result is dropped and parsing starts at source 0.
     */
    private static void openEpisodeWeb() {
        if (SwitchManager.isWebEnabled()) {
            String url = currentEpisode.getWebUrl();
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.start(AppContext.getContext(), url, currentVideo.title);
            } else {
                WebViewActivity.start(AppContext.getContext(), "http://m.iqiyi.com", null);
            }
        } else {
            parsedItem = null;
            parser.parse(0);
            DownloadStateEvent.postParsing();
        }
    }

    /**
     * Resets only when videoId is the current video; currentEpisode and playingOffline stay as
     * they are.
     */
    public static void releaseIfCurrent(int videoId) {
        if (currentVideo != null && videoId == currentVideo.id) {//当前播放的
            qualityIndex = -1;
            qualityList.clear();
            qualityLabels.clear();
            currentVideo = null;
            fromHistory = false;
            playingLocal = false;
            finished = false;
            parsedItem = null;
            if (parser != null) {
                parser.free();
            }
        }
    }

    public static void freeParser() {
        parser.free();
    }

    /**
     * Needs currentVideo set. The next episode always starts at 0, and a streamed one goes to
     * playCurrent with no network prompt.
     */
    public static boolean playNextEpisode() {
        VideoDetailEntity.Episode episode = currentVideo.getNextEpisode();
        if (episode == null) {
            return false;
        }
        currentEpisode = episode;
        currentEpisode.seekStartTime = 0;
        parsedItem = null;
        if (!TextUtils.isEmpty(currentEpisode.localPath)) {
            playingLocal = true;
            if (SwitchManager.isAdEnabled()) {
                DownloadStateEvent.postShowAd();
            } else {
                startPlayback();
            }
        } else {
            playCurrent();
        }
        return true;
    }

    public static void clearParseListener() {
        parser.setUrlParseListener(null);
    }

    public static String getParsingUrl() {
        return parser.getParsingUrl();
    }

    /**
     * Posts start-playback only when there is a video with episodes; nothing is fetched here.
     */
    public static void retryLoad() {
        if (currentVideo != null && ArrayUtil.isNotEmpty(currentVideo.episodes)) {
            DownloadStateEvent.postStartPlayback();
        }
    }

    /**
     * index is not checked against qualityList; getPlayUrl and getQualityLabel read it later.
     */
    public static void setQuality(int index) {
        qualityIndex = index;
        DownloadStateEvent.postQualityChanged();
    }

    /**
     * NONE stands for no choice; any other index is looked up in qualityList.
     */
    private static VideoParam.QUALITY currentQuality() {
        if (qualityIndex == -1) {
            return VideoParam.QUALITY.NONE;
        } else {
            return qualityList.get(qualityIndex);
        }
    }

    public static String getLocalPath() {
        return currentEpisode.localPath;
    }

    public static String getEpisodeTitle() {
        if (fromHistory) {
            if (currentEpisode.seg > 0) {
                return currentVideo.title + " " + "第" + currentEpisode.seg + "集";
            } else {
                return currentVideo.title;
            }
        } else {
            return currentVideo.genEpisodeTitle();
        }
    }

    public static List<UrlListEntity.DataBean> getUrls() {
        return currentEpisode.urls;
    }

    /**
     * Returns an empty string when nothing is parsed, no quality is chosen or the chosen address
     * is empty.
     */
    public static String getPlayUrl() {
        if (parsedItem == null || qualityIndex < 0) {
            return "";
        }
        String url = parsedItem.getVideoMap().get(currentQuality()).getUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A "p2p#" prefix (4 characters) is stripped and the rest goes to P2pEngine; other
        // addresses go through the proxy cache with the parsed headers when caching is on.
        if (url.startsWith("p2p#")) {
            return P2pEngine.getInstance().parseStreamUrl(url.substring(4));
        }
        if (playerConfig.isPlayCaching()) {
            return ProxyCacheManager.getInstance().proxyUrl(url, parsedItem.getHeaders(), null);
        } else {
            return url;
        }
    }

    // Points each episode at its downloaded file, if one matches
    public static void refreshLocalPaths() {
        // Needs currentVideo to be set; a video without episodes has no paths. Every path is
        // cleared first, so an episode whose download is gone loses its path.
        if (currentVideo.episodes == null) return;
        for (VideoDetailEntity.Episode episode : currentVideo.episodes) {
            episode.localPath = null;
            DownloadItem item = DownloadManagerService.Companion.getItems().get(episode.id);
            if (item != null) {
                if (item.getSeg() == episode.seg || item.getSeg() == 0) {
                    episode.localPath = item.getFileName();
                }
            }
        }
    }

    public static boolean hasLocalFile() {
        // Needs currentEpisode set.
        return !TextUtils.isEmpty(currentEpisode.localPath);
    }

    public static boolean isEpisodesEmpty() {
        // Needs both currentVideo and currentEpisode set.
        return ArrayUtil.isEmpty(currentVideo.episodes) || currentEpisode.isEmpty();
    }

    /**
     * A stored "got_" value of 0 or more for the episode clears its picture, so later calls return
     * 0 right away.
     */
    public static int getPicDuration() {
        if (currentEpisode == null) {
            return 0;
        }
        if (currentEpisode.pic == null) {
            return 0;
        }
        if (Prefs.getInstance().getInt("got_" + currentEpisode.id, -1) >= 0) {
            currentEpisode.pic = null;
            return 0;
        }
        return PicUtils.getDuration(currentEpisode.pic);
    }

    public static boolean isNetworkAllowed() {
        // Uses the download setting for mobile data, not the play setting that playEpisode checks.
        return NetworkUtil.getNetworkType() == NetworkUtil.NetworkType.NETWORK_WIFI || playerConfig.isDlAllowMobile();
    }

    public static void parseNextUrl() {
        // With no sources left the list is fetched again, without resetting retryCount.
        if (parser.urlEmpty()) {
            loadUrls();
        } else {
            parser.parseNext();
        }
    }

    public static void parseEpisode(int index) {
        // The old result is cleared before parsing so getPlayUrl returns an empty string until a
        // new one is set.
        parsedItem = null;
        DownloadStateEvent.postParsing();
        parser.parse(index);
    }

    public static void startPlayback() {
        DownloadStateEvent.postStartPlayback();
    }

    /**
     * 第一次播放
     */
    public static void playCurrent() {
        // A fresh play gets three retries and clears the local and history flags; with ads on, the
        // fetch waits and only the ad event is posted.
        retryCount = 3;
        playingLocal = false;
        fromHistory = false;
        if (SwitchManager.isAdEnabled()) {
            DownloadStateEvent.postShowAd();
        } else {
            loadUrls();
        }
    }

}
