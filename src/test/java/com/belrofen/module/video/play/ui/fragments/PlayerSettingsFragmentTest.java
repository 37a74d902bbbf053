/*
 * Checks that the player settings screen shows its stored defaults, writes each change back, and
 * that the playback controller reads the new values. A small host activity mounts the fragment,
 * and the list rows are found by walking the view tree. The rows are then toggled, or changed
 * through their choice dialogs. The new values are read back three ways: through a new
 * PlayerSettings, through PlayController, and by opening the screen again.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.R;
import com.belrofen.module.video.entities.ParsedOutItem;
import com.belrofen.module.video.entities.VideoItem;
import com.belrofen.module.video.entities.VideoParam;
import com.belrofen.module.video.play.Playback;
import com.belrofen.module.video.playback.PlayController;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.belrofen.module.video.play.Playback.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsFragmentTest {

    /** The settings screen's container, as SettingActivity fills it. */
    public static class Settings extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the AppCompat views inflate with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            // commitNow mounts the fragment synchronously, so its rows already exist when setup()
            // returns and the tree can be walked at once.
            getSupportFragmentManager().beginTransaction().replace(container.getId(), new PlayerSettingsFragment()).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        Playback.reset();
    }

    /**
     * A depth-first walk that collects list rows in layout order and does not descend into a row.
     * Indices into the result therefore follow the screen from top to bottom.
     */
    private static void rows(View v, List<QMUICommonListItemView> out) {
        if (v instanceof QMUICommonListItemView) {
            out.add((QMUICommonListItemView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                rows(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<QMUICommonListItemView> open() {
        List<QMUICommonListItemView> rows = new ArrayList<>();
        rows(Robolectric.buildActivity(Settings.class).setup().get().getWindow().getDecorView(), rows);
        return rows;
    }

    /** Picks the entry of the menu dialog shown last. */
    private static void pick(String entry) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        // The matching TextView is a label inside the clickable entry, so parents are climbed
        // until one accepts clicks.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string, or
     * null when none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsAndStoresEachSettingWhichThePlayerReadsBack() {
        List<QMUICommonListItemView> rows = open();
        StringBuilder shown = new StringBuilder();
        // Switch rows report their checked state and other rows their detail text, giving one
        // key=value pair per row in order.
        for (QMUICommonListItemView row : rows) {
            shown.append(row.getText()).append('=').append(row.getAccessoryType() == QMUICommonListItemView.ACCESSORY_TYPE_SWITCH
                    ? row.getSwitch().isChecked() : row.getDetailText()).append(';');
        }
        assertEquals("允许用移动网络播放=false;硬件解码=true;边播边缓存=true;清晰度=高清;允许用移动网络缓存=false;清晰度=高清;同时缓存个数=3;版本=1.0;",
                shown.toString());

        // Rows 0, 1, 2 and 4 are the four switches, so each tap flips one; rows 3, 5 and 6 open
        // choice dialogs.
        for (int i : new int[]{0, 1, 2, 4}) {
            tap(rows.get(i));
        }
        tap(rows.get(3));
        pick("超清");
        tap(rows.get(5));
        pick("标清");
        tap(rows.get(6));
        pick("5");
        assertEquals("超清/标清/5", rows.get(3).getDetailText() + "/" + rows.get(5).getDetailText() + "/" + rows.get(6).getDetailText());

        PlayerSettings stored = new PlayerSettings();
        // Each of the four switches is flipped from its default. The two chosen definitions are
        // expected stored as 2 and 0, and the thread count as 5.
        assertEquals("true false false true 2 0 5", stored.isPlayAllowMobile() + " " + stored.isUseHwDecode() + " " + stored.isPlayCaching()
                + " " + stored.isDlAllowMobile() + " " + stored.getPlayDefinition() + " " + stored.getDlDefinition() + " " + stored.getDlMaxThreads());

        // the player's gate and play URL follow them: mobile data is allowed, and the URL is not proxied
        Playback.mobile();
        assertTrue(PlayController.isNetworkAllowed());
        HashMap<VideoParam.QUALITY, VideoItem> urls = new HashMap<>();
        urls.put(VideoParam.QUALITY.HIGH, new VideoItem(VideoParam.FORMAT.MP4, "http://media.example/a.mp4"));
        // Only a HIGH entry is supplied, so that url is the one expected back.
        PlayController.setParsedItem(Robolectric.setupActivity(Settings.class), new ParsedOutItem(urls, new HashMap<>(), 0, null));
        assertEquals("http://media.example/a.mp4", PlayController.getPlayUrl());

        // reopened, the screen shows what was stored
        rows = open();
        assertTrue(rows.get(0).getSwitch().isChecked());
        assertFalse(rows.get(2).getSwitch().isChecked());
        assertEquals("超清", rows.get(3).getDetailText().toString());
    }
}
