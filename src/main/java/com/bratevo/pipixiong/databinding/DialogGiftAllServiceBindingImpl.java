/*
 * Fills the all-server gift dialog from an AllServiceGiftProtocol.DataBean: sender and receiver
 * avatars and nicks, the gift image, a count label and a description line. Setting giftBean, or
 * calling invalidateAll, marks mDirtyFlags and requests a rebind. executeBindings then copies the
 * bean's fields into locals, builds the two composed strings from resources, and hands everything
 * to RoomBindingAdapters or TextViewBindingAdapter. A null bean still binds, using null strings
 * and zero numbers.
 */
package com.bratevo.pipixiong.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratevo.pipixiong.R;

public class DialogGiftAllServiceBindingImpl extends DialogGiftAllServiceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 8–11 hold views that have only an id; 0–7 are located by tag. The indices must
        // stay unique and below the array size of 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.benefactor_container, 8);
        sViewsWithIds.put(R.id.give_text, 9);
        sViewsWithIds.put(R.id.receiver_container, 10);
        sViewsWithIds.put(R.id.gift_light_container, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * 12 slots cover indices 0 through 11; adding a view to the layout needs a larger count.
     */
    public DialogGiftAllServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Each bindings index must match the view type and position the base constructor declares; a
     * mismatch throws ClassCastException. The leading 0 means no observable fields, so
     * onFieldChange has nothing to do.
     */
    private DialogGiftAllServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.benefactorAvatar.setTag(null);
        this.benefactorNick.setTag(null);
        this.giftImage.setTag(null);
        this.giftNumText.setTag(null);
        // The root FrameLayout has no public field in the base class, so it is kept here
        // privately; its tag is cleared like the others.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverNick.setTag(null);
        this.giftDescText.setTag(null);
        setRootTag(root);
        // Queues the first bind, which runs with a null giftBean until one is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1 with just the invalidate-all bit, which is enough for
                // executeBindings to refresh every view.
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
        // Any other id returns false, so a caller setting variables by id learns this layout lacks
        // it.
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
        // The field is stored before the dirty bit is set, so the queued bind reads the new bean.
        this.mGiftBean = GiftBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setGiftBean arriving mid-bind
        // re-marks the binding and queues another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bean is read once, so all views bind from the same object even if setGiftBean runs
        // meanwhile.
        com.bratevo.pipixiong.bean.AllServiceGiftProtocol.DataBean giftBean = mGiftBean;
        java.lang.String giftDescString = null;
        java.lang.String stringValueOfGiftBeanGetGiftId = null;
        java.lang.String giftNumString = null;
        java.lang.String giftBeanGetGiftUrl = null;
        java.lang.String giftBeanGetRecvUserNick = null;
        int giftBeanGetGiftNum = 0;
        java.lang.String giftBeanGetRecvUserAvatar = null;
        java.lang.String giftBeanGetSendUserNick = null;
        java.lang.String giftBeanGetSendUserAvatar = null;
        int giftBeanGetGiftId = 0;

        // 0x3 matches either the giftBean bit or the invalidate-all bit.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the locals keep their defaults: the nicks and URLs stay null
                // and giftId and giftNum stay 0. The count label then becomes the R.string.x text
                // followed by "0". With giftId 12 and giftNum 3, the description is the click_go
                // text, then "12", then the circusee text, and the count is the x text followed by
                // "3".
                if (giftBean != null) {
                    // read giftBean.giftId
                    giftBeanGetGiftId = giftBean.getGiftId();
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


                // read String.valueOf(giftBean.giftId)
                stringValueOfGiftBeanGetGiftId = java.lang.String.valueOf(giftBeanGetGiftId);


                // read giftDescText.getResources().getString(R.string.click_go) + String.valueOf(giftBean.giftId)
                giftDescString = giftDescText.getResources().getString(R.string.click_go)
                    + stringValueOfGiftBeanGetGiftId;
                // read giftNumText.getResources().getString(R.string.x) + giftBean.giftNum
                giftNumString = giftNumText.getResources().getString(R.string.x)
                    + giftBeanGetGiftNum;
                // read giftDescText.getResources().getString(R.string.click_go) + String.valueOf(giftBean.giftId) + giftDescText.getResources().getString(R.string.circusee)
                giftDescString = giftDescString + giftDescText.getResources().getString(R.string.circusee);
        }
        // Each view is set from the locals computed above; a null avatar or image URL is handed to
        // RoomBindingAdapters unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setAvatarUrl(this.benefactorAvatar, giftBeanGetSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.benefactorNick, giftBeanGetSendUserNick);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.giftImage, giftBeanGetGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.giftNumText, giftNumString);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setAvatarUrl(this.receiverAvatar, giftBeanGetRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.receiverNick, giftBeanGetRecvUserNick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.giftDescText, giftDescString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): giftBean
        flag 1 (0x2L): invalidate all
      flag mapping end*/
}
