/*
 * Exposes the activity_artist layout's list, back button and title as typed fields, while its root
 * CoordinatorLayout stays private to ActivityArtistBindingImpl. Each inflate overload ends in
 * DataBindingUtil.inflate with this layout id, and bindView ends in bind. Overloads without a
 * DataBindingComponent use DataBindingUtil's default one. Callers get this abstract type and do
 * not construct it directly, because the constructor is protected.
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
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivityArtistBinding extends ViewDataBinding {
  /**
   * The LoadMoreRecyclerView with id artist_list, slot 3 of the Impl's bindings.
   */
  @NonNull
  public final LoadMoreRecyclerView artistList;

  /**
   * The ImageView with id back_btn, slot 1.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * The RubikTextView with id title, slot 2.
   */
  @NonNull
  public final RubikTextView titleText;

  /**
   * The Impl passes a field count of 0, which matches its onFieldChange, since that method handles
   * no change.
   */
  protected ActivityArtistBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LoadMoreRecyclerView artistList, ImageView backButton,
      RubikTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistList = artistList;
    this.backButton = backButton;
    this.titleText = titleText;
  }

  @NonNull
  public static ActivityArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityArtistBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_artist, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false leaves adding the view to the caller.
    return (ActivityArtistBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_artist, null, false, component);
  }

  public static ActivityArtistBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityArtistBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityArtistBinding)bind(component, view, R.layout.activity_artist);
  }
}
