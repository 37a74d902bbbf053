/*
 * Keeps one process-wide cache of the user's task list and point balance, loaded from the task API
 * and then updated locally. loadTasks fills taskInfo and the tasksById index, and the other task
 * methods depend on that state: until a load succeeds, getTask returns null and hasEnoughPoints
 * returns false. Requests run on the io scheduler and deliver on the main thread, where the cache
 * is changed and a TaskEvent is posted after each change in points.
 */
package com.belrofen.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.belrofen.lib.common.ui.activity.WebViewActivity;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.usercenter.api.UserApiFactory;
import com.belrofen.usercenter.bus.events.TaskEvent;
import com.belrofen.usercenter.network.entity.TaskInfoEntity;
import com.belrofen.usercenter.network.entity.TaskResultEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TaskManager {

    private static TaskManager instance;

    private TaskInfoEntity taskInfo;
    /**
     * Maps task ids to the same DataBean objects held in taskInfo.tasks, so raising a count here
     * also changes what getTasks returns.
     */
    public Map<Integer, TaskInfoEntity.DataBean> tasksById;

    private TaskManager() {
        tasksById = new HashMap<>();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null, not an empty list, until loadTasks has succeeded.
     */
    public List<TaskInfoEntity.DataBean> getTasks() {
        if (null == taskInfo) {
            return null;
        }
        return taskInfo.tasks;
    }

    /**
     * Starting a task is reported to the server the same way as completing it, with no callback.
     */
    public void startTask(int taskId) {
        completeTask(taskId, null);
    }

    public void openRules(Context context) {
        // Does nothing before tasks load; after a successful load rule_url is never null, because
        // loadTasks substitutes a default.
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.rule_url)) return;
        WebViewActivity.start(context, taskInfo.rule_url, "任务详细介绍");
    }

    @SuppressLint("CheckResult")
    public void loadTasks(final ResultCallback callback) {
        // Once loaded, the cache is not refreshed here: later calls report true at once without
        // contacting the server.
        if (taskInfo != null) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        UserApiFactory.initClient().queryTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // busCode 0 means success; any other code leaves the cache as it was and
                    // reports false.
                    if (result.busCode == 0) {
                        // When two tasks share an id, the later one in the list wins the index
                        // entry.
                        tasksById.clear();
                        for (TaskInfoEntity.DataBean task : result.tasks) {
                            tasksById.put(task.id, task);
                        }
                        taskInfo = result;
                        if (taskInfo.rule_url == null) {
                            taskInfo.rule_url = "http://web.sampleco.example/html/info.html";
                        }
                    }
                    if (callback != null) {
                        callback.onResult(result.busCode == 0);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public boolean consumePoints(final int points, final ResultCallback callback) {
        // The check uses the cached balance: false means no request was sent and the callback
        // never fires, while true only means a request was sent.
        if (!hasEnoughPoints(points)) {
            return false;
        }
        UserApiFactory.initClient().consumeTaskPoints(points)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.busCode == 0) {
                        if (taskInfo != null) {
                            // Deducts locally instead of reloading, e.g. a balance of 120 after
                            // consuming 50 becomes 70.
                            taskInfo.totalpoints -= points;
                            EventBus.getDefault().post(new TaskEvent());
                        }
                    } else if (!TextUtils.isEmpty(result.busMsg)) {
                        ToastUtils.show(result.busMsg);
                    }

                    if (callback != null) {
                        callback.onResult(result.busCode == 0);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    throwable.printStackTrace();
                });
        return true;
    }

    @SuppressLint("CheckResult")
    public void completeTask(final int taskId, final ResultCallback callback) {
        TaskInfoEntity.DataBean task = getInstance().getTask(taskId);
        // Unknown ids, including every id before tasks load, are dropped without calling the
        // callback.
        if (task == null) return;
        // A finished task sends nothing and skips the callback, e.g. threshold 3 with count 3.
        if (task.count >= task.threshold) {
            return;
        }
        UserApiFactory.initClient().addUserTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.busCode == 0) {
                        // A success that awards zero points changes neither count nor balance and
                        // shows no toast, yet still reports true.
                        if (result.task_scores > 0) {
                            applyTaskResult(taskId, result);
                            ToastUtils.show(String.format(AppContext.get().getString(R.string.task_result_format),
                                    result.task_scores, result.totalpoints));
                        }
                    } else if (!TextUtils.isEmpty(result.busMsg)) {
                        ToastUtils.show(result.busMsg);
                    }
                    answer(callback, result.busCode == 0);
                }, throwable -> {
                    answer(callback, false);
                    throwable.printStackTrace();
                });
    }

    private static void answer(ResultCallback callback, boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Takes the server's total instead of adding task_scores, so the cached balance follows the
     * server; count grows by one per award.
     */
    private void applyTaskResult(int taskId, TaskResultEntity result) {
        if (null != taskInfo) {
            taskInfo.totalpoints = result.totalpoints;

            TaskInfoEntity.DataBean task = tasksById.get(taskId);
            if (task != null) {
                task.count++;
            }
            EventBus.getDefault().post(new TaskEvent());
        }
    }

    public TaskInfoEntity.DataBean getTask(int taskId) {
        if (tasksById.isEmpty()) return null;
        return tasksById.get(taskId);
    }

    public int getTotalPoints() {
        if (null == taskInfo) return 0;
        return taskInfo.totalpoints;
    }

    public boolean hasEnoughPoints(int points) {
        if (null == taskInfo) {
            return false;
        }
        // E.g. a balance of 120 covers a cost of 120 but not 121.
        return getTotalPoints() >= points;
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }
}
