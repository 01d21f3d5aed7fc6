/*
 * Typed binding for the view_artist_detail_header layout. It exposes the avatar and cover images,
 * the description text and two custom text views, one for the name and one for the topic name, as
 * final fields. The static factories inflate the layout or bind an existing view, always through
 * DataBindingUtil or ViewDataBinding with this layout's id. Overloads without a component pass
 * DataBindingUtil's default component. The concrete subclass resolves the views and passes them in
 * the constructor's parameter order, which differs from the slot order it uses.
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

public abstract class ViewArtistDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView artistAvatar;

  @NonNull
  public final ImageView artistCover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RubikTextView name;

  @NonNull
  public final RubikTextView topicName;

  /**
   * The view parameters are in alphabetical order of field name, not in layout order. Subclasses
   * must match views to parameters by type and name.
   */
  protected ViewArtistDetailHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView artistAvatar, ImageView artistCover, TextView desc,
      RubikTextView name, RubikTextView topicName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistAvatar = artistAvatar;
    this.artistCover = artistCover;
    this.desc = desc;
    this.name = name;
    this.topicName = topicName;
  }

  @NonNull
  public static ViewArtistDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewArtistDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds only if DataBindingUtil maps this layout id to this binding type. The root is
    // attached to root only when attachToRoot is true.
    return (ViewArtistDetailHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_artist_detail_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewArtistDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewArtistDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and attachToRoot false: the returned root is detached, and the caller adds it to
    // a parent.
    return (ViewArtistDetailHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_artist_detail_header, null, false, component);
  }

  public static ViewArtistDetailHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewArtistDetailHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view is expected to be the root of a view_artist_detail_header layout, because the
    // lookup is keyed by that id.
    return (ViewArtistDetailHeaderBinding)bind(component, view, R.layout.view_artist_detail_header);
  }
}
