/*
 * Tests of the list screens reached from the home page and of the settings screen. The shortcut
 * helper opens the main screen through Screens.openMain, waits for the home list, clears the queue
 * of started intents and taps the shortcut with the given title, so the intent it returns comes
 * from that tap. Paging is checked through the page, sid, day, month and area parameters that the
 * server recorded. dayPage picks a fragment from the schedule screen by its date_key argument
 * relative to today. Because the app's classes are instrumented, their idea of the current time
 * agrees with DateUtils.isToday.
 */
package com.belrofen.ustv;

import android.app.Application;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.belrofen.lib.common.adapter.FragmentTabAdapter;
import com.belrofen.lib.common.util.TimeFormatter;
import com.belrofen.module.video.VideoAppHelper;
import com.belrofen.module.video.play.ui.fragments.PlayerSettingsFragment;
import com.belrofen.ustv.activity.MainActivity;
import com.belrofen.ustv.activity.MoreVideoListActivity;
import com.belrofen.ustv.activity.RankVideoListActivity;
import com.belrofen.ustv.activity.ScheduleActivity;
import com.belrofen.ustv.activity.SettingActivity;
import com.belrofen.ustv.adapter.ScheduleFragment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stubserver.RecordedRequest;
import stubserver.StubServer;
import testsupport.Stub;

import static com.belrofen.ustv.Screens.find;
import static com.belrofen.ustv.Screens.listed;
import static com.belrofen.ustv.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7 of the app: the "more" list, the ranking and the schedule; the settings screen. The app's classes
 * are instrumented so that their "now" (System.currentTimeMillis) is the framework's (DateUtils.isToday).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belrofen.ustv")
public class ListsTest {
    /**
     * The queue of started intents for this application is read and cleared by the helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests assert on the requests recorded here and make chosen requests fail.
     */
    private final StubServer server = Stub.server();

    /** The home page's shortcut with this title, tapped: the screen it opens. */
    private Intent shortcut(String title) {
        MainActivity main = Screens.openMain(app).get();
        // The home tab is item 0 of the main pager's adapter, and its view holds the list of
        // sections.
        View home = ((FragmentTabAdapter) ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter()).getItem(0).getView();
        // At least 3 items must be laid out before the shortcut row can be found by its text.
        listed(home.findViewById(R.id.recyclerview), 3);
        shadowOf(app).clearNextStartedActivities();
        // Screens.tap walks up from the text to the clickable row.
        Screens.tap(text(home, title));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The more list pages by the sid taken from its arg extra, and the ranking screen numbers its
     * pages from 1.
     */
    @Test
    public void moreListAndRankingPageThroughTheServersLists() {
        Intent intent = new Intent(app, MoreVideoListActivity.class).putExtra("arg", "hot").putExtra("title", "热门推荐");
        MoreVideoListActivity more = Robolectric.buildActivity(MoreVideoListActivity.class, intent).setup().get();
        RecyclerView list = listed(more.findViewById(R.id.list_view), 3);
        assertNotNull(text(list, "纽约警探"));
        assertEquals("热门推荐", ((QMUITopBar) more.findViewById(R.id.topbar)).getTitle().toString());
        // Scrolling to the end asks for page 2 with the same sid, and the items of page 2 are
        // added below.
        Screens.scrollToEnd(list);
        Stub.await(() -> text(listed(list, 1), "海边小镇") != null);
        RecordedRequest last = server.lastRequest("media/video/home/more/");
        assertEquals("hot", last.param("sid"));
        assertEquals("2", last.param("page"));
        // A second scroll to the end sends no further request within 100 ms, so paging stops after
        // page 2.
        int requests = server.requests("media/video/home/more/").size();
        Screens.scrollToEnd(list);
        Screens.idle(100);
        assertEquals(requests, server.requests("media/video/home/more/").size());

        Intent rank = shortcut("排行榜");
        assertEquals(RankVideoListActivity.class.getName(), rank.getComponent().getClassName());
        RankVideoListActivity ranking = Robolectric.buildActivity(RankVideoListActivity.class, rank).setup().get();
        ViewPager pager = ranking.findViewById(R.id.video_pager);
        // The ranking pager gets its adapter only after the server answers, so the test waits for
        // it.
        Stub.await(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("排行榜", ((QMUITopBar) ranking.findViewById(R.id.topbar)).getTitle().toString());
        // theme_text shows the current page plus one: page item 4 shows "5".
        TextView page = ranking.findViewById(R.id.theme_text);
        assertEquals("1", page.getText().toString());
        pager.setCurrentItem(4);
        assertEquals("5", page.getText().toString());
    }

    /**
     * Returns the fragment whose date_key, moved back by daysFromToday days, falls on today. For
     * daysFromToday -1, date_key plus one day must be today, so yesterday's page matches. Returns
     * null when the pager holds no such page. Every fragment is expected to carry arguments.
     */
    private ScheduleFragment dayPage(ScheduleActivity activity, int daysFromToday) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            long day = f.getArguments().getLong("date_key");
            if (DateUtils.isToday(day - daysFromToday * DateUtils.DAY_IN_MILLIS)) {
                return (ScheduleFragment) f;
            }
        }
        return null;
    }

    @Test
    public void scheduleShowsFifteenDaysFromTodayAndEachDaysEpisodes() {
        Intent intent = shortcut("排期表");
        assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        // The indicator's first child holds one view per day: 15 in all, with today at index 7, so
        // seven days come before it and seven after.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) schedule.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(15, tabs.getChildCount());
        assertEquals(7, ((ViewPager) schedule.findViewById(R.id.transient_view_pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(7).isSelected());
        assertEquals("今", ((TextView) tabs.getChildAt(7).findViewById(R.id.text_date)).getText().toString());

        // Today's page labels its episodes as upcoming and asks for the area "美国", while
        // yesterday's page labels them as already updated.
        RecyclerView today = listed(dayPage(schedule, 0).getView().findViewById(R.id.recyclerview), 20);
        assertNotNull(find(today, TextView.class, v -> v.getText().toString().matches("第\\d+集将更新")));
        assertEquals("美国", server.lastRequest("media/video/schedule/list/").param("area"));
        RecyclerView yesterday = listed(dayPage(schedule, -1).getView().findViewById(R.id.recyclerview), 20);
        assertNotNull(find(yesterday, TextView.class, v -> v.getText().toString().matches("第\\d+集已更新")));

        // Today's second page sends the day and month taken from its own date_key, using the same
        // TimeFormatter helpers as the app.
        Screens.scrollToEnd(today);
        Stub.await(() -> "2".equals(server.lastRequest("media/video/schedule/list/").param("page")));
        RecordedRequest second = server.lastRequest("media/video/schedule/list/");
        long day = dayPage(schedule, 0).getArguments().getLong("date_key");
        assertEquals(String.valueOf(TimeFormatter.getDayOfMonth(day)), second.param("day"));
        assertEquals(String.valueOf(TimeFormatter.getMonth(day)), second.param("month"));
        Stub.await(() -> text(listed(today, 1), "街头魔术") != null);

        // Tapping a tab moves the pager to that day and marks the tab as selected.
        tabs.getChildAt(8).performClick();
        assertEquals(8, ((ViewPager) schedule.findViewById(R.id.transient_view_pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(8).isSelected());

        // today's page, rebuilt after the pager dropped it (tabs away and back, one at a time), starts again from page 1
        for (int i : new int[]{9, 10, 9, 8, 7}) {
            tabs.getChildAt(i).performClick();
        }
        // The rebuilt page must again reach 20 items from its first request.
        listed(dayPage(schedule, 0).getView().findViewById(R.id.recyclerview), 20);
    }

    @Test
    public void aScheduleDayKeepsItsListWhenALaterPageFails() {
        // Built without an intent, the schedule screen still creates its day pages.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // every day page made so far has its answer, so the failure below meets today's next page
        for (Fragment day : schedule.getSupportFragmentManager().getFragments()) {
            // A page counts as answered once its empty view is visible or its adapter holds more
            // than 2 items.
            Stub.await(() -> day.getView().findViewById(R.id.schedule_empty).getVisibility() == View.VISIBLE
                    || ((RecyclerView) day.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 2);
        }
        RecyclerView today = listed(dayPage(schedule, 0).getView().findViewById(R.id.recyclerview), 20);
        int requests = server.requests("media/video/schedule/list/").size();
        server.failNext("media/video/schedule/list/");
        // the next load-more asks for the failed page again
        Stub.await(() -> {
            Screens.scrollToEnd(today);
            return server.requests("media/video/schedule/list/").size() == requests + 2;
        });
        assertEquals("2", server.lastRequest("media/video/schedule/list/").param("page"));
        Stub.await(() -> text(listed(today, 1), "街头魔术") != null);
        // After the failure and the retry, the list stays visible and gains the items of page 2.
        assertEquals(View.VISIBLE, today.getVisibility());
    }

    @Test
    public void settingsHostThePlayerSettingsAndTheMobileDataDialogLeadsThere() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((QMUITopBar) settings.findViewById(R.id.topbar)).getTitle().toString());
        // The settings screen holds the player settings fragment in its container.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof PlayerSettingsFragment);

        MainActivity main = Screens.openMain(app).get();
        shadowOf(app).clearNextStartedActivities();
        // The dialog is found by its string resource. Its positive button opens SettingActivity.
        VideoAppHelper.Companion.showMobileDataDialog(main);
        Screens.dialogSaying(main.getString(com.belrofen.module.video.R.string.download_4g_dialog_content))
                .getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
