/*
 * Shows the task center screen. It reads the cached task list from the TaskManager singleton and
 * renders it at once, or, when nothing is cached, shows a loading dialog, asks TaskManager to
 * load, and renders on success or toasts a failure. The top bar's back button closes the screen,
 * and the show_rule view opens the rules through TaskManager.
 */
package com.belrofen.usercenter.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.R2;
import com.belrofen.usercenter.TaskManager;
import com.belrofen.usercenter.view.adapter.TaskListAdapter;
import com.belrofen.usercenter.network.entity.TaskInfoEntity;

import java.util.List;

public class TaskCenterActivity extends BaseActivity {

    @BindView(R2.id.topbar)
    QMUITopBar mTopBar;

    @BindView(R2.id.task_list)
    RecyclerView mTaskList;

    /**
     * Created only while a load is running and set back to null once it ends.
     */
    private QMUITipDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    public void initData(Bundle bundle) {
        initTopBar();

        List<TaskInfoEntity.DataBean> tasks = TaskManager.getInstance().getTasks();
        // Null means nothing is cached yet; an empty list is shown as is and does not trigger a
        // load.
        if (tasks == null) {
            if (loadingDialog == null) {
                QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                builder.setTipWord("任务加载中...");
                loadingDialog = builder.create();
            }
            loadingDialog.show();
            // The dialog is dismissed on both success and failure, and the list is read again from
            // TaskManager rather than passed in.
            TaskManager.getInstance().loadTasks(success -> {
                if (success) {
                    List<TaskInfoEntity.DataBean> taskList = TaskManager.getInstance().getTasks();
                    showTaskList(taskList);
                } else {
                    ToastUtils.show("加载任务失败");
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            });
        } else {
            showTaskList(tasks);
        }
    }

    public void showTaskList(List<TaskInfoEntity.DataBean> tasks) {
        // Builds a new adapter over the given list and attaches it with a vertical linear layout
        // and divider lines.
        TaskListAdapter adapter = new TaskListAdapter(tasks, this);
        mTaskList.setLayoutManager(new LinearLayoutManager(this));
        mTaskList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mTaskList.setAdapter(adapter);
    }

    @OnClick(R2.id.show_rule)
    public void onShowRule(View view) {
        TaskManager.getInstance().openRules(this);
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        mTopBar.setTitle(R.string.task_center);
    }

    /**
     * Shows a toast and closes the screen.
     */
    public void onTaskItemClick(View view) {
        ToastUtils.show("任务自动记录中...");
        finish();
    }
}
