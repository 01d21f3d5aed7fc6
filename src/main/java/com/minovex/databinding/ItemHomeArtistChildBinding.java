/*
 * Declares the view handles for R.layout.item_home_artist_child and the static entry points that
 * produce them. Each inflate overload ends in DataBindingUtil.inflate with that layout id, and
 * overloads without a component fill in DataBindingUtil.getDefaultComponent(). bindView wraps a
 * view already inflated from the same layout. ItemHomeArtistChildBindingImpl locates the views and
 * passes them to the protected constructor, which only stores them, so every field is final and
 * set exactly once.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.RatioFrameLayout;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemHomeArtistChildBinding extends ViewDataBinding {
  /**
   * Filled from the view with id avatar_iv, which the subclass maps to slot 7.
   */
  @NonNull
  public final ImageView avatarImage;
  @NonNull
  public final ImageView collectionImage;
  /**
   * Holds the layout's root view from slot 0, not the view whose id is rootLayout; that view
   * becomes cardView.
   */
  @NonNull
  public final RatioFrameLayout rootLayout;
  @NonNull
  public final PicLoadingView progressBar;
  /**
   * Filled from slot 1, the view with id rootLayout, cast to CardView.
   */
  @NonNull
  public final CardView cardView;
  @NonNull
  public final RubikTextView subtitleText;
  @NonNull
  public final RubikTextView tagText;
  @NonNull
  public final RubikTextView titleText;
  // Static methods
  @NonNull
  public static ItemHomeArtistChildBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToParent) {
    // attachToParent is passed through unchanged: when true the inflated root is added to root,
    // when false root only supplies layout parameters.
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeArtistChildBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToParent,
                                                   @Nullable DataBindingComponent bindingComponent) {
    // The cast narrows what DataBindingUtil.inflate returns; the concrete class is chosen from the
    // layout id.
    return (ItemHomeArtistChildBinding) DataBindingUtil
        .<ItemHomeArtistChildBinding>inflate(inflater, R.layout.item_home_artist_child, root, attachToParent,
            bindingComponent);
  }

  @NonNull
  public static ItemHomeArtistChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form with no parent: the view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeArtistChildBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToParent false leaves the returned root unattached, so the caller
    // must add it to a container.
    return (ItemHomeArtistChildBinding) DataBindingUtil
        .<ItemHomeArtistChildBinding>inflate(inflater, R.layout.item_home_artist_child, null, false, bindingComponent);
  }

  public static ItemHomeArtistChildBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeArtistChildBinding bindView(@NonNull View view,
                                                    @Nullable DataBindingComponent bindingComponent) {
    // Builds a binding for item_home_artist_child around a view that was already inflated from
    // that layout, instead of inflating a new one.
    return (ItemHomeArtistChildBinding) bind(bindingComponent, view, R.layout.item_home_artist_child);
  }

  /**
   * localFieldCount sizes the base class's table of observed fields; the subclass passes 0 because
   * this layout observes nothing.
   */
  protected ItemHomeArtistChildBinding(DataBindingComponent bindingComponent, View root,
                                       int localFieldCount, ImageView avatarImage,
                                       ImageView collectionImage, RatioFrameLayout rootLayout, PicLoadingView progressBar,
                                       CardView cardView, RubikTextView subtitleText,
                                       RubikTextView tagText, RubikTextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.collectionImage = collectionImage;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.cardView = cardView;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.titleText = titleText;
  }
}
