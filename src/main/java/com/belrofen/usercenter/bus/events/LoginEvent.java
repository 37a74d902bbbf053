/*
 * EventBus message carrying a login status; LoginPresenter posts STATUS_LOGIN, and the no-argument
 * constructor gives STATUS_UNKNOWN.
 */
package com.belrofen.usercenter.bus.events;

public class LoginEvent {
    public static final int STATUS_LOGIN = 1;
    public static final int STATUS_LOGOUT = 2;
    public static final int STATUS_UNKNOWN = 0;
    public int status;

    public LoginEvent() {
        status = STATUS_UNKNOWN;
    }

    public LoginEvent(int status) {
        this.status = status;
    }
}
