/*
 * Tests of MainActivity's four tabs (home, discover, news and mine) against the server from
 * Stub.server(). tab(index) opens the main screen only on its first call in each test, clears the
 * queue of started intents, and returns the view of that pager item, so fragment() and the tests
 * rely on a tab call coming first. next() takes the next started intent off the queue. moreOf
 * finds a section's action button next to its title. Pages are shaped with failNext and answerNext
 * on the server, and requests are checked through their recorded parameters. tearDown clears the
 * WeChat account set by the Mine test.
 */
package com.belrofen.ustv;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrofen.lib.common.adapter.FragmentTabAdapter;
import com.belrofen.lib.common.ui.widget.EmptyLayout;
import com.belrofen.lib.common.util.NumberUtil;
import com.belrofen.module.video.VideoAppHelper;
import com.belrofen.module.video.dl.ui.MyDownloadActivity;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.play.record.PlayRecordActivity;
import com.belrofen.module.video.play.ui.activities.MyFavActivity;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.activities.VideoSearchActivity;
import com.belrofen.module.video.play.ui.fragments.VideoCategoryFragment;
import com.belrofen.usercenter.ui.activities.LoginActivity;
import com.belrofen.usercenter.ui.activities.TaskCenterActivity;
import com.belrofen.ustv.activity.ArticleDetailActivity;
import com.belrofen.ustv.activity.ArticleSearchActivity;
import com.belrofen.ustv.activity.MainActivity;
import com.belrofen.ustv.activity.MoreVideoListActivity;
import com.belrofen.ustv.activity.RankVideoListActivity;
import com.belrofen.ustv.activity.SettingActivity;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.ToIntFunction;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Stub;

import static com.belrofen.ustv.Screens.find;
import static com.belrofen.ustv.Screens.listed;
import static com.belrofen.ustv.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5 of the app: the home, discover, news and mine tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * The queue of started intents for this application is read through next().
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the app's requests and lets tests fail or answer the next request to a path.
     */
    private final StubServer server = Stub.server();
    /**
     * Null until the first tab() call in a test opens the main screen.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // Clears the WeChat account that the Mine test sets, so the next test starts without it.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
    }

    private View tab(int index) {
        // JUnit creates a new test instance for each test, so each test opens its own main screen
        // here.
        if (main == null) {
            main = Screens.openMain(app).get();
            shadowOf(app).clearNextStartedActivities();
        }
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        return ((FragmentTabAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private Fragment fragment(int index) {
        // Reads main, so tab() must have run first.
        return ((FragmentTabAdapter) ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter()).getItem(index);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Button moreOf(View root, String sectionTitle) {
        // The section title and its action button share one parent view.
        return ((View) text(root, sectionTitle).getParent()).findViewById(R.id.section_action);
    }

    @Test
    public void homeShowsTheSectionsAndTheirMoreButtons() {
        View home = tab(0);
        // A height of 6000 pixels lays out at least six section rows at once, so all of them can
        // be found by text.
        listed(home.findViewById(R.id.recyclerview), 6, 6000);
        Banner banner = find(home, Banner.class, b -> true);
        assertNotNull(text(banner, "纽约警探 第一季"));
        // The banner shows its position as "1/3".
        assertNotNull(text(banner, "1/3"));
        assertNotNull(text(home, "排期表"));
        assertNotNull(text(home, "排行榜"));
        assertNotNull(text(home, "热门资讯"));
        assertNotNull(text(home, "最新资讯"));
        assertNotNull(text(home, "暑期档新剧排期表出炉"));

        // The hot section's sub-list sits two parents above the title view and holds 4 videos.
        // Tapping one opens its detail screen with id 102.
        RecyclerView hot = ((View) text(home, "热门推荐").getParent().getParent()).findViewById(R.id.section_sub_list);
        assertEquals(4, hot.getAdapter().getItemCount());
        Screens.tap(text(hot, "纽约警探"));
        Intent detail = next();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("id", 0));

        // The more button of the hot section opens the more list with arg "hot" and the section
        // title.
        moreOf(home, "热门推荐").performClick();
        Intent more = next();
        assertEquals(MoreVideoListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("hot", more.getStringExtra("arg"));
        assertEquals("热门推荐", more.getStringExtra("title"));

        // The more button of this video section does not start an activity. It switches the pager
        // to discover (item 1), which then asks for the video list with area "美国" and type "2".
        moreOf(home, "美剧精选").performClick();
        Screens.idle(100);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals(1, pager.getCurrentItem());
        Stub.await(() -> "美国".equals(server.lastRequest("media/video/list/").param("area")));
        assertEquals("2", server.lastRequest("media/video/list/").param("type"));

        // The home list is laid out again so that the news section's button can be found.
        listed(home.findViewById(R.id.recyclerview), 6, 6000);
        // The news section's more button switches to news (item 2) with the latest order checked,
        // and that tab then asks for order "1".
        moreOf(home, "最新资讯").performClick();
        Screens.idle(100);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RadioButton) tab(2).findViewById(R.id.order_latest)).isChecked());
        Stub.await(() -> "1".equals(server.lastRequest("media/article/list/").param("order")));
    }

    @Test
    public void discoverBrowsesCategoriesUnderTheSearchBox() {
        View discover = tab(1);
        // The discover tab holds the category fragment in its content frame, under a search box
        // that opens the video search.
        assertTrue(fragment(1).getChildFragmentManager().findFragmentById(R.id.fl_content) instanceof VideoCategoryFragment);
        Stub.await(() -> server.lastRequest("media/video/list/") != null);
        discover.findViewById(R.id.search_container).performClick();
        assertEquals(VideoSearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void newsListsArticlesByHotOrLatestPagesRefreshesAndOpensThem() {
        View news = tab(2);
        RecyclerView list = listed(news.findViewById(R.id.recyclerview), 20);
        assertNotNull(text(list, "年度最期待的十部新剧"));
        // The first news list comes in order "0".
        assertEquals("0", server.lastRequest("media/article/list/").param("order"));

        // Loading page 2 brings the list to at least 24 items.
        Screens.scrollToEnd(list);
        Stub.await(() -> list.getAdapter().getItemCount() >= 24);
        assertEquals("2", server.lastRequest("media/article/list/").param("page"));

        ((RadioButton) news.findViewById(R.id.order_latest)).performClick();
        // Changing the order starts again from page 1.
        Stub.await(() -> "1".equals(server.lastRequest("media/article/list/").param("order")));
        assertEquals("1", server.lastRequest("media/article/list/").param("page"));
        list.scrollToPosition(0);
        // the latest 20 replace the list (with the pull header and the load-more footer), newest first
        Stub.await(() -> listed(list, 1).getAdapter().getItemCount() == 22
                && text(list.findViewHolderForAdapterPosition(1).itemView, "暑期档新剧排期表出炉") != null);
        // A pull from the top sends exactly one more request, again for page 1.
        int requests = server.requests("media/article/list/").size();

        Screens.pull(list);
        Stub.await(() -> server.requests("media/article/list/").size() == requests + 1);
        assertEquals("1", server.lastRequest("media/article/list/").param("page"));

        Screens.tap(text(list, "暑期档新剧排期表出炉"));
        Intent open = next();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        // Building the detail screen twice from the same intent adds only one details request
        // between the two builds.
        int before = server.requests("media/article/details/").size();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        WebView web = detail.findViewById(R.id.webView);
        Stub.await(() -> shadowOf(web).getLastLoadData() != null);
        // base64, so that the page's '%' (its images' width="100%") or a '#' reaches the view as it is
        assertEquals("base64", shadowOf(web).getLastLoadData().encoding);
        // The page is decoded back from base64 to show that the title and the 100% width attribute
        // arrive unchanged.
        String page = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(page.contains("暑期档新剧排期表出炉") && page.contains("width=\"100%\""));
        Robolectric.buildActivity(ArticleDetailActivity.class, open).setup();
        assertEquals(before + 1, server.requests("media/article/details/").size());

        news.findViewById(R.id.search_container).performClick();
        ArticleSearchActivity search = Robolectric.buildActivity(ArticleSearchActivity.class, next()).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        // Focus is set on both the field and the activity's shadow before the search key is
        // pressed.
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit);
        edit.setText("英剧");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = listed(search.findViewById(R.id.search_result_list), 2);
        assertEquals("英剧", server.lastRequest("media/article/search/").param("kw"));
        TextView title = find(results, TextView.class, v -> v.getText().toString().equals("英剧和美剧，到底差在哪里？"));
        // The keyword "英剧" is two characters long, so the span over characters 0 to 2 of the
        // result title is red, 0xFFFF0000.
        ForegroundColorSpan[] red = ((Spanned) title.getText()).getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(0xFFFF0000, red[0].getForegroundColor());

        // A failed refresh shows the empty layout. Tapping it asks for page 1 again and hides the
        // layout once the answer arrives.
        server.failNext("media/article/list/");
        listed(list, 1);
        Screens.pull(list);
        EmptyLayout empty = news.findViewById(R.id.normal_view);
        Stub.await(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        Stub.await(() -> empty.getVisibility() == View.GONE);
        assertEquals("1", server.lastRequest("media/article/list/").param("page"));
    }

    @Test
    public void anArticlesCommentCountReadsTheSameUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // Under the German locale the decimal separator is a comma, and the count must still read
        // "3.1k".
        Locale.setDefault(Locale.GERMANY);
        try {
            // as the news rows show it
            assertEquals("3.1k", NumberUtil.format(3120));
        } finally {
            // The default locale is restored even when the assert fails, so later tests see the
            // original one.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void newsKeepsItsListWhenALaterPageFailsOrIsEmptyAndClosesAnEmptyRefresh() {
        View news = tab(2);
        RecyclerView list = listed(news.findViewById(R.id.recyclerview), 20);
        EmptyLayout empty = news.findViewById(R.id.normal_view);
        int requests = server.requests("media/article/list/").size();
        // page 2 fails, then comes back empty when the next load-more asks for it again: that ends the list
        server.failNext("media/article/list/");
        // The empty answer is queued behind the failure, so it goes to the retry of page 2.
        Stub.answerNext("media/article/list/", "{\"articles\":[]}");
        Stub.await(() -> {
            Screens.scrollToEnd(list);
            return server.requests("media/article/list/").size() == requests + 2;
        });
        // The list keeps its first page: the count settles at 21, and the empty view stays hidden.
        Stub.await(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("2", server.lastRequest("media/article/list/").param("page"));
        assertEquals(View.GONE, empty.getVisibility());

        // An empty answer to a refresh shows the empty view and leaves no refreshing label in the
        // list.
        Stub.answerNext("media/article/list/", "{\"articles\":[]}");
        list.scrollToPosition(0);
        Screens.pull(listed(list, 1));
        Stub.await(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(text(list, "正在刷新..."));
    }

    @Test
    public void mineShowsTheLoginEntryThenTheAccountAndOpensEachRow() {
        // the Mine tab opens before the server's switches arrive: until then it knows no QQ number
        SwitchManager.config.qq = "";
        View mine = tab(3);
        // Counts the views whose text contains the label, so a duplicated row would give a count
        // of 2.
        ToIntFunction<String> rowsLabelled = label -> {
            ArrayList<View> found = new ArrayList<>();
            mine.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            return found.size();
        };
        // Starting the services fetches the switches, after which exactly one QQ row shows.
        VideoAppHelper.Companion.initServices(app);
        Stub.await(() -> rowsLabelled.applyAsInt("QQ群反馈") == 1);
        // a later answer while the rows show: still one of each, and its QQ number is the one that opens
        SwitchManager.config.qq = "24680";
        // Posting the config on EventBus plays the role of the later answer.
        EventBus.getDefault().post(SwitchManager.config);
        assertEquals(1, rowsLabelled.applyAsInt("QQ群反馈"));
        assertEquals(1, rowsLabelled.applyAsInt("邮件反馈"));
        find(mine, QMUICommonListItemView.class, v -> "QQ群反馈".equals(v.getText().toString())).performClick();
        // The opened URI ends with an encoded "=" followed by the current QQ number.
        assertTrue(next().getDataString().endsWith("%3D" + SwitchManager.getQq()));
        // While logged out, the login entry is visible and the score is hidden. Tapping the header
        // opens LoginActivity.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_unlogin_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_user_score_container).getVisibility());
        mine.findViewById(R.id.user_info_container).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The WeChat account set here is the one that the WeChat login button uses.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, "openid=o9;name=追剧达人");
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginActivity.findViewById(com.belrofen.usercenter.R.id.weixin_platform_btn).performClick();
        // After the login screen finishes, the Mine tab shows the score "20" and the account's
        // name.
        Stub.await(loginActivity::isFinishing);
        Stub.await(() -> "20".equals(((TextView) mine.findViewById(R.id.tv_user_score)).getText().toString()));
        assertEquals("追剧达人", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_unlogin_container).getVisibility());
        Screens.idle(100);
        // Once logged in, tapping the score opens the task center.
        mine.findViewById(R.id.ll_user_score_container).performClick();
        assertEquals(TaskCenterActivity.class.getName(), next().getComponent().getClassName());

        // Each row label and the activity its tap must open.
        String[][] rows = {{"播放历史", PlayRecordActivity.class.getName()}, {"我的收藏", MyFavActivity.class.getName()},
                {"我的缓存", MyDownloadActivity.class.getName()}, {"设置", SettingActivity.class.getName()}};
        for (String[] row : rows) {
            find(mine, QMUICommonListItemView.class, v -> row[0].equals(v.getText().toString())).performClick();
            assertEquals(row[1], next().getComponent().getClassName());
        }
        find(mine, QMUICommonListItemView.class, v -> "邮件反馈".equals(v.getText().toString())).performClick();
        // Email feedback opens a chooser rather than a specific activity.
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
    }

    @Test
    public void homeFailureOffersARetryAndSectionsOfUnknownTypeAreLeftOut() {
        // A failed home page shows the empty layout with the retry text. The retry then gets the
        // queued page.
        server.failNext("media/video/homepage/");
        View home = tab(0);
        EmptyLayout empty = home.findViewById(R.id.normal_view);
        Stub.await(() -> empty.getVisibility() == View.VISIBLE && text(empty, "暂无数据，点击重试") != null);

        String page = "{\"sections\":[{\"type\":\"poll\",\"title\":\"投票\"},"
                + "{\"type\":\"shortcut\",\"list\":[{\"id\":2,\"title\":\"排行榜\"}]}]}";
        Stub.answerNext("media/video/homepage/", page);
        empty.performClick();
        RecyclerView list = listed(home.findViewById(R.id.recyclerview), 1);
        // The section of type "poll" is left out, while the shortcut with id 2 is shown and opens
        // the ranking screen.
        Stub.await(() -> empty.getVisibility() == View.GONE && text(list, "排行榜") != null);
        assertNull(text(list, "投票"));
        Screens.tap(text(list, "排行榜"));
        assertEquals(RankVideoListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void homeShowsAnEmptyShortcutRowAndTheArticlesMoreButtonInARowThatHadNone() {
        // A video section with an empty list still shows its title but hides its more button.
        Stub.answerNext("media/video/homepage/", "{\"sections\":[{\"type\":\"video\",\"title\":\"独播\",\"list\":[]},"
                + "{\"type\":\"shortcut\",\"list\":[]}]}");
        View home = tab(0);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Three items are awaited before the section title is looked up.
        Stub.await(() -> text(listed(list, 3), "独播") != null);
        assertEquals(View.GONE, moreOf(home, "独播").getVisibility());
        // a refresh brings articles into the row that showed those videos
        Stub.answerNext("media/video/homepage/", "{\"sections\":[{\"type\":\"article\",\"title\":\"资讯\",\"list\":[]}]}");
        Screens.pull(list);
        Stub.await(() -> text(listed(list, 1), "资讯") != null);
        // After the refresh, the same row holds the article section, and its more button is
        // visible.
        assertEquals(View.VISIBLE, moreOf(home, "资讯").getVisibility());
    }
}
