/*
 * Typed binding for the view_artist_detail_footer layout, exposing its avatar image, name text and
 * description text as final fields. It offers static factories that either inflate the layout or
 * attach to a view that is already inflated. Each inflate overload ends in DataBindingUtil.inflate
 * with this layout's id, and each bind overload ends in ViewDataBinding.bind; the overloads
 * without a component pass DataBindingUtil's default component. The concrete subclass finds the
 * views and hands them to the constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ViewArtistDetailFooterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView artistAvatar;

  @NonNull
  public final RubikTextView artistName;

  @NonNull
  public final TextView desc;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track. The views arrive
   * already resolved, so the fields can be final and non-null.
   */
  protected ViewArtistDetailFooterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView artistAvatar, RubikTextView artistName, TextView desc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistAvatar = artistAvatar;
    this.artistName = artistName;
    this.desc = desc;
  }

  @NonNull
  public static ViewArtistDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewArtistDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds only if DataBindingUtil maps this layout id to this binding type. The root is
    // attached to root only when attachToRoot is true.
    return (ViewArtistDetailFooterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_artist_detail_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewArtistDetailFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewArtistDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is not attached
    // anywhere and the caller must add it to a parent.
    return (ViewArtistDetailFooterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_artist_detail_footer, null, false, component);
  }

  public static ViewArtistDetailFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewArtistDetailFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view is expected to be the root of a view_artist_detail_footer layout, because the
    // lookup is keyed by that layout id.
    return (ViewArtistDetailFooterBinding)bind(component, view, R.layout.view_artist_detail_footer);
  }
}
