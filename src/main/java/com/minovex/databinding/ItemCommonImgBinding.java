/*
 * Holds the views of item_common_img: an image, a flag icon, a lock icon, a loading view and the
 * card that roots the layout. The constructor stores what a subclass passes in, and every inflate
 * or bind overload passes the layout id to the runtime, which returns the concrete subclass.
 * Nothing is bound from data; callers fill the views themselves.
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
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.SquareCardView;

public abstract class ItemCommonImgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  /**
   * Comes from the view with id ivFlag, and lockIcon below from ivLock, as the subclass maps them.
   */
  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final PicLoadingView progressBar;

  /**
   * The layout's root view itself, stored under the name root; the static inflate parameter named
   * root is a different thing, the optional parent.
   */
  @NonNull
  public final SquareCardView root;

  protected ItemCommonImgBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ImageView flagIcon, ImageView lockIcon, PicLoadingView progressBar,
      SquareCardView root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.flagIcon = flagIcon;
    this.lockIcon = lockIcon;
    this.progressBar = progressBar;
    this.root = root;
  }

  @NonNull
  public static ItemCommonImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCommonImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When the parent is null, attachToRoot has no effect and the root is returned unattached.
    return DataBindingUtil.<ItemCommonImgBinding>inflate(inflater, R.layout.item_common_img, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCommonImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCommonImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemCommonImgBinding>inflate(inflater, R.layout.item_common_img, null, false, component);
  }

  public static ItemCommonImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCommonImgBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemCommonImgBinding)bind(component, view, R.layout.item_common_img);
  }
}
