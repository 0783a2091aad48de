/*
 * Declares the typed view handles and the giftBean variable for the
 * dialog_gift_all_service_level_one layout, plus static inflate and bind entry points for it.
 * Overloads without a component use DataBindingUtil's default component and pass on to the
 * deprecated overloads. Those call ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_gift_all_service_level_one. A subclass implements setGiftBean; getGiftBean
 * returns the stored field.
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

public abstract class DialogGiftAllServiceLevelOneBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView benefactorAvatar;

  @NonNull
  public final RelativeLayout benefactorContainer;

  @NonNull
  public final TextView benefactorNick;

  @NonNull
  public final ImageView giftCloseButton;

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

  @Bindable
  protected AllServiceGiftProtocol.DataBean mGiftBean;

  /**
   * _localFieldCount goes to the base class as the number of observable fields. Subclasses must
   * pass the nine views in this exact order.
   */
  protected DialogGiftAllServiceLevelOneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView benefactorAvatar, RelativeLayout benefactorContainer,
      TextView benefactorNick, ImageView giftCloseButton, ImageView giftImage,
      TextView giftNumText, CircleImageView receiverAvatar, RelativeLayout receiverContainer,
      TextView receiverNick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.benefactorAvatar = benefactorAvatar;
    this.benefactorContainer = benefactorContainer;
    this.benefactorNick = benefactorNick;
    this.giftCloseButton = giftCloseButton;
    this.giftImage = giftImage;
    this.giftNumText = giftNumText;
    this.receiverAvatar = receiverAvatar;
    this.receiverContainer = receiverContainer;
    this.receiverNick = receiverNick;
  }

  public abstract void setGiftBean(@Nullable AllServiceGiftProtocol.DataBean giftBean);

  @Nullable
  public AllServiceGiftProtocol.DataBean getGiftBean() {
    return mGiftBean;
  }

  @NonNull
  public static DialogGiftAllServiceLevelOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGiftAllServiceLevelOneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGiftAllServiceLevelOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogGiftAllServiceLevelOneBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service_level_one, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogGiftAllServiceLevelOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.<DialogGiftAllServiceLevelOneBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service_level_one, null, false, component);
  }

  public static DialogGiftAllServiceLevelOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGiftAllServiceLevelOneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass bind checks the view against this layout id before the result is cast to this
    // type.
    return (DialogGiftAllServiceLevelOneBinding)bind(component, view, R.layout.dialog_gift_all_service_level_one);
  }
}
