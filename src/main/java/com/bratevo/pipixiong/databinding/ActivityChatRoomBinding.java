/*
 * Declares typed references to the views of the activity_chat_room layout, along with static
 * factories that inflate or bind that layout. Each factory reaches ViewDataBinding.inflateInternal
 * or the base bind with that layout id. It passes DataBindingUtil's default component when none is
 * given, then casts the result to this type. The generated subclass fills the fields by position
 * through the protected constructor. The two ViewStubProxy fields wrap stubs whose content exists
 * only after inflation.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.bratevo.pipixiong.R;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class ActivityChatRoomBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout allServiceAnimatorLayout;

  @NonNull
  public final CircleImageView benefactorAvatar;

  @NonNull
  public final ConstraintLayout benefactorContainer;

  @NonNull
  public final TextView benefactorNick;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView giftClose;

  @NonNull
  public final ImageView giftImg;

  @NonNull
  public final TextView giftNumber;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final CircleImageView receiverAvatar;

  @NonNull
  public final ConstraintLayout receiverContainer;

  @NonNull
  public final TextView receiverNick;

  @NonNull
  public final ImageView roomBg;

  @NonNull
  public final SVGAImageView svgaImageViewBg;

  @NonNull
  public final View transparentView;

  @NonNull
  public final TextView roomIdText;

  @NonNull
  public final TextView tipText;

  /**
   * Until the wrapped ViewStub is inflated, getBinding and getRoot return null. Check isInflated
   * before touching the stub's content.
   */
  @NonNull
  public final ViewStubProxy giftValueTipsStub;

  @NonNull
  public final ViewStubProxy roomOfflineStub;

  /**
   * _localFieldCount is the number of observable fields the binding watches, and the subclass
   * passes 0. The views must arrive in exactly this order. The subclass supplies them by position,
   * and several share a type, so a swap would still compile.
   */
  protected ActivityChatRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout allServiceAnimatorLayout, CircleImageView benefactorAvatar,
      ConstraintLayout benefactorContainer, TextView benefactorNick, TextView contentText,
      ImageView giftClose, ImageView giftImg, TextView giftNumber, FrameLayout mainContainer,
      CircleImageView receiverAvatar, ConstraintLayout receiverContainer, TextView receiverNick,
      ImageView roomBg, SVGAImageView svgaImageViewBg, View transparentView, TextView roomIdText,
      TextView tipText, ViewStubProxy giftValueTipsStub, ViewStubProxy roomOfflineStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allServiceAnimatorLayout = allServiceAnimatorLayout;
    this.benefactorAvatar = benefactorAvatar;
    this.benefactorContainer = benefactorContainer;
    this.benefactorNick = benefactorNick;
    this.contentText = contentText;
    this.giftClose = giftClose;
    this.giftImg = giftImg;
    this.giftNumber = giftNumber;
    this.mainContainer = mainContainer;
    this.receiverAvatar = receiverAvatar;
    this.receiverContainer = receiverContainer;
    this.receiverNick = receiverNick;
    this.roomBg = roomBg;
    this.svgaImageViewBg = svgaImageViewBg;
    this.transparentView = transparentView;
    this.roomIdText = roomIdText;
    this.tipText = tipText;
    this.giftValueTipsStub = giftValueTipsStub;
    this.roomOfflineStub = roomOfflineStub;
  }

  /**
   * Attaches a binding to a view hierarchy already inflated from activity_chat_room, instead of
   * inflating a new one.
   */
  public static ActivityChatRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // component is handed to the binding for any binding adapters that need it. Null is allowed.
    return (ActivityChatRoomBinding)bind(component, view, R.layout.activity_chat_room);
  }

  @NonNull
  public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * As with LayoutInflater.inflate, root supplies layout parameters. When attachToRoot is true,
   * the inflated view is also added to root.
   */
  @NonNull
  public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityChatRoomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_chat_room, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root and attachToRoot false, the returned binding's root view has no parent until
    // the caller adds it.
    return (ActivityChatRoomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_chat_room, null, false, component);
  }
}
