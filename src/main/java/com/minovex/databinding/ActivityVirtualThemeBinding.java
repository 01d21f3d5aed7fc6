/*
 * Holds typed, non-null references to the fourteen views of the activity_virtual_theme layout, and
 * offers inflate and bind factories backed by the data binding library. The library instantiates
 * the concrete subclass, which passes the views into the protected constructor by position. The
 * four shorter factory overloads supply DataBindingUtil.getDefaultComponent() before delegating,
 * so all the entry points reach one of two library calls: DataBindingUtil.inflate for a new tree,
 * or ViewDataBinding.bind for an existing one.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

/**
 * Holds typed references to the views of R.layout.activity_virtual_theme. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityVirtualThemeBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View bottomLayout;

  /**
   * A TextView from slot 2. It is not typed as a Button, so click handling and text changes use
   * TextView methods.
   */
  @NonNull
  public final android.widget.TextView btnPay;

  @NonNull
  public final android.view.View centerLayout;

  /**
   * Plain View from slot 4. It sits alongside ivClose, the ImageView in slot 5.
   */
  @NonNull
  public final android.view.View frameClose;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.view.View tempView;

  @NonNull
  public final android.widget.TextView tvAll;

  /**
   * Each tv* field is a TextView with its own id. tvCountDown and tvCountDownLabel are separate
   * views, so their texts are set independently.
   */
  @NonNull
  public final android.widget.TextView tvCountDown;

  @NonNull
  public final android.widget.TextView tvCountDownLabel;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final android.widget.TextView tvSingle;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Bound from the tv_title2 id in slot 13. It is distinct from tvTitle in slot 12.
   */
  @NonNull
  public final android.widget.TextView tvTitle2;

  /**
   * An ImageView, not a plain View like the *Layout fields, so drawable and scale methods are
   * available on it directly.
   */
  @NonNull
  public final android.widget.ImageView viewBg;

  /**
   * The fourteen views arrive by position. Seven are TextViews and four are plain Views, so a
   * mis-ordered call compiles yet swaps fields of the same type; the order must match the
   * subclass's slot table.
   */
  protected ActivityVirtualThemeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View bottomLayout,
      android.widget.TextView btnPay,
      android.view.View centerLayout,
      android.view.View frameClose,
      android.widget.ImageView ivClose,
      android.view.View tempView,
      android.widget.TextView tvAll,
      android.widget.TextView tvCountDown,
      android.widget.TextView tvCountDownLabel,
      android.widget.TextView tvDesc,
      android.widget.TextView tvSingle,
      android.widget.TextView tvTitle,
      android.widget.TextView tvTitle2,
      android.widget.ImageView viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.btnPay = btnPay;
    this.centerLayout = centerLayout;
    this.frameClose = frameClose;
    this.ivClose = ivClose;
    this.tempView = tempView;
    this.tvAll = tvAll;
    this.tvCountDown = tvCountDown;
    this.tvCountDownLabel = tvCountDownLabel;
    this.tvDesc = tvDesc;
    this.tvSingle = tvSingle;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.viewBg = viewBg;
  }

  @NonNull
  public static ActivityVirtualThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVirtualThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Attaches the inflated tree to root only when attachToRoot is true. A null root means the
    // layout's root layout params have no parent to be resolved against.
    return DataBindingUtil.<ActivityVirtualThemeBinding>inflate(inflater, R.layout.activity_virtual_theme, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityVirtualThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVirtualThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, with no parent, so the caller must add getRoot() to a container.
    return DataBindingUtil.<ActivityVirtualThemeBinding>inflate(inflater, R.layout.activity_virtual_theme, null, false, bindingComponent);
  }

  public static ActivityVirtualThemeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVirtualThemeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only for a view inflated from activity_virtual_theme.
    return (ActivityVirtualThemeBinding) bind(bindingComponent, view, R.layout.activity_virtual_theme);
  }
}
