/*
 * Robolectric tests of the profile screen. setUp logs in u1 (张三, 男), subscribes to LoginEvents and
 * opens the activity. The first test edits the nickname and sex through dialogs, reopens the
 * screen to check that the edits were saved, and then logs out. The second test checks that an
 * empty nickname and a cancelled logout change nothing. Event statuses are recorded so that each
 * edit and the logout can be counted.
 */
package com.belrofen.usercenter.ui.activities;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.account.UserInfo;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.UserTests;
import com.belrofen.usercenter.bus.events.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belrofen.usercenter.UserTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private final List<Integer> events = new ArrayList<>();
    private UserInfoActivity activity;
    private TextView nick;

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event.status);
    }

    @Before
    public void setUp() {
        UserTests.logIn("u1");
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        nick = activity.findViewById(R.id.info_nick);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void showsTheUserEditsNicknameAndSexAndLogsOut() {
        TextView sex = activity.findViewById(R.id.info_sex);
        assertEquals("张三", nick.getText().toString());
        // The saved sex 男 is shown as 汉子.
        assertEquals("汉子", sex.getText().toString());
        tap(activity.findViewById(R.id.info_avatar_layout));
        assertEquals("暂不支持修改头像", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.info_nick_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) UserTests.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("李四");
        tap(dialog, "确定");
        assertEquals("李四", nick.getText().toString());
        // Confirming a nickname updates the label and closes the dialog.
        assertFalse(dialog.isShowing());

        tap(activity.findViewById(R.id.info_sex_layout));
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog, "女生");
        // Right after picking, the label shows the picked text 女生.
        assertEquals("女生", sex.getText().toString());
        assertFalse(dialog.isShowing());

        UserInfoActivity reopened = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("李四", ((TextView) reopened.findViewById(R.id.info_nick)).getText().toString());
        // When read back from saved data on reopening, the same sex is labelled 女纸.
        assertEquals("女纸", ((TextView) reopened.findViewById(R.id.info_sex)).getText().toString());
        UserInfo saved = new UserInfo();
        // load reads the profile as it was stored, independent of CurrentUser.
        saved.load();
        assertEquals("李四", saved.user_nickname);

        // the dialog opens on the saved 女生: re-picking it just closes; 保密 is kept
        TextView sexAgain = reopened.findViewById(R.id.info_sex);
        tap(reopened.findViewById(R.id.info_sex_layout));
        tap(ShadowDialog.getLatestDialog(), "女生");
        // Re-picking the sex already saved posts no event, so only the nickname and sex edits
        // count.
        assertEquals(2, events.size());
        tap(reopened.findViewById(R.id.info_sex_layout));
        tap(ShadowDialog.getLatestDialog(), "保密");
        assertEquals("保密", sexAgain.getText().toString());
        reopened = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("保密", ((TextView) reopened.findViewById(R.id.info_sex)).getText().toString());
        saved.load();
        // 保密 is saved as user_sex -1.
        assertEquals(-1, saved.user_sex);

        // Logging out from the first screen, which is still open.
        tap(activity.findViewById(R.id.logout));
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertFalse(CurrentUser.getInstance().isLoggedIn());
        assertEquals("[0, 0, 0, 2]", events.toString()); // the three edits (the Mine tab reads them again), then the logout
        assertEquals("您已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNicknameAndCancelledLogoutChangeNothing() {
        tap(activity.findViewById(R.id.info_nick_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the nickname field left empty, confirming shows a toast and keeps the dialog open.
        tap(dialog, "确定");
        assertEquals("请填入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("张三", nick.getText().toString());

        tap(activity.findViewById(R.id.logout));
        dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog but keeps the session and the screen, and posts no event.
        tap(dialog, "取消");
        assertFalse(dialog.isShowing());
        assertTrue(CurrentUser.getInstance().isLoggedIn());
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
