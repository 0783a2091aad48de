/*
 * Binds the fragment_av_room_game layout, where the only value that reaches views is the click
 * listener. Each pass after setClick or invalidateAll sets it on six views. The chat room message
 * and attachment setters only store their values. Every executeBindings pass also runs the binding
 * of the music player stub once that stub has been inflated.
 */
package com.bratevo.pipixiong.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratevo.pipixiong.R;

public class FragmentAvRoomGameBindingImpl extends FragmentAvRoomGameBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // IDs fill slots 7 to 13; slots 0 to 6 are located by binding tags. The banner ID lands in
        // slot 8, which becomes bottomBanner.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.micro_view, 7);
        sViewsWithIds.put(R.id.banner, 8);
        sViewsWithIds.put(R.id.message_view, 9);
        sViewsWithIds.put(R.id.bottom_view, 10);
        sViewsWithIds.put(R.id.input_layout, 11);
        sViewsWithIds.put(R.id.input_edit, 12);
        sViewsWithIds.put(R.id.vs_music_player, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentAvRoomGameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots are mapped. Slot 0 is the root RelativeLayout, kept here as rootLayout because
        // the base type has no field for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentAvRoomGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 13 is wrapped in a ViewStubProxy, so the stub can be inflated later and its binding
        // reached through musicPlayerStub.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.tmall.ultraviewpager.UltraViewPager) bindings[1]
            , (com.tmall.ultraviewpager.UltraViewPager) bindings[8]
            , (com.bratevo.pipixiong.room.widget.BottomView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (com.bratevo.pipixiong.room.widget.MessageView) bindings[9]
            , (com.bratevo.pipixiong.room.widget.MicroView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[13])
            );
        this.avatarImage.setTag(null);
        this.topBanner.setTag(null);
        this.sendImage.setTag(null);
        this.titleText.setTag(null);
        this.closeImage.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moreImage.setTag(null);
        // Links the stub's future binding to this one, which is what lets executeBindings run it.
        this.musicPlayerStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside the 0xa mask, so the first pass sets every listener.
                mDirtyFlags = 0x8L;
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
        // Accepts IDs 2, 3 and 1; any other ID returns false and stores nothing.
        boolean variableSet = true;
        // 2: chatRoomMessage
        if (2 == variableId) {
            setChatRoomMessage((com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage) variable);
        }
        // 3: click
        else if (3 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        // 1: attachment
        else if (1 == variableId) {
            setAttachment((com.bratevo.pipixiong.msg.attachment.CustomAttachment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatRoomMessage(@Nullable com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage ChatRoomMessage) {
        // Only stores the value. It raises no dirty bit, sends no notifyPropertyChanged and
        // requests no rebind, so setting it alone never refreshes a view.
        this.chatRoomMessage = ChatRoomMessage;
    }
    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.click = Click;
        synchronized(this) {
            // 0x2 is the only bit any setter here raises.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAttachment(@Nullable com.bratevo.pipixiong.msg.attachment.CustomAttachment Attachment) {
        // Like setChatRoomMessage, this only stores the value and never triggers a pass.
        this.attachment = Attachment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits raised during this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener click = this.click;

        // Mask 0xa is click (0x2) or invalidateAll (0x8). After setClick, 0x2 & 0xa is 2, so all
        // six views get the listener; a null listener is passed through as is.
        if ((dirtyFlags & 0xaL) != 0) {

            this.avatarImage.setOnClickListener(click);
            this.topBanner.setOnClickListener(click);
            this.sendImage.setOnClickListener(click);
            this.titleText.setOnClickListener(click);
            this.closeImage.setOnClickListener(click);
            this.moreImage.setOnClickListener(click);
        }
        // This runs outside any dirty check, so once the stub is inflated its pending bindings are
        // flushed on every pass; before that, getBinding returns null and the call is skipped.
        if (musicPlayerStub.getBinding() != null) {
            executeBindingsOn(musicPlayerStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): click
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
