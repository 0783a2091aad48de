/*
 * Declares the view handles and bindable values for the fragment_av_room_game layout, plus the
 * static entry points that create a binding for it. Subclasses supply the three setters. inflate
 * and bind both go through ViewDataBinding with this layout's resource ID and cast the result to
 * this type. The binding object created for that layout must therefore extend this class.
 */
package com.bratevo.pipixiong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.room.widget.BottomView;
import com.bratevo.pipixiong.room.widget.MessageView;
import com.bratevo.pipixiong.room.widget.MicroView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.tmall.ultraviewpager.UltraViewPager;

public abstract class FragmentAvRoomGameBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final UltraViewPager topBanner;

  @NonNull
  public final UltraViewPager bottomBanner;

  @NonNull
  public final BottomView bottomView;

  @NonNull
  public final ImageView sendImage;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final MessageView messageView;

  @NonNull
  public final MicroView microView;

  @NonNull
  public final ImageView moreImage;

  /**
   * Holds a proxy rather than a view: the stub's content is inflated on demand, and the proxy
   * gives access to the stub and to the binding of what it inflates.
   */
  @NonNull
  public final ViewStubProxy musicPlayerStub;

  /**
   * These three values are read by the getters below and written only by subclass setters; each is
   * null until set.
   */
  @Bindable
  protected ChatRoomMessage chatRoomMessage;

  @Bindable
  protected View.OnClickListener click;

  @Bindable
  protected CustomAttachment attachment;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
   * already found and are stored as given, in this parameter order.
   */
  protected FragmentAvRoomGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, UltraViewPager topBanner, UltraViewPager bottomBanner,
      BottomView bottomView, ImageView sendImage, EditText inputEdit, RelativeLayout inputLayout,
      TextView titleText, ImageView closeImage, MessageView messageView, MicroView microView,
      ImageView moreImage, ViewStubProxy musicPlayerStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.topBanner = topBanner;
    this.bottomBanner = bottomBanner;
    this.bottomView = bottomView;
    this.sendImage = sendImage;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.titleText = titleText;
    this.closeImage = closeImage;
    this.messageView = messageView;
    this.microView = microView;
    this.moreImage = moreImage;
    this.musicPlayerStub = musicPlayerStub;
  }

  /**
   * The subclass decides whether setting this marks any binding dirty.
   */
  public abstract void setChatRoomMessage(@Nullable ChatRoomMessage chatRoomMessage);

  @Nullable
  public ChatRoomMessage getChatRoomMessage() {
    return chatRoomMessage;
  }

  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    return click;
  }

  public abstract void setAttachment(@Nullable CustomAttachment attachment);

  @Nullable
  public CustomAttachment getAttachment() {
    return attachment;
  }

  @NonNull
  public static FragmentAvRoomGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. As with LayoutInflater, attachToRoot true adds
    // the view to root, and false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAvRoomGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return (FragmentAvRoomGameBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_av_room_game, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static FragmentAvRoomGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout's root gets no layout
    // parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAvRoomGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (FragmentAvRoomGameBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_av_room_game, null, false, _bindingComponent);
  }

  public static FragmentAvRoomGameBinding bind(@NonNull View view) {
    // Creates no views: it wraps an already inflated view, which must be the root of a
    // fragment_av_room_game layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAvRoomGameBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (FragmentAvRoomGameBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.fragment_av_room_game);
  }
}
