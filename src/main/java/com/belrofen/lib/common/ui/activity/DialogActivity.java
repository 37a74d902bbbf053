/*
 * Shows a two-button confirmation dialog with an optional check box as an activity of its own, set
 * up by a DialogParams object. show stores the params in a static field and starts the activity.
 * onCreate reads them, fills in title, buttons and check box, and finishes at once when there are
 * none. Button taps and check changes go to the params' callback, either button closes the dialog,
 * and onDestroy clears the static field.
 */
package com.belrofen.lib.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrofen.lib.common.R;

import java.io.Serializable;

public class DialogActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Holds one dialog's params at a time: show() overwrites them and onDestroy clears them while
     * they are still its own.
     */
    static DialogParams params;

    /**
     * The params this instance was created with, used by onDestroy to tell whether the static
     * field has been replaced since.
     */
    private DialogParams shownParams;

    public static void show(Context context, DialogParams params)
    {
        // Set before starting, since onCreate reads the static field, not the intent.
        DialogActivity.params = params;
        Intent              intent = new Intent(context, DialogActivity.class);
        if (!(context instanceof Activity))
        {
            // Starting from a context that is not an activity needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        // Outside touches do not close it; only the buttons or back do.
        setFinishOnTouchOutside(false);
        if (params == null)
        {
            finish();
            return;
        }
        shownParams = params;
        TextView title = findViewById(R.id.title);
        // Empty texts leave the layout's own texts in place.
        if (!TextUtils.isEmpty(params.title))
        {
            title.setText(params.title);
        }
        TextView leftBtn = findViewById(R.id.left_btn);
        if (!TextUtils.isEmpty(params.leftText))
        {
            leftBtn.setText(params.leftText);
        }
        leftBtn.setOnClickListener(this);
        TextView rightBtn = findViewById(R.id.right_btn);
        if (!TextUtils.isEmpty(params.rightText))
        {
            rightBtn.setText(params.rightText);
        }
        rightBtn.setOnClickListener(this);
        CheckBox ignore = findViewById(R.id.ignore);
        if (!TextUtils.isEmpty(params.checkText))
        {
            ignore.setText(params.checkText);
        }
        // Setting the state before the listener is attached keeps this from firing a callback.
        ignore.setChecked(params.checked);
        ignore.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons close the dialog after their callback; clicks from any other view return
        // without closing.
        int id = v.getId();
        if (id == R.id.left_btn)
        {
            if (params.listener != null)
            {
                params.listener.onNegativeClick();
            }
        }
        else if (id == R.id.right_btn)
        {
            if (params.listener != null)
            {
                params.listener.onPositiveClick();
            }
        }
        else
        {
            return;
        }
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the shared params so the callback is not kept after the dialog closes. A dialog
        // shown since then keeps its own.
        if (params == shownParams)
        {
            params = null;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Called on every change of the box, before any button is tapped.
        if (params.listener != null)
        {
            params.listener.onCheckedChanged(isChecked);
        }
    }

    /**
     * onCheckedChanged may be called many times, and each button tap calls one of the other two.
     */
    public interface DialogCallback
    {
        void onPositiveClick();

        void onCheckedChanged(boolean checked);

        void onNegativeClick();
    }

    /**
     * Setters return this so calls can be chained; checked has no setter and is set directly.
     */
    public static class DialogParams implements Serializable
    {
        public String         title;
        public String         leftText;
        public String         rightText;
        public String         checkText;
        public boolean        checked;
        public DialogCallback listener;

        public DialogParams setListener(DialogCallback listener)
        {
            this.listener = listener;
            return this;
        }

        public DialogParams setCheckText(String checkText)
        {
            this.checkText = checkText;
            return this;
        }

        public DialogParams setLeftText(String leftText)
        {
            this.leftText = leftText;
            return this;
        }

        public DialogParams setRightText(String rightText)
        {
            this.rightText = rightText;
            return this;
        }

        public DialogParams setTitle(String title)
        {
            this.title = title;
            return this;
        }
    }
}
