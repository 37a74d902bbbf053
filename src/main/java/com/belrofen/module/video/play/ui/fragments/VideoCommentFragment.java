/*
 * Lists the comments for one video, identified by the int argument id, and lets the user add a
 * comment through a dialog. initData reads the id, initList sets up the adapter over the shared
 * comments list, and loadComments fetches comments and hands them to showComments. A newly posted
 * comment is inserted at the top of the same list. Pull-to-refresh and load-more both start
 * disabled. The header shows either a prompt for the first comment or the server's total.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.lib.common.util.NetworkUtil;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.network.entity.CommentsEntity;
import com.belrofen.module.video.network.entity.request.CommentUriRequest;
import com.belrofen.module.video.network.entity.request.NewCommentRequest;
import com.belrofen.module.video.play.ui.adapters.CommentsAdapter;
import com.belrofen.module.video.play.ui.widgets.AddCommentDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentFragment extends BaseFragment {

    @BindView(R2.id.comment_count)
    TextView commentCount;
    @BindView(R2.id.add_comment)
    TextView addComment;
    @BindView(R2.id.video_comment_list)
    XRecyclerView mCommentList;
    private CommentsAdapter adapter;
    /**
     * Shared with the adapter, so every change to it must be followed by notifyDataSetChanged.
     */
    private List<CommentsEntity.DataBean> comments = new ArrayList<>();
    private Disposable commentsDisposable;
    private int videoId;

    private void showComments(CommentsEntity entity) {
        if (pageNum == 1) {
            comments.clear();
        }
        // An empty page turns load-more off and is treated as the end of the comments.
        if (CollectionUtil.isNotEmpty(entity.replies)) {
            comments.addAll(entity.replies);
            adapter.notifyDataSetChanged();
        } else {
            mCommentList.setLoadingMoreEnabled(false);
        }
        /*
         如果没有评论，显示[评论（快抢沙发）]，否则显示[评论]+总数
        */
        if (CollectionUtil.isEmpty(comments)) {
            commentCount.setText("评论（快抢沙发）");
        } else {
            commentCount.setText("评论（" + entity.total_replies + "）");
        }
    }

    private void initList() {
        adapter = new CommentsAdapter(getActivity(), comments);
        mCommentList.setAdapter(adapter);
        mCommentList.setPullRefreshEnabled(false);
        mCommentList.setLoadingMoreEnabled(false);
        mCommentList.setLayoutManager(new LinearLayoutManager(activity));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_add_comments);
        // setCompoundDrawables uses these bounds as given, so the icon is drawn at 50 by 50 pixels
        // whatever its intrinsic size.
        drawable.setBounds(0, 0, 50, 50);
        addComment.setCompoundDrawables(null, null, drawable, null);
        addComment.setOnClickListener(v -> {
            // Without a network connection the tap does nothing.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                showCommentDialog();
            }
        });
        mCommentList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadComments();
            }
        });
    }

    /**
     * 发表评论结果
     */
    private void showPostSuccess() {
        ToastUtils.show("评论成功");
    }

    /**
     * 发表评论
     */
    @SuppressLint("CheckResult") private void postComment(String newComment) {
        String userId = CurrentUser.getInstance().user_id;
        String username = CurrentUser.getInstance().user_nickname;
        // Uses the user id as the displayed name when the nickname is empty.
        String currUser = TextUtils.isEmpty(username) ? userId : username;
        NewCommentRequest entity = new NewCommentRequest(videoId, newComment, currUser, userId);
        VideoApi.getCommentService().postComment(entity)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataBean -> {
                    if (dataBean != null) {
                        showPostSuccess();
                        // The returned comment goes to position 0, so the newest appears first
                        // without a reload; the count text is not updated.
                        comments.add(0, dataBean);
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> ToastUtils.show("评论失败"));
    }

    /**
     * 评论对话框
     */
    private void showCommentDialog() {
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        FragmentManager fm = getChildFragmentManager();
        final AddCommentDialog dialog = new AddCommentDialog();
        dialog.setListener(newComment -> {
            postComment(newComment);
            // Dismisses right after sending; postComment reports the outcome with a toast.
            dialog.dismiss();
        });
        dialog.show(fm, "add");
    }

    @Override public void initData(Bundle savedInstanceState) {
        // The fragment must be created with arguments; getInt returns 0 when id is absent.
        videoId = getArguments().getInt("id");
        initList();
        loadComments();
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_video_comment;
    }

    @SuppressLint("CheckResult") protected void loadComments() {
        commentsDisposable = VideoApi.getCommentService().getComments(new CommentUriRequest(videoId))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The views may already be unbound when the response arrives. Both completion
                    // calls are made because either a refresh or a load-more may have started the
                    // request.
                    if (mCommentList == null) return;
                    mCommentList.refreshComplete();
                    mCommentList.loadMoreComplete();
                    if (result != null) showComments(result);
                }, throwable -> {
                    if (mCommentList != null) {
                        mCommentList.refreshComplete();
                        mCommentList.loadMoreComplete();
                        // On failure the header falls back to the empty prompt, even if comments
                        // are already shown.
                        commentCount.setText("评论（快抢沙发）");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (commentsDisposable != null && !commentsDisposable.isDisposed()) {
            commentsDisposable.dispose();
        }
        super.onDestroyView();
    }
}
