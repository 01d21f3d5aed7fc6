/*
 * Binds the item_achieve_header layout to typed references for five of its views, which a subclass
 * passes into the constructor and which are kept in public final fields. The static inflate and
 * bind overloads create a binding or attach one to an existing view. Each overload without a
 * DataBindingComponent passes DataBindingUtil.getDefaultComponent() to its fuller twin. All paths
 * therefore end in DataBindingUtil.inflate or ViewDataBinding.bind with the same layout id, and
 * the result is cast to this type.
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
import com.minovex.common.widget.ShapeButton;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemAchieveHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ShapeButton achievedNum;

  @NonNull
  public final RubikTextView des;

  @NonNull
  public final RubikTextView hintsCount;

  @NonNull
  public final RubikTextView title;

  @NonNull
  public final View totalHintsIcon;

  /**
   * Only stores what the subclass passes in, so each argument must be the view meant for the field
   * it lands in; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemAchieveHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ShapeButton achievedNum, RubikTextView des, RubikTextView hintsCount,
      RubikTextView title, View totalHintsIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.achievedNum = achievedNum;
    this.des = des;
    this.hintsCount = hintsCount;
    this.title = title;
    this.totalHintsIcon = totalHintsIcon;
  }

  @NonNull
  public static ItemAchieveHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchieveHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With a null root the inflated view has no parent to attach to, so attachToRoot takes effect
    // only when root is given.
    return (ItemAchieveHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_achieve_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAchieveHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchieveHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and never attaches, so no parent layout params are applied to the
    // root view.
    return (ItemAchieveHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_achieve_header, null, false, component);
  }

  public static ItemAchieveHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAchieveHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_achieve_header; the cast assumes the view came from
    // that layout.
    return (ItemAchieveHeaderBinding)bind(component, view, R.layout.item_achieve_header);
  }
}
