/*
 * Holds one user-card entry: its text, type and click callback, with layoutId set to the same item
 * layout by both constructors.
 */
package com.bratevo.pipixiong.room.widget;

import com.bratevo.pipixiong.R;

public class UserCardItem{

    public String text;

    public int type;

    public interface OnCardClick {
        void onClick();
    }

    public OnCardClick listener;

    /**
     * Neither constructor sets this, so it starts false.
     */
    public boolean enabled;

    public int layoutId;



    public UserCardItem(String text, int type, OnCardClick listener) {
        this(text, type, 0, listener);
    }

    public UserCardItem(String text, int type, int backgroundResId, OnCardClick listener) {
        this.text = text;
        this.listener = listener;
        this.type = type;

        this.layoutId = R.layout.layout_user_card_item;
    }

}
