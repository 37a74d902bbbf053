/*
 * Lists recent play records from VideoRecordManager in a checkable list. Tapping a record opens
 * its video detail screen. Deleting removes checked records from both the manager and the list,
 * and the list reloads each time the activity restarts.
 */
package com.belrofen.module.video.play.record;

import android.os.Bundle;

import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.lib.common.ui.activity.CheckableListActivity;
import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.PlayRecord;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;

import java.util.List;

public class PlayRecordActivity extends CheckableListActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        titleText = getString(R.string.play_record);
        emptyText = getString(R.string.no_play_record);
        showCheckBox = false;
        showDelete = false;

        // The adapter is built over records and given its click listener before super.initData is
        // called, with the checkbox and delete flags already turned off.
        adapter = new PlayRecordAdapter(records, this);
        adapter.setOnItemCheckListener(bean -> {
            PlayRecord videoRecord = (PlayRecord) bean;
            VideoDetailActivity.startById(this, videoRecord.videoId);
        });

        super.initData(savedInstanceState);
    }

    @Override
    public boolean onDeleteItems(List<CheckableBean> selectedItems) {
        for (CheckableBean bean : selectedItems) {
            // Only beans still flagged checked are removed, and the method always reports success.
            if (bean.checked) {
                VideoRecordManager.getInstance().deleteRecord((PlayRecord) bean);
                removeItem(bean);
            }
        }
        return true;
    }

    @Override
    public void initListener() {
        records.clear();
        records.addAll(VideoRecordManager.getInstance().getRecentRecords());
    }

    @Override
    protected void onRestart() {
        // Reloading here picks up records written while another screen, such as the detail screen
        // opened from this list, was in front.
        initListener();
        adapter.notifyDataSetChanged();
        super.onRestart();
    }
}
