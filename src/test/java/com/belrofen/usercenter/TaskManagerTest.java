/*
 * Robolectric tests of TaskManager's points balance against the stub server. Each test gets a
 * fresh singleton, logs in a new user, loads the tasks and waits for that load's callback. It then
 * drives completeTask and consumePoints with callbacks that append their boolean to heard, and
 * waits on heard's size because the answers arrive asynchronously. The checks cover the balance,
 * the latest toast, the requests the stub server recorded and how many TaskEvents the bus
 * delivered. The test object is subscribed from setUp to tearDown, so only events posted during
 * one test are counted.
 */
package com.belrofen.usercenter;

import com.belrofen.usercenter.api.UserApiFactory;
import com.belrofen.usercenter.bus.events.TaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private final StubServer server = Stub.server();
    /**
     * Holds every callback result in arrival order; the load in setUp supplies the first entry, so
     * each test's awaits count from 1.
     */
    private final List<Boolean> heard = new ArrayList<>();
    private int taskEvents;
    private TaskManager tasks;

    @Subscribe
    public void onTask(TaskEvent event) {
        // Counts balance-change events; loading alone posts none, since setUp subscribes before
        // loading and the refusal tests still expect 0.
        taskEvents++;
    }

    /** A fresh user (20 points on the server) and a TaskManager that has not loaded yet. */
    @Before
    public void setUp() throws Exception {
        // The singleton is cleared through reflection so getInstance builds a new manager, with no
        // tasks or balance left over from an earlier test.
        Field instance = TaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        tasks = TaskManager.getInstance();
        EventBus.getDefault().register(this);
        // nanoTime makes the openid unique, so the server creates a new user who starts with 20
        // points.
        UserTests.logIn("points-" + System.nanoTime());
        tasks.loadTasks(heard::add);
        Stub.await(() -> heard.size() == 1);
        assertEquals(20, tasks.getTotalPoints());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void completedTasksAddAndConsumedPointsTakeFromTheBalance() {
        // Completing task 3 earns 20, so the balance goes from 20 to 40 and the task's count from
        // 0 to 1.
        tasks.completeTask(3, heard::add);
        Stub.await(() -> heard.size() == 2);
        assertEquals("任务完成，获得20颗金豆，现有40颗金豆", ShadowToast.getTextOfLatestToast());
        assertEquals(40, tasks.getTotalPoints());
        assertEquals(1, tasks.getTask(3).count);
        // task 3 counts once a day: a second completion is not even sent
        int sent = server.requests("tasks/user/add/").size();
        // This refused completion neither sends a request nor adds to heard: after the consumption
        // below, heard holds only three entries.
        tasks.completeTask(3, heard::add);
        assertEquals(sent, server.requests("tasks/user/add/").size());

        // The local check passes (35 ≤ 40), so this returns true and sends the request; the
        // balance then drops from 40 to 5.
        assertTrue(tasks.consumePoints(35, heard::add));
        Stub.await(() -> heard.size() == 3);
        assertEquals(5, tasks.getTotalPoints());
        assertEquals("[true, true, true]", heard.toString());
        assertEquals(2, taskEvents);
        assertEquals("35", server.lastRequest("tasks/points/consume/").param("points"));
    }

    @Test
    public void consumingMoreThanTheBalanceIsRefused() {
        int sent = server.requests("tasks/points/consume/").size();
        // 21 is more than the local 20, so the call returns false at once, sends nothing and never
        // calls back.
        assertFalse(tasks.consumePoints(21, heard::add));
        assertEquals(sent, server.requests("tasks/points/consume/").size());
        // the points are spent elsewhere: the server holds 5 while the app still counts 20
        UserApiFactory.initClient().consumeTaskPoints(15).blockingFirst();
        // The local balance is still 20, so 10 passes the check and is sent; the server holds only
        // 5 and refuses it, so the callback gets false, a shortage toast appears, the balance
        // stays 20 and no event is posted.
        assertTrue(tasks.consumePoints(10, heard::add));
        Stub.await(() -> heard.size() == 2);
        assertEquals("[true, false]", heard.toString());
        assertEquals("金豆不足", ShadowToast.getTextOfLatestToast());
        assertEquals(20, tasks.getTotalPoints());
        assertEquals(0, taskEvents);
    }

    @Test
    public void completionsThatEarnNothingOrFailStillAnswer() {
        // task 3 is already done today on the server, so it earns nothing there
        UserApiFactory.initClient().addUserTask(3).blockingFirst();
        // A completion that earns nothing still answers true, but posts no event.
        tasks.completeTask(3, heard::add);
        Stub.await(() -> heard.size() == 2);
        // Scripts the next reply as busCode -2 with a message; that message becomes the toast and
        // the callback gets false.
        server.answerNext("tasks/user/add/", 200, "{\"code\":1,\"crypto\":0,\"data\":\"{\\\"busCode\\\":-2,\\\"busMsg\\\":\\\"任务不存在\\\"}\"}");
        tasks.completeTask(3, heard::add);
        Stub.await(() -> heard.size() == 3);
        assertEquals("任务不存在", ShadowToast.getTextOfLatestToast());
        // The next request fails outright, and the callback still answers, with false.
        server.failNext("tasks/user/add/");
        tasks.completeTask(3, heard::add);
        Stub.await(() -> heard.size() == 4);
        assertEquals("[true, true, false, false]", heard.toString());
        assertEquals(0, taskEvents);
    }
}
