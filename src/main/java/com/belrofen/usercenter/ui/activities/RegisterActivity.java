/*
 * Drives a phone-number form that, depending on the "type" extra, serves as quick register,
 * password reset or mobile binding. initData caches the screen density, wires the input listeners,
 * sets the toolbar and registers with EventBus; onDestroy undoes the registration. Text watchers
 * on the three fields keep the get-code and finish buttons in step with validation. Get-code sends
 * an SMS and starts a 60-second countdown that locks the mobile field. Finish validates the
 * fields, disables itself and hands mobile, hashed password and code to the shared LoginPresenter,
 * whose callback re-enables it; a login-status LoginEvent then closes the screen.
 */
package com.belrofen.usercenter.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.R2;
import com.belrofen.usercenter.bus.events.LoginEvent;
import com.belrofen.usercenter.callback.LoginCallback;
import com.belrofen.usercenter.api.UserApiFactory;
import com.belrofen.usercenter.login.InputValidator;
import com.belrofen.usercenter.login.LoginPresenter;
import com.belrofen.usercenter.network.entity.request.PhoneLoginRequestEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode read from the "type" extra in initToolbar; stays 0 until then, so it must be set before
     * onClick runs.
     */
    private int type;
    private Activity activity;
    private DisplayMetrics displayMetrics;
    /**
     * Pixels per dp, used to size the password eye icon; at density 2.0 the 24x13 dp icon becomes
     * 48x26 px.
     */
    private float density;

    @BindView(R2.id.code)
    EditText mCode;
    @BindView(R2.id.getcode)
    TextView mGetCode;

    @BindView(R2.id.mobile)
    EditText mMobile;

    @BindView(R2.id.password)
    EditText mPassword;

    @BindView(R2.id.finish)
    TextView mFinish;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle bundle) {
        activity = this;
        // Density comes from the default display and must be cached before the password toggle can
        // be clicked.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        initListeners();
        initToolbar();
        // Delivers LoginEvent to gotLoginMessage; onDestroy unregisters, so every create is paired
        // with one unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the "type" extra once; a missing extra gives 0. Type 1 is password reset, 2 is mobile
     * binding, anything else is quick register. onClick and registerByPhone branch on the stored
     * field.
     */
    private void initToolbar() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        this.type = type;
        if (type == 1) {
            mToolbar.setTitle(R.string.reset_pwd);
        } else if (type == 2) {
            mToolbar.setTitle(R.string.bind_mobile);
        } else {
            mToolbar.setTitle(R.string.quick_register);
        }

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotLoginMessage(LoginEvent event) {
        // Only the login status closes this screen; any other status is ignored.
        if (event.status == LoginEvent.STATUS_LOGIN) {
            finish();
        }
    }

    private void initListeners() {
        mFinish.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Get-code is clickable only while the mobile field holds a valid phone; the
                // countdown's onFinish re-enables it on its own.
                if (InputValidator.isValidPhone(s.toString())) {
                    mGetCode.setClickable(true);
                    mGetCode.setBackgroundResource(R.drawable.round_btn_bg);
                } else {
                    mGetCode.setClickable(false);
                    mGetCode.setBackgroundResource(R.drawable.round_btn_bg_gray);
                }
                // Finish needs a valid phone, any non-empty code and a valid password; this same
                // check is repeated in all three watchers so editing any field re-evaluates it.
                if (InputValidator.isValidPhone(mMobile.getText().toString()) &&
                        !TextUtils.isEmpty(mCode.getText().toString()) &&
                        InputValidator.isValidPassword(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.round_btn_bg);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_btn_bg_gray);
                }
            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (InputValidator.isValidPhone(mMobile.getText().toString()) &&
                        !TextUtils.isEmpty(mCode.getText().toString()) &&
                        InputValidator.isValidPassword(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.round_btn_bg);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_btn_bg_gray);
                }
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (InputValidator.isValidPhone(mMobile.getText().toString()) &&
                        !TextUtils.isEmpty(mCode.getText().toString()) &&
                        InputValidator.isValidPassword(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.round_btn_bg);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_btn_bg_gray);
                }
            }
        });

        // Toggles the password between plain text and hidden text
        mPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 is the right-hand drawable; without it the click does nothing, and the
                // click is on the whole field rather than only the icon.
                if (mPassword.getCompoundDrawables()[2] == null) {
                    return;
                }
                // Any other input type is left alone.
                if (mPassword.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    Drawable drawableRight = getResources().getDrawable(
                            R.drawable.pwd_gone);

                    // Bounds are set explicitly because setCompoundDrawables uses them as given;
                    // at density 3.0 this is 72x39 px.
                    drawableRight.setBounds(0, 0, (int) (24.0f * density),
                            (int) (13.0f * density));
                    mPassword.setCompoundDrawables(null, null, drawableRight,
                            null);
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (mPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    Drawable drawableRight = getResources().getDrawable(
                            R.drawable.pwd_visible);

                    drawableRight.setBounds(0, 0, (int) (24.0f * density),
                            (int) (13.0f * density));
                    mPassword.setCompoundDrawables(null, null, drawableRight,
                            null);
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    return;
                }
                // Puts the cursor back after the last character once the input type has changed.
                mPassword.setSelection(mPassword.getText().length());
            }

        });

    }

    /**
     * Runs the request on the io scheduler and shows the result on the main thread. A busCode of 0
     * shows the success string, any other code shows the server's busMsg, and an error shows the
     * failure string. The countdown runs whatever the outcome.
     */
    private void sendSmsCode(String mobile) {
        UserApiFactory.getLoginApi()
                .sendSmsCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseEntity -> {
                    String msg = getString(R.string.send_code_success);
                    if (responseEntity.busCode != 0) {
                        msg = responseEntity.busMsg;
                    }
                    ToastUtils.show(msg);
                }, throwable -> {
                    ToastUtils.show(getString(R.string.send_code_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * Inner class so it can reach the activity's views; both callbacks check mGetCode for null
     * because the binding's unbind sets it to null while the timer may still be running.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button and unlocks the mobile field that onClick disabled when the code
            // was requested.
            if (mGetCode != null) {
                mGetCode.setText(getString(R.string.get_code));
                mGetCode.setClickable(true);
                mGetCode.setBackgroundResource(R.drawable.round_btn_bg);
                mMobile.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mGetCode != null) {
                mGetCode.setBackgroundResource(R.drawable.round_btn_bg_gray);
                // Integer division truncates, so 45300 ms left shows as "45s".
                mGetCode.setText(getString(R.string.resend)+"("+millisUntilFinished/1000+"s)");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.getcode) {
            // The button and the mobile field are locked before sending, so the number cannot
            // change while the countdown runs.
            mGetCode.setClickable(false);
            String mobile = mMobile.getText().toString();
            mMobile.setEnabled(false);
            sendSmsCode(mobile);
            new CodeCountDownTimer(60000, 1000).start();

        } else if (viewId == R.id.finish) {
            String mobile = mMobile.getText().toString();
            String password = mPassword.getText().toString();
            String code = mCode.getText().toString();
            String error = null;
            // The first failing check wins: an invalid phone hides a password error. The code is
            // not checked here; the watchers keep finish unclickable while it is empty.
            if (!InputValidator.isValidPhone(mobile)) {
                error = getString(R.string.mobile_error);
            } else if (!InputValidator.isValidPassword(password)) {
                error = getString(R.string.pwd_tip);
            }
            if (error != null) {
                ToastUtils.show(error);
                return;
            }

            // Prevents duplicate submissions. The login callbacks in registerByPhone make it
            // clickable again.
            mFinish.setClickable(false);

            if (type == 2) { // 绑定手机号
                bindMobile();
                return;
            }
            // Types 0 and 1, and any other value except 2, all take this path.
            registerByPhone(mobile, InputValidator.hashPassword(password), code);
        }
    }

    private void bindMobile() {

    }

    private void registerByPhone(String mobile, String password, String code) {
        // The shared LibConfig.accountHandler is cast to LoginPresenter and throws
        // ClassCastException if it is another type. The callback is set before onLogin so it is in
        // place for the result.
        LoginPresenter accountHandler = (LoginPresenter) LibConfig.accountHandler;
        accountHandler.setCallback(new LoginCallback() {


            @Override
            public void onSuccess() {
                // A toast appears only for types 0 and 1; other types still get finish re-enabled.
                String msg = "";
                if (type == 1) {
                    msg = "密码重置成功";
                    ToastUtils.show(msg);
                } else if (type == 0) {
                    msg = "注册成功";
                    ToastUtils.show(msg);
                }
                mFinish.setClickable(true);
            }

            @Override
            public void onFailure() {
                // Undoes both locks, so the user can edit the number and submit again.
                mFinish.setClickable(true);
                mMobile.setEnabled(true);
            }
        });
        accountHandler.onLogin(new PhoneLoginRequestEntity(mobile, password, code));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no events arrive after destruction.
        EventBus.getDefault().unregister(this);
    }
}
