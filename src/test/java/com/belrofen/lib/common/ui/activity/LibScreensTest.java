package com.belrofen.lib.common.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belrofen.lib.common.R;
import com.belrofen.lib.common.model.TextFlag;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webViewShowsTheTitleAndLoadsTheServersPage() {
        String url = Stub.server().baseUrl() + "html/info.html";
        WebViewActivity.start(app, url, "任务规则");
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("任务规则", ((QMUITopBar) activity.findViewById(R.id.top_bar)).getTitle().toString());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadedUrl());
    }

    @Test
    public void dialogButtonsAndBoxReachTheCallback() {
        List<String> heard = new ArrayList<>();
        DialogActivity.show(app, new DialogActivity.DialogParams().setLeftText("取消").setCheckText("不再提示")
                .setListener(new DialogActivity.DialogCallback() {
                    public void onPositiveClick() { heard.add("positive"); }
                    public void onCheckedChanged2(boolean checked) { heard.add("checked " + checked); }
                    public void onNegativeClick() { heard.add("negative"); }
                }));
        DialogActivity.params.title = "提示";
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("提示", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("取消", ((TextView) activity.findViewById(R.id.left_btn)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.ignore)).performClick();
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals("[checked true, positive]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    /** The device's MediaStore: the images files under a folder. */
    public static class Media extends ContentProvider {
        static final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ChooseImageActivity openPicker(int type) throws Exception {
        File dir = new File(app.getFilesDir(), "DCIM");
        dir.mkdirs();
        Media.paths.clear();
        for (String name : new String[]{"a.jpg", "b.png", "c.jpg"}) {
            File f = new File(dir, name);
            new FileOutputStream(f).close();
            Media.paths.add(f.getPath());
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Media.class).create(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChooseImageActivity activity = Robolectric.buildActivity(ChooseImageActivity.class,
                new Intent(app, ChooseImageActivity.class).putExtra("type", type)).setup().get();
        GridView grid = activity.findViewById(R.id.picture_list);
        Stub.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        return activity;
    }

    private void tap(ChooseImageActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.picture_list);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.layout).performClick();
        Stub.await(() -> true);
    }

    @Test
    public void pickerReturnsOnePickedImage() throws Exception {
        ChooseImageActivity activity = openPicker(1);
        tap(activity, 1);
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(0, shadowOf(activity).getResultCode());
        assertTrue(Media.paths.contains(shadowOf(activity).getResultIntent().getStringExtra("pic")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerReturnsSeveralPickedImages() throws Exception {
        ChooseImageActivity activity = openPicker(0);
        tap(activity, 0);
        tap(activity, 2);
        assertEquals("2/9", ((TextView) activity.findViewById(R.id.selected_num)).getText().toString());
        activity.findViewById(R.id.confirm).performClick();
        ArrayList<TextFlag> picked = (ArrayList<TextFlag>) shadowOf(activity).getResultIntent()
                .getBundleExtra("bundle").getSerializable("mSelectedPicArrayList");
        assertEquals(2, picked.size());
        assertTrue(activity.isFinishing());
    }
}
