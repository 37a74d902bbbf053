/*
 * Drives the video search screen in Robolectric against the shared StubServer. Hot words load on
 * start. Tapping one, or typing a keyword, runs a search whose results open the detail screen, and
 * past keywords build a history list. The first test runs these steps in one fixed order because
 * each assertion depends on the state the step before it left, such as the history it builds up.
 * The other two tests check the empty-result view and the cancel button.
 */
package com.belrofen.module.video.play.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belrofen.lib.common.util.Prefs;
import com.belrofen.module.video.R;
import com.belrofen.module.video.hls.SearchHistory;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.activities.VideoSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

import static com.belrofen.module.video.play.ui.Screens.await;
import static com.belrofen.module.video.play.ui.Screens.texts;
import static com.belrofen.module.video.play.ui.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = Screens.server();

    /**
     * Enters a keyword the way a user would: the field gets focus, Robolectric is told it is the
     * window's current focus, the text is set, and the search action is fired as if from the
     * keyboard.
     */
    private void type(VideoSearchActivity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesByTagAndTypedWordListsResultsOpensOneAndKeepsHistory() {
        ActivityController<VideoSearchActivity> controller = Robolectric.buildActivity(VideoSearchActivity.class).setup();
        VideoSearchActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Hot words arrive asynchronously, so the size check is passed as a lambda and evaluated
        // again on each check rather than read once.
        await(() -> texts(root, R.id.hotword).size() == 4);
        assertEquals(Arrays.asList("纽约警探", "星河旅人", "伦敦往事", "科幻"), texts(root, R.id.hotword));
        // Only the first hot word is expected under this preference key, not the whole list.
        assertEquals("纽约警探", Prefs.getDefault().getString("video_hot_words", ""));

        // Index 3 is the last hot word, a tag rather than a title. Its search returns two titles
        // and puts the tag into the search field.
        views(root, R.id.hotword).get(3).performClick();
        await(() -> texts(root, R.id.search_name).size() == 2);
        assertEquals(Arrays.asList("星河旅人", "深海"), texts(root, R.id.search_name));
        assertEquals("科幻", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());

        // Row 1 is the second result, so the detail intent must carry its id, 105.
        views(root, R.id.root_layout).get(1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(105, detail.getIntExtra("id", 0));

        type(activity, "警探");
        await(() -> texts(root, R.id.search_name).equals(Collections.singletonList("纽约警探")));
        assertEquals("警探", server.lastRequest("media/search/").param("keywords"));

        // Back leaves the results and shows the history with the newest keyword first: the typed
        // word, then the tag searched before it.
        activity.onBackPressed();
        assertEquals(Arrays.asList("警探", "科幻"), texts(root, R.id.history_text));
        // Pausing writes the history to storage, so a new SearchHistory for the same key reads
        // back the same order.
        controller.pause();
        assertEquals(Arrays.asList("警探", "科幻"), new SearchHistory("video").loadHistory());
        controller.resume();
        ListView history = activity.findViewById(R.id.history_listview);
        // Position 1 is the older entry, the tag, which runs its search again and shows its two
        // results.
        history.performItemClick(history.getChildAt(1), 1, 1);
        await(() -> texts(root, R.id.search_name).size() == 2);
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptyView() {
        VideoSearchActivity activity = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        type(activity, "没有这部剧");
        await(() -> activity.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.search_result_list).getVisibility() != View.VISIBLE);
    }

    @Test
    public void cancelClosesTheSearchScreen() {
        VideoSearchActivity activity = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        activity.findViewById(R.id.search_text).performClick();
        assertTrue(activity.isFinishing());
    }
}
