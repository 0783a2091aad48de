/*
 * Fills the level-one all-server gift dialog from an AllServiceGiftProtocol.DataBean: both avatars
 * and nicks, the gift image and a count label. setGiftBean or invalidateAll sets bits in
 * mDirtyFlags and requests a rebind. executeBindings copies the bean's fields into locals, builds
 * the count text and pushes each value through RoomBindingAdapters or TextViewBindingAdapter. The
 * close button and both containers are only mapped to fields and get no value here.
 */
package com.bratevo.pipixiong.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratevo.pipixiong.R;

public class DialogGiftAllServiceLevelOneBindingImpl extends DialogGiftAllServiceLevelOneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 7–9 are the views with only an id, among them the close button; 0–6 are located
        // by tag. The indices must stay unique and below the array size of 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.benefactor_container, 7);
        sViewsWithIds.put(R.id.receiver_container, 8);
        sViewsWithIds.put(R.id.gift_close, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogGiftAllServiceLevelOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots cover indices 0 through 9; a new view in the layout needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Every cast index has to match the base constructor's parameter at that position, or the cast
     * throws or a field gets the wrong view. The leading 0 means no observable fields are watched.
     */
    private DialogGiftAllServiceLevelOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        this.benefactorAvatar.setTag(null);
        this.benefactorNick.setTag(null);
        this.giftImage.setTag(null);
        this.giftNumText.setTag(null);
        // The root LinearLayout has no public field in the base class, so it is held privately
        // here, and its tag is cleared like the rest.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverNick.setTag(null);
        setRootTag(root);
        // Schedules the first bind, which shows the defaults for a null bean until one is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces the starting -1 with just the invalidate-all bit, which
                // still makes executeBindings refresh every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids give false, so callers setting variables by id know this layout lacks them.
        boolean variableSet = true;
        // 4 is the binding variable id of "giftBean"
        if (4 == variableId) {
            setGiftBean((com.bratevo.pipixiong.bean.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGiftBean(@Nullable com.bratevo.pipixiong.bean.AllServiceGiftProtocol.DataBean GiftBean) {
        // Stored before the dirty bit is set, so the bind this call queues sees the new bean.
        this.mGiftBean = GiftBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, there is never a field change to rebind for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setGiftBean during a bind sets its
        // bit again and queues another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every view binds from the same bean even if it is replaced meanwhile.
        com.bratevo.pipixiong.bean.AllServiceGiftProtocol.DataBean giftBean = mGiftBean;
        int giftBeanGetGiftNum = 0;
        java.lang.String giftBeanGetSendUserNick = null;
        java.lang.String giftBeanGetRecvUserAvatar = null;
        java.lang.String giftNumString = null;
        java.lang.String giftBeanGetRecvUserNick = null;
        java.lang.String giftBeanGetSendUserAvatar = null;
        java.lang.String giftBeanGetGiftUrl = null;

        // 0x3 matches either the giftBean bit or the invalidate-all bit.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean, the nicks and URLs stay null and giftNum stays 0, so the count
                // label becomes the R.string.x text plus "0". With giftNum 3 it is the x text plus
                // "3".
                if (giftBean != null) {
                    // read giftBean.giftNum
                    giftBeanGetGiftNum = giftBean.getGiftNum();
                    // read giftBean.recvUserAvatar
                    giftBeanGetRecvUserAvatar = giftBean.getRecvUserAvatar();
                    // read giftBean.recvUserNick
                    giftBeanGetRecvUserNick = giftBean.getRecvUserNick();
                    // read giftBean.sendUserAvatar
                    giftBeanGetSendUserAvatar = giftBean.getSendUserAvatar();
                    // read giftBean.sendUserNick
                    giftBeanGetSendUserNick = giftBean.getSendUserNick();
                    // read giftBean.giftUrl
                    giftBeanGetGiftUrl = giftBean.getGiftUrl();
                }


                // read giftNumText.getResources().getString(R.string.x) + giftBean.giftNum
                giftNumString = giftNumText.getResources().getString(R.string.x)
                    + giftBeanGetGiftNum;
        }
        // Sender values go to the benefactor views and receiver values to the receiver views; null
        // URLs are passed to RoomBindingAdapters as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setAvatarUrl(this.benefactorAvatar, giftBeanGetSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.benefactorNick, giftBeanGetSendUserNick);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.giftImage, giftBeanGetGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.giftNumText, giftNumString);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setAvatarUrl(this.receiverAvatar, giftBeanGetRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.receiverNick, giftBeanGetRecvUserNick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): giftBean
        flag 1 (0x2L): invalidate all
      flag mapping end*/
}
