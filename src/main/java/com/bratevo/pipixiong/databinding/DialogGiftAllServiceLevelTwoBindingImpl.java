/*
 * Fills the level-two gift dialog from a gift bean, using a dirty-flag word to mark pending work.
 * setGiftBean stores the bean, sets bit 0x1 and requests a rebind; invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the instance lock, reads the bean once, then
 * writes the avatars and gift image through RoomBindingAdapters and the nicknames, count and
 * message through TextViewBindingAdapter. The constructor invalidates everything, so the first
 * pass writes all bound views even before a bean is set.
 */
package com.bratevo.pipixiong.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.room.binding.RoomBindingAdapters;

public class DialogGiftAllServiceLevelTwoBindingImpl extends DialogGiftAllServiceLevelTwoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no binding expressions. mapBindings stores them at indices 8 to
        // 11, after the root at 0 and the seven bound views at 1 to 7.
        sViewsWithIds.put(R.id.benefactor_container, 8);
        sViewsWithIds.put(R.id.receiver_container, 9);
        sViewsWithIds.put(R.id.tv_room_id, 10);
        sViewsWithIds.put(R.id.gift_close, 11);
    }

    /**
     * Root LinearLayout, kept only so its tag can be cleared; nothing is bound to it.
     */
    @NonNull
    private final LinearLayout mboundView0;

    // 0x1: giftBean changed, 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public DialogGiftAllServiceLevelTwoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root and the bound views at 0 to 7, plus the four id-only views from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DialogGiftAllServiceLevelTwoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
        );

        // Clears the tags that mapBindings used to find each bound view. setRootTag then ties the
        // root to this binding.
        this.senderAvatar.setTag(null);
        this.senderNick.setTag(null);
        this.giftImage.setTag(null);
        this.giftNumText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverNick.setTag(null);
        this.giftTip.setTag(null);
        setRootTag(root);
        // Forces an initial full pass. With no bean, giftNumText shows the R.string.x text
        // followed by 0, and the other text views get null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing. Bit 0x2 alone passes the 0x3 mask, so every bound view is
            // rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the writers of mDirtyFlags, so a change made on another thread is
        // seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 is the variable id of giftBean
        if (4 == variableId) {
            // Only the giftBean id is accepted; any other id returns false. A value of the wrong
            // type throws ClassCastException here.
            setGiftBean((com.bratevo.pipixiong.bean.AllServiceGiftProtocol.DataBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGiftBean(@Nullable com.bratevo.pipixiong.bean.AllServiceGiftProtocol.DataBean GiftBean) {
        this.mGiftBean = GiftBean;
        synchronized (this) {
            // OR keeps any pending full invalidation set together with this change.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property 4 before the rebind is requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields whose changes need handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a concurrent setGiftBean sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int contentGiftBeanGiftNum = 0;
        // Read once, so all views in this pass come from a single bean even if the field is
        // replaced meanwhile.
        AllServiceGiftProtocol.DataBean contentGiftBean = mGiftBean;
        String contentGiftBeanRecvUserAvatar = null;
        String contentGiftBeanRecvUserNick = null;
        String contentGiftBeanSendUserAvatar = null;
        String contentGiftBeanSendUserNick = null;
        String contentGiftBeanMsg = null;
        String contentGiftBeanGiftUrl = null;
        String giftNumTextValue = null;

        // Any dirty bit recomputes every value. For example, a giftNum of 5 makes giftNumText the
        // R.string.x text followed by "5".
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean, the strings stay null and giftNum stays 0.
            if (contentGiftBean != null) {
                // read contentGiftBean.giftNum
                contentGiftBeanGiftNum = contentGiftBean.getGiftNum();
                // read contentGiftBean.recvUserAvatar
                contentGiftBeanRecvUserAvatar = contentGiftBean.getRecvUserAvatar();
                // read contentGiftBean.recvUserNick
                contentGiftBeanRecvUserNick = contentGiftBean.getRecvUserNick();
                // read contentGiftBean.sendUserAvatar
                contentGiftBeanSendUserAvatar = contentGiftBean.getSendUserAvatar();
                // read contentGiftBean.sendUserNick
                contentGiftBeanSendUserNick = contentGiftBean.getSendUserNick();
                // read contentGiftBean.msg
                contentGiftBeanMsg = contentGiftBean.getMsg();
                // read contentGiftBean.giftUrl
                contentGiftBeanGiftUrl = contentGiftBean.getGiftUrl();
            }
            // read giftNumText.getResources().getString(R.string.x) + contentGiftBean.giftNum
            giftNumTextValue = giftNumText.getResources().getString(R.string.x) + contentGiftBeanGiftNum;
        }
        // TextViewBindingAdapter skips setText when the text is unchanged, so repeated passes with
        // the same bean do not reset the text views.
        if ((dirtyFlags & 0x3L) != 0) {
            RoomBindingAdapters.setAvatarUrl(this.senderAvatar, contentGiftBeanSendUserAvatar);
            TextViewBindingAdapter.setText(this.senderNick, contentGiftBeanSendUserNick);
            RoomBindingAdapters.setNormalUrl(this.giftImage, contentGiftBeanGiftUrl);
            TextViewBindingAdapter.setText(this.giftNumText, giftNumTextValue);
            RoomBindingAdapters.setAvatarUrl(this.receiverAvatar, contentGiftBeanRecvUserAvatar);
            TextViewBindingAdapter.setText(this.receiverNick, contentGiftBeanRecvUserNick);
            // In this layout, giftTip shows the bean's msg directly, with no room uid added.
            TextViewBindingAdapter.setText(this.giftTip, contentGiftBeanMsg);
        }
    }
}
