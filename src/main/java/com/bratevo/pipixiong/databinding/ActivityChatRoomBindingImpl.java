/*
 * Implements the chat room binding. It resolves every tagged view of activity_chat_room into a
 * slot array and hands those slots to the parent constructor. The layout declares no variables and
 * no observable fields. So a binding pass only clears the dirty flag and then binds the two stub
 * layouts, once each is inflated. Dirty state is a single long, guarded by synchronizing on this.
 */
package com.bratevo.pipixiong.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;

public class ActivityChatRoomBindingImpl extends ActivityChatRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings builds. Slot 0 is the root
        // layout, so the ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.room_bg, 1);
        sViewsWithIds.put(R.id.svga_image_view_bg, 2);
        sViewsWithIds.put(R.id.tv_tip, 3);
        sViewsWithIds.put(R.id.transparent_view, 4);
        sViewsWithIds.put(R.id.main_container, 5);
        sViewsWithIds.put(R.id.vs_room_offline, 6);
        sViewsWithIds.put(R.id.vs_gift_value_tips, 7);
        sViewsWithIds.put(R.id.allSerViceAnimatorLyout, 8);
        sViewsWithIds.put(R.id.benefactor_container, 9);
        sViewsWithIds.put(R.id.benefactor_avatar, 10);
        sViewsWithIds.put(R.id.benefactor_nick, 11);
        sViewsWithIds.put(R.id.receiver_container, 12);
        sViewsWithIds.put(R.id.receiver_avatar, 13);
        sViewsWithIds.put(R.id.receiver_nick, 14);
        sViewsWithIds.put(R.id.gift_img, 15);
        sViewsWithIds.put(R.id.gift_number, 16);
        sViewsWithIds.put(R.id.tvRoomId, 17);
        sViewsWithIds.put(R.id.gift_close, 18);
        // This id comes from a different R class than the others. Slot 19 is filled only if it
        // equals the id on the layout's view.
        sViewsWithIds.put(com.jm.ysyy.R.id.content, 19);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityChatRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count: the root at 0 plus the 19 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityChatRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes here follow the slot numbers above, so renumbering a view id means changing
        // its index here too. For example, contentText reads slot 19.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[5]
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that the layout put on the root. setRootTag then stores this binding on
        // root, so it can be found again from the view.
        this.rootLayout.setTag(null);
        // Lets each stub, once inflated, bind its content as a child of this binding.
        this.giftValueTipsStub.setContainingBinding(this);
        this.roomOfflineStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is accepted and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // A stub that is not yet inflated has no binding, so it is skipped on this pass.
        if (giftValueTipsStub.getBinding() != null) {
            executeBindingsOn(giftValueTipsStub.getBinding());
        }
        if (roomOfflineStub.getBinding() != null) {
            executeBindingsOn(roomOfflineStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
