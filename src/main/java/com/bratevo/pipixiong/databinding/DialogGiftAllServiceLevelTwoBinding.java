/*
 * Gives typed access to the views of the dialog_gift_all_service_level_two layout and holds the
 * gift bean shown there. The static inflate and bind factories inflate that layout or attach to a
 * view already inflated from it, and each returns this abstract type. The concrete subclass
 * implements setGiftBean and copies bean values into the views. Unlike the level-three variant,
 * both containers are RelativeLayouts, and there is an extra roomIdText view that callers can
 * reach directly.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * Each view field is final and set only in the constructor, so one instance stays tied to one
 * inflated view tree.
 */
public abstract class DialogGiftAllServiceLevelTwoBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView senderAvatar;

  @NonNull
  public final RelativeLayout benefactorContainer;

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
  public final RelativeLayout receiverContainer;

  @NonNull
  public final TextView receiverNick;

  @NonNull
  public final TextView giftTip;

  /**
   * The subclass's bindings never write to this view, so any text it shows has to be set by the
   * caller through this field.
   */
  @NonNull
  public final TextView roomIdText;

  /**
   * Holds the last bean given to setGiftBean. It may be null; the subclass then leaves the text
   * views null and the count at 0.
   */
  @Bindable
  protected AllServiceGiftProtocol.DataBean mGiftBean;

  /**
   * Takes views the subclass has already located. _localFieldCount is forwarded to
   * ViewDataBinding, and the subclass passes 0 because no observable fields are tracked.
   */
  protected DialogGiftAllServiceLevelTwoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView senderAvatar, RelativeLayout benefactorContainer,
      TextView senderNick, ImageView giftClose, ImageView giftImage, TextView giftNumText,
      CircleImageView receiverAvatar, RelativeLayout receiverContainer, TextView receiverNick,
      TextView giftTip, TextView roomIdText) {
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
    this.roomIdText = roomIdText;
  }

  /**
   * The subclass stores the bean, marks the binding dirty and requests a rebind, so the views
   * update when the bindings next execute, not during this call.
   */
  public abstract void setGiftBean(@Nullable AllServiceGiftProtocol.DataBean giftBean);

  @Nullable
  public AllServiceGiftProtocol.DataBean getGiftBean() {
    return mGiftBean;
  }

  @NonNull
  public static DialogGiftAllServiceLevelTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. When attachToRoot is true, the inflated layout is
    // added under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGiftAllServiceLevelTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGiftAllServiceLevelTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil inflates the layout and creates the binding subclass registered for
    // R.layout.dialog_gift_all_service_level_two.
    return ViewDataBinding.<DialogGiftAllServiceLevelTwoBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service_level_two, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogGiftAllServiceLevelTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout params are not resolved against a container.
    return ViewDataBinding.<DialogGiftAllServiceLevelTwoBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service_level_two, null, false, component);
  }

  public static DialogGiftAllServiceLevelTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGiftAllServiceLevelTwoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Maps an existing view to the binding for this layout id and casts the result. The view must
    // be the root of this layout.
    return (DialogGiftAllServiceLevelTwoBinding)bind(component, view, R.layout.dialog_gift_all_service_level_two);
  }
}
