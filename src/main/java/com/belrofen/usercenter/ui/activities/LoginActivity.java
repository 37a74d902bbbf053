/*
 * Login screen offering QQ and WeChat sign-in through the Umeng share API, plus a privacy-policy
 * dialog. Click handlers are attached only once storage permission is granted, either at once in
 * initData or when the grant arrives in onRequestPermissionsResult. A platform click first checks
 * that the app is installed. authorize then fetches the profile map, wraps it in a QQ or WeChat
 * request entity, and hands it to LibConfig.accountHandler.onLogin. The screen closes when a
 * LoginEvent with STATUS_LOGIN arrives on the EventBus, which it joins in initData and leaves in
 * onDestroy.
 */
package com.belrofen.usercenter.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.bus.events.LoginEvent;
import com.belrofen.usercenter.network.entity.request.QqLoginRequestEntity;
import com.belrofen.usercenter.network.entity.request.WxLoginRequestEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();


    /**
     * Filled by LoginActivity_ViewBinding. R2 ids are used because annotation values must be
     * constants.
     */
    @BindView(com.belrofen.usercenter.R2.id.qq_platform_btn)
    LinearLayout mQQLayout;
    @BindView(com.belrofen.usercenter.R2.id.weixin_platform_btn)
    LinearLayout mWeixinLayout;
    @BindView(com.belrofen.usercenter.R2.id.rules)
    TextView mRules;
    @BindView(com.belrofen.usercenter.R2.id.toolbar)
    QMUITopBar mToolbar;

    /**
     * Requested as a pair under code 11. onRequestPermissionsResult reads only the first result,
     * the read permission.
     */
    private static String[] PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Activity activity;
    /**
     * Umeng entry point for install checks, profile fetching and relaying authorization results.
     * It is released in onDestroy.
     */
    private UMShareAPI shareAPI;
    private DisplayMetrics displayMetrics;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activity = this;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // May attach click listeners before shareAPI is set. This is harmless because the
        // listeners touch shareAPI only when clicked.
        requestStoragePermission();
        shareAPI = UMShareAPI.get(activity);
        initToolbar();
        // Needed for gotLoginMessage, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotLoginMessage(LoginEvent loginEvent) {
        // Any other status is ignored. A successful login, delivered on the main thread, closes
        // this screen.
        if (loginEvent.status == LoginEvent.STATUS_LOGIN) {
            finish();
        }

    }


    /**
     * 申请储存权限
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Until the grant comes back, no listeners are attached and the buttons do nothing.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 11);
        } else {
            initClickListeners();
        }
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, com.belrofen.lib.common.R.color.colorPrimary));
        // The back arrow behaves like the system back key.
        mToolbar.addLeftBackImageButton().setOnClickListener(view -> onBackPressed());
        mToolbar.setTitle(R.string.login);
    }

    /**
     * 初始化点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initClickListeners() {
        mQQLayout.setOnClickListener(this);
        mWeixinLayout.setOnClickListener(this);
        mRules.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将授权结果交给友盟处理
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用第三方授权登录
     *
     * @param share_media 根据传入不同的枚举，调用第三方授权登录
     */
    private void authorize(SHARE_MEDIA share_media) {
        // The authorization result comes back through onActivityResult, which forwards it to
        // shareAPI. The profile map then arrives in onComplete.
        shareAPI.getPlatformInfo(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, "onComplete1");
                Log.d(TAG, "map1:" + map);
                // A null map counts as a failed authorization and shows a toast.
                if (map != null) {
                    LoginBaseRequestEntity loginBaseRequestEntity = null;
                    if (share_media == SHARE_MEDIA.WEIXIN) {
                        loginBaseRequestEntity = new WxLoginRequestEntity(map);
                    } else if (share_media == SHARE_MEDIA.QQ) {
                        loginBaseRequestEntity = new QqLoginRequestEntity(map);
                    } else {
                        // Platforms other than WeChat and QQ are dropped without a message.
                        return;
                    }
                    // This screen does not close here; it waits for a LoginEvent with
                    // STATUS_LOGIN.
                    LibConfig.accountHandler.onLogin(loginBaseRequestEntity);
                } else {
                    ToastUtils.show(getString(R.string.auth_fail));
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancellation are only logged; the user sees nothing.
                Log.d(TAG, "onError1");
                Log.d(TAG, "share_media:" + share_media);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, "onCancel1");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Set only on the not-installed branches, which fall through to the toast at the end.
        // Every other branch returns first.
        int stringId;
        if (v.getId() == R.id.weixin_platform_btn) {
            if (shareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                authorize(SHARE_MEDIA.WEIXIN);
                return;
            } else {
                stringId = R.string.wx_not_installed;
            }
        } else if (v.getId() == R.id.qq_platform_btn) {
            if (shareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                authorize(SHARE_MEDIA.QQ);
                return;
            } else {
                stringId = R.string.qq_not_installed;
            }
        } else if (v.getId() == R.id.rules) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setMessage(getString(R.string.declare));
            // Refusing the privacy policy closes the login screen; agreeing only dismisses the
            // dialog.
            builder.setTitle("隐私政策")
                    .addAction("不同意", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            finish();
                        }
                    }).addAction("同意", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            }).show();
            return;
        } else {
            return;
        }
        ToastUtils.show(getString(stringId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the EventBus here stops events from reaching a destroyed activity.
        shareAPI.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 11 matches the code passed in requestStoragePermission.
        if (requestCode == 11) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only a granted first permission attaches the listeners. Otherwise the user is
                // told to enable permissions and the buttons stay inactive.
                initClickListeners();
            } else {
                ToastUtils.show(R.string.please_open_permissions);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
