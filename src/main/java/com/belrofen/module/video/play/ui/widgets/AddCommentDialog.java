/*
 * Title-less dialog fragment anchored to the bottom of the screen, with one text field and a
 * publish button. Publishing trims the text. Blank input shows a toast; otherwise the trimmed text
 * goes to the listener, if one is set. Nothing here dismisses the dialog, so the caller decides
 * when it closes.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.module.video.R;

/**
 * 发表评论对话框：输入框和发表按钮，空评论不发表
 */
public class AddCommentDialog extends DialogFragment {

    public interface OnCommentListener {
        void onComment(String newComment);
    }

    private OnCommentListener listener;

    public void setListener(OnCommentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Window features must be requested before the dialog gets its content, which is why this
        // runs in onCreateView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_add_comment, container, false);
        EditText edit = view.findViewById(R.id.add_comment_edit);
        view.findViewById(R.id.add_comment_publish).setOnClickListener(v -> {
            String comment = edit.getText().toString().trim();
            // Whitespace-only input counts as empty because the text was trimmed first.
            if (comment.isEmpty()) {
                ToastUtils.show("评论内容不能为空");
            } else if (listener != null) {
                listener.onComment(comment);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In onStart the dialog window is up, so this stretches it to full width with a height
        // that fits the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
