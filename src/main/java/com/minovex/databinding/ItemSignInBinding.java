/*
 * Holds typed references to the seven views of the item_sign_in layout and offers static factories
 * that either inflate that layout or attach to a view already inflated from it. Each factory
 * without a component argument fills in DataBindingUtil's default component and forwards to the
 * overload that takes one. That overload hands the layout id to DataBindingUtil, and the library
 * then builds the concrete subclass, which passes the views to the protected constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemSignInBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final RubikTextView coinsCountText;

  @NonNull
  public final ImageView coinsImage;

  @NonNull
  public final ImageView coverEndImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RubikTextView dayText;

  @NonNull
  public final ImageView lightImage;

  /**
   * Called by the concrete subclass with views it has already looked up in the inflated tree; the
   * local field count tells the base class how many observable fields to track.
   */
  protected ItemSignInBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView bgImage, RubikTextView coinsCountText, ImageView coinsImage, ImageView coverEndImage,
      ImageView coverImage, RubikTextView dayText, ImageView lightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.coinsCountText = coinsCountText;
    this.coinsImage = coinsImage;
    this.coverEndImage = coverEndImage;
    this.coverImage = coverImage;
    this.dayText = dayText;
    this.lightImage = lightImage;
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When root is given it supplies layout parameters, and attachToRoot decides whether the new
    // views are also added to it.
    return DataBindingUtil.<ItemSignInBinding>inflate(inflater, R.layout.item_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and false give a detached tree, which the caller must add to a parent itself.
    return DataBindingUtil.<ItemSignInBinding>inflate(inflater, R.layout.item_sign_in, null, false, component);
  }

  public static ItemSignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSignInBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast narrows the generic base-class result to this binding type.
    return (ItemSignInBinding)bind(component, view, R.layout.item_sign_in);
  }
}
