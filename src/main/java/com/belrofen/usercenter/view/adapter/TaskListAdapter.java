/*
 * Shows tasks in a RecyclerView, one row per DataBean with its title, points gained and a progress
 * line. Rows come from a single layout, task_list_item, whose three text views are looked up once
 * in TaskViewHolder and reused each time a row is bound.
 */
package com.belrofen.usercenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.usercenter.R;
import com.belrofen.usercenter.network.entity.TaskInfoEntity;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TaskInfoEntity.DataBean> tasks;
    private Context context;

    public TaskListAdapter(List<TaskInfoEntity.DataBean> tasks, Context context) {
        // The list is kept as given, so changes to it or its items appear only after the adapter
        // is notified.
        this.tasks = tasks;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskInfoEntity.DataBean task = tasks.get(position);

        // The cast holds because onCreateViewHolder always creates a TaskViewHolder.
        TaskViewHolder viewHolder = (TaskViewHolder) holder;
        viewHolder.titleView.setText(task.title);
        // A score of 10 shows as "+10".
        viewHolder.gainView.setText("+" + task.score);
        // Fills task_rule_format with score, count and threshold, in that order.
        viewHolder.ruleView.setText(String.format(context.getString(R.string.task_rule_format),
                task.score, task.count, task.threshold));
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.task_list_item, parent, false);
        return new TaskViewHolder(view);
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView gainView;
        public TextView ruleView;

        public TaskViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.task_title);
            gainView = itemView.findViewById(R.id.task_gain);
            ruleView = itemView.findViewById(R.id.task_rule);
        }
    }
}
