/*
 * Declares the typed view handles and the giftBean variable for the dialog_gift_all_service
 * layout, along with static entry points that inflate or bind that layout. The overloads without a
 * component fill in DataBindingUtil's default component and pass on to the deprecated overloads.
 * Those call ViewDataBinding.inflateInternal or bind with R.layout.dialog_gift_all_service. A
 * subclass must supply setGiftBean, while getGiftBean only returns the stored field.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public abstract class DialogGiftAllServiceBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView benefactorAvatar;

  @NonNull
  public final LinearLayout benefactorContainer;

  @NonNull
  public final TextView benefactorNick;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final FrameLayout giftLightContainer;

  @NonNull
  public final TextView giftNumText;

  @NonNull
  public final TextView giveText;

  @NonNull
  public final CircleImageView receiverAvatar;

  @NonNull
  public final LinearLayout receiverContainer;

  @NonNull
  public final TextView receiverNick;

  @NonNull
  public final TextView giftDescText;

  @Bindable
  protected AllServiceGiftProtocol.DataBean mGiftBean;

  /**
   * _localFieldCount tells the base class how many observable fields to watch. Subclasses must
   * pass the views in exactly this parameter order.
   */
  protected DialogGiftAllServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView benefactorAvatar, LinearLayout benefactorContainer,
      TextView benefactorNick, ImageView giftImage, FrameLayout giftLightContainer,
      TextView giftNumText, TextView giveText, CircleImageView receiverAvatar,
      LinearLayout receiverContainer, TextView receiverNick, TextView giftDescText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.benefactorAvatar = benefactorAvatar;
    this.benefactorContainer = benefactorContainer;
    this.benefactorNick = benefactorNick;
    this.giftImage = giftImage;
    this.giftLightContainer = giftLightContainer;
    this.giftNumText = giftNumText;
    this.giveText = giveText;
    this.receiverAvatar = receiverAvatar;
    this.receiverContainer = receiverContainer;
    this.receiverNick = receiverNick;
    this.giftDescText = giftDescText;
  }

  public abstract void setGiftBean(@Nullable AllServiceGiftProtocol.DataBean giftBean);

  @Nullable
  public AllServiceGiftProtocol.DataBean getGiftBean() {
    return mGiftBean;
  }

  @NonNull
  public static DialogGiftAllServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGiftAllServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGiftAllServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogGiftAllServiceBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogGiftAllServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.<DialogGiftAllServiceBinding>inflateInternal(inflater, R.layout.dialog_gift_all_service, null, false, component);
  }

  public static DialogGiftAllServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGiftAllServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind checks the view against this layout id; the cast narrows the result to
    // this type.
    return (DialogGiftAllServiceBinding)bind(component, view, R.layout.dialog_gift_all_service);
  }
}
