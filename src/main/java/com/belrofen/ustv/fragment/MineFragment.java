/*
 * Builds the account tab: a header that switches between a signed-in view (name, avatar, points)
 * and a sign-in prompt, and a grouped list whose rows open history, favourites, downloads, the app
 * store page, feedback and settings. onCreateView binds the views, builds the list, then registers
 * on the EventBus; LoginEvent, TaskEvent and ConfigSwitchesEntity events then update the header,
 * the points and the feedback section on the main thread. Which rows appear depends on
 * SwitchManager: download and settings rows exist only when isAxWithoutWeb is true, and feedback
 * only once a QQ value is known. onDestroyView undoes binding and registration and resets the
 * feedback flag for the next view.
 */
package com.belrofen.ustv.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.util.AppUtils;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.dl.ui.MyDownloadActivity;
import com.belrofen.module.video.network.entity.ConfigSwitchesEntity;
import com.belrofen.module.video.play.record.PlayRecordActivity;
import com.belrofen.module.video.play.ui.activities.MyFavActivity;
import com.belrofen.usercenter.TaskManager;
import com.belrofen.usercenter.bus.events.LoginEvent;
import com.belrofen.usercenter.bus.events.TaskEvent;
import com.belrofen.usercenter.ui.activities.LoginActivity;
import com.belrofen.usercenter.ui.activities.TaskCenterActivity;
import com.belrofen.usercenter.ui.activities.UserInfoActivity;
import com.belrofen.ustv.R;
import com.belrofen.ustv.activity.SettingActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so both header containers share one onClick; the binding class
 * forwards their clicks to it.
 */
public class MineFragment extends RxFragment implements View.OnClickListener {

    private Unbinder mUnbinder;
    // Whether this view's list holds the feedback section, so a later switches event adds no second one.
    private boolean feedbackShown;

    /**
     * Shown only while signed out; setLoginState toggles it opposite to mUserName.
     */
    @BindView(R.id.rl_unlogin_container)
    RelativeLayout mUnLoginRL;
    /**
     * Points row, hidden while signed out.
     */
    @BindView(R.id.ll_user_score_container)
    LinearLayout mScoreLL;
    @BindView(R.id.tv_user_score)
    TextView mUserScore;

    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.iv_user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.group_listview)
    QMUIGroupListView mGroupListView;

    /**
     * Builds one horizontal row from an icon resource and a title string resource, with a chevron;
     * mGroupListView must already be bound, so this runs only after ButterKnife.bind in
     * onCreateView.
     */
    private QMUICommonListItemView createItem(int iconRes, int title) {
        QMUICommonListItemView item = mGroupListView.createItemView(getResources().getString(title));
        item.setOrientation(QMUICommonListItemView.HORIZONTAL);
        item.setImageDrawable(getResources().getDrawable(iconRes));
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        return item;
    }

    /**
     * ACTION_SENDTO with a mailto URI is offered to mail handlers through a chooser; the same
     * address is also placed in the CC extra.
     */
    private void sendFeedbackEmail(String email) {
        //调用系统API发送邮件
        Uri uri = Uri.parse("mailto:" + email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, new String[]{email});
        startActivity(Intent.createChooser(intent, "请选择邮件应用"));
    }

    /**
     * Appends sections in a fixed order: history and favourites (plus downloads in isAxWithoutWeb
     * mode), the store entry, feedback if QQ is already known, and settings in isAxWithoutWeb
     * mode.
     */
    private void initGroupList(View view) {
        // Draws the header now, because a LoginEvent posted before registration at the end of
        // onCreateView never reaches this fragment.
        setLoginState(new LoginEvent());
        QMUIGroupListView.Section builder;
        QMUICommonListItemView downloadItem;
        // Both branches start with play history; only this one adds a download row after
        // favourites.
        if (SwitchManager.isAxWithoutWeb()) {
            builder = QMUIGroupListView.newSection(getContext());

            QMUICommonListItemView historyItem = createItem(R.drawable.ic_history, R.string.play_history_str);
            builder.addItemView(historyItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PlayRecordActivity.class));
                }
            });

            QMUICommonListItemView fav = createItem(R.drawable.ic_fav, R.string.fav_str);
            builder.addItemView(fav, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), MyFavActivity.class));
                }
            });

            downloadItem = createItem(R.drawable.ic_download, R.string.download_str);
            builder.addItemView(downloadItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), MyDownloadActivity.class));
                }
            });
        } else {
            builder = QMUIGroupListView.newSection(getContext());

            QMUICommonListItemView historyItem = createItem(R.drawable.ic_history, R.string.play_history_str);
            builder.addItemView(historyItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PlayRecordActivity.class));
                }
            });

            // In this branch downloadItem holds the favourites row, so the section lists history
            // and favourites only.
            downloadItem = createItem(R.drawable.ic_fav, R.string.fav_str);
            builder.addItemView(downloadItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), MyFavActivity.class));
                }
            });
        }
        builder.addTo(mGroupListView);


        QMUIGroupListView.Section promoteSection = QMUIGroupListView.newSection(getContext());
        // Store entry: opens this app's page in the market through openMarket.
        QMUICommonListItemView promote = createItem(R.drawable.ic_promote, R.string.promote_str);
        promoteSection.addItemView(promote, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
            }
        });
        promoteSection.addTo(mGroupListView);

        // Runs the switches handler by hand, because a ConfigSwitchesEntity posted before
        // registration is never delivered here; the handler does not read its argument.
        onSwitchKnown(SwitchManager.config);

        // Settings appears only in this mode, like the download row above.
        if (SwitchManager.isAxWithoutWeb()) {
            QMUIGroupListView.Section settingSection = QMUIGroupListView.newSection(getContext());
            QMUICommonListItemView setting = createItem(R.drawable.ic_setting, R.string.setting_str);
            settingSection.addItemView(setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
            });
            settingSection.addTo(mGroupListView);
        }
    }

    /**
     * Returns true once startActivity succeeds; any exception it throws, such as no app handling
     * the scheme, ends in a toast and false. qqNumber is appended unencoded to the already
     * percent-encoded url value.
     */
    public boolean openQQ(String qqNumber) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqNumber));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.show("未安装手Q或安装的版本不支持");
        }
        return false;
    }

    /**
     * Opens the store details page for this app's package; with no store app,
     * ActivityNotFoundException is caught and only its stack trace is printed, so the tap shows
     * nothing.
     */
    public void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getActivity().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user header opens UserInfoActivity when signed in and LoginActivity otherwise; the
     * points row returns at once unless signed in, then opens the task center.
     */
    @OnClick({R.id.user_info_container, R.id.ll_user_score_container})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_container: {
                Intent intent;
                if (CurrentUser.getInstance().isLoggedIn()) {
                    intent = new Intent(getContext(), UserInfoActivity.class);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                }
                startActivity(intent);
            }
            break;
            case R.id.ll_user_score_container: {
                if (!CurrentUser.getInstance().isLoggedIn()) return;
                startActivity(new Intent(getContext(), TaskCenterActivity.class));
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_mine, container,false);
        // Binding must precede initGroupList, which uses mGroupListView and the header views.
        mUnbinder = ButterKnife.bind(this, view);
        initGroupList(view);
        // Registers last, so no handler runs before the views are bound; state posted earlier is
        // covered by the direct calls in initGroupList.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters alongside unbinding so no bus handler touches the nulled views.
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        // The next onCreateView builds a fresh list without the feedback section, so the flag must
        // start false again.
        feedbackShown = false;
    }

    /**
     * Reads the QQ value from SwitchManager, not from the event, and adds one section holding a QQ
     * row and an email row with a fixed address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchKnown(ConfigSwitchesEntity event) {
        String qq = SwitchManager.getQq();
        // Without a QQ value, neither feedback entry is shown; once shown, the QQ row opens the latest value.
        if (!TextUtils.isEmpty(qq) && !feedbackShown) {
            feedbackShown = true;
            QMUIGroupListView.Section builder = QMUIGroupListView.newSection(getContext());
            QMUICommonListItemView qqContact = createItem(R.drawable.ic_feedback_by_qq, R.string.feedback_by_qq);
            builder.addItemView(qqContact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQQ(SwitchManager.getQq());
                }
            });

            QMUICommonListItemView feedBackByEmail = createItem(R.drawable.ic_feedback_by_email, R.string.feedback_by_email);
            builder.addItemView(feedBackByEmail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFeedbackEmail("feedback@mail.example");
                }
            });
            builder.addTo(mGroupListView);
        }
    }

    /**
     * The header counts as signed in when either the event says STATUS_LOGIN or CurrentUser
     * already reports a login, so an event with another status still shows the signed-in header
     * while CurrentUser reports logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLoginState(LoginEvent event) {
        CurrentUser currentUser = CurrentUser.getInstance();
        if (event.status == LoginEvent.STATUS_LOGIN || currentUser.isLoggedIn()) {
            mUnLoginRL.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
            // An empty nickname falls back to 用户 plus the id, so user_id 1024 shows as 用户1024.
            if (TextUtils.isEmpty(currentUser.user_nickname)) {
                mUserName.setText("用户" + currentUser.user_id);
            } else {
                mUserName.setText(currentUser.user_nickname);
            }

            // An empty avatar URL uses the bundled default instead of loading an image.
            if (TextUtils.isEmpty(currentUser.user_headimg)) {
                mUserAvatar.setImageResource(R.drawable.avatar_default);
            } else {
                ImageLoader.loadAvatar(getActivity(), mUserAvatar, currentUser.user_headimg);
            }
            mScoreLL.setVisibility(View.VISIBLE);
            // Points are filled in once tasks finish loading; the callback sets the text whatever
            // its success flag, and appending "" turns a total of 35 into the text "35".
            TaskManager.getInstance().loadTasks(success -> mUserScore.setText(TaskManager.getInstance().getTotalPoints() + ""));
        } else {
            // Signed out: the prompt shows, name and points hide, and the avatar resets to the
            // default.
            mUnLoginRL.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.GONE);
            mUserAvatar.setImageResource(R.drawable.avatar_default);
            mScoreLL.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the points text from TaskManager's current total, not from anything in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUserScore(TaskEvent event) {
        mUserScore.setText(TaskManager.getInstance().getTotalPoints() + "");
    }

}
