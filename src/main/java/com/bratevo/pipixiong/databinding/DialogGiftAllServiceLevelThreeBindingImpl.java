/*
 * Fills the level-three gift dialog from a gift bean and tracks pending changes in a dirty-flag
 * word. setGiftBean stores the bean, sets bit 0x1 and requests a rebind, and invalidateAll sets
 * bit 0x2. executeBindings later takes and clears the flags under the instance lock, reads the
 * bean once, and pushes values through RoomBindingAdapters for images and TextViewBindingAdapter
 * for text. The constructor ends by invalidating everything, so the first pass writes every bound
 * view even when no bean has been set.
 */
package com.bratevo.pipixiong.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.room.binding.RoomBindingAdapters;

public class DialogGiftAllServiceLevelThreeBindingImpl extends DialogGiftAllServiceLevelThreeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views have an id but no binding expression. mapBindings places each one at the
        // index given here (9 to 11), after the root at 0 and the bound views at 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.benefactor_container, 9);
        sViewsWithIds.put(R.id.receiver_container, 10);
        sViewsWithIds.put(R.id.gift_close, 11);
    }

    /**
     * Root of the layout, kept only so its tag can be cleared; no values are bound to it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * A text view with no id that receives the bean's msg; it sits at index 8 of the bindings
     * array.
     */
    @NonNull
    private final TextView mboundView8;

    // 0x1: giftBean changed, 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    public DialogGiftAllServiceLevelThreeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 12 slots: indices 0 to 8 for the root and the bound views, and 9
        // to 11 for the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DialogGiftAllServiceLevelThreeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
        );

        // Clears the tags that mapBindings used to locate each bound view. setRootTag then marks
        // the root as belonging to this binding.
        this.senderAvatar.setTag(null);
        this.senderNick.setTag(null);
        this.giftImage.setTag(null);
        this.giftNumText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverNick.setTag(null);
        this.giftTip.setTag(null);
        setRootTag(root);
        // Forces a first full pass. With no bean, giftNumText shows the R.string.x text followed
        // by 0, and giftTip shows 0 followed by the giftline and giftsee strings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing. The single bit 0x2 still passes the 0x3 mask in
            // executeBindings, so every bound view is refreshed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as setGiftBean and executeBindings, so a flag set on another thread
        // is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than giftBean, which tells the caller the variable does
        // not belong to this layout. An object of another type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        // 4 is the variable id of giftBean
        if (4 == variableId) {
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
            // OR-ing keeps any pending 0x2 invalidation set alongside this change.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners registered on this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setGiftBean that runs during this
        // pass sets new bits and asks for another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so every view in this pass comes from the same bean even if
        // setGiftBean replaces the field meanwhile.
        AllServiceGiftProtocol.DataBean contentGiftBean = mGiftBean;
        int contentGiftBeanGiftNum = 0;
        String contentGiftBeanSendUserNick = null;
        String contentGiftBeanMsg = null;
        String contentGiftBeanRecvUserAvatar = null;
        // Concatenated as a decimal long, so a roomUid of 1001 makes the tip start with "1001",
        // followed by the giftline and giftsee strings.
        long contentGiftBeanRoomUid = 0;
        String contentGiftBeanRecvUserNick = null;
        String contentGiftBeanSendUserAvatar = null;
        String contentGiftBeanGiftUrl = null;
        String giftNumTextValue = null;
        String giftTipValue = null;

        // Either flag bit recomputes all values; nothing is tracked per field. For example, a
        // giftNum of 3 makes giftNumText the R.string.x text followed by "3".
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean, every local keeps its default: the strings stay null, and giftNum
            // and roomUid stay 0.
            if (contentGiftBean != null) {
                // read contentGiftBean.sendUserNick
                contentGiftBeanSendUserNick = contentGiftBean.getSendUserNick();
                // read contentGiftBean.msg
                contentGiftBeanMsg = contentGiftBean.getMsg();
                // read contentGiftBean.giftNum
                contentGiftBeanGiftNum = contentGiftBean.getGiftNum();
                // read contentGiftBean.recvUserAvatar
                contentGiftBeanRecvUserAvatar = contentGiftBean.getRecvUserAvatar();
                // read contentGiftBean.roomUid
                contentGiftBeanRoomUid = contentGiftBean.getRoomUid();
                // read contentGiftBean.recvUserNick
                contentGiftBeanRecvUserNick = contentGiftBean.getRecvUserNick();
                // read contentGiftBean.sendUserAvatar
                contentGiftBeanSendUserAvatar = contentGiftBean.getSendUserAvatar();
                // read contentGiftBean.giftUrl
                contentGiftBeanGiftUrl = contentGiftBean.getGiftUrl();
            }
            // read giftNumText.getResources().getString(R.string.x) + contentGiftBean.giftNum
            giftNumTextValue = giftNumText.getResources().getString(R.string.x) + contentGiftBeanGiftNum;
            // read contentGiftBean.roomUid + giftline + giftsee
            giftTipValue = contentGiftBeanRoomUid + giftTip.getResources().getString(R.string.giftline)
                    + giftTip.getResources().getString(R.string.giftsee);
        }
        // Images go through RoomBindingAdapters and text through TextViewBindingAdapter, which
        // skips setText when the new text matches what is already shown.
        if ((dirtyFlags & 0x3L) != 0) {
            RoomBindingAdapters.setAvatarUrl(this.senderAvatar, contentGiftBeanSendUserAvatar);
            TextViewBindingAdapter.setText(this.senderNick, contentGiftBeanSendUserNick);
            RoomBindingAdapters.setNormalUrl(this.giftImage, contentGiftBeanGiftUrl);
            TextViewBindingAdapter.setText(this.giftNumText, giftNumTextValue);
            // msg goes to the view without an id, while giftTip shows the line built from the room
            // uid.
            TextViewBindingAdapter.setText(this.mboundView8, contentGiftBeanMsg);
            RoomBindingAdapters.setAvatarUrl(this.receiverAvatar, contentGiftBeanRecvUserAvatar);
            TextViewBindingAdapter.setText(this.receiverNick, contentGiftBeanRecvUserNick);
            TextViewBindingAdapter.setText(this.giftTip, giftTipValue);
        }
    }
}
