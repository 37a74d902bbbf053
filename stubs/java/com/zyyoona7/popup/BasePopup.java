// Stand-in for EasyPopup (com.zyyoona7.popup, not served): a PopupWindow built on first show from the layout that
// initAttributes() names, then handed to initViews().
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Offers only showAtLocation, with no background dimming and no showAtAnchorView, both of which
 * EasyPopup's BasePopup has.
 */
@SuppressWarnings("unchecked")
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId, width, height, animationStyle;
    private boolean focusAndOutside;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popup);

    public T setContext(Context context) {
        this.context = context;
        return (T) this;
    }

    public T setContentView(int layoutId, int width, int height) {
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        return (T) this;
    }

    public T setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return (T) this;
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return (T) this;
    }

    private void apply() {
        if (popupWindow != null) {
            return;
        }
        initAttributes();
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, width, height);
        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        initViews(contentView, (T) this);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        apply();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public <V extends View> V findViewById(int id) {
        return contentView == null ? null : (V) contentView.findViewById(id);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Empty in this stub, whereas EasyPopup's onDismiss also forwards to the dismiss listener that
     * can be set on the popup.
     */
    @Override
    public void onDismiss() {
    }
}
