/*
 * Base class for room fragments: subclasses must handle a loaded ActionListInfo and may override
 * onIndexSelected, which does nothing by default.
 */
package com.bratevo.pipixiong.room.fragment;

import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.mvp.BaseFragment;

public abstract class AbsRoomFragment extends BaseFragment {

    public void onIndexSelected(int index) {
    }
    public abstract void onActionListLoaded(ActionListInfo actionListInfo);
}
