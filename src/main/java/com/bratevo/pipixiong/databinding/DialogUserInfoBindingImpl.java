/*
 * Binds a user profile dialog layout to a UserInfo value and a click listener. The constructor
 * finds 24 views, hands them to the base type and marks everything dirty, so the first pass fills
 * every bound view. setUserInfo and setClick each store a value, set one dirty bit and request a
 * rebind. executeBindings then takes and clears the dirty bits under the instance lock. It derives
 * the fan text, ID text and level icon visibility from the user, and touches only the views whose
 * inputs changed.
 */
package com.bratevo.pipixiong.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratevo.pipixiong.R;

public class DialogUserInfoBindingImpl extends DialogUserInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.layout_top, 6);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.avatar_layout, 7);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.avatar, 8);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.iv_avatar_head_wear, 9);
        sViewsWithIds.put(com.jm.ysyy.R.id.nick, 10);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.ll_level, 11);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.tv_constellation, 12);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.iv_level, 13);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.iv_charm_level, 14);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.id_layout, 15);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.iv_offical, 16);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.iv_beautiful, 17);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.lly_attention, 18);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.space, 19);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.flexbox, 20);
        sViewsWithIds.put(com.jm.ysyy.R.id.recyclerView, 21);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.line_btm, 22);
        sViewsWithIds.put(com.bratevo.pipixiong.R.id.ll_botton, 23);
    }

    public DialogUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 24 slots, one per index used below;
        // sIncludes is null, so no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private DialogUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero tells the base type there are no observable fields to watch, which matches
        // onFieldChange always returning false. Slot order must match the base constructor's
        // parameters; slot 0 is the root FrameLayout.
        super(bindingComponent, root, 0
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (com.google.android.flexbox.FlexboxLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.view.View) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that located these six views during mapping.
        this.genderIcon.setTag(null);
        this.nickNameText.setTag(null);
        this.levelFrame.setTag(null);
        this.levelIcon.setTag(null);
        this.idText.setTag(null);
        this.signatureText.setTag(null);
        // Associates this binding with the root view, then marks every binding dirty so the first
        // executeBindings refreshes all bound views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x4 falls inside both the 0x5 and 0x6 masks in
                // executeBindings, so every block reruns.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after any setter until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown ID returns false without storing anything. A value of the wrong type for a
        // known ID fails with ClassCastException at the cast.
        boolean variableSet = true;
        // 11: userInfo
        if (11 == variableId) {
            setUserInfo((com.bratevo.pipixiong.bean.UserInfo) variable);
        }
        // 3: click
        else if (3 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable com.bratevo.pipixiong.bean.UserInfo UserInfo) {
        // The field is written outside the lock, and executeBindings reads it after clearing the
        // flags. A set during a pass raises bit 0x1 again, and requestRebind schedules another
        // pass.
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same ID that setVariable accepts for this value.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 reaches only the listener block (mask 0x6), so a new listener does not
            // rebuild the texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means bits set after this point belong to the next
        // pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bratevo.pipixiong.bean.UserInfo userInfo = mUserInfo;
        java.lang.String userInfoFansStringNull = null;
        java.lang.String userInfoIdStringNull = null;
        int userInfoNewUserViewVISIBLEViewGONE = 0;
        long userInfoId = 0;
        java.lang.String stringValueOfUserInfoId = null;
        android.view.View.OnClickListener click = mClick;
        boolean userInfoNewUser = false;
        long userInfoFansNum = 0;
        java.lang.String fanLabel = null;
        java.lang.String stringValueOfUserInfoFansNum = null;
        java.lang.String userIdLabel = null;

        // Mask 0x5 is userInfo (0x1) or invalidateAll (0x4). With a null user the defaults stay:
        // newUser false gives GONE, and fan count and ID of 0 make each label end in "0".
        if ((dirtyFlags & 0x5L) != 0) {

                if (userInfo != null) {
                    // read userInfo.newUser
                    userInfoNewUser = userInfo.getNewUser();
                    // read userInfo.fansNum
                    userInfoFansNum = userInfo.getFansNum();
                    // read userInfo.id
                    userInfoId = userInfo.getId();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(userInfoNewUser) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read userInfo.newUser ? View.VISIBLE : View.GONE
                userInfoNewUserViewVISIBLEViewGONE = ((userInfoNewUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read @string/fan
                fanLabel = nickNameText.getResources().getString(R.string.fan);
                // read String.valueOf(userInfo.fansNum)
                stringValueOfUserInfoFansNum = java.lang.String.valueOf(userInfoFansNum);
                // read @string/me_user_id_null
                userIdLabel = idText.getResources().getString(R.string.me_user_id_null);
                // read String.valueOf(userInfo.id)
                stringValueOfUserInfoId = java.lang.String.valueOf(userInfoId);

                // read @string/fan + String.valueOf(userInfo.fansNum)
                userInfoFansStringNull = (fanLabel) + (stringValueOfUserInfoFansNum);
                // read @string/me_user_id_null + String.valueOf(userInfo.id)
                userInfoIdStringNull = (userIdLabel) + (stringValueOfUserInfoId);
        }
        // Mask 0x6 is click or invalidateAll. After only setClick, dirty is 0x2: 0x2 & 0x5 is 0,
        // so texts and visibility keep their values, while 0x2 & 0x6 is 2, so both views get the
        // listener, null included.
        if ((dirtyFlags & 0x6L) != 0) {

            this.genderIcon.setOnClickListener(click);
            this.signatureText.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Writes the fan label plus count into nickNameText, the new-user visibility into
            // levelIcon, and the ID label plus ID into idText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameText, userInfoFansStringNull);
            this.levelIcon.setVisibility(userInfoNewUserViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, userInfoIdStringNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): click
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): userInfo.newUser ? View.VISIBLE : View.GONE
        flag 4 (0x10L): userInfo.newUser ? View.VISIBLE : View.GONE
    flag mapping end*/
}
