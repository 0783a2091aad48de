/*
 * Gives typed access to the views of the dialog_gift_all_service_level_three layout and holds the
 * gift bean whose values fill them. The static inflate and bind factories either inflate that
 * layout or attach to a view already inflated from it, and each returns an instance of this
 * abstract type. The concrete subclass supplies setGiftBean and the code that copies bean values
 * into the views. Callers get a binding from a factory and then call setGiftBean to show sender,
 * receiver, gift image, count and tip.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * Every view field is final and assigned once in the constructor, so one binding instance stays
 * tied to one inflated view tree.
 */
public abstract class DialogGiftAllServiceLevelThreeBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView senderAvatar;

  @NonNull
  public final ConstraintLayout benefactorContainer;

  @NonNull
  public final TextView senderNick;

  @NonNull
  public final ImageView giftClose;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView giftNumText;

  @NonNull
  public final CircleImageView receiverAvatar;

  @NonNull
  public final ConstraintLayout receiverContainer;

  @NonNull
  public final TextView receiverNick;

  @NonNull
  public final TextView giftTip;

  /**
   * Holds the last bean passed to setGiftBean. It may be null; the subclass then writes null text
   * and a count of 0 into the views.
   */
  @Bindable
  protected AllServiceGiftProtocol.DataBean mGiftBean;

  /**
   * The subclass finds the views and passes them in. _localFieldCount goes to ViewDataBinding for
   * tracking observable fields, and the subclass passes 0.
   */
  protected DialogGiftAllServiceLevelThreeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView senderAvatar, ConstraintLayout benefactorContainer,
      TextView senderNick, ImageView giftClose, ImageView giftImage, TextView giftNumText,
      CircleImageView receiverAvatar, ConstraintLayout receiverContainer, TextView receiverNick,
      TextView giftTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.senderAvatar = senderAvatar;
    this.benefactorContainer = benefactorContainer;
    this.senderNick = senderNick;
    this.giftClose = giftClose;
    this.giftImage = giftImage;
    this.giftNumText = giftNumText;
    this.receiverAvatar = receiverAvatar;
    this.receiverContainer = receiverContainer;
    this.receiverNick = receiverNick;
    this.giftTip = giftTip;
  }

  /**
   * The implementation stores the bean, marks the binding dirty and asks for a rebind, so the
   * views change when the bindings next execute, not during this call.
   */
  public abstract void setGiftBean(@Nullable AllServiceGiftProtocol.DataBean giftBean);

  @Nullable
  public AllServiceGiftProtocol.DataBean getGiftBean() {
    return mGiftBean;
  }

  @NonNull
  public static DialogGiftAllServiceLevelThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. When attachToRoot is true, the inflated layout is
    // added to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGiftAllServiceLevelThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGiftAllServiceLevelThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding subclass
    // registered for this layout id.
    return ViewDataBinding.<DialogGiftAllServiceLevelThreeBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service_level_three, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogGiftAllServiceLevelThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root element's layout params are not resolved against any
    // container.
    return ViewDataBinding.<DialogGiftAllServiceLevelThreeBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service_level_three, null, false, component);
  }

  public static DialogGiftAllServiceLevelThreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGiftAllServiceLevelThreeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind maps an existing view to the binding for this layout id, and the result is
    // cast to this type. The view passed in must be the root of this layout.
    return (DialogGiftAllServiceLevelThreeBinding)bind(component, view, R.layout.dialog_gift_all_service_level_three);
  }
}
