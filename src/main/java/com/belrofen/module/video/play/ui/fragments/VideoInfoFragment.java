/*
 * Shows the details of one video on the playback screen. initData reads the video id from the
 * fragment arguments and loadVideoDetail requests the detail. onVideoLoaded hands the result to
 * PlayController and to showVideo, which fills the bound views, builds the episode strip and then
 * fetches a share link for the share board. The held videoBean is shared state read by the
 * favourite toggle, the download launcher and the saved instance state. EventBus is registered in
 * onResume and unregistered in onDestroyView; while registered, download-state events refresh the
 * episode selection and selection events send a play-error report.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.util.ArrayUtil;
import com.belrofen.lib.common.util.NetworkUtil;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.api.Api;
import com.belrofen.module.video.event.DownloadStateEvent;
import com.belrofen.module.video.event.SelectionEvent;
import com.belrofen.module.video.dl.ui.DownloadSelectorActivity;
import com.belrofen.module.video.playback.PlayController;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.play.ui.adapters.VideoEpisodeListAdapter;
import com.belrofen.usercenter.TaskManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Suppresses the CheckResult lint check: only the detail request keeps its Disposable, while the
 * share, favourite and error-report subscriptions are composed with bindToLifecycle and not
 * stored.
 */
@SuppressLint("CheckResult")
public class VideoInfoFragment extends BaseFragment {

    @BindView(R2.id.video_title)
    TextView mVideoTitle;
    @BindView(R2.id.video_area)
    TextView mVideoArea;
    @BindView(R2.id.video_release_time)
    TextView mVideoReleaseTime;
    @BindView(R2.id.video_genre)
    TextView mVideoGenre;
    @BindView(R2.id.video_director)
    TextView mVideoDirector;
    @BindView(R2.id.video_actor)
    TextView mVideoActor;
    @BindView(R2.id.video_desc)
    TextView mVideoDesc;
    @BindView(R2.id.video_collect)
    ImageView mCollect;
    @BindView(R2.id.episode_list_ll)
    LinearLayout mEpisodeListLL;
    @BindView(R2.id.video_episode_list)
    RecyclerView mEpisodeListView;

    @BindView(R2.id.video_download)
    View mBtnDownload;

    @BindView(R2.id.copyright_note)
    TextView mCopyrightNote;

    @BindView(R2.id.video_update_info)
    TextView mUpdateInfo;

    @BindView(R2.id.intro_toggle_icon)
    ImageView mIntroToggleIcon;
    @BindView(R2.id.intro_container)
    LinearLayout mIntroContainer;

    /**
     * Last video passed to showVideo; null until a detail arrives, and toggleFavor, the download
     * click and onSaveInstanceState all do nothing with it while it is null.
     */
    private VideoDetailEntity.VideoBean videoBean;
    /**
     * Created only when the video has episodes; onMessageEvent ignores download events while it is
     * still null.
     */
    private VideoEpisodeListAdapter episodeAdapter;
    /**
     * Only the detail request is kept, so onDestroyView can cancel it if it is still pending.
     */
    private Disposable detailDisposable;

    private int videoId;
    /**
     * Bundle key under which the shown video is saved and then read back on restore.
     */
    private String stateKey = "state_video_info";

    /**
     * Null until fetchShareUrl gets a url, and showShareBoard does nothing before then.
     */
    private UMWeb shareWeb = null;

    /**
     * Common landing point for a fresh detail response and for restored state. PlayController gets
     * the video before the views are bound. Download is enabled only if binding finished without
     * an exception; any exception is printed rather than passed to the subscriber.
     */
    private void onVideoLoaded(final VideoDetailEntity.VideoBean video) {
        PlayController.setVideo(video);
        try {
            showVideo(video);
            if(mBtnDownload != null) {
                mBtnDownload.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each labelled line is set only when its value is non-empty, so a missing field leaves
     * whatever the layout shows. The intro starts at two lines, the same limit toggleIntro uses
     * when collapsed.
     */
    private void bindVideoTexts(final VideoDetailEntity.VideoBean video) {
        if(!TextUtils.isEmpty(video.area)) {
            mVideoArea.setText("地区：" + video.area);
        }

        if(!TextUtils.isEmpty(video.release_time)) {
            if (video.release_time.endsWith("-00-00")) {
                // Drops a zero month and day and writes the result back into the bean, so the
                // saved state holds it too; e.g. 2019-00-00 shows as 2019.
                video.release_time = video.release_time.replace("-00-00", "");
            }
            mVideoReleaseTime.setText("年份：" + video.release_time);
        }

        if(!TextUtils.isEmpty(video.genre)) {
            mVideoGenre.setText("类型：" + video.genre);
        }

        if(!TextUtils.isEmpty(video.directors)) {
            mVideoDirector.setText("导演：" + video.directors);
        }

        if(!TextUtils.isEmpty(video.actors)) {
            mVideoActor.setText("主演：" + video.actors);
        }

        if(TextUtils.isEmpty(video.intro)) {
            mVideoDesc.setText("暂无介绍");
        } else {
            mVideoDesc.setMaxLines(2);
            mVideoDesc.setText(video.intro);
        }

        // Only type 2 shows the episode block with its update line; any other type hides it.
        if(video.type != 2) {
            mEpisodeListLL.setVisibility(View.GONE);
        } else {
            mEpisodeListLL.setVisibility(View.VISIBLE);
            // Finished once latest reaches the total: episode_cnt 40 with latest 40 uses
            // finished_with(40), while latest 12 uses update_to(12, 40).
            mUpdateInfo.setText(video.episode_cnt <= video.latest ?
                    String.format(getString(R.string.finished_with), video.episode_cnt)
                    :
                    String.format(getString(R.string.update_to), video.latest, video.episode_cnt));
        }
    }

    /**
     * Builds a new adapter on every call from the video's episodes and lays the list out
     * horizontally.
     */
    private void setupEpisodeList(final VideoDetailEntity.VideoBean video) {
        episodeAdapter = new VideoEpisodeListAdapter(video.episodes);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        mEpisodeListView.setLayoutManager(manager);
        mEpisodeListView.setAdapter(episodeAdapter);
    }

    /**
     * 收藏
     * 1. 检查网络是否连接
     * 2. 检查 videoBean 合法
     */
    private void toggleFavor() {
        if (!NetworkUtil.isNetworkAvailable(activity) || videoBean == null) return;

        // 当前是否收藏状态
        boolean isFavor = videoBean.favor > 0;
        (isFavor ?
                Api.getVideoService().removeFavor(videoId) :
                Api.getVideoService().addFavor(videoId))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The request succeeded, so the local flag flips instead of being read back;
                    // e.g. favor 1 sent removeFavor and becomes 0, and the icon follows.
                    videoBean.favor = videoBean.favor > 0 ? 0 : 1;
                    mCollect.setImageResource(videoBean.favor > 0 ?
                            R.drawable.iv_favor_h : R.drawable.iv_favor);
                }, Throwable::printStackTrace);
    }

    /**
     * A response without a video counts as a failure, the same as a request error.
     */
    private void loadVideoDetail() {
        detailDisposable = Api.getVideoService().getVideoDetail(videoId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result.video != null) {
                        onVideoLoaded(result.video);
                    } else {
                        onLoadFailed();
                    }
                }, throwable -> {
                    onLoadFailed();
                    throwable.printStackTrace();
                });
    }

    /**
     * Disables download and shows a toast; the null check and the catch let it run even after
     * unbind has set the views to null.
     */
    private void onLoadFailed() {
        try {
            if (mBtnDownload != null) {
                mBtnDownload.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show("剧集信息获取失败");
    }

    /**
     * Opens only after prepareShare has built shareWeb. The board offers four targets, and a
     * completed share starts task 2 in TaskManager.
     */
    private void showShareBoard() {
        if(shareWeb != null) {
            ShareBoardConfig config = new ShareBoardConfig();
            // style
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            new ShareAction(activity)
                    .withMedia(shareWeb)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA shareMedia) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA shareMedia) {
                            ToastUtils.show("分享成功了");
                            TaskManager.getInstance().startTask(2);
                        }

                        @Override
                        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                            ToastUtils.show("分享失败了");
                            // After the error toast, a second toast follows when the chosen target
                            // app is not installed.
                            if(!UMShareAPI.get(activity).isInstall(activity, shareMedia)) {
                                ToastUtils.show(getString(R.string.app_not_installed));
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA shareMedia) {
                            ToastUtils.show("分享取消了");
                        }
                    })
                    .open(config);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments must be set; a missing id key gives 0 from getInt.
        Bundle bundle = getArguments();
        videoId = bundle.getInt("id");
        loadVideoDetail();
    }

    public void showVideo(VideoDetailEntity.VideoBean video) {
        if(video == null) return;
        videoBean = video;

        mVideoTitle.setText(video.title);
        bindVideoTexts(video);
        mCollect.setImageResource(video.favor > 0 ? R.drawable.iv_favor_h : R.drawable.iv_favor);

        if (ArrayUtil.isNotEmpty(video.episodes)) {
            mCopyrightNote.setVisibility(View.GONE);
            mEpisodeListView.setVisibility(View.VISIBLE);
            setupEpisodeList(video);
            mBtnDownload.setVisibility(!SwitchManager.isAxEnabled() ? View.GONE : View.VISIBLE);
        } else {
            mCopyrightNote.setVisibility(View.VISIBLE);
            mEpisodeListView.setVisibility(View.GONE);
            mBtnDownload.setVisibility(View.GONE);
        }

        fetchShareUrl(video.title, video.pic_v);
    }

    /**
     * A response with no url leaves shareWeb unchanged, so an earlier link stays in use, or the
     * board stays closed if none has arrived yet.
     */
    public void fetchShareUrl(String videoTitle, String videoPicUrl) {
        Api.getShareService().getShareUrl()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareUrlEntity -> {
                    if(shareUrlEntity != null && shareUrlEntity.url != null) {
                        prepareShare(shareUrlEntity.url, videoTitle, videoPicUrl);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Builds the web share card from the link, the title, the poster as thumbnail and a
     * description that quotes the title.
     */
    public void prepareShare(String shareUrl, String videoTitle, String videoPicUrl) {
        shareWeb = new UMWeb(shareUrl);
        shareWeb.setTitle(videoTitle);
        shareWeb.setThumb(new UMImage(activity, videoPicUrl));
        shareWeb.setDescription("我在光影剧场看 《" + videoTitle + "》，快来跟我一起看吧");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_info;
    }

    /**
     * Collapsing hides the extra container and limits the description to 2 lines; expanding shows
     * the container and allows up to 10. The arrow icon swaps 200 ms after the layout change.
     */
    public void toggleIntro() {
        if(mIntroContainer.getVisibility() == View.VISIBLE) {
            mIntroContainer.setVisibility(View.GONE);
            mVideoDesc.setMaxLines(2);
            new Handler().postDelayed(() -> {
                mIntroToggleIcon.setImageResource(R.drawable.arrow_down);
            }, 200);
        } else {
            mIntroContainer.setVisibility(View.VISIBLE);
            mVideoDesc.setMaxLines(10);
            new Handler().postDelayed(() -> {
                mIntroToggleIcon.setImageResource(R.drawable.arrow_up);
            }, 200);
        }
    }

    /**
     * One handler serves four views and tells them apart by id; download does nothing until a
     * video is loaded.
     */
    @OnClick({R2.id.video_collect, R2.id.video_share, R2.id.video_download, R2.id.intro_toggle})
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.video_collect) {
            toggleFavor();
        } else if(viewId == R.id.video_share) {
            showShareBoard();
        } else if(viewId == R.id.video_download) {
            if(videoBean == null) return;

            DownloadSelectorActivity.Launcher.start(getActivity(), videoBean);
        } else if(viewId == R.id.intro_toggle) {
            toggleIntro();
        }
    }

    /**
     * Unless PlayController.fromHistory is set, PlayController releases its state if it still
     * holds this video id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!PlayController.fromHistory) {
            PlayController.releaseIfCurrent(videoId);
        }
    }

    /**
     * Cancels a pending detail request before the views go, and unregisters from EventBus to pair
     * with the registration in onResume.
     */
    @Override
    public void onDestroyView() {
        if(detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadStateEvent event) {
        // Only states 3 and 13 refresh the selection and scroll to the playing episode, once the
        // episode list is shown.
        if ((event.state == 3 || event.state == 13) && episodeAdapter != null) {
            episodeAdapter.refreshSelection();
            mEpisodeListView.scrollToPosition(PlayController.currentVideo.playingIdx);
        }
    }

    /**
     * Runs on a background thread. Reading the current video and episode can throw, for example
     * when either is null, and then no report is sent; the response itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlayErrorEvent(SelectionEvent event) {
        int videoId, segmentId;
        try {
            videoId = PlayController.currentVideo.id;
            segmentId = PlayController.currentEpisode.seg;
        } catch (Exception e) {
            return;
        }

        Api.getVideoService().reportPlayError(videoId, segmentId, event.type, event.target)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Saves the whole bean, which must be Serializable, so onViewStateRestored can rebuild the
     * views from it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (videoBean != null) {
            outState.putSerializable(stateKey, videoBean);
        }
    }

    /**
     * Restoring goes through onVideoLoaded, so PlayController is set again and the share link is
     * fetched again.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            VideoDetailEntity.VideoBean video = (VideoDetailEntity.VideoBean) savedInstanceState.getSerializable(stateKey);
            if(video != null) {
                onVideoLoaded(video);
            }
        }
    }
}
