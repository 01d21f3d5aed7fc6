/*
 * Exposes six views of the item_home_artist layout as typed fields: four images, a RecyclerView
 * and a LinearLayout called contentLayout. The static inflate overloads create the tree from that
 * layout through DataBindingUtil. The bind overloads wrap an existing tree. Every shorter overload
 * passes the default binding component to its fuller form. A subclass hands the located views to
 * the protected constructor, which stores each one once.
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
 * Holds typed references to the views of R.layout.item_home_artist. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemHomeArtistBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView bottomLineImage;

  @NonNull
  public final android.widget.ImageView refreshImage;

  /**
   * Exposed directly, so callers set its adapter and layout manager on this field.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.ImageView textImage;

  @NonNull
  public final android.widget.ImageView titleImage;

  /**
   * Views are stored in the order bottomLineImage, refreshImage, recyclerView, contentLayout,
   * textImage, titleImage, and a subclass must supply them in that order.
   */
  protected ItemHomeArtistBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView bottomLineImage,
      android.widget.ImageView refreshImage,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.LinearLayout contentLayout,
      android.widget.ImageView textImage,
      android.widget.ImageView titleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLineImage = bottomLineImage;
    this.refreshImage = refreshImage;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.textImage = textImage;
    this.titleImage = titleImage;
  }

  @NonNull
  public static ItemHomeArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null root with attachToRoot true adds the tree under root; otherwise root only sets
   * layout parameters.
   */
  @NonNull
  public static ItemHomeArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemHomeArtistBinding>inflate(inflater, R.layout.item_home_artist, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemHomeArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and detached, so the caller must attach the returned root.
   */
  @NonNull
  public static ItemHomeArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemHomeArtistBinding>inflate(inflater, R.layout.item_home_artist, null, false, bindingComponent);
  }

  public static ItemHomeArtistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses existing views instead of inflating; the cast assumes view came from this layout.
   */
  public static ItemHomeArtistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ItemHomeArtistBinding) bind(bindingComponent, view, R.layout.item_home_artist);
  }
}
