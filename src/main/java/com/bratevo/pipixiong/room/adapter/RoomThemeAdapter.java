/*
 * A BaseQuickAdapter over BgInfo items that passes layout id 0 to its superclass and whose convert
 * leaves each holder untouched.
 */
package com.bratevo.pipixiong.room.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevo.pipixiong.bean.dress.BgInfo;

public class RoomThemeAdapter extends BaseQuickAdapter<BgInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BgInfo themeInfo) {
    }

    protected RoomThemeAdapter() {
        super(0);
    }
}
