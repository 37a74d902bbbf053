/*
 * Robolectric test of the task centre. open builds the activity and polls until the latest dialog,
 * the loading one, is no longer showing; text reads a TextView from one row of the list. One test
 * opens the screen three times: logged out, where the server refuses; logged in with one failing
 * query; then logged in with a successful load. After the success it checks the rows and the rules
 * link.
 */
package com.belrofen.usercenter.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.ui.activity.WebViewActivity;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.UserTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Stub;

import static com.belrofen.usercenter.UserTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {
    private final StubServer server = Stub.server();

    /** Opens the task centre and waits until the loading dialog has gone. */
    private TaskCenterActivity open() {
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // This relies on the loading dialog being the latest dialog shown.
        Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        // getChildAt indexes the rows that are laid out, which matches the adapter position only
        // while the list is scrolled to the top.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTasksOnceTheyLoadAndOpensTheRules() {
        // logged out, the server refuses (busCode -1); logged in, it fails once (HTTP 500)
        CurrentUser.getInstance().logout();
        TaskCenterActivity activity = open();
        assertEquals("加载任务失败", ShadowToast.getTextOfLatestToast());
        // After a failed load no adapter is set.
        assertNull(((RecyclerView) activity.findViewById(R.id.task_list)).getAdapter());
        UserTests.logIn("t1");
        // Clearing toasts makes sure the second failure's toast is not the one left over from the
        // first opening.
        ShadowToast.reset();
        server.failNext("tasks/query/");
        activity = open();
        assertEquals("加载任务失败", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.task_list)).getAdapter());

        activity = open();
        RecyclerView list = activity.findViewById(R.id.task_list);
        // The rows exist only after the list has been measured and laid out; 480x800 is enough
        // room for the row read below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("分享视频", text(list, 1, R.id.task_title));
        assertEquals("+10", text(list, 1, R.id.task_gain));
        assertEquals("每次+10金豆，已完成0/3次", text(list, 1, R.id.task_rule));

        tap(activity.findViewById(R.id.show_rule));
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is the server's base URL plus "html/info.html", opened in
        // WebViewActivity.
        assertEquals(server.baseUrl() + "html/info.html", rules.getStringExtra("html"));
        assertFalse(activity.isFinishing());
    }
}
