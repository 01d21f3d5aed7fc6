/*
 * Holds typed references to the eight views of item_home_say_hello: four text views, an avatar
 * image, two constraint layouts and a middle linear layout. Static factories inflate that layout
 * or wrap an existing view of it through DataBindingUtil. DataBindingUtil creates the concrete
 * subclass, which passes the found views to the protected constructor. Overloads without a
 * component use the default component, and overloads without a parent inflate a detached view.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemHomeSayHelloBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView dayText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final RubikTextView monthText;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RubikTextView subtitleText;

  @NonNull
  public final RubikTextView titleText;

  /**
   * Views are assigned by position. dayText, monthText, subtitleText and titleText share one
   * type, and topLayout and bottomLayout share another. A reordered call therefore compiles but
   * swaps those views.
   */
  protected ItemHomeSayHelloBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView dayText, ImageView avatarImage,
      ConstraintLayout topLayout, RubikTextView monthText, LinearLayout middleLayout,
      ConstraintLayout bottomLayout, RubikTextView subtitleText, RubikTextView titleText) {
    // The root and local field count go to ViewDataBinding first; the view fields are then
    // assigned once and stay final.
    super(_bindingComponent, _root, _localFieldCount);
    this.dayText = dayText;
    this.avatarImage = avatarImage;
    this.topLayout = topLayout;
    this.monthText = monthText;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemHomeSayHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeSayHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters, and root may then be null.
    return (ItemHomeSayHelloBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_say_hello, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeSayHelloBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeSayHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root view has no parent layout parameters until the caller
    // adds it somewhere.
    return (ItemHomeSayHelloBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_say_hello, null, false, component);
  }

  public static ItemHomeSayHelloBinding bind(@NonNull View view) {
    // Wraps a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeSayHelloBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Does no inflating; the cast assumes the view was built from item_home_say_hello.
    return (ItemHomeSayHelloBinding)bind(component, view, R.layout.item_home_say_hello);
  }
}
