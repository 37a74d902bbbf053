/*
 * Shows the current user's avatar, nickname and sex from CurrentUser, and lets the user edit the
 * nickname and sex through QMUI dialogs or log out. Each accepted edit is written into its label
 * first; refreshUserInfo then reads the labels back into CurrentUser, saves it and posts a
 * LoginEvent. onActivityResult chains image results: requests 3 (album) and 4 (camera) yield a
 * path that is handed to the crop screen under request 5. The crop result then loads the new
 * avatar and shows the upload progress dialog. initData must run before any dialog action, because
 * it sets userAccount and builds progressDialog.
 */
package com.belrofen.usercenter.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.permission.PermissionRequester;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.R2;
import com.belrofen.usercenter.bus.events.LoginEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {

    @BindView(R2.id.info_avatar)
    ImageView mAvatar;
    @BindView(R2.id.info_nick)
    TextView mNickText;
    @BindView(R2.id.info_sex)
    TextView mSexText;
    @BindView(R2.id.dialog_background)
    View mDialogBackground;
    @BindView(R2.id.logout)
    Button mLogoutBtn;
    @BindView(R2.id.toolbar)
    QMUITopBar mToolbar;

    private String avatarPath;
    private String headImageUrl;
    private CurrentUser userAccount;
    /**
     * Built once in initData as a non-cancelable loading dialog; it is shown only from the crop
     * result branch of onActivityResult.
     */
    private Dialog progressDialog;

    /**
     * Request code 5 brings the crop screen's result back to the case 5 branch of
     * onActivityResult, which reads the same "imgpath" extra key.
     */
    private void startHeadImageCrop(String path) {
        Intent intent = new Intent(this, HeadImageCropActivity.class);
        intent.putExtra("imgpath", path);
        startActivityForResult(intent, 5);
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(ContextCompat.getColor(UserInfoActivity.this, com.belrofen.lib.common.R.color.colorPrimary));
        mToolbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        mToolbar.setTitle(R.string.personal_info);
    }

    private void showLogoutDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定退出登录吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    // Logout runs before the logout event is posted, so any subscriber that reads
                    // CurrentUser already sees the logged-out state. The screen then closes.
                    CurrentUser.getInstance().logout();
                    ToastUtils.showToast("您已退出登录");
                    EventBus.getDefault().post(new LoginEvent(LoginEvent.STATUS_LOGOUT));
                    finish();
                }).show();
    }

    private void showNickNameDialog() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("标题")
                .setPlaceholder("在此输入您的昵称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        //拿到EditText设置的text
                        CharSequence text = builder.getEditText().getText();
                        // Empty input only shows a toast and leaves the dialog open, because
                        // dismiss runs only on the accepted branch. The label is set before
                        // refreshUserInfo because that method reads the nickname from the label.
                        if (text != null && text.length() > 0) {
                            mNickText.setText(text);
                            refreshUserInfo();
                            dialog.dismiss();
                        } else {
                            ToastUtils.showToast("请填入昵称");
                        }
                    }
                }).show();
    }

    private void showSexDialog() {
//      0=保密 1=男生 2=女生
        int sex = labelledSex();
        // Maps the stored code to a dialog index: 1 gives 1 (男生), 0 gives 2 (女生), and -1 gives 0
        // (保密). For example, a label of 女纸 gives 0, which selects index 2.
        int checkedIndex = sex == 1 ? 1 : sex == 0 ? 2 : 0;
        final String[] items = new String[]{"保密", "男生", "女生"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checkedIndex)
                .setTitle("请选择性别")
                .addItems(items, (dialog, which) -> {
                    // The label is updated before refreshUserInfo, which derives user_sex from
                    // this text through labelledSex.
                    mSexText.setText(items[which]);
                    // Picking the item that was already checked skips the save. For example, with
                    // the label 女生 the checked index is 2, so choosing 女生 again only dismisses the
                    // dialog.
                    if (checkedIndex != which) {
                        refreshUserInfo();
                    }
                    dialog.dismiss();
                }).show();
    }

    /**
     * The sex the label shows (the dialog's 男生/女生/保密 or getShowSex's 汉子/女纸/保密) as user_sex keeps it: 1, 0 or -1.
     */
    private int labelledSex() {
        String sex = mSexText.getText().toString();
        // Worked cases: 男生 or 汉子 give 1, 女生 or 女纸 give 0, and 保密 or any other text gives -1.
        return sex.startsWith("男") || sex.equals("汉子") ? 1 : sex.startsWith("女") ? 0 : -1;
    }

    /**
     * Keeps the labels' nickname and sex in CurrentUser, and the Mine tab reads them again.
     */
    private void refreshUserInfo() {
        // userAccount is the instance assigned in initData, so this runs only after initData.
        userAccount.user_nickname = mNickText.getText().toString();
        userAccount.user_sex = labelledSex();
        userAccount.save();
        // This event is built without a status, unlike the STATUS_LOGOUT event posted on logout.
        EventBus.getDefault().post(new LoginEvent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keeps the CurrentUser instance that refreshUserInfo later edits and saves.
        userAccount = CurrentUser.getInstance();
        headImageUrl = userAccount.user_headimg;
        ImageLoader.loadImage(this, mAvatar, headImageUrl);
        mNickText.setText(userAccount.getShowName());
        mSexText.setText(userAccount.getShowSex());

        progressDialog = new Dialog(this, R.style.progress_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        // The layout is inflated without a parent, so its size comes from these wrap-content
        // params.
        progressDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); // 设置布局
        progressDialog.setCancelable(false);
        // A transparent window background makes only the inflated loading layout visible around
        // the text.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView textView = progressDialog.findViewById(R.id.loading_text);
        textView.setText("正在上传头像...");
        //初始化标题栏
        initToolbar();

        // Returning true consumes every key while the dialog shows. Back closes it on the down
        // event (any action other than ACTION_UP), and the matching up event is swallowed.
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    progressDialog.dismiss();
                }
            }
            return true;
        });
    }

    public void onAvatarUpdated() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imgPath = null;
        // Requests 3 and 4 only produce imgPath for cropping; request 5 consumes the crop result
        // directly.
        switch (requestCode) {
            case 3: //相册
                if (data != null) {
                    String extra = data.getStringExtra("pic");
                    // A missing or empty "pic" extra ends handling here, so no crop screen opens.
                    if (!TextUtils.isEmpty(extra)) {
                        imgPath = data.getStringExtra("pic");
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case 4: //拍照
                if (resultCode == RESULT_OK) {
                    // The camera image is expected at a fixed name in the temp directory.
                    File file = new File(FileUtil.getTempDir() + "head.jpg");
                    // A missing file only shows a toast; the path is still set and passed on to
                    // the crop screen.
                    if (!file.exists()) {
                        ToastUtils.showToast("拍照失败？");
                    }
                    imgPath = FileUtil.getTempDir() + "head.jpg";
                } else {
                    return;
                }
                break;
            case 5: //上传头像
                if (data != null) {
                    avatarPath = data.getStringExtra("imgpath");
                    // An empty path leaves the current avatar and skips the progress dialog.
                    if (!TextUtils.isEmpty(avatarPath)) {
                        //设置头像
                        ImageLoader.loadImage(this, mAvatar, avatarPath);
                        onAvatarUpdated();
                        progressDialog.show();
                    }
                }
                break;
        }
        // Only cases 3 and 4 set imgPath, so a crop result or an unknown request code never
        // reopens the crop screen.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        startHeadImageCrop(imgPath);
    }

    @OnClick({R2.id.info_avatar_layout, R2.id.info_nick_layout, R2.id.info_sex_layout, R2.id.logout})
    public void onClick(View view) {
        int id = view.getId();
        // The avatar row only shows a toast. startHeadImageCrop is reached only through
        // onActivityResult.
        if (id == R.id.info_avatar_layout) {
            //头像已禁用
            ToastUtils.showToast("暂不支持修改头像");
        } else if (id == R.id.info_nick_layout) {
            showNickNameDialog();
        } else if (id == R.id.info_sex_layout) {
            showSexDialog();
        } else if (id == R.id.logout) {
            showLogoutDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to PermissionRequester with this activity, so its
        // callbacks run there.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
