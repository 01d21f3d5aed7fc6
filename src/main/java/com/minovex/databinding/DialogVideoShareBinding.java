/*
 * Holds typed references to the two views of the R.layout.dialog_video_share layout, a dismiss
 * TextView and the app's VideoProgressView. The static inflate overloads create the layout through
 * DataBindingUtil, and the bind overloads wrap a tree already inflated from it. Forms without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.VideoProgressView;

public abstract class DialogVideoShareBinding extends ViewDataBinding {
  @NonNull
  public final TextView dismissTv;

  /**
   * Typed as the app's VideoProgressView, so callers use that class's API to drive it.
   */
  @NonNull
  public final VideoProgressView progressVp;

  /**
   * The subclass passes 0 for _localFieldCount because nothing in this layout is observed.
   */
  protected DialogVideoShareBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView dismissTv, VideoProgressView progressVp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dismissTv = dismissTv;
    this.progressVp = progressVp;
  }

  @NonNull
  public static DialogVideoShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogVideoShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If attachToRoot is true and root is non-null, the tree is added to root. Otherwise root only
    // resolves the top view's layout params.
    return DataBindingUtil.<DialogVideoShareBinding>inflate(inflater, R.layout.dialog_video_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVideoShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogVideoShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and attachToRoot false leave the root detached for the caller to place.
    return DataBindingUtil.<DialogVideoShareBinding>inflate(inflater, R.layout.dialog_video_share, null, false, component);
  }

  public static DialogVideoShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogVideoShareBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Valid only for views inflated from dialog_video_share, because of the cast.
    return (DialogVideoShareBinding)bind(component, view, R.layout.dialog_video_share);
  }
}
