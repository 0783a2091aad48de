/*
 * Gives typed access to the views of the dialog_user_info layout and declares two bindable
 * variables: a click listener and a UserInfo. The static inflate and bind factories inflate the
 * layout or attach to an existing root view, and each returns this abstract type. The concrete
 * subclass implements setClick and setUserInfo and decides which views receive the listener and
 * which user fields. Callers typically inflate, then set both variables so the header, icons,
 * counts and signature can be filled.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.UserInfo;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * All view references are final and assigned only in the constructor, so one instance stays tied
 * to a single inflated view tree.
 */
public abstract class DialogUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final FrameLayout levelFrame;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView charmIcon;

  @NonNull
  public final ImageView wealthIcon;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final LinearLayout followRow;

  @NonNull
  public final TextView idText;

  @NonNull
  public final RecyclerView photoList;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView signatureText;

  /**
   * Listener given to setClick; it may be null. Which views it is attached to depends on the
   * subclass's bindings.
   */
  @Bindable
  protected View.OnClickListener mClick;

  /**
   * User shown by the dialog, set through setUserInfo. It may be null, and the subclass decides
   * what the views show then.
   */
  @Bindable
  protected UserInfo mUserInfo;

  /**
   * Receives every view already located by the subclass, in this order. _localFieldCount is
   * forwarded to ViewDataBinding for tracking observable fields.
   */
  protected DialogUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, FrameLayout topFrame, ImageView genderIcon,
      TextView nickNameText, FrameLayout levelFrame, FlexboxLayout tagsLayout,
      LinearLayout infoContainer, ImageView vipIcon, ImageView charmIcon, ImageView wealthIcon,
      ImageView starIcon, ImageView rankIcon, ImageView levelIcon, RelativeLayout headerLayout,
      View dividerView, LinearLayout actionRow, LinearLayout statsRow, LinearLayout followRow,
      TextView idText, RecyclerView photoList, View bottomDivider, TextView followText,
      TextView fansText, TextView signatureText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.topFrame = topFrame;
    this.genderIcon = genderIcon;
    this.nickNameText = nickNameText;
    this.levelFrame = levelFrame;
    this.tagsLayout = tagsLayout;
    this.infoContainer = infoContainer;
    this.vipIcon = vipIcon;
    this.charmIcon = charmIcon;
    this.wealthIcon = wealthIcon;
    this.starIcon = starIcon;
    this.rankIcon = rankIcon;
    this.levelIcon = levelIcon;
    this.headerLayout = headerLayout;
    this.dividerView = dividerView;
    this.actionRow = actionRow;
    this.statsRow = statsRow;
    this.followRow = followRow;
    this.idText = idText;
    this.photoList = photoList;
    this.bottomDivider = bottomDivider;
    this.followText = followText;
    this.fansText = fansText;
    this.signatureText = signatureText;
  }

  /**
   * Implemented by the subclass, which stores the listener and schedules a rebind, so views change
   * on the next binding pass, not during this call.
   */
  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  /**
   * As with setClick, the subclass stores the value and requests a rebind, so the views pick it up
   * later.
   */
  public abstract void setUserInfo(@Nullable UserInfo userInfo);

  @Nullable
  public UserInfo getUserInfo() {
    return mUserInfo;
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. When attachToRoot is true, the inflated view is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil inflates R.layout.dialog_user_info and creates the binding subclass
    // registered for it.
    return ViewDataBinding.<DialogUserInfoBinding>inflateInternal(inflater, R.layout.dialog_user_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout params are not resolved against a container.
    return ViewDataBinding.<DialogUserInfoBinding>inflateInternal(inflater, R.layout.dialog_user_info, null, false, component);
  }

  public static DialogUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view through the base bind for this layout id and casts the result. The
    // view must be the root of dialog_user_info.
    return (DialogUserInfoBinding)bind(component, view, R.layout.dialog_user_info);
  }
}
