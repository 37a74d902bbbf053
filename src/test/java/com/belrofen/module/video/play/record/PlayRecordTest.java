/*
 * Checks play records end to end. Playing a video and then tapping iv_switch leaves a record of
 * its episode and position. Reopening the detail screen shows a resume tip, the history screen
 * lists the record and opens its video, and deleting the record removes it. A second test fills
 * the store directly through PlayController's static current video and episode to check one row
 * per video and a cap of fifty, with the oldest dropped.
 */
package com.belrofen.module.video.play.record;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.PlayRecord;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.play.Playback;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.widgets.VideoView;
import com.belrofen.module.video.playback.PlayController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import static com.belrofen.module.video.play.Playback.advance;
import static com.belrofen.module.video.play.Playback.await;
import static com.belrofen.module.video.play.Playback.tap;
import static com.belrofen.module.video.play.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordTest {

    @Before
    public void setUp() throws Exception {
        Playback.reset();
        Playback.server();
    }


    /**
     * Depth-first search for a TextView with exactly this text that returns its parent; on the way
     * back up, each recursion level climbs one more step whenever the result has no click
     * listener, so the caller gets the clickable row.
     */
    private static View rowShowing(View root, String title) {
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found.hasOnClickListeners() ? found : (View) found.getParent();
                }
            }
        }
        return null;
    }

    @Test
    public void playingSavesThePositionWhichTheTipAndTheHistoryScreenOffer() {
        ActivityController<VideoDetailActivity> host = Playback.openDetail(102);
        View root = host.get().getWindow().getDecorView();
        VideoView video = root.findViewById(R.id.video_view);
        tap(root.findViewById(R.id.iv_play));
        await(video::isPlaying);
        advance(3000);
        tap(root.findViewById(R.id.iv_switch));
        // The record is checked right after the iv_switch tap, against the position read at that
        // moment.
        int at = video.getCurrentPosition();
        PlayRecord record = VideoRecordManager.getInstance().findByVideoId(102);
        // The record must hold episode 1 and exactly the position read just before.
        assertEquals(1 + "/" + at, record.seg + "/" + record.lastPos);
        Playback.close(host);

        // the video opened again: the tip offers the record and its button resumes there
        host = Playback.openDetail(102);
        root = host.get().getWindow().getDecorView();
        video = root.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, root.findViewById(R.id.vrt).getVisibility());
        // The three seconds of advanced clock appear as 00:03 in the tip.
        assertEquals("上次看到第1集 00:03", text(root, R.id.tv_tip));
        tap(root.findViewById(R.id.tv_play));
        VideoView resumed = video;
        await(resumed::isPlaying);
        // Resuming starts at the saved position or later, and the failure message shows the actual
        // position.
        assertTrue(String.valueOf(video.getCurrentPosition()), video.getCurrentPosition() >= at);
        Playback.close(host);

        // the history screen lists it and opens its video
        PlayRecordActivity history = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
        // The row is found by its title text, and its description must repeat the tip's wording.
        View row = rowShowing(history.getWindow().getDecorView(), "纽约警探");
        assertEquals("上次看到第1集 00:03", ((TextView) row.findViewById(R.id.video_desc)).getText().toString());
        tap(row);
        Intent opened = shadowOf(history).getNextStartedActivity();
        // Tapping the row starts the detail screen with the video id as its "id" extra.
        assertEquals(102, opened.getIntExtra("id", 0));

        // deleting the record removes its row from the database
        record = VideoRecordManager.getInstance().findByVideoId(102);
        record.checked = true;
        // The record is passed marked as checked, the way a selected list item would be.
        history.onDeleteItems(Collections.<CheckableBean>singletonList(record));
        assertNull(VideoRecordManager.getInstance().findByVideoId(102));
    }

    @Test
    public void keepsOneRowPerVideoAndAtMostFifty() throws Exception {
        VideoRecordManager records = VideoRecordManager.getInstance();
        // There are 51 videos, one more than the cap, so the first must be evicted.
        for (int id = 1; id <= 51; id++) {
            PlayController.currentVideo = new VideoDetailEntity.VideoBean();
            PlayController.currentVideo.id = id;
            PlayController.currentVideo.title = "v" + id;
            PlayController.currentVideo.episodes = new VideoDetailEntity.Episode[]{new VideoDetailEntity.Episode()};
            PlayController.currentEpisode = PlayController.currentVideo.episodes[0];
            records.saveProgress(999);
            records.saveProgress(5000);
            // Three saves for the same video must update a single row, and the last value, 6000,
            // is the one kept.
            records.saveProgress(6000);
            // The pause separates each video's saves in time, so newest-first order matches
            // descending id.
            Thread.sleep(2);
        }
        List<PlayRecord> recent = records.getRecentRecords();
        assertEquals(50, recent.size());
        // Newest first: video 51 leads with its final position, and video 1, the oldest, is gone.
        assertEquals("v51", recent.get(0).title);
        assertEquals(6000, recent.get(0).lastPos);
        assertNull(records.findByVideoId(1));
    }
}
