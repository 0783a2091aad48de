/*
 * Declares the public shape of a three-place ranking header: three frame views and five bindable
 * inputs, namely three rank beans, a charm flag and a click listener. Static factories either
 * inflate layout_head_room_rank or bind an existing view, and each returns the concrete binding
 * cast to this type. The forms without a component argument use the default binding component.
 * Setters are abstract and getters return the protected fields, so a subclass owns all writes.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.room.line.ConsumeInfo;

public abstract class LayoutHeadRoomRankBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rankOneFrame;
    @NonNull
    public final FrameLayout rankThreeFrame;
    @NonNull
    public final FrameLayout rankTwoFrame;
    /**
     * Subclass setters write these fields. The getters below return the last value set, or null
     * before any set.
     */
    @Bindable
    protected View.OnClickListener mClick;
    @Bindable
    protected ConsumeInfo.RankingsBean mRankInfoOne;
    @Bindable
    protected ConsumeInfo.RankingsBean mRankInfoTwo;
    @Bindable
    protected ConsumeInfo.RankingsBean mRankInfoThree;
    @Bindable
    protected Boolean mIsCharm;

    protected LayoutHeadRoomRankBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rankOneFrame
        , FrameLayout rankThreeFrame
        , FrameLayout rankTwoFrame
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankOneFrame = rankOneFrame;
        this.rankThreeFrame = rankThreeFrame;
        this.rankTwoFrame = rankTwoFrame;
    }

    @NonNull
    public static LayoutHeadRoomRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutHeadRoomRankBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so no parent is available to build layout
        // params for the inflated root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutHeadRoomRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<LayoutHeadRoomRankBinding>inflateInternal(inflater, R.layout.layout_head_room_rank, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static LayoutHeadRoomRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Passes root and attachToRoot through unchanged.
        return ViewDataBinding.<LayoutHeadRoomRankBinding>inflateInternal(inflater, R.layout.layout_head_room_rank, root, attachToRoot, bindingComponent);
    }
    public static LayoutHeadRoomRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutHeadRoomRankBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view's layout is layout_head_room_rank.
        return (LayoutHeadRoomRankBinding)bind(bindingComponent, view, R.layout.layout_head_room_rank);
    }

    public abstract void setClick(@Nullable View.OnClickListener Click);
    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    public abstract void setRankInfoOne(@Nullable ConsumeInfo.RankingsBean RankInfoOne);
    @Nullable
    public ConsumeInfo.RankingsBean getRankInfoOne() {
        return mRankInfoOne;
    }

    public abstract void setRankInfoTwo(@Nullable ConsumeInfo.RankingsBean RankInfoTwo);
    @Nullable
    public ConsumeInfo.RankingsBean getRankInfoTwo() {
        return mRankInfoTwo;
    }

    public abstract void setRankInfoThree(@Nullable ConsumeInfo.RankingsBean RankInfoThree);
    @Nullable
    public ConsumeInfo.RankingsBean getRankInfoThree() {
        return mRankInfoThree;
    }

    /**
     * The parameter is a Boolean, so null is allowed. How null is shown is left to the subclass.
     */
    public abstract void setIsCharm(@Nullable Boolean isCharm);
    @Nullable
    public Boolean getIsCharm() {
        return mIsCharm;
    }

}
