/*
 * Exposes the seven views of the daily_item_artist layout, a CardView, two ImageViews and four
 * TextViews, as typed, non-null fields. Static factories either inflate that layout or bind to an
 * existing view through the data binding library. The library builds the concrete subclass, which
 * passes the views to the protected constructor by position. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and then delegate to the longer forms.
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
 * Holds typed references to the views of R.layout.daily_item_artist. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemArtistBinding extends ViewDataBinding {
  /**
   * A CardView from slot 1, typed so that CardView methods are available without a cast.
   */
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final android.widget.ImageView ivHead;

  /**
   * One of two ImageViews. ivHead and ivImage have the same type and are told apart only by their
   * ids, iv_head and iv_image.
   */
  @NonNull
  public final android.widget.ImageView ivImage;

  @NonNull
  public final android.widget.TextView tvDesc;

  /**
   * Each of the four TextViews is bound to its own id. tvName and tvNameContent are separate
   * views.
   */
  @NonNull
  public final android.widget.TextView tvFlag;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvNameContent;

  /**
   * Arguments are positional. The two ImageViews and the four TextViews share types, so a
   * reordered call compiles but binds the wrong views. The order must match the subclass's slot
   * table.
   */
  protected DailyItemArtistBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView cardView,
      android.widget.ImageView ivHead,
      android.widget.ImageView ivImage,
      android.widget.TextView tvDesc,
      android.widget.TextView tvFlag,
      android.widget.TextView tvName,
      android.widget.TextView tvNameContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivHead = ivHead;
    this.ivImage = ivImage;
    this.tvDesc = tvDesc;
    this.tvFlag = tvFlag;
    this.tvName = tvName;
    this.tvNameContent = tvNameContent;
  }

  @NonNull
  public static DailyItemArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The tree joins root only when attachToRoot is true. A null root leaves the layout's root
    // layout params without a parent to resolve against.
    return DataBindingUtil.<DailyItemArtistBinding>inflate(inflater, R.layout.daily_item_artist, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the inflated tree is returned detached.
    return DataBindingUtil.<DailyItemArtistBinding>inflate(inflater, R.layout.daily_item_artist, null, false, bindingComponent);
  }

  public static DailyItemArtistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemArtistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast only holds for a view inflated from daily_item_artist.
    return (DailyItemArtistBinding) bind(bindingComponent, view, R.layout.daily_item_artist);
  }
}
