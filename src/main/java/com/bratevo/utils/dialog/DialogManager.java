/*
 * Shows three kinds of dialogs on a live Activity: a progress spinner, a message box with an OK
 * button and an optional Cancel button, and a bottom sheet of DialogItem rows. Each show method
 * that opens a dialog builds a blank Dialog with createDialog, fills one layout, and hands it to
 * present. present dismisses whatever this manager showed before and records the new dialog in the
 * dialog field. dismissDialog, close and the dismiss listener set in present are the only places
 * that clear that field. Before building anything, canShow unwraps the Context to its Activity and
 * gives up when that page is not alive. The static createDialog and showMessageDialog let callers
 * build and own a dialog that this manager does not track.
 */
package com.bratevo.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevo.pipixiong.R;
import com.bratevo.utils.ActivityWindowUtils;
import com.bratevo.utils.ToastUtils;

import java.util.List;

/**
 * 弹框管理：加载中、确定/取消的提示框、底部选项列表。
 * 一个实例同一时间只开着一个弹框，新开的会替换旧的；dismissDialog() 关掉它。
 * 页面已关闭（或 Context 不是页面）时不弹。
 */
public class DialogManager {

    /**
     * bind calls onOk from the OK button, and calls onCancel from the Cancel button, the back key
     * or an outside touch.
     */
    public interface DialogCallback {
        void onOk();

        /** 点了取消、按返回键或点外部关掉弹框时调用 */
        default void onCancel() {
            // The default hands off to DialogUtils.onCancel, which does nothing, so callers that
            // only care about OK need not implement this.
            DialogUtils.onCancel(this);
        }
    }

    /** 只关心确定的回调 */
    public interface ConfirmCallback extends DialogCallback {
    }

    /** 只关心确定的回调 */
    public interface OkCallback extends DialogCallback {
    }

    /** 只有确定按钮的弹框的回调 */
    public abstract static class OkDialogListener implements DialogCallback {
    }

    /** 确定/取消弹框的回调 */
    public abstract static class OkCancelDialogListener implements DialogCallback {
    }

    /**
     * Used by the message box, the bottom sheet, the default Cancel label and the toast;
     * showProgressDialog uses it only when given a null Context.
     */
    private final Context context;
    /**
     * Read at call time by the overloads that take no cancelable argument, so setCancelable
     * affects only dialogs opened after it.
     */
    private boolean cancelable = true;
    /**
     * The dialog this manager showed last, while it is still open, or null.
     */
    private Dialog dialog;

    public DialogManager(Context context) {
        this.context = context;
    }

    /** 没有指明时，弹框能否用返回键关掉 */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    // ---------------------------------------------------------------- 加载中

    /** 显示默认文字（加载中…） */
    public void showProgressDialog(Context context) {
        // A null message makes the spinner show the default loading text.
        showProgressDialog(context, null);
    }

    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, cancelable);
    }

    /**
     * @param message null 时显示默认文字，"" 时只有转圈
     */
    public void showProgressDialog(Context context, String message, boolean cancelable) {
        // An explicit Context wins over the one given to the constructor.
        Context host = context != null ? context : this.context;
        // A dead or non-Activity host shows nothing and leaves any current dialog open.
        if (!canShow(host)) {
            return;
        }
        Dialog progress = createDialog(host);
        progress.setContentView(R.layout.dialog_utils_progress);
        TextView text = progress.findViewById(R.id.utils_dialog_progress_message);
        // A null message falls back to the loading string, but an empty message stays empty.
        text.setText(message != null ? message : host.getString(R.string.loading));
        // Visibility is judged from the text actually set, so only an empty message hides the
        // label and leaves the bare spinner.
        text.setVisibility(TextUtils.isEmpty(text.getText()) ? View.GONE : View.VISIBLE);
        progress.setCancelable(cancelable);
        // Outside touches never close the spinner, even when the back key may.
        progress.setCanceledOnTouchOutside(false);
        present(progress);
    }

    public void show(Context context) {
        showProgressDialog(context);
    }

    public void show(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void showProgress(Context context) {
        showProgressDialog(context);
    }

    public void showLoading(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void showWaitDialog(Context context, String message) {
        showProgressDialog(context, message);
    }

    /** 关掉当前开着的弹框 */
    public void dismissDialog() {
        // The field is cleared before dismissing, so it is reset even when the dialog is no longer
        // showing, and the dismiss listener from present then has nothing left to clear.
        Dialog current = dialog;
        dialog = null;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    public void dismissLoading() {
        dismissDialog();
    }

    // ---------------------------------------------------------------- 只有确定按钮

    public void showOkDialog(CharSequence message) {
        // Uses the layout's own OK label, the manager's cancelable default and no callback.
        showOkDialog(message, cancelable, null);
    }

    public void showOkDialog(CharSequence message, boolean cancelable, DialogCallback callback) {
        // A null okText keeps the layout's label, and a null cancelText leaves only the OK button.
        open(null, message, null, null, cancelable, callback);
    }

    public void showOkDialog(CharSequence message, CharSequence okText, DialogCallback callback) {
        open(null, message, okText, null, cancelable, callback);
    }

    public void showOkDialog(CharSequence title, CharSequence message, CharSequence okText, boolean cancelable,
                             DialogCallback callback) {
        open(title, message, okText, null, cancelable, callback);
    }

    public void showMessage(CharSequence message, CharSequence okText, DialogCallback callback) {
        open(null, message, okText, null, cancelable, callback);
    }

    public void showMessage(CharSequence title, CharSequence message, CharSequence okText, DialogCallback callback) {
        open(title, message, okText, null, cancelable, callback);
    }

    public void showTip(CharSequence message) {
        showOkDialog(message);
    }

    public void showTip(CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        open(title, message, null, null, cancelable, callback);
    }

    public void showTipDialog(CharSequence message) {
        showOkDialog(message);
    }

    public void showTipDialog(CharSequence message, boolean cancelable, DialogCallback callback) {
        showOkDialog(message, cancelable, callback);
    }

    public void showAlert(CharSequence message, boolean cancelable, DialogCallback callback) {
        showOkDialog(message, cancelable, callback);
    }

    public void showNotice(CharSequence message, boolean cancelable, DialogCallback callback) {
        showOkDialog(message, cancelable, callback);
    }

    public void showAlertDialog(CharSequence message) {
        showOkDialog(message);
    }

    public void showMessageDialog(CharSequence message) {
        showOkDialog(message);
    }

    /** 不是弹框：吐司 */
    public void showCommonToast(String message) {
        // Uses the constructor context and is not checked by canShow.
        ToastUtils.show(context, message);
    }

    // ---------------------------------------------------------------- 确定和取消

    public void showOkCancelDialog(CharSequence message, boolean cancelable, DialogCallback callback) {
        // The Cancel label comes from the string resources, so only the OK label can be changed
        // here.
        open(null, message, null, defaultCancelText(), cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence okText, DialogCallback callback) {
        open(null, message, okText, defaultCancelText(), cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText,
                                   CharSequence cancelText, DialogCallback callback) {
        // The manager's cancelable default governs both the back key and outside touches.
        open(title, message, okText, cancelText, cancelable, callback);
    }

    public void showConfirm(CharSequence message, boolean cancelable, DialogCallback callback) {
        showOkCancelDialog(message, cancelable, callback);
    }

    public void showConfirm(CharSequence message, CharSequence okText, DialogCallback callback) {
        showOkCancelDialog(message, okText, callback);
    }

    public void showConfirm(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText,
                            DialogCallback callback) {
        showOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void showConfirmDialog(CharSequence message, boolean cancelable, DialogCallback callback) {
        showOkCancelDialog(message, cancelable, callback);
    }

    public void showConfirmDialog(CharSequence title, CharSequence message, CharSequence okText,
                                  CharSequence cancelText, DialogCallback callback) {
        showOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void confirm(CharSequence message, boolean cancelable, DialogCallback callback) {
        showOkCancelDialog(message, cancelable, callback);
    }

    public void showDialog(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText,
                           DialogCallback callback) {
        showOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void showTitledOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText,
                                         CharSequence cancelText, DialogCallback callback) {
        showOkCancelDialog(title, message, okText, cancelText, callback);
    }

    public void showOkCancelWithTitleDialog(CharSequence title, CharSequence message, CharSequence okText,
                                            CharSequence cancelText, DialogCallback callback) {
        showOkCancelDialog(title, message, okText, cancelText, callback);
    }

    // ---------------------------------------------------------------- 底部选项列表

    public void showItems(List<DialogItem> items, String cancelText) {
        showItems(items, cancelText, cancelable);
    }

    /**
     * 点一项先关掉列表再执行它的动作；取消按钮只关掉列表
     *
     * @param cancelable 能否用返回键或点外部关掉
     */
    public void showItems(List<DialogItem> items, String cancelText, boolean cancelable) {
        // A null list shows nothing, while an empty list shows a sheet with only the Cancel
        // button.
        if (items == null || !canShow(context)) {
            return;
        }
        final Dialog sheet = createDialog(context);
        sheet.setContentView(R.layout.dialog_utils_items);
        LinearLayout list = sheet.findViewById(R.id.utils_dialog_items);
        LayoutInflater inflater = LayoutInflater.from(sheet.getContext());
        for (final DialogItem item : items) {
            // Rows are inflated against the list without being attached, so addView attaches each
            // one once with the list's layout params.
            TextView row = (TextView) inflater.inflate(R.layout.item_utils_dialog, list, false);
            row.setText(item.getText());
            row.setOnClickListener(v -> {
                // The sheet is closed before the item's action runs, so a dialog that the action
                // opens through this manager becomes the current one and is not closed here.
                close(sheet);
                if (item.getListener() != null) {
                    item.getListener().onClick();
                }
            });
            list.addView(row);
        }
        TextView cancel = sheet.findViewById(R.id.utils_dialog_items_cancel);
        // An empty or null cancelText keeps the label from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        // This dismisses rather than cancels; the sheet has no cancel listener, and no item action
        // runs.
        cancel.setOnClickListener(v -> close(sheet));
        sheet.setCancelable(cancelable);
        // Unlike the spinner, one flag controls both the back key and outside touches.
        sheet.setCanceledOnTouchOutside(cancelable);
        Window window = sheet.getWindow();
        if (window != null) {
            // Pins the sheet to the bottom of the screen at full width, with the height of its
            // rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        present(sheet);
    }

    public void showItemsDialog(List<DialogItem> items, String cancelText) {
        showItems(items, cancelText);
    }

    public void showItemsDialog(List<DialogItem> items, String cancelText, boolean cancelable) {
        showItems(items, cancelText, cancelable);
    }

    public void showItemDialog(List<DialogItem> items, String cancelText) {
        showItems(items, cancelText);
    }

    public void showList(List<DialogItem> items, String cancelText, boolean cancelable) {
        showItems(items, cancelText, cancelable);
    }

    // ---------------------------------------------------------------- 由调用方持有的弹框

    /**
     * 一个空白的无标题弹框，调用方 show() 之后用 showMessageDialog / initDialog 填内容
     */
    public static Dialog createDialog(Context context) {
        // Not recorded in the dialog field; the caller shows and dismisses it.
        Dialog dialog = new Dialog(context);
        // This must come before any setContentView, because Android rejects window features
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background and corners show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * 把 dialog 做成提示框
     *
     * @param cancelText             null 时只有确定按钮
     * @param cancelable             能否用返回键关掉
     * @param canceledOnTouchOutside 能否点外部关掉
     * @param dismissOnOk            点确定是否关掉弹框
     * @param callback               确定/取消
     * @param onDismiss              弹框关掉后（不论怎么关的）执行，可为 null
     * @param showTitle              是否显示标题
     */
    public static void showMessageDialog(Dialog dialog, CharSequence title, CharSequence message, CharSequence okText,
                                         CharSequence cancelText, boolean cancelable, boolean canceledOnTouchOutside,
                                         boolean dismissOnOk, DialogCallback callback, Runnable onDismiss,
                                         boolean showTitle) {
        // When showTitle is false the title is replaced by null, which bind hides.
        bind(dialog, showTitle ? title : null, message, okText, cancelText, dismissOnOk, callback);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // This replaces any earlier dismiss listener on the dialog; a null onDismiss clears it.
        dialog.setOnDismissListener(onDismiss == null ? null : d -> onDismiss.run());
    }

    /** 同 showMessageDialog */
    public static void initDialog(Dialog dialog, CharSequence title, CharSequence message, CharSequence okText,
                                  CharSequence cancelText, boolean cancelable, boolean canceledOnTouchOutside,
                                  boolean dismissOnOk, DialogCallback callback, Runnable onDismiss,
                                  boolean showTitle) {
        showMessageDialog(dialog, title, message, okText, cancelText, cancelable, canceledOnTouchOutside,
                dismissOnOk, callback, onDismiss, showTitle);
    }

    // ----------------------------------------------------------------

    private String defaultCancelText() {
        // With a null context this returns null, which bind treats as no Cancel button.
        return context == null ? null : context.getString(R.string.cancel);
    }

    /** 提示框；cancelText 为空时只有确定按钮 */
    private void open(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText,
                      boolean cancelable, DialogCallback callback) {
        // The message box always uses the constructor context.
        if (!canShow(context)) {
            return;
        }
        Dialog alert = createDialog(context);
        // dismissOnOk is true here, so OK always closes the box before onOk runs.
        bind(alert, title, message, okText, cancelText, true, callback);
        alert.setCancelable(cancelable);
        // One flag covers both the back key and outside touches.
        alert.setCanceledOnTouchOutside(cancelable);
        present(alert);
    }

    /**
     * 确定：（dismissOnOk 时先关掉弹框）再 onOk；取消按钮、返回键、点外部：关掉弹框再 onCancel
     */
    private static void bind(Dialog dialog, CharSequence title, CharSequence message, CharSequence okText,
                             CharSequence cancelText, boolean dismissOnOk, DialogCallback callback) {
        dialog.setContentView(R.layout.dialog_utils_message);
        TextView titleView = dialog.findViewById(R.id.utils_dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title row entirely.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = dialog.findViewById(R.id.utils_dialog_message);
        messageView.setText(message);

        TextView ok = dialog.findViewById(R.id.utils_dialog_ok);
        // An empty okText keeps the layout's own OK label.
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        // With dismissOnOk false, onOk runs while the box is still open, and the caller must close
        // it.
        ok.setOnClickListener(v -> {
            if (dismissOnOk) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onOk();
            }
        });

        // For example, a cancelText of null or "" hides both the Cancel button and the divider,
        // leaving a single OK button.
        boolean hasCancel = !TextUtils.isEmpty(cancelText);
        TextView cancel = dialog.findViewById(R.id.utils_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.utils_dialog_button_divider).setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        // The button calls cancel() rather than dismiss(), so it takes the same path to onCancel
        // as the back key and outside touches; Dialog.cancel also dismisses.
        cancel.setOnClickListener(v -> dialog.cancel());
        // Closing through OK or dismiss() does not reach this listener, so onCancel fires only for
        // a cancel.
        dialog.setOnCancelListener(d -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    /** 替换当前弹框并显示 */
    private void present(Dialog next) {
        // The previous dialog is closed first, so at most one dialog from this manager is open at
        // a time.
        dismissDialog();
        dialog = next;
        // The identity check keeps a replaced dialog's listener, if it fires after a newer dialog
        // took its place, from clearing the newer one.
        next.setOnDismissListener(d -> {
            if (dialog == next) {
                dialog = null;
            }
        });
        // The dialog is shown last, after the field and the listener are in place.
        next.show();
    }

    private void close(Dialog which) {
        // The field is cleared only if this dialog is still current; a replaced one is dismissed
        // without touching it.
        if (dialog == which) {
            dialog = null;
        }
        which.dismiss();
    }

    /** 只有活着的页面能弹框；ContextWrapper 会一层层找到下面的页面 */
    private static boolean canShow(Context context) {
        // The loop unwraps wrapper contexts until it reaches an Activity or a context that is not
        // a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would otherwise loop forever.
            if (base == context) {
                break;
            }
            context = base;
        }
        // Whether the dialog may appear is decided by ActivityWindowUtils on the unwrapped
        // context.
        return ActivityWindowUtils.isActivityAlive(context);
    }
}
