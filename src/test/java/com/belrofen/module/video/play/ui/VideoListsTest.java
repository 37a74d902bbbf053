/*
 * Drives the category grid, the carousel pager and the cross list under Robolectric against the
 * stub server, on a tall screen so that whole pages lay out. Two subclasses cut the page size to
 * 2, so the server's five videos span pages of 2, 2 and 1. Load-more is triggered by calling
 * onScrollStateChanged(SCROLL_STATE_IDLE) directly. The tests check both the rendered titles and
 * the page and filter parameters the server recorded. One test queues io-scheduler work in a list
 * so it can choose the order in which answers arrive.
 */
package com.belrofen.module.video.play.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.belrofen.lib.common.ui.widget.EmptyLayout;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.event.HeadersEvent;
import com.belrofen.module.video.play.ui.activities.VideoCrossListActivity;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.activities.VideoPagerActivity;
import com.belrofen.module.video.play.ui.fragments.VideoCategoryFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;
import testsupport.Stub;

import static androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE;
import static com.belrofen.module.video.play.ui.Screens.await;
import static com.belrofen.module.video.play.ui.Screens.texts;
import static com.belrofen.module.video.play.ui.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that whole pages are laid out and the list's end is in view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VideoListsTest {
    /**
     * A new instance, and so a new server, is made for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = Screens.server();

    /** Category browsing two videos a page (the app's page is 20 and the server has five). */
    public static class TwoPerPage extends VideoCategoryFragment {
        {
            // The instance initialiser runs after the superclass constructor and before the
            // fragment is attached, so the first request already asks for two videos.
            pageSize = 2;
        }
    }

    /** A list screen like the app's "more" list: every video, two a page. */
    public static class AllVideos extends VideoCrossListActivity {
        @Override
        @SuppressLint("CheckResult")
        protected void initListener() {
            // The page size is set before the request so that it applies to the first page.
            // bindToLifecycle ties the subscription to the activity's lifecycle. Answers reach
            // showVideos on the main thread, and errors are only printed.
            pageSize = 2;
            VideoApi.getVideoService().getVideos(pageNum, pageSize, new HashMap<>())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showVideos, Throwable::printStackTrace);
        }
    }

    /**
     * commitNow attaches the fragment synchronously, so its views exist in the returned decor
     * view.
     */
    private View showCategories(VideoCategoryFragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.getWindow().getDecorView();
    }

    /**
     * Every shown chip whose text matches is tapped. If two chips had the same name, both would be
     * clicked.
     */
    private void tapChip(View root, String name) {
        for (View chip : views(root, R.id.name)) {
            if (((TextView) chip).getText().toString().equals(name)) chip.performClick();
        }
    }

    @Test
    public void categoriesLoadFiltersPageTheGridAndReloadOnAChipOrTheHomeMoreEvent() {
        TwoPerPage fragment = new TwoPerPage();
        View root = showCategories(fragment);
        // The first page holds two titles.
        await(() -> texts(root, R.id.video_title).size() == 2);
        assertEquals(Arrays.asList("全部", "美国", "英国"), texts(root, R.id.name).subList(0, 3));
        assertEquals(Arrays.asList("星河旅人", "纽约警探"), texts(root, R.id.video_title));

        ((XRecyclerView) root.findViewById(R.id.video_list)).onScrollStateChanged(SCROLL_STATE_IDLE);
        // The idle scroll state loads the next page, which is appended after the first, giving
        // four titles from the request for page 2.
        await(() -> texts(root, R.id.video_title).size() == 4);
        assertEquals("2", server.lastRequest("media/video/list/").param("page"));

        tapChip(root, "英国");
        // A chip tap reloads from page 1 and replaces the list instead of appending to it.
        await(() -> texts(root, R.id.video_title).equals(Arrays.asList("伦敦往事", "海边小镇")));
        assertEquals("1", server.lastRequest("media/video/list/").param("page"));

        HashMap<String, String> more = new HashMap<>();
        more.put("genre", "喜剧");
        // The event replaces the filters with genre only. An empty "area" in the request shows
        // that the earlier area chip was cleared.
        EventBus.getDefault().post(new HeadersEvent(more, true));
        await(() -> texts(root, R.id.video_title).equals(Collections.singletonList("海边小镇")));
        assertEquals("", server.lastRequest("media/video/list/").param("area"));

        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Once removed, the fragment no longer receives EventBus events.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void aLoadMoreAnswerArrivingAfterAChipTapIsDropped() {
        View root = showCategories(new TwoPerPage());
        await(() -> texts(root, R.id.video_title).size() == 2);
        // io work waits in this list, so the page-2 answer can come after the chip's page 1
        List<Runnable> io = new ArrayList<>();
        // Io work is queued instead of run: index 0 holds the load-more request and index 1 holds
        // the chip's page 1.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        try {
            ((XRecyclerView) root.findViewById(R.id.video_list)).onScrollStateChanged(SCROLL_STATE_IDLE);
            tapChip(root, "科幻");
            assertEquals(2, io.size());
            // The chip's page 1 is run first. The stale page 2 is run afterwards and must leave
            // the list unchanged.
            io.get(1).run();
            await(() -> texts(root, R.id.video_title).equals(Arrays.asList("星河旅人", "深海")));
            io.get(0).run();
            Screens.settle();
            assertEquals(Arrays.asList("星河旅人", "深海"), texts(root, R.id.video_title));
        } finally {
            // Resetting the handler puts back the normal io scheduler for later tests, even if an
            // assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h60dp")
    public void theFirstPageArrivingBeforeTheGridRowIsShownIsKept() {
        // the filter rows fill this short screen: the grid row is bound only once scrolled to
        View root = showCategories(new VideoCategoryFragment());
        EmptyLayout empty = root.findViewById(R.id.empty_layout);
        // The test waits until the empty layout stops showing its loading message, and then checks
        // that it has been hidden.
        await(() -> !"加载中...".equals(messageOf(empty)));
        assertEquals(View.GONE, empty.getVisibility());
        XRecyclerView list = root.findViewById(R.id.video_list);
        // Scrolling to the last adapter position binds the grid row. All five videos then show,
        // because this fragment keeps the default page size.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> texts(root, R.id.video_title).size() == 5);
    }

    @Test
    public void aFailedCategoryLoadShowsTheRetryLayout() {
        server.failNext("media/video/filters/");
        View root = showCategories(new VideoCategoryFragment());
        EmptyLayout empty = root.findViewById(R.id.empty_layout);
        // A failed filters load shows the retry message, and a tap on the layout loads again.
        await(() -> empty.isShown() && "暂无数据，点击重试".equals(messageOf(empty)));
        empty.performClick();
        await(() -> texts(root, R.id.video_title).size() == 5);
        assertEquals(View.GONE, empty.getVisibility());

        server.failNext("media/video/list/");
        XRecyclerView list = root.findViewById(R.id.video_list);
        // Pulling to refresh while the list request fails brings back the retry layout. The null
        // text shows that the refreshing header is not left in view.
        com.belrofen.ustv.Screens.pull(list);
        await(() -> empty.isShown() && "暂无数据，点击重试".equals(messageOf(empty)));
        assertNull(com.belrofen.ustv.Screens.text(list, "正在刷新..."));
    }

    private static String messageOf(EmptyLayout empty) {
        // The message is the second child of EmptyLayout.
        return ((TextView) empty.getChildAt(1)).getText().toString();
    }

    @Test
    public void thePagerShowsTheVideosInItsCarouselAndOpensOne() {
        // A baseline count is used because requests from earlier screens may already be recorded.
        int before = server.requests("media/video/list/").size();
        Intent intent = new Intent(app, VideoPagerActivity.class).putExtra("title", "热播");
        VideoPagerActivity activity = Robolectric.buildActivity(VideoPagerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.video_pager);
        // the screen asks twice (BaseActivity and initData both run initListener): let both answers arrive
        await(() -> server.requests("media/video/list/").size() == before + 2);
        Screens.settle();
        assertEquals(5, pager.getAdapter().getCount());
        TextView index = activity.findViewById(R.id.theme_text);
        // The index is 1-based, so item 0 shows "1" and item 2 shows "3".
        assertEquals("1", index.getText().toString());
        pager.setCurrentItem(2);
        await(() -> "3".equals(index.getText().toString()));
        // Only pages attached as children are searched; the pager keeps just the pages near the
        // current one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (texts(page, R.id.video_title).equals(Collections.singletonList("伦敦往事 2018-03-20"))) page.performClick();
        }
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The page titled with video 103 opens its detail screen.
        assertEquals(103, detail.getIntExtra("id", 0));
    }

    private AllVideos openAllVideos() {
        Intent intent = new Intent(app, AllVideos.class).putExtra("title", "全部");
        int before = server.requests("media/video/list/").size();
        AllVideos activity = Robolectric.buildActivity(AllVideos.class, intent).setup().get();
        // Each open sends two list requests, so the test waits for both and lets their answers
        // arrive before returning.
        await(() -> server.requests("media/video/list/").size() == before + 2);
        Screens.settle();
        return activity;
    }

    @Test
    public void aCrossListPagesThroughTheVideos() {
        AllVideos activity = openAllVideos();
        View root = activity.getWindow().getDecorView();
        assertEquals(2, texts(root, R.id.video_title).size());
        XRecyclerView list = activity.findViewById(R.id.list_view);
        list.onScrollStateChanged(SCROLL_STATE_IDLE);
        // Pages of 2, 2 and 1 give 2, then 4, then 5 titles, with the last of the five appended at
        // the end.
        await(() -> texts(root, R.id.video_title).size() == 4);
        list.onScrollStateChanged(SCROLL_STATE_IDLE);
        await(() -> texts(root, R.id.video_title).size() == 5);
        assertEquals("深海", texts(root, R.id.video_title).get(4));
    }

    @Test
    public void aRefreshedRowShowsNoTagOrScoreOfTheVideoItShowedBefore() {
        AllVideos activity = openAllVideos();
        View root = activity.getWindow().getDecorView();
        assertEquals(Arrays.asList("8.6", "9.1"), texts(root, R.id.video_tip));
        assertEquals(2, texts(root, R.id.video_tag).size());
        // The next list answer holds one video with a score of 0 and an empty tag.
        Stub.answerNext("media/video/list/", "{\"totalpages\":1,\"currpages\":1,\"videos\":[{\"id\":106,\"title\":\"新片\","
                + "\"type\":1,\"score\":0,\"tag\":\"\",\"genre\":\"剧情\",\"episode_cnt\":1,\"latest\":1}]}");
        com.belrofen.ustv.Screens.pull(activity.findViewById(R.id.list_view));
        await(() -> texts(root, R.id.video_title).equals(Collections.singletonList("新片")));
        // The refreshed row shows an empty score and no tag, instead of the values from the row it
        // replaced.
        assertEquals(Collections.singletonList(""), texts(root, R.id.video_tip));
        assertEquals(Collections.emptyList(), texts(root, R.id.video_tag));
    }
}
