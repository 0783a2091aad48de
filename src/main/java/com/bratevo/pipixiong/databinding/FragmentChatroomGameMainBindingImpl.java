/*
 * Keeps the chatroom game header's views in step with three inputs: a room bean, a Boolean
 * animation flag and one click listener. Each setter stores its input, sets one bit in mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits under the lock and runs
 * only the view updates whose bits are set. The constructor's invalidateAll sets bit 0x8, which
 * stands for a full pass, so the first pass writes every bound property. Views are pulled once
 * from the slot array and then kept in fields of this class and its base.
 */
package com.bratevo.pipixiong.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;

/**
 * Binds the chatroom game header. Room info drives the quality icon, the animation flag drives two
 * icons' visibility, and one click listener is shared by ten views. Slots 0–14 hold views with
 * binding expressions. Slots 15–38 are views that only need a field.
 */
public class FragmentChatroomGameMainBindingImpl extends FragmentChatroomGameMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes into the 39-entry array from mapBindings.
        // Each index must match the cast at the same index in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leavecell, 15);
        sViewsWithIds.put(R.id.view_bar, 16);
        sViewsWithIds.put(R.id.rl_title_bar, 17);
        sViewsWithIds.put(R.id.ll_title, 18);
        sViewsWithIds.put(R.id.ll_id, 19);
        sViewsWithIds.put(R.id.iv_room_official, 20);
        sViewsWithIds.put(R.id.iv_beautiful, 21);
        sViewsWithIds.put(R.id.iv_room_new, 22);
        sViewsWithIds.put(R.id.room_title, 23);
        sViewsWithIds.put(R.id.islock, 24);
        sViewsWithIds.put(R.id.iseffect, 25);
        sViewsWithIds.put(R.id.room_close, 26);
        sViewsWithIds.put(com.jm.ysyy.R.id.type, 27);
        sViewsWithIds.put(R.id.room_id, 28);
        sViewsWithIds.put(com.jm.ysyy.R.id.fm_content, 29);
        sViewsWithIds.put(R.id.room_car_svga, 30);
        sViewsWithIds.put(R.id.gift_view, 31);
        sViewsWithIds.put(R.id.fl_box_notify, 32);
        sViewsWithIds.put(R.id.tvfollow, 33);
        sViewsWithIds.put(R.id.tv_online_num, 34);
        sViewsWithIds.put(R.id.pretty_id_tag, 35);
        sViewsWithIds.put(R.id.def_user_tag, 36);
        sViewsWithIds.put(R.id.new_user_tag, 37);
        sViewsWithIds.put(R.id.pretty_bear_id_tag, 38);
    }

    /**
     * Bits are 0x1 for roomInfo, 0x2 for hasAnimationEffect, 0x4 for click and 0x8 for a full
     * pass. The field starts at -1L, with every bit set, until the constructor's invalidateAll
     * replaces it with 0x8. Every read and write after construction happens inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final ImageView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final ImageView mboundView8;
    @NonNull
    private final ConstraintLayout mboundView9;

    /**
     * Public entry point: it resolves all slots from root first, then hands the filled array to
     * the private constructor below.
     */
    public FragmentChatroomGameMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is one past the highest slot, 38 (pretty_bear_id_tag).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to the type the base constructor expects at that position. A view of another
     * type at that slot fails here with ClassCastException. The argument order follows the base
     * constructor, not slot order.
     */
    private FragmentChatroomGameMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[32]
                , (android.widget.FrameLayout) bindings[29]
                , (com.bratevo.pipixiong.room.widget.GiftV2View) bindings[31]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[7]
                , (android.view.View) bindings[15]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.RelativeLayout) bindings[17]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[30]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.TextView) bindings[28]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[14]
                , (com.bratevo.pipixiong.widge.MarqueeTextView) bindings[23]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[27]
                , (android.view.View) bindings[16]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[34]
                , (android.widget.ImageView) bindings[35]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.ImageView) bindings[37]
                , (android.widget.ImageView) bindings[38]
        );
        // Clears the tag on each view that gets a binding update, covering both base-class fields
        // and the private fields assigned below.
        this.menuIcon.setTag(null);
        this.noticeIcon.setTag(null);
        this.settingIcon.setTag(null);
        this.coverIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.micIcon.setTag(null);
        this.badgeIcon.setTag(null);
        this.timeText.setTag(null);
        this.nameText.setTag(null);
        // Stores this binding on root, so the binding can later be looked up from that view.
        setRootTag(root);
        // This call comes after every field is assigned, because the pass it schedules touches
        // each of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit is assigned rather than ORed. 0x8 alone already matches the 0x9, 0xa and
                // 0xc masks in executeBindings, so every update runs on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the -1L held before the constructor
            // finishes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids: 10 is roomInfo, 5 is the animation flag and 3 is the click listener. A
        // value of the wrong type throws ClassCastException at the cast. An unknown id returns
        // false and changes nothing. Null passes the casts and is stored as is.
        if (10 == variableId) {
            setRoomInfo((com.bratevo.pipixiong.bean.RoomInfo) variable);
        }
        else if (5 == variableId) {
            setHasAnimationEffect((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoomInfo(@Nullable com.bratevo.pipixiong.bean.RoomInfo RoomInfo) {
        // The field is assigned before the bit is set under the lock. A pass that sees bit 0x1
        // therefore also reads this bean.
        this.roomInfo = RoomInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setHasAnimationEffect(@Nullable java.lang.Boolean HasAnimationEffect) {
        // On the next pass, null is treated like false, so noticeIcon and mboundView4 become
        // VISIBLE.
        this.hasAnimationEffect = HasAnimationEffect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        // On the next pass, the same listener, or null, goes to all ten clickable views.
        this.click = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a setter that runs during
            // this pass sets its bit for the next pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so this whole pass uses one value for each input
        // even if a setter changes a field while the pass runs.
        com.bratevo.pipixiong.bean.RoomInfo roomInfo = this.roomInfo;
        java.lang.Boolean hasAnimationEffect = this.hasAnimationEffect;
        android.view.View.OnClickListener click = this.click;
        boolean roomInfoAudioQualityEquals2 = false;
        int roomInfoAudioQuality = 0;
        int vipIconVisibleGoneHasAnimationEffectBooleanTrueViewVISIBLEViewGONE = 0;
        int qualityIconVisibleGoneRoomInfoAudioQualitySlashInt2ViewVISIBLEViewGONE = 0;
        boolean hasAnimationEffectBoolean = false;

        // Mask 0x9 matches a roomInfo change or a full pass. Example: audioQuality 2 makes
        // settingIcon VISIBLE, and audioQuality 3 makes it GONE.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null roomInfo leaves audioQuality at 0, so settingIcon is GONE; only quality 2
                // shows it.
                if (roomInfo != null) {
                    // read roomInfo.audioQuality
                    roomInfoAudioQuality = roomInfo.getAudioQuality();
                }


                // read roomInfo.audioQuality == 2
                roomInfoAudioQualityEquals2 = (roomInfoAudioQuality) == (2);
            if((dirtyFlags & 0x9L) != 0) {
                if(roomInfoAudioQualityEquals2) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read roomInfo.audioQuality == 2 ? View.VISIBLE : View.GONE
                qualityIconVisibleGoneRoomInfoAudioQualitySlashInt2ViewVISIBLEViewGONE = ((roomInfoAudioQualityEquals2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // safeUnbox turns null into false, so with no value set, noticeIcon and mboundView4 are
        // VISIBLE; true hides both.
        if ((dirtyFlags & 0xaL) != 0) {



                // read safeUnbox(hasAnimationEffect)
                hasAnimationEffectBoolean = androidx.databinding.ViewDataBinding.safeUnbox(hasAnimationEffect);
            if((dirtyFlags & 0xaL) != 0) {
                if(hasAnimationEffectBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read safeUnbox(hasAnimationEffect) ? View.GONE : View.VISIBLE
                vipIconVisibleGoneHasAnimationEffectBooleanTrueViewVISIBLEViewGONE = ((hasAnimationEffectBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // This block runs on a click change or a full pass. The listener goes to every view
        // unchanged, so null removes the listener from all ten.
        if ((dirtyFlags & 0xcL) != 0) {

            this.menuIcon.setOnClickListener(click);
            this.coverIcon.setOnClickListener(click);
            this.mboundView2.setOnClickListener(click);
            this.mboundView5.setOnClickListener(click);
            this.mboundView6.setOnClickListener(click);
            this.mboundView8.setOnClickListener(click);
            this.micIcon.setOnClickListener(click);
            this.badgeIcon.setOnClickListener(click);
            this.timeText.setOnClickListener(click);
            this.nameText.setOnClickListener(click);
        }
        // Both views take the same computed value, so they are always shown or hidden together.
        if ((dirtyFlags & 0xaL) != 0) {

            this.noticeIcon.setVisibility(vipIconVisibleGoneHasAnimationEffectBooleanTrueViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(vipIconVisibleGoneHasAnimationEffectBooleanTrueViewVISIBLEViewGONE);
        }
        // With no roomInfo change and no full pass, settingIcon keeps the visibility from the last
        // pass.
        if ((dirtyFlags & 0x9L) != 0) {

            this.settingIcon.setVisibility(qualityIconVisibleGoneRoomInfoAudioQualitySlashInt2ViewVISIBLEViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor received a local field count of 0, so no observable field is
        // tracked here and there is no change to react to.
        return false;
    }
}
