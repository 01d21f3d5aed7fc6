/*
 * Exposes the five views of the item_daily_secondary_header layout as typed fields: a background
 * image, a dot view, and subtitle, title and update time text views. The static inflate overloads
 * create the tree from that layout through DataBindingUtil. The bind overloads wrap a tree
 * inflated elsewhere. Every shorter overload adds the default binding component and forwards. A
 * subclass passes the five views it located to the protected constructor, which stores them once
 * in fixed fields.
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
 * Holds typed references to the views of R.layout.item_daily_secondary_header. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemDailySecondaryHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView background;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final android.view.View dot;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView updateTime;

  /**
   * The views are stored in the order background, dot, subtitle, title, updateTime; a subclass
   * must pass them in that order or the wrong view lands in a field.
   */
  protected ItemDailySecondaryHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView background,
      android.view.View dot,
      android.widget.TextView subtitle,
      android.widget.TextView title,
      android.widget.TextView updateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.dot = dot;
    this.subtitle = subtitle;
    this.title = title;
    this.updateTime = updateTime;
  }

  @NonNull
  public static ItemDailySecondaryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true with a non-null root adds the new tree under root; otherwise root only
   * guides layout parameters.
   */
  @NonNull
  public static ItemDailySecondaryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemDailySecondaryHeaderBinding>inflate(inflater, R.layout.item_daily_secondary_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemDailySecondaryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached with no parent, so the caller attaches the returned root itself.
   */
  @NonNull
  public static ItemDailySecondaryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemDailySecondaryHeaderBinding>inflate(inflater, R.layout.item_daily_secondary_header, null, false, bindingComponent);
  }

  public static ItemDailySecondaryHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds the binding over views that already exist; the cast assumes view belongs to this
   * layout.
   */
  public static ItemDailySecondaryHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ItemDailySecondaryHeaderBinding) bind(bindingComponent, view, R.layout.item_daily_secondary_header);
  }
}
