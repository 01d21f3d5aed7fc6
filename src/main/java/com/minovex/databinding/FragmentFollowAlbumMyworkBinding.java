/*
 * Abstract typed handle for the follow-album-mywork layout, exposing six views as final public
 * fields. Static factories inflate the layout into an optional parent or wrap an existing root
 * view. The variants without a component pass DataBindingUtil's default component. Every path ends
 * in DataBindingUtil.inflate or ViewDataBinding.bind with fragment_follow_album_mywork, which
 * selects the concrete subclass that fills the fields.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.common.widget.FixedGifProgressBar;
import com.minovex.ui.widget.RubikTextView;

public abstract class FragmentFollowAlbumMyworkBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView emptyContentText;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final RubikTextView gotoHomeText;

  /**
   * Filled from slot 1 of the subclass's mapped array, the mywork_img_rl id.
   */
  @NonNull
  public final RecyclerView myWorkRecycler;

  @NonNull
  public final FixedGifProgressBar progressBar;

  /**
   * This parameter order fixes the cast order the subclass must use; reordering one side without
   * the other puts views in the wrong fields or fails a cast.
   */
  protected FragmentFollowAlbumMyworkBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView emptyContentText, LinearLayout emptyLayout,
      ImageView errorImage, RubikTextView gotoHomeText, RecyclerView myWorkRecycler,
      FixedGifProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyContentText = emptyContentText;
    this.emptyLayout = emptyLayout;
    this.errorImage = errorImage;
    this.gotoHomeText = gotoHomeText;
    this.myWorkRecycler = myWorkRecycler;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentFollowAlbumMyworkBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToParent through unchanged, so true adds the inflated root to parent during
    // inflation.
    return inflateWithGroupAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFollowAlbumMyworkBinding inflateWithGroupAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentFollowAlbumMyworkBinding>inflate(inflater, com.minovex.R.layout.fragment_follow_album_mywork, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentFollowAlbumMyworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFollowAlbumMyworkBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates without a parent and without attaching, so the caller is responsible for adding the
    // root view.
    return DataBindingUtil.<FragmentFollowAlbumMyworkBinding>inflate(inflater, com.minovex.R.layout.fragment_follow_album_mywork, null, false, component);
  }

  public static FragmentFollowAlbumMyworkBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentFollowAlbumMyworkBinding bindWithComponent(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view that is already inflated; no inflation happens here.
    return (FragmentFollowAlbumMyworkBinding)bind(component, view, com.minovex.R.layout.fragment_follow_album_mywork);
  }
}
