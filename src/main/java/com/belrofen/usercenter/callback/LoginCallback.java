/*
 * Reports the outcome of one login attempt; LoginPresenter calls one of these methods and then
 * drops the callback.
 */
package com.belrofen.usercenter.callback;

public interface LoginCallback {
    void onSuccess();
    void onFailure();
}
