/*
 * Declares typed references to the thirty-one views of the dialog_bottom_gift layout and one
 * bindable variable, a click listener. Static factories inflate or bind the layout through
 * ViewDataBinding, using DataBindingUtil's default component when none is given. The generated
 * subclass supplies the views to the protected constructor. The listener is set through the
 * abstract setClick, so a subclass decides how a new value reaches the views; getClick only reads
 * the stored field.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.room.widget.PageIndicatorView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * It is abstract because the variable setter and the binding pass are left to the generated
 * subclass.
 */
public abstract class DialogBottomGiftBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final LinearLayout sendContainer;

  @NonNull
  public final TextView countText;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RelativeLayout comboContainer;

  @NonNull
  public final RelativeLayout tabContainer;

  @NonNull
  public final LinearLayout pageContainer;

  @NonNull
  public final TextView rechargeText;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RecyclerView packList;

  @NonNull
  public final LinearLayout typeContainer;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final LinearLayout tipContainer;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final RecyclerView gridList;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final TextView tabOneText;

  @NonNull
  public final TextView tabTwoText;

  @NonNull
  public final TextView tabThreeText;

  @NonNull
  public final RadioButton radioOne;

  @NonNull
  public final RadioButton radioTwo;

  @NonNull
  public final RadioButton radioThree;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView allMic;

  @Bindable
  protected View.OnClickListener click;

  /**
   * The parameter order is fixed because the subclass passes the thirty-one views by position, and
   * many of them share a type, so a swap would still compile.
   */
  protected DialogBottomGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, CircleImageView avatar, RecyclerView giftList, TextView balanceText,
      TextView priceText, LinearLayout sendContainer, TextView countText, EditText messageInput,
      RelativeLayout comboContainer, RelativeLayout tabContainer, LinearLayout pageContainer,
      TextView rechargeText, PageIndicatorView pageIndicator, RelativeLayout bottomBar,
      TextView nameText, RecyclerView packList, LinearLayout typeContainer, RadioGroup typeGroup,
      TextView extraText, LinearLayout tipContainer, RelativeLayout headerContainer,
      RecyclerView gridList, TextView sendText, TextView tabOneText, TextView tabTwoText,
      TextView tabThreeText, RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree,
      TextView footerText, TextView allMic) {
    // _localFieldCount tells the base class how many observable fields to track for change
    // listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.avatar = avatar;
    this.giftList = giftList;
    this.balanceText = balanceText;
    this.priceText = priceText;
    this.sendContainer = sendContainer;
    this.countText = countText;
    this.messageInput = messageInput;
    this.comboContainer = comboContainer;
    this.tabContainer = tabContainer;
    this.pageContainer = pageContainer;
    this.rechargeText = rechargeText;
    this.pageIndicator = pageIndicator;
    this.bottomBar = bottomBar;
    this.nameText = nameText;
    this.packList = packList;
    this.typeContainer = typeContainer;
    this.typeGroup = typeGroup;
    this.extraText = extraText;
    this.tipContainer = tipContainer;
    this.headerContainer = headerContainer;
    this.gridList = gridList;
    this.sendText = sendText;
    this.tabOneText = tabOneText;
    this.tabTwoText = tabTwoText;
    this.tabThreeText = tabThreeText;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioThree = radioThree;
    this.footerText = footerText;
    this.allMic = allMic;
  }

  /**
   * Implementations decide how a new listener reaches the views. Writing the protected field
   * directly bypasses whatever they do.
   */
  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    // This is null until something assigns the field.
    return click;
  }

  /**
   * Binds a view hierarchy already inflated from dialog_bottom_gift, instead of inflating it.
   */
  public static DialogBottomGiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomGiftBinding bind(@NonNull View view, @Nullable Object component) {
    // The component reaches the binding for any adapters that need it. Null is allowed.
    return (DialogBottomGiftBinding)bind(component, view, R.layout.dialog_bottom_gift);
  }

  @NonNull
  public static DialogBottomGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result's root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * As with LayoutInflater.inflate, root gives layout parameters. When attachToRoot is true, root
   * also receives the new view.
   */
  @NonNull
  public static DialogBottomGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBottomGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the layout id resolving to a DialogBottomGiftBinding subclass.
    return (DialogBottomGiftBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bottom_gift, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogBottomGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Matches the three-argument form called with a null root and attachToRoot false.
    return (DialogBottomGiftBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bottom_gift, null, false, component);
  }
}
