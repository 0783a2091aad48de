/*
 * Holds typed references to the title bar, divider, indicator and pager of the
 * activity_select_friend layout, along with static factories that inflate or bind it. Every
 * factory reaches ViewDataBinding.inflateInternal or the base bind with that layout id. It
 * substitutes DataBindingUtil's default component when none is passed.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.widge.TitleBar;
import com.bratevo.pipixiong.widge.magicindicator.MagicIndicator;

public abstract class ActivitySelectFriendBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View viewLine;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The subclass passes the four views by position, so their order here must match its argument
   * list.
   */
  protected ActivitySelectFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar, View viewLine, MagicIndicator indicator, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.viewLine = viewLine;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  /**
   * Binds a view hierarchy already inflated from activity_select_friend, instead of creating a new
   * one.
   */
  public static ActivitySelectFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectFriendBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectFriendBinding)bind(component, view, R.layout.activity_select_friend);
  }

  @NonNull
  public static ActivitySelectFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * As with LayoutInflater.inflate, root supplies layout parameters. When attachToRoot is true,
   * root also receives the inflated view.
   */
  @NonNull
  public static ActivitySelectFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySelectFriendBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_friend, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySelectFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no root means the new root view gets no layout parameters from a parent.
    return (ActivitySelectFriendBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_friend, null, false, component);
  }
}
