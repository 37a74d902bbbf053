/*
 * Carries out the LoginHandler contract. onLogin sends the collected form data and, on success,
 * stores the token and user info in CurrentUser, notifies the LoginCallback and posts a
 * LoginEvent. checkLogin guards actions behind the stored login state and opens LoginActivity when
 * there is none. The callback works only once, since each outcome clears it, so setCallback has to
 * come before onLogin.
 */
package com.belrofen.usercenter.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.account.LoginHandler;
import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.usercenter.api.UserApiFactory;
import com.belrofen.usercenter.bus.events.LoginEvent;
import com.belrofen.usercenter.callback.LoginCallback;
import com.belrofen.usercenter.network.entity.RegisterResponseEntity;
import com.belrofen.usercenter.ui.activities.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements LoginHandler {

    private LoginCallback callback;

    private void saveLoginResult(RegisterResponseEntity result) {
        // A response without userinfo stores nothing, not even the token, yet onLogin still
        // reports success.
        if (result.userinfo == null) return;
        CurrentUser currentUser = CurrentUser.getInstance();
        currentUser.token = result.token;
        currentUser.copy(result.userinfo);
        currentUser.save();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onLogin(LoginBaseRequestEntity loginData) {

        UserApiFactory.getLoginApi().login(loginData.sex, loginData.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // LOGIN_STATUS_RENEW_TOKEN is treated like success, so that response also
                    // overwrites the stored token.
                    if (result.busCode == 0 || result.busCode == RegisterResponseEntity.LOGIN_STATUS_RENEW_TOKEN) {
                        saveLoginResult(result);
                        if (callback != null) {
                            callback.onSuccess();
                            callback = null;
                        }
                        // The event is posted even when no callback was set.
                        EventBus.getDefault().post(new LoginEvent(LoginEvent.STATUS_LOGIN));
                    } else {
                        ToastUtils.show(result.busMsg);
                        if (callback != null) {
                            callback.onFailure();
                            callback = null;
                        }
                    }
                }, throwable -> {
                    // Network errors show no toast, unlike a rejected login, and post no event.
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                        callback = null;
                    }
                });
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean checkLogin(Context context) {
        if (CurrentUser.getInstance().isLoggedIn()) return true;
        // 转入登录
        ToastUtils.show("请先登录");
        // The login screen opens on its own; the false result only tells the caller to stop the
        // guarded action.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }
}
