/*
 * Covers the download selector. The tests pick a source line, queue one episode or all of them,
 * and open the cached list. They also check that a closed selector unregisters from EventBus, and
 * that on mobile data a tap creates a waiting item but sends no start command. Before each test,
 * freshProcess waits for the app's restore of saved items to finish and then clears the items and
 * the service. Without that, the restore could land during a test and add items to it.
 */
package com.belrofen.module.video.dl;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.dl.ui.DownloadSelectorActivity;
import com.belrofen.module.video.dl.ui.MyDownloadActivity;
import com.belrofen.module.video.network.entity.VideoDetailEntity;

import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickAndQueueTest {

    @Before
    public void freshProcess() {
        // App's start restores the saved downloads (off the main thread); it lands before the process is cleared
        AtomicBoolean restored = new AtomicBoolean();
        // Only completion matters here: the restored items themselves are ignored, and an error
        // leaves the flag unset.
        DownloadFiles.INSTANCE.listItems(new DefaultObserver<String>() {
            public void onNext(String json) {
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
                restored.set(true);
            }
        });
        Stub.await(restored::get);
        Dl.kill();
    }

    /**
     * The spinner becomes visible and filled once the episode's lines have loaded. Taps made
     * before that point would queue without a chosen line.
     */
    private DownloadSelectorActivity open(int videoId) {
        VideoDetailEntity.VideoBean video = VideoApi.getInstance().videoDetail(videoId).blockingFirst().video;
        DownloadSelectorActivity.Launcher.start(Dl.app(), video);
        Intent intent = shadowOf(Dl.app()).getNextStartedActivity();
        DownloadSelectorActivity activity = Robolectric.buildActivity(DownloadSelectorActivity.class, intent).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner);
        Dl.await(() -> spinner.getVisibility() == View.VISIBLE && spinner.getCount() > 0);
        return activity;
    }

    private static void tap(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    /**
     * The cell is rebuilt from the adapter, so the flag's visibility reflects whether the episode
     * is queued at the moment of the call.
     */
    private static View flag(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_flag_bg);
    }

    @Test
    public void picksALinePerEpisodeQueuesOneOrAllAndOpensTheList() throws Exception {
        Dl.start();
        // The service is created up front, and Dl.service also registers it for bindService.
        Dl.service();
        DownloadSelectorActivity activity = open(102);
        assertEquals("第1集优先缓存线路", Dl.text(activity.getWindow().getDecorView(), R.id.tv_pre));
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals("线路一", spinner.getItemAtPosition(0));
        // Selecting index 1 picks the second line. The toast confirms that it became the first
        // episode's preferred line.
        spinner.setSelection(1);
        Dl.await(() -> "第1集优先缓存线路: 线路二".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        GridView grid = activity.findViewById(R.id.gv_seg);
        assertEquals(View.GONE, flag(grid, 0).getVisibility());
        tap(grid, 0);
        Dl.await(() -> Dl.item(10201) != null);
        // The chosen line's URL heads the item's list, and both lines are kept.
        assertTrue(Dl.item(10201).getVideoUrls().get(0).endsWith("/media/src/10201/1.html"));
        assertEquals(2, Dl.item(10201).getVideoUrls().size());
        assertEquals(View.VISIBLE, flag(grid, 0).getVisibility());
        // The wait for LOADED ensures that "download all" below meets an episode that is already
        // finished.
        Dl.await(() -> "LOADED".equals(Dl.state(10201)));

        activity.findViewById(R.id.tv_left).performClick();
        Dl.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_all_desc), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Dl.await(() -> Dl.item(10202) != null && Dl.item(10203) != null);
        // The count stays at 3 because the already downloaded 10201 is not added a second time.
        assertEquals(3, DownloadManagerService.Companion.getItems().size());
        assertEquals("缓存列表 (3) ", Dl.text(activity.findViewById(R.id.ll_button), R.id.tv_right));

        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(MyDownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedSelectorNoLongerHearsDownloadEvents() throws Exception {
        Dl.start();
        // The selector is built directly with a videoInfo extra instead of through the Launcher.
        ActivityController<DownloadSelectorActivity> screen = Robolectric.buildActivity(DownloadSelectorActivity.class,
                new Intent(Dl.app(), DownloadSelectorActivity.class)
                        .putExtra("videoInfo", VideoApi.getInstance().videoDetail(101).blockingFirst().video)).setup();
        screen.pause().stop().destroy();
        // Once the activity is destroyed, it must no longer be registered, so later download
        // events cannot reach it.
        assertFalse(EventBus.getDefault().isRegistered(screen.get()));
    }

    @Test
    public void onMobileDataWithoutPermissionTheDialogShowsAndNothingStarts() throws Exception {
        Dl.start();
        Dl.network(ConnectivityManager.TYPE_MOBILE);
        DownloadSelectorActivity activity = open(101);
        tap(activity.findViewById(R.id.gv_seg), 0);
        // On mobile data the tap still creates the item, in WAIT, and the permission dialog is
        // shown.
        Stub.await(() -> Dl.item(10101) != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_4g_dialog_content), dialog.getContentView().getText().toString());
        assertEquals("WAIT", Dl.state(10101));
        // No start command was sent, so the service never begins a download without permission.
        assertNull(shadowOf(Dl.app()).getNextStartedService());
        // the no-download line 线路二 is left out
        assertEquals(1, Dl.item(10101).getVideoUrls().size());
    }
}
