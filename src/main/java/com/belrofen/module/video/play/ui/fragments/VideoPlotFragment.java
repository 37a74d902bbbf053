/*
 * Shows a video's detail page: title, info lines, introduction, favourite state, an episode strip
 * with per-episode plot text, and a share board. initData reads the "id" argument and loadDetail
 * fetches the detail. On success bindVideo fills the views through showVideoDetail, hands the
 * video to PlayController and registers this fragment as the episode listener, so picking an
 * episode leads to loadPlot. videoBean holds the last shown detail and is shared by favouriting
 * and state saving, while shareWeb is filled only once the share URL request returns. Requests run
 * on the io scheduler, deliver on the main thread and are bound to the fragment lifecycle.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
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
import com.belrofen.lib.common.network.entity.EmptyResponseEntity;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.play.ui.adapters.VideoPlotListAdapter;
import com.belrofen.module.video.playback.PlayController;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * description：视频剧情
 */
public class VideoPlotFragment extends BaseFragment implements VideoPlotListAdapter.OnEpisodeSelectListener {
    /**
     * Kept so onDestroyView can dispose the detail request; the other requests rely only on
     * bindToLifecycle.
     */
    private Disposable detailDisposable;
    /**
     * Replaced with a new adapter each time showVideoDetail finds episodes, and stays null when no
     * video with episodes has been shown.
     */
    private VideoPlotListAdapter episodeAdapter;

    @BindView(R2.id.video_title)
    TextView mVideoTitle;
    @BindView(R2.id.intro_toggle_icon)
    ImageView mIntroToggleIcon;
    @BindView(R2.id.intro_container)
    LinearLayout mIntroContainer;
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
    @BindView(R2.id.copyright_note)
    TextView mCopyrightNote;
    @BindView(R2.id.video_update_info)
    TextView mUpdateInfo;
    @BindView(R2.id.video_plot)
    TextView mVideoPlot;

    /**
     * Last detail shown: toggleFavor reads and flips its favor field, and onSaveInstanceState
     * stores it so a recreated view can be redrawn without a request. It is null until the first
     * detail arrives.
     */
    private VideoDetailEntity.VideoBean videoBean;

    /**
     * Bundle key that onSaveInstanceState and onViewStateRestored must share.
     */
    private String stateKey = "state_video_info";

    /**
     * Taken from the "id" argument and used by the detail, plot and favourite requests.
     */
    private int videoId;



    @Override
    public void initData(Bundle bundle) {
        // getArguments() must not be null here; a missing "id" key yields 0.
        videoId = getArguments().getInt("id");
        loadDetail();
    }

    @SuppressLint("CheckResult")
    private void loadPlot(int seg){
        // Fetches the plot for one episode number and replaces the plot text. Errors are only
        // printed, leaving the previous text in place.
        VideoApi.getVideoService().getVideoPlot(videoId,seg)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plot -> {
                    // Empty or null content shows a placeholder paragraph and a toast instead of
                    // clearing the view.
                    if (TextUtils.isEmpty(plot.content)) {
                            mVideoPlot.setText(Html.fromHtml("<p>    暂无剧情</p>"));
                            ToastUtils.show("本集剧情暂未收录哦");
                            return;
                    }
                    // The content is HTML, so it is parsed rather than set as plain text.
                    Spanned content = Html.fromHtml(plot.content);
                    mVideoPlot.setText(content);
                }, Throwable::printStackTrace);
    }

    @Override
    public void onEpisodeSelected(VideoDetailEntity.Episode episode) {
        // Reached only after bindVideo registered this fragment on the current adapter.
        loadPlot(episode.seg);
    }

    /**
     * 显示详细信息
     *
     * @param detail VideoDetailEntity.VideoBean
     */
    public void showVideoDetail(VideoDetailEntity.VideoBean detail) {
        // A null detail leaves every view and videoBean as they were.
        if (detail == null) {
            return;
        }
        videoBean = detail;
        mVideoTitle.setText(detail.title);
        bindVideoInfo(detail);
        // Any favor above zero counts as favourited; toggleFavor uses the same test.
        mCollect.setImageResource(detail.favor > 0 ? R.drawable.iv_favor_h : R.drawable.iv_favor);

        if (ArrayUtil.isNotEmpty(detail.episodes)) {
            mCopyrightNote.setVisibility(View.GONE);
            mEpisodeListView.setVisibility(View.VISIBLE);
            setupEpisodeList(detail);
        } else {
            mCopyrightNote.setVisibility(View.VISIBLE);
            mEpisodeListView.setVisibility(View.GONE);
        }
        // Requested on each call, so sharing becomes possible only after this second request
        // returns.
        loadShareInfo(detail.title, detail.pic_v);
    }

    /**
     * Order matters: showVideoDetail creates episodeAdapter, so the listener can only be attached
     * afterwards.
     */
    private void bindVideo(VideoDetailEntity.VideoBean video) {
        showVideoDetail(video);
        //加载后设置当前视频至播放控制器
        PlayController.setVideo(video);
        if (episodeAdapter != null) {
            episodeAdapter.setListener(this);
        }
    }


    /**
     * Each info line is set only when its field is non-empty, so a missing field keeps whatever
     * text the view already has.
     */
    private void bindVideoInfo(VideoDetailEntity.VideoBean detail) {
        if (!TextUtils.isEmpty(detail.area)) {
            mVideoArea.setText("地区：" + detail.area);
        }

        if (!TextUtils.isEmpty(detail.release_time)) {
            // A release time with a zero month and day, such as YYYY-00-00, is cut to YYYY. The
            // bean itself is changed, so the saved state holds the shortened value.
            if (detail.release_time.endsWith("-00-00")) {
                detail.release_time = detail.release_time.replace("-00-00", "");
            }
            mVideoReleaseTime.setText("年份：" + detail.release_time);
        }

        if (!TextUtils.isEmpty(detail.genre)) {
            mVideoGenre.setText("类型：" + detail.genre);
        }

        if (!TextUtils.isEmpty(detail.directors)) {
            mVideoDirector.setText("导演：" + detail.directors);
        }

        if (!TextUtils.isEmpty(detail.actors)) {
            mVideoActor.setText("主演：" + detail.actors);
        }

        if (TextUtils.isEmpty(detail.intro)) {
            mVideoDesc.setText("暂无介绍");
        } else {
            // Starts collapsed at two lines; toggleIntro switches between 2 and 10.
            mVideoDesc.setMaxLines(2);
            mVideoDesc.setText(detail.intro);
        }

        // The episode section appears only for type 2, and its count is the number of episodes:
        // for example, 12 entries fill update_cnt_0 with 12.
        if (detail.type != 2) {
            mEpisodeListLL.setVisibility(View.GONE);
        }else {
            mEpisodeListLL.setVisibility(View.VISIBLE);
            mUpdateInfo.setText(String.format(getString(R.string.update_cnt_0), ArrayUtil.getLength(detail.episodes)));
        }
    }

    private void setupEpisodeList(VideoDetailEntity.VideoBean detail) {
        // A fresh adapter carries no listener; bindVideo attaches one after this runs.
        episodeAdapter = new VideoPlotListAdapter(detail.episodes);
        mEpisodeListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mEpisodeListView.setAdapter(episodeAdapter);
    }

    @SuppressLint("CheckResult")
    private void toggleFavor() {
        // Without a connection, or before the detail has loaded, no request is made and the icon
        // stays as it is.
        if (!NetworkUtil.isNetworkAvailable(activity) || videoBean == null) {
            return;
        }
        // The request follows the local state: a favourited video sends removeFavor, otherwise
        // addFavor is sent.
        boolean favor = videoBean.favor > 0;
        Observable<EmptyResponseEntity> request = favor ? VideoApi.getVideoService().removeFavor(videoId) : VideoApi.getVideoService().addFavor(videoId);
        request.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptyResponseEntity -> {
                    // Local state and icon flip only after a successful response, e.g. favor 3
                    // becomes 0 and 0 becomes 1; on error both stay unchanged.
                    videoBean.favor = videoBean.favor > 0 ? 0 : 1;
                    mCollect.setImageResource(videoBean.favor > 0 ? R.drawable.iv_favor_h : R.drawable.iv_favor);
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    private void loadDetail() {
        // A response without a video is handled like a network error and shows the same toast.
        detailDisposable = VideoApi.getVideoService().getVideoDetail(videoId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.video != null) {
                        bindVideo(entity.video);
                    } else {
                        showLoadError();
                    }
                }, throwable -> {
                    showLoadError();
                    throwable.printStackTrace();
                });
    }

    private void showLoadError() {
        ToastUtils.show("剧集信息获取失败");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_plot;
    }

    public void toggleIntro() {
        // The container's visibility is the only record of the expanded state.
        boolean visible = mIntroContainer.getVisibility() == View.VISIBLE;
        if (visible) {
            mIntroContainer.setVisibility(View.GONE);
            mVideoDesc.setMaxLines(2);
            // The arrow icon changes 200 ms after the layout, not at once.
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

    @OnClick({R2.id.video_collect, R2.id.video_share, R2.id.intro_toggle})
    public void onClick(View v) {
        // Dispatches by view id; any other id does nothing.
        int id = v.getId();
        if (id == R.id.video_collect) {
            toggleFavor();
        } else if (id == R.id.video_share) {
            share();
        } else if (id == R.id.intro_toggle) {
            toggleIntro();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the detail request is disposed here, and only if it was started and has not already
        // ended.
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bean itself, so it must be Serializable; null is stored if no detail had
        // loaded.
        outState.putSerializable(stateKey, videoBean);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restoring only redraws the views through showVideoDetail. Unlike bindVideo, it does not
        // update PlayController or attach the episode listener.
        if (savedInstanceState != null) {
            VideoDetailEntity.VideoBean detail = (VideoDetailEntity.VideoBean) savedInstanceState.getSerializable(stateKey);
            if (detail != null) {
                showVideoDetail(detail);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadShareInfo(final String title, final String pic) {
        // The URL comes from a separate service and the title and picture from the caller. A null
        // response or URL leaves shareWeb unset.
        VideoApi.getCommonService().getShareUrl()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(share -> {
                    if (share != null && share.url != null) {
                        prepareShare(share.url, title, pic);
                    }
                }, Throwable::printStackTrace);
    }

    private UMWeb shareWeb = null;
    /**
     * Builds the link payload with the title, the picture as thumbnail, and a fixed sentence that
     * embeds the title.
     */
    public void prepareShare(String url, String title, String pic) {
        shareWeb = new UMWeb(url);
        shareWeb.setTitle(title);
        shareWeb.setThumb(new UMImage(activity, pic));
        shareWeb.setDescription("我在今日美剧看 《" + title + "》，快来跟我一起看吧");
    }

    /**
     * Does nothing until prepareShare has run. The board offers exactly four platforms.
     */
    private void share() {
        if (shareWeb == null) {
            return;
        }
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);

        new ShareAction(activity)
                .withMedia(shareWeb)
                .setDisplayList(SHARE_MEDIA.QQ,  SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtils.show("分享成功了");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtils.show("分享失败了");
                        // After the general failure toast, a second one follows when the chosen
                        // platform's app is not installed.
                        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
                            ToastUtils.show(getString(R.string.app_not_installed));
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtils.show("分享取消了");
                    }
                })
                .open(config);
    }

}
