/*
 * Lets the user pick one image, or several up to nine, from the device's media store, browsing by
 * folder, and returns the choice to the caller. Once storage permission is granted, a worker
 * thread queries all JPEG, PNG and GIF images and groups them by parent folder, and message 1 on
 * the handler builds the grid adapter over the newest-first list. The grid adapter reports
 * selections back through the same handler. The folder popup reloads the grid from one folder or
 * from all images. Confirm returns the selection in the launching intent with result code 0.
 */
package com.belrofen.lib.common.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.lib.common.R;
import com.belrofen.lib.common.R2;
import com.belrofen.lib.common.adapter.PictureSelectAdapter;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.lib.common.model.TextFlag;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * @decs: 图片选择
 */
public class ChooseImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps each folder path to the image paths found in it, in query order; here it only tells
     * whether a folder was already seen.
     */
    private HashMap<String, List<String>> imagesByFolder = new HashMap<>();
    /**
     * Image files behind the grid, sorted newest first before being turned into imageItems.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * Entries shown in the grid; the same list is passed to each PictureSelectAdapter, so
     * refilling it and then notifying or rebuilding the adapter updates the grid.
     */
    private ArrayList<TextFlag> imageItems = new ArrayList<>();

    @BindView(R2.id.cancel)
    TextView mCancel;
    @BindView(R2.id.choose_file)
    TextView mChooseFile;
    @BindView(R2.id.arrow)
    ImageView mArrow;
    @BindView(R2.id.picture_list)
    GridView mPictureGridView;
    @BindView(R2.id.confirm)
    RelativeLayout mConfirm;
    @BindView(R2.id.selected_num)
    TextView mSelectedNum;


    private String selectedFilePath;//单个选择文件的数据
    private ArrayList<TextFlag> selectedItems = new ArrayList<>();//选择的数据，多选
    private PictureSelectAdapter pictureAdapter;
    private ListView popMenuList;
    private ArrayList<ImageFolder> folders = new ArrayList<>();
    private ImageFileAdapter folderAdapter;
    private Context context;
    private PopupWindow popupWindow;
    private DisplayMetrics displayMetrics;
    private Activity activity;
    private float density;
    /**
     * From the "type" extra: 1 means single choice, any other value multiple choice.
     */
    private int selectType;
    /**
     * 1 in single mode, otherwise 9.
     */
    private int selectedMax;
    /**
     * Count from the "num" extra, handed to each new grid adapter.
     */
    private int selectedCount;
    /**
     * Requested together under code 11, though only the write permission is checked before asking.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Bound to the thread that creates the activity; the worker threads and the grid adapter reach
     * the activity only through it. Message 0 is a selection update, 1 rebuilds the grid and 99
     * adds a selected path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (selectType == 1) {
                        selectedFilePath = msg.obj.toString();
                    } else {
                        // For example arg1 3 with the default maximum shows "3/9".
                        mSelectedNum.setText(msg.arg1 + "/" + String.valueOf(selectedMax));
                        selectedItems = (ArrayList<TextFlag>) msg.obj;
                    }
                    break;
                case 1:
                    // The adapter is built anew rather than notified, so the current selectedItems
                    // and selectedCount are passed in.
                    pictureAdapter = new PictureSelectAdapter(context, imageItems, handler, selectedItems, selectedCount, selectType);
                    mPictureGridView.setAdapter(pictureAdapter);
                    break;
                case 99:
                    String path = msg.obj.toString();
                    // Adds without checking whether the path is already in the list.
                    selectedItems.add(new TextFlag(path, true));
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    /**
     * Alpha 0.5 dims the whole window while the folder popup is open; the dismiss listener sets it
     * back to 1.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = this;
        activity = this;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Kept to turn the popup's 31 dp offset into pixels.
        density = displayMetrics.density;
        // Views must be bound before loading starts, since loadImagesAndFolders writes to
        // mSelectedNum at once.
        ButterKnife.bind(this);
        checkPermissionAndLoad();
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        // Result code 0 is returned in both modes. Type 1 puts one path under "pic". Other types
        // put the list under "mSelectedPicArrayList" in the extras (a new bundle when there are
        // none), re-added under "bundle".
        if (id == R.id.confirm) {
            if (selectType == 1) {
                intent = getIntent();
                intent.putExtra("pic", selectedFilePath);
            } else {
                intent = getIntent();
                Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                bundle.putSerializable("mSelectedPicArrayList", selectedItems);
                intent.putExtra("bundle", bundle);
            }
            setResult(0, intent);
            finish();
        } else if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.arrow || id == R.id.choose_file) {
            // A new popup and folder adapter are built on each tap over the shared folders list,
            // so folders found since the last tap appear.
            View popMenuView = LayoutInflater.from(context).inflate(R.layout.choose_image_source, null);
            popMenuList = popMenuView.findViewById(R.id.pop_menu_list);
            folderAdapter = new ImageFileAdapter(context, folders);
            popMenuList.setAdapter(folderAdapter);
            popMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Entry 0 is the all-images entry, which queries the media store again on a
                    // worker thread; other entries list their folder on this thread.
                    if (position == 0) {
                        loadAllImages();
                    } else {
                        loadImagesFromDir(folders.get(position).parentPath);
                    }
                    // Only the tapped entry ends up selected, which drives the check mark in the
                    // list.
                    for (int i = 0; i < folders.size(); i++) {
                        folders.get(i).selected = i == position;
                    }
                    folderAdapter.notifyDataSetChanged();
                    mChooseFile.setText(folders.get(position).name);
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(popMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Places the popup 31 dp below the top of the tapped view; at density 3 and a view top
            // of 200 px that is y = 293.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, (int) (location[1] + density * 31));
            setWindowAlpha(0.5f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }

    /**
     * Shows the files directly in parentPath whose names end in lowercase .jpg, .png or .gif,
     * newest first, by refilling the shared lists and notifying the current grid adapter, so it
     * relies on message 1 having set pictureAdapter.
     */
    private void loadImagesFromDir(final String parentPath) {
        imageItems.clear();
        imageFiles.clear();
        File parent = new File(parentPath);
        // listFiles gives null when the path is not a readable directory; the grid then shows
        // nothing.
        File[] files = parent.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getPath().endsWith(".jpg") || file.getPath().endsWith(".png") || file.getPath().endsWith(".gif")) {
                    imageFiles.add(file);
                }
            }
        }
        if (imageFiles != null) {
            Collections.sort(imageFiles, new ModifiedTimeComparator());
            for (File f : imageFiles) {
                TextFlag textFlag = new TextFlag(f.getPath(), false);
                imageItems.add(textFlag);
            }
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the images into lists of the worker thread's own, then hands them to the handler's
     * thread, where the grid adapter reads imageItems: imageItems is refilled there and message 1
     * rebuilds the grid.
     */
    private void loadAllImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These lists hide the fields of the same names.
                final ArrayList<File> imageFiles = new ArrayList<>();
                final ArrayList<TextFlag> imageItems = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                // Without a cursor, the grid keeps its images and no message is sent.
                if (cursor == null)
                    return;
                // Rows come in ascending DATE_MODIFIED order and are sorted again below by each
                // file's own modification time.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    imageFiles.add(file);
                }
                if (imageFiles != null) {
                    Collections.sort(imageFiles, new ModifiedTimeComparator());
                    for (File f : imageFiles) {
                        TextFlag textFlag = new TextFlag(f.getPath(), false);
                        imageItems.add(textFlag);
                    }
                    handler.post(() -> {
                        ChooseImageActivity.this.imageItems.clear();
                        ChooseImageActivity.this.imageItems.addAll(imageItems);
                        handler.sendMessage(Message.obtain(handler, 1));
                    });
                }
                cursor.close();
            }
        }).start();
    }

    //图片文件夹的数据
    class ImageFolder {
        /**
         * Holds "all" for the first entry until a cover is found, and an empty string for a folder
         * whose listing is empty.
         */
        String path;//封面图片的路径
        String name;//文件夹名称
        String parentPath;//文件夹的路径
        int count;//文件夹中图片的数量
        Boolean selected;//是否被选择

        public ImageFolder(String path, String name, String parentPath, int count, Boolean selected) {
            this.path = path;
            this.name = name;
            this.parentPath = parentPath;
            this.count = count;
            this.selected = selected;
        }
    }

    // 按修改时间来倒序排列
    private class ModifiedTimeComparator implements Comparator<File> {
        @Override
        public int compare(File file, File newFile) {
            // Newer files come first; equal times give 0.
            return Long.compare(newFile.lastModified(), file.lastModified());
        }
    }

    /**
     * Reads the launch extras and sets the counter, then builds the folder list and the full image
     * list on a worker thread from one media store query. imageItems is filled on the worker, and
     * message 1 is sent only when at least one image was found. The folders are handed over
     * through handler.post. If the query gives no cursor, neither happens.
     */
    private void loadImagesAndFolders() {
        Intent intent = getIntent();
        selectedCount = intent.getIntExtra("num", 0);
        selectType = intent.getIntExtra("type", 0);
        if (selectType == 1) {
            selectedMax = 1;
            // Single mode hides the counter.
            mSelectedNum.setVisibility(View.GONE);
        } else {
            showDefaultMaxNum();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This list hides the folders field, which the popup reads on the handler's thread;
                // the folders found are handed to it there at the end.
                final ArrayList<ImageFolder> folders = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();

                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                //图片数据的游标不存在则直接返回
                if (cursor == null)
                    return;
                // Entry 0 stands for all images; its cover and count are set after the loop, and
                // the popup's position 0 relies on it being first.
                folders.add(new ImageFolder("all", "全部图片", "all", 0, true));
                while (cursor.moveToNext()) {
                    //获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    final File file = new File(path);
                    imageFiles.add(file);
                    //获取该图片的上级文件夹名
                    String folderName = new File(path).getParentFile().getName();
                    // Images are grouped by their parent directory's path, so two folders with the
                    // same name stay apart.
                    String parentPath = new File(path).getParentFile().getPath();
                    //缓存中没有该上级文件夹的图片缓存，则创建
                    if (!imagesByFolder.containsKey(parentPath)) {
                        List<String> list = new ArrayList<>();
                        list.add(path);
                        imagesByFolder.put(parentPath, list);
                        //加入到文件夹数据集合中去
                        File imageFolder = new File(parentPath);
                        // Lists the folder once, the first time it is seen, to pick a cover and
                        // count its images; this local hides the imageFiles field inside this
                        // block.
                        File[] imageFiles = imageFolder.listFiles();
                        if (imageFiles == null || imageFiles.length <= 0) {
                            // An empty or unreadable folder still gets an entry, with no cover and
                            // count 0.
                            folders.add(new ImageFolder("", folderName, parentPath, 0, false));
                            continue;
                        }

                        int picSize = 0;
                        int folderPosition = 0;
                        Boolean coverFound = false;
                        // Scans from the end, so the cover is the last matching file in listing
                        // order: for [a.txt, b.jpg, c.png] the cover is c.png and picSize is 2.
                        for (int k = imageFiles.length - 1; k >= 0; k--) {
                            // Only lowercase .jpg, .png and .gif names count, and the count comes
                            // from the directory listing, not from the query.
                            if (imageFiles[k].getPath().endsWith(".jpg") || imageFiles[k].getPath().endsWith(".png") || imageFiles[k].getPath().endsWith(".gif")) {
                                if (!coverFound) {
                                    folderPosition = k;
                                    coverFound = true;
                                }
                                picSize++;
                            }
                        }
                        folders.add(new ImageFolder(imageFiles[folderPosition].getPath(), folderName, parentPath, picSize, false));
                    } else {
                        imagesByFolder.get(parentPath).add(path);
                    }
                }
                // Here imageFiles is the field again, holding every queried image.
                if (imageFiles != null) {
                    Collections.sort(imageFiles, new ModifiedTimeComparator());
                    for (File f : imageFiles) {
                        TextFlag textFlag = new TextFlag(f.getPath(), false);
                        imageItems.add(textFlag);
                    }
                    //提示图片适配器（默认适配器）刷新图片数据
                    if (folders.size() > 0 && imageFiles.size() > 0) {
                        // The list is newest first, so entry 0 shows the newest image as cover and
                        // the total as count.
                        folders.get(0).path = imageFiles.get(0).getPath();
                        folders.get(0).count = imageFiles.size();
                        handler.sendMessage(Message.obtain(handler, 1));
                    }
                }
                // Adds to the field on the handler's thread; folderAdapter exists only if the
                // popup was opened before.
                handler.post(() -> {
                    ChooseImageActivity.this.folders.addAll(folders);
                    if (folderAdapter != null) {
                        folderAdapter.notifyDataSetChanged();
                    }
                });
                //使用后关闭游标
                cursor.close();
            }
        }).start();
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE; when it is missing, both permissions are requested with
     * code 11 and loading waits for onRequestPermissionsResult.
     */
    private void checkPermissionAndLoad() {
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 11);
        } else {
            //说明已经获取到该权限
            loadImagesAndFolders();
        }
    }

    /**
     * Multiple mode allows nine; for a "num" extra of 2 the counter reads "2/9".
     */
    private void showDefaultMaxNum() {
        selectedMax = 9;
        mSelectedNum.setText(selectedCount + "/9");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 11) {
            // Loads only if the first result, for READ_EXTERNAL_STORAGE, is granted; on denial the
            // screen stays empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImagesAndFolders();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Feeds the folder popup from the shared ImageFolder list: each row shows the name, the image
     * count with the suffix 张, the cover loaded from a file URI, and a check mark on the selected
     * entry.
     */
    public class ImageFileAdapter extends BaseAdapter {
        ArrayList<ImageFolder> items;
        Context context;

        public ImageFileAdapter(Context context, ArrayList<ImageFolder> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are reused through the holder kept in the view's tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.image_file_item, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name.setText(items.get(i).name);
            viewHolder.num.setText(items.get(i).count + "张");
            ImageLoader.loadSquarePoster(ChooseImageActivity.this, viewHolder.imageView, "file://" + items.get(i).path);
            // selected is a Boolean unboxed here; every entry built in this file passes a non-null
            // value.
            if (items.get(i).selected) {
                viewHolder.isSelected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isSelected.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Fields are filled by ButterKnife from the row layout through the generated binding.
         */
        class ViewHolder {
            @BindView(R2.id.image)
            ImageView imageView;
            @BindView(R2.id.name)
            TextView name;
            @BindView(R2.id.num)
            TextView num;
            @BindView(R2.id.isSelected)
            ImageView isSelected;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
