/*
 * Holds one row of DialogManager's bottom sheet: the text shown and the action that showItems runs
 * after closing the sheet.
 */
package com.bratevo.utils.dialog;

/**
 * 底部选项列表（DialogManager.showItems）中的一项：文字和点击后的动作
 */
public class DialogItem {

    public interface ItemClickListener {
        void onClick();
    }

    /** 同 ItemClickListener */
    public interface OnClickListener extends ItemClickListener {
    }

    private final String text;
    /**
     * May be null; the row then only closes the sheet.
     */
    private final ItemClickListener listener;

    public DialogItem(String text, ItemClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public ItemClickListener getListener() {
        return listener;
    }
}
