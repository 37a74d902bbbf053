/*
 * Robolectric tests for the library screens: the web view screen's title and URL, DialogActivity's
 * texts and callback routing, a checkable list's paging, and ChooseImageActivity picking pictures.
 * The picker tests register Media as the MediaStore provider, backed by empty files written into
 * the app's DCIM folder, so the picker reads real paths and modification times. Media's static
 * latch lets a test hold a query at its last row and use the screen while loading is still under
 * way. tearDown releases that latch after every test.
 */
package com.belrofen.lib.common.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.belrofen.lib.common.R;
import com.belrofen.lib.common.model.TextFlag;
import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.module.video.network.entity.PlayRecord;
import com.belrofen.module.video.play.record.PlayRecordAdapter;
import com.belrofen.ustv.Screens;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // A held picker query would otherwise leave its loader thread blocked into the next test;
        // counting down a latch already at zero does nothing.
        Media.held.countDown();
    }

    @Test
    public void webViewShowsTheTitleAndLoadsTheServersPage() {
        // The page comes from the shared stub server, so the assertion below compares against this
        // absolute URL.
        String url = Stub.server().baseUrl() + "html/info.html";
        WebViewActivity.start(app, url, "任务规则");
        // start only fires an intent, and the shadow captures it, so the activity is built from
        // the very extras the screen reads.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("任务规则", ((QMUITopBar) activity.findViewById(R.id.top_bar)).getTitle().toString());
        // The WebView shadow records the last loaded URL, which shows the URL extra reaches the
        // view unchanged.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadedUrl());
    }

    @Test
    public void dialogButtonsAndBoxReachTheCallback() {
        List<String> heard = new ArrayList<>();
        // The params object carries the button text, the check box text and the callback that
        // receives every click.
        DialogActivity.show(app, new DialogActivity.DialogParams().setLeftText("取消").setCheckText("不再提示")
                .setListener(new DialogActivity.DialogCallback() {
                    public void onPositiveClick() { heard.add("positive"); }
                    public void onCheckedChanged(boolean checked) { heard.add("checked " + checked); }
                    public void onNegativeClick() { heard.add("negative"); }
                }));
        // The title is set on DialogActivity's static params after show and still appears, so the
        // screen reads those params when it is created.
        DialogActivity.params.title = "提示";
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("提示", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("取消", ((TextView) activity.findViewById(R.id.left_btn)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.ignore)).performClick();
        activity.findViewById(R.id.right_btn).performClick();
        // Order matters: the check box reports true before the positive click, and the negative
        // callback never fires.
        assertEquals("[checked true, positive]", heard.toString());
        // A right button click also finishes the dialog screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * The first dialog's positive callback opens a second dialog before the first is destroyed;
     * the final assertion shows that the first screen's teardown leaves the second's callback in
     * place.
     */
    @Test
    public void aDialogShownFromAButtonKeepsItsCallbackWhenTheFirstCloses() {
        List<String> heard = new ArrayList<>();
        DialogActivity.DialogCallback second = new DialogActivity.DialogCallback() {
            public void onPositiveClick() { heard.add("second positive"); }
            public void onCheckedChanged(boolean checked) { }
            public void onNegativeClick() { }
        };
        DialogActivity.show(app, new DialogActivity.DialogParams().setListener(new DialogActivity.DialogCallback() {
            public void onPositiveClick() { DialogActivity.show(app, new DialogActivity.DialogParams().setListener(second)); }
            public void onCheckedChanged(boolean checked) { }
            public void onNegativeClick() { }
        }));
        // Kept as a controller so the first screen can be paused, stopped and destroyed after the
        // second exists.
        ActivityController<DialogActivity> first = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        first.get().findViewById(R.id.right_btn).performClick();
        DialogActivity next = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The old screen is torn down only after the new one is set up, the order in which Android
        // interleaves lifecycles when one activity starts another.
        first.pause().stop().destroy();
        next.findViewById(R.id.right_btn).performClick();
        assertEquals("[second positive]", heard.toString());
    }

    /** A list screen whose every load gives a full page of rows, as the server's lists do. */
    public static class PagedListActivity extends CheckableListActivity {
        @Override
        public void initData(Bundle savedInstanceState) {
            // Set before super.initData, so the base setup runs with this adapter over the shared
            // items list.
            adapter = new PlayRecordAdapter(items, this);
            super.initData(savedInstanceState);
        }

        @Override
        protected void onLoadData() {
            List<CheckableBean> page = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                page.add(new PlayRecord(i, "第" + pageNum + "页", 1, "", 0, 0));
            }
            showItems(page);
        }
    }

    @Test
    public void loadingMoreAddsTheNextPageUnderTheFirst() {
        PagedListActivity activity = Robolectric.buildActivity(PagedListActivity.class).setup().get();
        // the rows, the pull header and the load-more footer
        RecyclerView list = Screens.listed(activity.findViewById(R.id.list_view), 22);
        Screens.scrollToEnd(list);
        assertEquals(42, list.getAdapter().getItemCount());
        // The first row still carries the first page's title, so the second page was appended
        // below it rather than replacing it.
        assertEquals("第1页", ((PlayRecord) activity.items.get(0)).title);
    }

    /** The device's MediaStore: the images files under a folder. While held, a query stops at its last row until released. */
    public static class Media extends ContentProvider {
        /**
         * These are the rows of every query, filled by startPicker; the field is static because
         * Robolectric creates the provider instance itself.
         */
        static final List<String> paths = new ArrayList<>();
        /**
         * Starts at zero so await returns at once unless hold has swapped in a closed latch;
         * volatile because the loader thread reads it while the test thread replaces it.
         */
        static volatile CountDownLatch held = new CountDownLatch(0);
        /**
         * Set by the loader thread when its cursor runs out of rows; tests wait on it to know the
         * query is parked.
         */
        static volatile boolean atEnd;
        /**
         * atEnd is cleared before the new latch, so a test waiting on atEnd sees only the next
         * query reach its end.
         */
        static void hold() {
            atEnd = false;
            held = new CountDownLatch(1);
        }
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and order are ignored: every query lists all paths, in the order
         * added, in a single DATA column.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return new CursorWrapper(c) {
                @Override
                public boolean moveToNext() {
                    // The block falls on the first false return, after the last real row, so the
                    // picker has read every path but cannot leave its loop until released.
                    boolean more = super.moveToNext();
                    if (!more) {
                        atEnd = true;
                        try {
                            held.await();
                        } catch (InterruptedException e) {
                            // Rethrown unchecked because moveToNext cannot declare
                            // InterruptedException.
                            throw new IllegalStateException(e);
                        }
                    }
                    return more;
                }
            };
        }
        /**
         * Only query does work; the other ContentProvider members give empty answers.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The picker over these pictures in DCIM, copied in three batches one second apart (the nth in batch n % 3). */
    private ChooseImageActivity startPicker(int type, String... names) throws Exception {
        File dir = new File(app.getFilesDir(), "DCIM");
        dir.mkdirs();
        Media.paths.clear();
        // Rounded down to a whole second so the three batch times differ by exactly 1000 ms: a
        // clock of 12 345 ms gives 12 000, 13 000 and 14 000.
        long copied = System.currentTimeMillis() / 1000 * 1000;
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            // An empty file is enough, because it exists on disk with a settable modification
            // time.
            new FileOutputStream(f).close();
            // i % 3 picks the batch: names 0, 3 and 6 share the oldest time, while 2, 5 and 8
            // share the newest.
            f.setLastModified(copied + i % 3 * 1000);
            Media.paths.add(f.getPath());
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore's authority routes the picker's image queries to Media.
        Robolectric.buildContentProvider(Media.class).create(info);
        // Granted up front so the picker's storage permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // type 1 gives the single-pick flow and 0 the multi-pick flow, as the two pick tests below
        // show.
        return Robolectric.buildActivity(ChooseImageActivity.class,
                new Intent(app, ChooseImageActivity.class).putExtra("type", type)).setup().get();
    }

    private ChooseImageActivity openPicker(int type) throws Exception {
        ChooseImageActivity activity = startPicker(type, "a.jpg", "b.png", "c.jpg");
        GridView grid = activity.findViewById(R.id.picture_list);
        // Loading runs off the main thread; the wait ends once the grid's adapter holds all three
        // files.
        Stub.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        return activity;
    }

    private void tap(ChooseImageActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.picture_list);
        // Builds the cell view for the position and clicks its layout view, as a tap on that cell
        // would.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.layout).performClick();
        Stub.await(() -> true);
    }

    @Test
    public void pickerReturnsOnePickedImage() throws Exception {
        ChooseImageActivity activity = openPicker(1);
        tap(activity, 1);
        activity.findViewById(R.id.confirm).performClick();
        // A single pick comes back with result code 0 and the picked path in the pic extra.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertTrue(Media.paths.contains(shadowOf(activity).getResultIntent().getStringExtra("pic")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerReturnsSeveralPickedImages() throws Exception {
        ChooseImageActivity activity = openPicker(0);
        tap(activity, 0);
        tap(activity, 2);
        // The first number counts the picks, while the 9 after the slash stays fixed.
        assertEquals("2/9", ((TextView) activity.findViewById(R.id.selected_num)).getText().toString());
        activity.findViewById(R.id.confirm).performClick();
        // Several picks come back as one serializable list inside a bundle extra.
        ArrayList<TextFlag> picked = (ArrayList<TextFlag>) shadowOf(activity).getResultIntent()
                .getBundleExtra("bundle").getSerializable("mSelectedPicArrayList");
        assertEquals(2, picked.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picturesCopiedTogetherAreListedNewestFirst() throws Exception {
        // 33 files give eleven per batch; ties within a batch may list in any order, so only the
        // batch is checked.
        String[] names = new String[33];
        for (int i = 0; i < names.length; i++) {
            names[i] = "p" + i + ".jpg";
        }
        GridView grid = startPicker(0, names).findViewById(R.id.picture_list);
        Stub.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 33);
        String newest = ((TextFlag) grid.getAdapter().getItem(0)).text;
        // The regex pulls the index out of the path, so .../p14.jpg gives 14, and 14 % 3 is 2, the
        // newest batch.
        assertEquals(2, Integer.parseInt(newest.replaceAll(".*/p(\\d+)\\.jpg", "$1")) % 3);
    }

    @Test
    public void foldersAndPicturesCanBeUsedWhileTheyLoad() throws Exception {
        // Held before starting, so the very first load parks at its end.
        Media.hold();
        ChooseImageActivity activity = startPicker(0, "a.jpg", "b.png", "c.jpg");
        // The cursor has returned its last row and is waiting, so the load is still under way.
        Stub.await(() -> Media.atEnd);
        activity.findViewById(R.id.arrow).performClick();
        ListView folders = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        // while the pictures are read, the list offers no folder yet
        assertEquals(0, folders.getCount());
        // Once released, the load completes and the folder list fills with two entries.
        Media.held.countDown();
        GridView grid = activity.findViewById(R.id.picture_list);
        Stub.await(() -> folders.getCount() == 2 && grid.getAdapter() != null);

        // all pictures again: the grid keeps its pictures, and takes taps, until they are read anew
        Media.hold();
        // Clicking row 0 of the folder list starts a new load, which parks again because of hold.
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        Stub.await(() -> Media.atEnd);
        // A tap during that load still selects a picture, moving the counter to 1.
        tap(activity, 2);
        assertEquals("1/9", ((TextView) activity.findViewById(R.id.selected_num)).getText().toString());
        // The adapter shown during the load is kept, and the wait below proves a new one replaces
        // it only after the held query is released.
        Adapter shown = grid.getAdapter();
        Media.held.countDown();
        Stub.await(() -> grid.getAdapter() != shown && grid.getAdapter().getCount() == 3);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerOpenedWithoutExtrasReturnsThePicks() {
        // Built with no intent extras; confirming with nothing picked still returns an empty list
        // rather than a missing extra.
        ChooseImageActivity activity = Robolectric.buildActivity(ChooseImageActivity.class).setup().get();
        activity.findViewById(R.id.confirm).performClick();
        ArrayList<TextFlag> picked = (ArrayList<TextFlag>) shadowOf(activity).getResultIntent()
                .getBundleExtra("bundle").getSerializable("mSelectedPicArrayList");
        assertTrue(picked.isEmpty());
    }
}
