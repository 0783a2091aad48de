// Stand-in for EasyPopup (not served here): a PopupWindow built from a layout and shown beside an anchor view.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final Context context;
    private int layoutId;
    private boolean focusAndOutside;
    private PopupWindow popupWindow;
    private View contentView;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** A tap outside closes the popup. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup createPopup() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return contentView == null ? null : (T) contentView.findViewById(viewId);
    }

    /**
     * vertGravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom;
     * horizGravity: 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        if (popupWindow == null) createPopup();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        int x;
        switch (horizGravity) {
            case 1: x = -w; break;
            case 2: x = aw; break;
            case 3: x = 0; break;
            case 4: x = aw - w; break;
            default: x = (aw - w) / 2;
        }
        int y; // from the anchor's bottom
        switch (vertGravity) {
            case 1: y = -(ah + h); break;
            case 2: y = 0; break;
            case 3: y = -ah; break;
            case 4: y = -h; break;
            default: y = -(ah + h) / 2;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }
}
