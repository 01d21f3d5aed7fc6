/*
 * Abstract typed handle for the home-collection layout, holding twenty-nine views as final public
 * fields set once by a single protected constructor. The static factories inflate
 * fragment_home_collection into an optional parent or bind an existing root view. The ones without
 * a component use DataBindingUtil's default. DataBindingUtil chooses the concrete subclass that
 * supplies the views in constructor order.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.common.widget.FixedGifProgressBar;
import com.minovex.common.widget.RoundImageView;
import com.minovex.ui.widget.RubikTextView;

public abstract class FragmentHomeCollectionBinding extends ViewDataBinding {
  /**
   * AppBarLayout from the material library, and the first of the constructor's view parameters.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout statsLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * RoundImageView is a distinct type from the plain ImageView fields, so its own methods are
   * reachable without a cast.
   */
  @NonNull
  public final RoundImageView roundAvatar;

  @NonNull
  public final RubikTextView nameText;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RubikTextView countText;

  @NonNull
  public final FixedGifProgressBar loadingBar;

  /**
   * Uses the same list type as the daily-new layout's recycleView.
   */
  @NonNull
  public final LoadMoreRecyclerView listView;

  /**
   * emptyLayout and errorLayout here are RelativeLayouts, unlike the LinearLayout emptyLayout of
   * the mywork layouts.
   */
  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final RubikTextView titleText;

  @NonNull
  public final RubikTextView subtitleText;

  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final RelativeLayout followLayout;

  @NonNull
  public final RubikTextView followText;

  @NonNull
  public final ImageView followIcon;

  @NonNull
  public final RubikTextView followCountText;

  @NonNull
  public final RubikTextView likeText;

  @NonNull
  public final RubikTextView commentText;

  @NonNull
  public final RubikTextView shareText;

  /**
   * Twenty-nine view arguments follow the local field count, and the subclass must pass them in
   * exactly this order. Nine are RubikTextView and five are ImageView, so swapping two of the same
   * type would still compile and run but put views in the wrong fields.
   */
  protected FragmentHomeCollectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, RelativeLayout toolbarLayout,
      LinearLayout topLayout, ImageView topImage, ImageView avatarImage, LinearLayout infoLayout,
      LinearLayout statsLayout, LinearLayout actionLayout, RelativeLayout bottomLayout,
      RoundImageView roundAvatar, RubikTextView nameText, ImageView badgeImage, View divider,
      RubikTextView countText, FixedGifProgressBar loadingBar, LoadMoreRecyclerView listView,
      RelativeLayout emptyLayout, RelativeLayout errorLayout, RubikTextView titleText,
      RubikTextView subtitleText, RelativeLayout shareLayout, ImageView shareIcon,
      RelativeLayout followLayout, RubikTextView followText, ImageView followIcon,
      RubikTextView followCountText, RubikTextView likeText, RubikTextView commentText,
      RubikTextView shareText) {
    // Passes the local field count on; the views below are assigned only after the superclass is
    // set up.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.toolbarLayout = toolbarLayout;
    this.topLayout = topLayout;
    this.topImage = topImage;
    this.avatarImage = avatarImage;
    this.infoLayout = infoLayout;
    this.statsLayout = statsLayout;
    this.actionLayout = actionLayout;
    this.bottomLayout = bottomLayout;
    this.roundAvatar = roundAvatar;
    this.nameText = nameText;
    this.badgeImage = badgeImage;
    this.divider = divider;
    this.countText = countText;
    this.loadingBar = loadingBar;
    this.listView = listView;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.shareLayout = shareLayout;
    this.shareIcon = shareIcon;
    this.followLayout = followLayout;
    this.followText = followText;
    this.followIcon = followIcon;
    this.followCountText = followCountText;
    this.likeText = likeText;
    this.commentText = commentText;
    // After this line every public field is set, and none is reassigned later because all are
    // final.
    this.shareText = shareText;
  }

  @NonNull
  public static FragmentHomeCollectionBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, so callers need not hold one.
    return inflateWithGroupAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeCollectionBinding inflateWithGroupAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent component) {
    // attachToParent decides whether the root is added to parent, and a non-null parent supplies
    // layout params either way.
    return DataBindingUtil.<FragmentHomeCollectionBinding>inflate(inflater, com.minovex.R.layout.fragment_home_collection, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentHomeCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeCollectionBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent, the root is returned unattached and its XML layout params have no
    // container to resolve against.
    return DataBindingUtil.<FragmentHomeCollectionBinding>inflate(inflater, com.minovex.R.layout.fragment_home_collection, null, false, component);
  }

  public static FragmentHomeCollectionBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeCollectionBinding bindWithComponent(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Looks up the binding for an already inflated root by layout id, and the cast matches that
    // id's binding type.
    return (FragmentHomeCollectionBinding)bind(component, view, com.minovex.R.layout.fragment_home_collection);
  }
}
