/*
 * Robolectric tests of RegisterActivity, whose "type" extra picks the mode: 0 opens registration
 * and 1 opens password reset. open creates the activity and binds the form fields; awaitToast
 * polls because server answers arrive asynchronously. The tests walk through phone validation, the
 * SMS code button and its 60-second countdown, the password rules, the hashed password sent to
 * "login/", and a wrong code followed by a retry. The SMS code is read back from the stub server
 * rather than typed from a known value.
 */
package com.belrofen.usercenter.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.login.LoginPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

import stubserver.RecordedRequest;
import stubserver.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = Stub.server();
    private RegisterActivity activity;
    private EditText mobile, code, password;
    private TextView getCode, finish;

    @Before
    public void setUp() {
        // Each test starts logged out, so a successful finish visibly logs the phone user in.
        LibConfig.setAccount(new LoginPresenter());
        CurrentUser.getInstance().logout();
    }

    private void open(int type) {
        activity = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("type", type)).setup().get();
        mobile = activity.findViewById(R.id.mobile);
        code = activity.findViewById(R.id.code);
        password = activity.findViewById(R.id.password);
        getCode = activity.findViewById(R.id.getcode);
        finish = activity.findViewById(R.id.finish);
    }

    private void awaitToast(String text) {
        Stub.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String title() {
        // The mode shows in the toolbar title.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void registersWithTheTextedCodeAndTheHashedPassword() throws Exception {
        open(0);
        assertEquals("快速注册", title());
        // With the phone field still empty, finish reports an invalid number.
        finish.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits keep the code button disabled; eleven enable it.
        mobile.setText("1380013800");
        assertFalse(getCode.isClickable());
        mobile.setText("13800138000");
        assertTrue(getCode.isClickable());
        getCode.performClick();
        awaitToast("验证码已发送，请注意查收");
        // Once the code is sent, the button counts down from 60s and both it and the phone field
        // are locked.
        assertEquals("重新发送(60s)", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        assertFalse(mobile.isEnabled());
        // Advancing the main looper 60 seconds runs the whole countdown, after which the button
        // and the phone field are restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        assertTrue(mobile.isEnabled());

        code.setText(server.lastSmsCode("13800138000"));
        // The space makes the password invalid, so finish is not clickable; performClick still
        // runs the listener, whose check shows the rule toast.
        password.setText("abc 123");
        assertFalse(finish.isClickable());
        finish.performClick();
        assertEquals("密码为6-16位，不能包含空格和中文", ShadowToast.getTextOfLatestToast());
        password.setText("abc123");
        assertTrue(finish.isClickable());
        finish.performClick();
        Stub.await(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        RecordedRequest login = server.lastRequest("login/");
        assertEquals("phone", login.param("type"));
        // The expected pwd is the MD5 of the password with fixed text before and after it, written
        // as 32 zero-padded hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("demoappabc123sampleco".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), login.param("pwd"));
        assertEquals("13800138000", CurrentUser.getInstance().user_phone_num);
    }

    @Test
    public void wrongCodeIsRefusedAndTheFormOpensAgain() {
        open(1);
        assertEquals("重置密码", title());
        mobile.setText("13900139000");
        getCode.performClick();
        awaitToast("验证码已发送，请注意查收");
        String issued = server.lastSmsCode("13900139000");
        // Picks a six-digit code that is certain to differ from the issued one.
        code.setText(issued.equals("000000") ? "111111" : "000000");
        password.setText("newpass1");
        finish.performClick();
        // Finish is locked while the request is pending and unlocked once the error arrives.
        assertFalse(finish.isClickable());
        awaitToast("验证码错误");
        assertTrue(finish.isClickable());
        assertTrue(mobile.isEnabled());
        assertFalse(activity.isFinishing());
        assertFalse(CurrentUser.getInstance().isLoggedIn());

        // The same form, with the issued code, then completes the reset.
        code.setText(issued);
        finish.performClick();
        Stub.await(activity::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }
}
