/*
 * Holds typed references to the seven views of the price record list row and offers static ways to
 * build them. Every bind or inflate entry point ends in a deprecated overload that passes
 * R.layout.list_item_price_record to ViewDataBinding.bind or inflateInternal and casts the result
 * to this type. The shorter overloads only fill in DataBindingUtil's default component. Subclasses
 * supply the views through the protected constructor.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;

public abstract class ListItemPriceRecordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView platformValue;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView prizeNum;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView xView;

  /**
   * Stores views that a subclass has already looked up; _localFieldCount is forwarded to
   * ViewDataBinding as its count of observed-field slots.
   */
  protected ListItemPriceRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, ImageView avatar, TextView platformValue, TextView name, TextView prizeNum,
      TextView time, TextView xView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.avatar = avatar;
    this.platformValue = platformValue;
    this.name = name;
    this.prizeNum = prizeNum;
    this.time = time;
    this.xView = xView;
  }

  /**
   * Wraps a row view already inflated from this layout, using the default component.
   */
  public static ListItemPriceRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemPriceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemPriceRecordBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Passing the layout id lets the library choose the binding for this row; the cast assumes
    // that binding is of this type.
    return (ListItemPriceRecordBinding)bind(bindingComponent, view, R.layout.list_item_price_record);
  }

  @Deprecated
  @NonNull
  public static ListItemPriceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ListItemPriceRecordBinding)inflateInternal(inflater, R.layout.list_item_price_record, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching, so the row gets no parent layout params and is
   * left detached.
   */
  @NonNull
  public static ListItemPriceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemPriceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ListItemPriceRecordBinding)inflateInternal(inflater, R.layout.list_item_price_record, null, false, bindingComponent);
  }
}
