/*
 * Exposes the artist list item's two images and three text views as public fields, so callers
 * never search the tree by id. There are two ways to get an instance: the inflate methods build a
 * new view tree, and bind wraps a tree already inflated from the same layout. The overloads
 * without a component argument pass DataBindingUtil's default component. Every path therefore ends
 * in one DataBindingUtil or ViewDataBinding call with R.layout.item_artist_list_view.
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
 * Holds typed references to the views of R.layout.item_artist_list_view. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemArtistListViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  public final android.widget.ImageView cover;

  @NonNull
  public final android.widget.TextView desc;

  @NonNull
  public final android.widget.TextView label;

  @NonNull
  public final android.widget.TextView name;

  /**
   * Only the concrete subclass calls this, once it has found each view. _localFieldCount is the
   * number of observable fields the base class watches.
   */
  protected ItemArtistListViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView avatar,
      android.widget.ImageView cover,
      android.widget.TextView desc,
      android.widget.TextView label,
      android.widget.TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.cover = cover;
    this.desc = desc;
    this.label = label;
    this.name = name;
  }

  @NonNull
  public static ItemArtistListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root supplies layout parameters to the new view, and when attachToRoot is true the view is
    // also added as a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemArtistListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The type argument only fixes the declared return type, so the object DataBindingUtil builds
    // for this layout id must be a subclass of this class.
    return DataBindingUtil.<ItemArtistListViewBinding>inflate(inflater, R.layout.item_artist_list_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemArtistListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemArtistListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflating with a null parent and attachToRoot false leaves the new root detached, with no
    // layout parameters taken from a container.
    return DataBindingUtil.<ItemArtistListViewBinding>inflate(inflater, R.layout.item_artist_list_view, null, false, bindingComponent);
  }

  public static ItemArtistListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemArtistListViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the lookup which concrete binding to build for view, and the cast relies
    // on that view coming from this layout.
    return (ItemArtistListViewBinding) bind(bindingComponent, view, R.layout.item_artist_list_view);
  }
}
