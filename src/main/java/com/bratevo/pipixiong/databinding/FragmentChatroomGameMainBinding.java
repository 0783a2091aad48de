/*
 * Gives typed access to the views of the fragment_chatroom_game_main layout, and holds a room
 * info, a click listener and an animation-effect flag for the layout's expressions. Creation goes
 * through the static inflate and bind methods, which pass this layout's resource ID to
 * ViewDataBinding and cast the result. The subclass that comes back receives the found views
 * through the constructor and implements the three setters. Each getter returns what its setter
 * last stored, or null before that.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.room.widget.GiftV2View;
import com.bratevo.pipixiong.widge.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Base type for the fragment_chatroom_game_main layout, with 32 views plus three bindable values
 * whose setters the subclass implements.
 */
public abstract class FragmentChatroomGameMainBinding extends ViewDataBinding {
  /**
   * Every view field is final: each reference is fixed at construction and stays for the life of
   * the binding.
   */
  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final GiftV2View giftView;

  @NonNull
  public final ImageView ivCloseEffect;

  @NonNull
  public final ImageView ivRoomLock;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final ImageView handIcon;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView noticeIcon;

  @NonNull
  public final View emptyView;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final RelativeLayout bottomBar;

  /**
   * An SVGAImageView from the svgaplayer library; it is a view like the others and is stored as
   * handed in.
   */
  @NonNull
  public final SVGAImageView svgaView;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final TextView roomId;

  @NonNull
  public final ImageView coverIcon;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final MarqueeTextView roomTitle;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView tvfollow;

  @NonNull
  public final TextView tvOnlineNum;

  @NonNull
  public final ImageView prettyIdTag;

  @NonNull
  public final ImageView defUserTag;

  @NonNull
  public final ImageView newUserTag;

  @NonNull
  public final ImageView prettyBearIdTag;

  /**
   * Written only by the subclass setters and read back by the getters; null until set.
   */
  @Bindable
  protected RoomInfo roomInfo;

  @Bindable
  protected View.OnClickListener click;

  /**
   * This is a boxed Boolean, so besides true and false it can be null, which it is until set. Code
   * that unboxes it must handle null.
   */
  @Bindable
  protected Boolean hasAnimationEffect;

  /**
   * Parameter order decides which found view lands in which field. Swapping two arguments of the
   * same type, such as two ImageViews, compiles and runs but puts each view in the other's field.
   */
  protected FragmentChatroomGameMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout topFrame, FrameLayout bottomFrame, GiftV2View giftView,
      ImageView ivCloseEffect, ImageView ivRoomLock, ImageView micIcon, ImageView handIcon,
      ImageView settingIcon, ImageView menuIcon, ImageView shareIcon, ImageView moreIcon,
      ImageView noticeIcon, View emptyView, LinearLayout leftLayout, LinearLayout rightLayout,
      RelativeLayout bottomBar, SVGAImageView svgaView, ImageView flagIcon, TextView roomId,
      ImageView coverIcon, ImageView badgeIcon, MarqueeTextView roomTitle, TextView timeText,
      TextView nameText, ImageView statusIcon, View dividerView, TextView tvfollow,
      TextView tvOnlineNum, ImageView prettyIdTag, ImageView defUserTag, ImageView newUserTag,
      ImageView prettyBearIdTag) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.topFrame = topFrame;
    this.bottomFrame = bottomFrame;
    this.giftView = giftView;
    this.ivCloseEffect = ivCloseEffect;
    this.ivRoomLock = ivRoomLock;
    this.micIcon = micIcon;
    this.handIcon = handIcon;
    this.settingIcon = settingIcon;
    this.menuIcon = menuIcon;
    this.shareIcon = shareIcon;
    this.moreIcon = moreIcon;
    this.noticeIcon = noticeIcon;
    this.emptyView = emptyView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.bottomBar = bottomBar;
    this.svgaView = svgaView;
    this.flagIcon = flagIcon;
    this.roomId = roomId;
    this.coverIcon = coverIcon;
    this.badgeIcon = badgeIcon;
    this.roomTitle = roomTitle;
    this.timeText = timeText;
    this.nameText = nameText;
    this.statusIcon = statusIcon;
    this.dividerView = dividerView;
    this.tvfollow = tvfollow;
    this.tvOnlineNum = tvOnlineNum;
    this.prettyIdTag = prettyIdTag;
    this.defUserTag = defUserTag;
    this.newUserTag = newUserTag;
    this.prettyBearIdTag = prettyBearIdTag;
  }

  /**
   * Abstract, so whether setting it schedules a rebind is left to the subclass.
   */
  public abstract void setRoomInfo(@Nullable RoomInfo roomInfo);

  @Nullable
  public RoomInfo getRoomInfo() {
    return roomInfo;
  }

  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    return click;
  }

  public abstract void setHasAnimationEffect(@Nullable Boolean hasAnimationEffect);

  @Nullable
  public Boolean getHasAnimationEffect() {
    return hasAnimationEffect;
  }

  @NonNull
  public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. As with LayoutInflater, attachToRoot true adds
    // the view to root, and false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return (FragmentChatroomGameMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chatroom_game_main, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a parent.
    return (FragmentChatroomGameMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chatroom_game_main, null, false, _bindingComponent);
  }

  public static FragmentChatroomGameMainBinding bind(@NonNull View view) {
    // Creates no views: it wraps an existing view tree, which must be the root of a
    // fragment_chatroom_game_main layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatroomGameMainBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The result is cast to this type, so it fails if the view was inflated from a different
    // layout.
    return (FragmentChatroomGameMainBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.fragment_chatroom_game_main);
  }
}
