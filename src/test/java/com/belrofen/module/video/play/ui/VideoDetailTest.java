/*
 * Drives the video detail screen and the favourites screen under Robolectric against the stub
 * server that Screens.server() points the video and user hosts at. Each test opens screens by
 * letting startById record an intent and then building the activity from that intent. It then runs
 * the main looper with Screens.await until the server's answers appear in views, and checks both
 * what is shown and which requests the server recorded. Favouring, commenting and task completion
 * need a signed-in user, so those tests call Screens.login first. Tests that need the plot mode
 * set SwitchManager.config.ax to 0 just before a screen is built.
 */
package com.belrofen.module.video.play.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.event.SelectionEvent;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.module.video.play.ui.activities.MyFavActivity;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.playback.PlayController;
import com.belrofen.usercenter.TaskManager;
import com.belrofen.usercenter.ui.activities.LoginActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

import static com.belrofen.module.video.play.ui.Screens.await;
import static com.belrofen.module.video.play.ui.Screens.texts;
import static com.belrofen.module.video.play.ui.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone's screen: the player on top, the detail page (details, related, comments) beneath it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoDetailTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own application handle and
     * its own server.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = Screens.server();

    @Before
    public void switchesFromTheServer() {
        // blockingFirst waits for the switches answer, so the config is in place before any screen
        // is built. Tests that change config.ax do so after this has run.
        SwitchManager.setConfig(VideoApi.getService().getSwitches().blockingFirst());
    }

    /** Runs what the last taps left queued (ButterKnife's tap debouncing re-arms on the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * startById only records the intent on the application. Taking it back from the shadow means
     * the activity gets exactly the extras startById set. setup() takes the activity to the
     * resumed, visible state. The wait ends once the first shown title has text, that is, once the
     * detail answer has been bound.
     */
    private VideoDetailActivity open(int id) {
        VideoDetailActivity.startById(app, id);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> !texts(activity.getWindow().getDecorView(), R.id.video_title).get(0).isEmpty());
        return activity;
    }

    /**
     * Drawables are compared by the resource id they were inflated from, as recorded by
     * Robolectric's shadow, because the ImageView itself keeps no resource id.
     */
    private static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDetailShowsTheVideoItsEpisodesRelatedVideosAndComments() {
        VideoDetailActivity activity = open(102);
        View root = activity.getWindow().getDecorView();
        assertEquals("纽约警探", texts(root, R.id.video_title).get(0));
        // A true result means the details container has area on the 640dp-tall screen, below the
        // player.
        assertTrue(activity.findViewById(R.id.rl_details_container).getGlobalVisibleRect(new Rect()));
        TextView desc = activity.findViewById(R.id.video_desc);
        // The description starts collapsed at two lines. The toggle raises it to ten, and the
        // arrow icon changing to arrow_up is the sign that the toggle has run.
        assertEquals(2, desc.getMaxLines());
        activity.findViewById(R.id.intro_toggle).performClick();
        await(() -> shownRes(activity.findViewById(R.id.intro_toggle_icon)) == R.drawable.arrow_up);
        assertEquals(10, desc.getMaxLines());
        assertEquals(Arrays.asList("地区：美国", "年份：2020-09-12", "类型：剧情/犯罪"), Arrays.asList(
                text(activity, R.id.video_area), text(activity, R.id.video_release_time), text(activity, R.id.video_genre)));
        assertTrue(text(activity, R.id.video_director).startsWith("导演："));
        assertTrue(text(activity, R.id.video_actor).startsWith("主演："));
        assertEquals("更新至3集 / 共10集", text(activity, R.id.video_update_info));
        // One label is shown for each episode up to the latest, which is 3 here even though the
        // total is 10.
        assertEquals(Arrays.asList("第1集", "第2集", "第3集"), texts(root, R.id.tv_video_seg));

        ((View) views(root, R.id.tv_video_seg).get(1).getParent()).performClick();
        // Tapping the parent row of the second label starts episode 2. The null check is needed
        // because currentEpisode stays null until an episode plays.
        await(() -> PlayController.currentEpisode != null && PlayController.currentEpisode.seg == 2);

        // Related rows reuse the video_title id, so this waits for a related title to appear
        // anywhere, not just in the header.
        await(() -> texts(root, R.id.video_title).contains("伦敦往事"));
        // Once episode 2 plays, the comment section shows that episode's single comment.
        await(() -> "评论（1）".equals(text(activity, R.id.comment_count)));
        assertEquals(Collections.singletonList("夜**"), texts(root, R.id.comment_item_name));
        assertEquals(Collections.singletonList("第二集的反转没想到。"), texts(root, R.id.comment_item_content));
    }

    @Test
    public void theHeartAddsAndRemovesTheFavouriteAndTheFavouritesScreenListsOpensAndDeletes() {
        // Signing in is needed because the favour request must carry the user's id in its "u"
        // header, which is checked below.
        Screens.login("fan");
        VideoDetailActivity activity = open(101);
        ImageView heart = activity.findViewById(R.id.video_collect);
        assertEquals(R.drawable.iv_favor, shownRes(heart));
        // Each tap flips the heart: add, then remove, then add again. Every flip waits for the
        // drawable, so no two requests overlap.
        heart.performClick();
        await(() -> shownRes(heart) == R.drawable.iv_favor_h);
        assertEquals(CurrentUser.getInstance().user_id, server.lastRequest("media/favor/add/").header("u"));
        heart.performClick();
        await(() -> shownRes(heart) == R.drawable.iv_favor);
        heart.performClick();
        await(() -> shownRes(heart) == R.drawable.iv_favor_h);
        open(103).findViewById(R.id.video_collect).performClick();
        // Three adds in total: two from the first screen and one for video 103. The remove goes to
        // its own path and is not counted here.
        await(() -> server.requests("media/favor/add/").size() == 3);

        MyFavActivity favs = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        View root = favs.getWindow().getDecorView();
        // Video 103, favoured last, is listed first, ahead of 101.
        await(() -> texts(root, R.id.video_name).equals(Arrays.asList("伦敦往事", "星河旅人")));
        ((View) views(root, R.id.image).get(1).getParent()).performClick();
        // Outside selection mode, a tap on a row opens the detail screen with that video's id as
        // the "id" extra.
        assertEquals(101, shadowOf(app).getNextStartedActivity().getIntExtra("id", 0));

        // The option switches the list into selection mode. From then on, a row tap selects the
        // row and right_btn deletes what is selected.
        favs.findViewById(R.id.checkable_list_option).performClick();
        ((View) views(root, R.id.image).get(0).getParent()).performClick();
        favs.findViewById(R.id.right_btn).performClick();
        await(() -> texts(root, R.id.video_name).equals(Collections.singletonList("星河旅人")));
        // Row 0 was video 103, so its id is what the remove request sends.
        assertEquals("103", server.lastRequest("media/favor/remove/").param("id"));
        ((View) views(root, R.id.image).get(0).getParent()).performClick();
        favs.findViewById(R.id.right_btn).performClick();
        // When the last favourite is deleted, the list is replaced by the empty text.
        await(() -> favs.findViewById(R.id.empty_tv).isShown());
        assertEquals("还没有收藏视频", text(favs, R.id.empty_tv));
    }

    @Test
    public void commentsShowMaskedAuthorsAndANewCommentGoesOnTop() {
        Screens.login("critic");
        VideoDetailActivity activity = open(101);
        View root = activity.getWindow().getDecorView();
        // Video 101 starts with two comments: one with no name, and one whose name is masked after
        // its first character.
        await(() -> "评论（2）".equals(text(activity, R.id.comment_count)));
        assertEquals(Arrays.asList("匿名用户", "星**"), texts(root, R.id.comment_item_name));
        assertEquals(2, texts(root, R.id.comment_item_time).size());
        // Each time is shown as "yyyy-MM-dd HH:mm".
        assertTrue(texts(root, R.id.comment_item_time).get(1).matches("2020-09-1\\d \\d\\d:\\d\\d"));

        activity.findViewById(R.id.add_comment).performClick();
        // The add-comment dialog is a child fragment of the comments fragment, tagged "add". It is
        // committed and shown asynchronously, so the test waits first for the fragment and then
        // for its Dialog.
        Fragment comments = activity.getSupportFragmentManager().findFragmentById(R.id.rl_comments_container);
        await(() -> comments.getChildFragmentManager().findFragmentByTag("add") != null);
        DialogFragment dialog = (DialogFragment) comments.getChildFragmentManager().findFragmentByTag("add");
        await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.add_comment_publish).performClick();
        // Publishing with an empty box only shows a toast. The request count below confirms that
        // no request was sent.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getDialog().findViewById(R.id.add_comment_edit)).setText("结局意难平");
        dialog.getDialog().findViewById(R.id.add_comment_publish).performClick();
        await(() -> texts(root, R.id.comment_item_content).size() == 3);
        assertEquals("结局意难平", texts(root, R.id.comment_item_content).get(0));
        // The author comes from the nickname Screens.login gave "critic", shown masked like the
        // other names.
        assertEquals("用****", texts(root, R.id.comment_item_name).get(0));
        // One request means only the non-empty publish reached the server.
        assertEquals(1, server.requests("media/comments/new/").size());

        views(root, R.id.comment_item_tip_off_layout).get(0).performClick();
        MaterialDialog report = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("请说明举报理由", report.getTitleView().getText().toString());
        // Tapping the tip-off area of the new comment opens a list dialog with five reasons.
        assertEquals(5, report.getItems().size());
    }

    @Test
    public void aSuccessfulShareCarriesTheServersUrlAndCompletesTaskTwo() throws Exception {
        // Giving WEIXIN an account lets the share on that platform complete.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, "openid=wx1;name=分享者");
        Screens.login("sharer");
        TaskManager.getInstance().loadTasks(null);
        // The test waits for the user's task list to hold task 2 before sharing, so the task
        // exists when the share succeeds.
        await(() -> TaskManager.getInstance().getTask(2) != null);
        VideoDetailActivity activity = open(101);
        Fragment info = activity.getSupportFragmentManager().findFragmentById(R.id.rl_details_container);
        // The info fragment fills its private shareWeb field once the share data arrives. It is
        // read by reflection and waited on until it is set.
        await(() -> field(info, "shareWeb") != null);
        Object web = field(info, "shareWeb");
        assertEquals(server.baseUrl() + "media/share/index.html", field(web, "url"));
        assertEquals("我在光影剧场看 《星河旅人》，快来跟我一起看吧", field(web, "description"));

        activity.findViewById(R.id.video_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board's third item is tapped. The task request that follows, with taskid 2,
        // confirms that the share succeeded.
        shadowOf(board).clickOnItem(2);
        await(() -> server.lastRequest("tasks/user/add/") != null);
        assertEquals("2", server.lastRequest("tasks/user/add/").param("taskid"));
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("任务完成"));
    }

    @Test
    public void aShareToAnAppThatIsNotThereFailsWithoutTheTask() {
        // A null account for QQ makes the share report that the app is not installed.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, null);
        // The baseline count is taken before the screen opens, so only requests made by this
        // test's share are compared.
        int tasks = server.requests("tasks/user/add/").size();
        VideoDetailActivity activity = open(104);
        await(() -> !server.requests("media/share/").isEmpty());
        // The test waits for the share data request and lets its answer arrive, so the board acts
        // on loaded share data.
        Screens.settle();
        activity.findViewById(R.id.video_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        // showedToast checks every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("未安装该应用"));
        Screens.settle();
        // After a settle, an unchanged count shows that the failed share sent no task request.
        assertEquals(tasks, server.requests("tasks/user/add/").size());
    }

    @Test
    public void thePlayErrorSelectionIsReportedForThePlayingEpisode() {
        VideoDetailActivity activity = open(102);
        ((View) views(activity.getWindow().getDecorView(), R.id.tv_video_seg).get(2).getParent()).performClick();
        // The event carries selection 4 and is reported for episode 3, the one tapped just before.
        EventBus.getDefault().post(new SelectionEvent(4));
        await(() -> server.lastRequest("media/video/error/") != null);
        // Traced: the id is 102, seg is 3 from the third label, type is 4 from the event, and
        // target is "all".
        assertEquals(Arrays.asList("102", "3", "4", "all"), Arrays.asList(param("id"), param("seg"), param("type"), param("target")));
    }

    @Test
    public void withoutInfoModeThePlotOfATappedEpisodeIsShown() {
        // With ax at 0, the update line drops the " / 共10集" total, and an episode tap loads that
        // episode's plot.
        SwitchManager.config.ax = 0;
        VideoDetailActivity activity = open(102);
        View root = activity.getWindow().getDecorView();
        assertEquals("更新至3集", text(activity, R.id.video_update_info));
        ((View) views(root, R.id.tv_video_seg).get(1).getParent()).performClick();
        await(() -> "第二案：午夜的电话。".equals(text(activity, R.id.video_plot).trim()));
        // The plot request carries the tapped episode, 2.
        assertEquals("2", server.lastRequest("media/video/plot/").param("seg"));
    }

    @Test
    public void thePlotScreenTakesADetailWithoutEpisodesAndIgnoresTheHeartBeforeADetail() {
        // The next detail answer for 103 has no episode data. Its "data" value is itself a JSON
        // string, with crypto set to 0.
        server.answerNext("media/video/detail/", 200, "{\"code\":1,\"crypto\":0,\"data\":"
                + "\"{\\\"video\\\":{\\\"id\\\":103,\\\"title\\\":\\\"伦敦往事\\\",\\\"type\\\":2}}\"}");
        // set right before each screen is made: the App's own start-up switches may land meanwhile
        SwitchManager.config.ax = 0;
        VideoDetailActivity activity = open(103);
        await(() -> "更新至0集".equals(text(activity, R.id.video_update_info)));
        assertTrue(activity.findViewById(R.id.copyright_note).isShown());
        assertFalse(ShadowToast.showedToast("剧集信息获取失败"));

        int favors = server.requests("media/favor/add/").size();
        // Only the next detail request fails, so this second screen gets no detail.
        server.failNext("media/video/detail/");
        SwitchManager.config.ax = 0;
        VideoDetailActivity.startById(app, 103);
        VideoDetailActivity failed = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> ShadowToast.showedToast("剧集信息获取失败"));
        // A heart tap before any detail has loaded sends nothing; after a settle, the add count is
        // unchanged.
        failed.findViewById(R.id.video_collect).performClick();
        Screens.settle();
        assertEquals(favors, server.requests("media/favor/add/").size());
    }

    @Test
    public void aRelatedVideoOpensInPlaceAndStaysThereWhenTheScreenIsRecreated() {
        VideoDetailActivity.startById(app, 102);
        // The controller is kept so that newIntent and recreate act on the same activity.
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        View root = controller.get().getWindow().getDecorView();
        await(() -> texts(root, R.id.video_title).contains("伦敦往事"));
        Fragment first = controller.get().getSupportFragmentManager().findFragmentById(R.id.rl_details_container);
        for (View title : views(root, R.id.video_title)) {
            // Only the related row whose title matches is tapped; its parent row handles the
            // click.
            if (((TextView) title).getText().toString().equals("伦敦往事")) ((View) title.getParent()).performClick();
        }
        // The tap starts a detail intent. Delivering it through newIntent makes the same activity
        // load video 103 in place instead of starting a new instance.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        await(() -> "伦敦往事".equals(texts(root, R.id.video_title).get(0)));
        // The old details fragment is no longer registered with EventBus once it is replaced.
        assertFalse(EventBus.getDefault().isRegistered(first));

        controller.recreate();
        View again = controller.get().getWindow().getDecorView();
        // After recreate the views are new, so the test waits for a non-empty first title before
        // checking that video 103 stayed.
        await(() -> !texts(again, R.id.video_title).isEmpty() && !texts(again, R.id.video_title).get(0).isEmpty());
        Screens.settle();
        assertEquals("伦敦往事", texts(again, R.id.video_title).get(0));
    }

    @Test
    public void aGradedVideoAsksForLoginFirst() {
        CurrentUser.getInstance().logout();
        // 海边小镇 (the only 喜剧) is graded in the data: as the list sends it
        VideoListEntity.DataBean graded = VideoApi.getService().getVideos(1, 10, Collections.singletonMap("genre", "喜剧"))
                .blockingFirst().videos.get(0);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A signed-out start is sent to LoginActivity with a toast instead of the detail screen.
        VideoDetailActivity.start(list, graded);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        Screens.login("adult");
        VideoDetailActivity.start(list, graded);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Once signed in, the same start opens the detail screen with id 104.
        assertEquals(104, detail.getIntExtra("id", 0));
    }

    @Test
    public void failedRelatedVideosOfferARetry() {
        // Only the first related request fails, so the retry succeeds.
        server.failNext("media/video/related/");
        VideoDetailActivity activity = open(101);
        await(() -> activity.findViewById(R.id.btn_refresh).isShown());
        assertEquals("推荐加载失败，请重试", text(activity, R.id.tv_recommend));
        activity.findViewById(R.id.btn_refresh).performClick();
        await(() -> texts(activity.getWindow().getDecorView(), R.id.video_title).contains("深海"));
        // After the retry, the view with id root_layout is no longer shown.
        assertTrue(!activity.findViewById(R.id.root_layout).isShown());
    }

    /**
     * Reads a parameter of the most recent error report.
     */
    private String param(String name) {
        return server.lastRequest("media/video/error/").param(name);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField sees only the class's own fields, not inherited ones. A missing field or a
     * refused access becomes an AssertionError, so the test fails with the cause attached.
     */
    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
