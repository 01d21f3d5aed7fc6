/*
 * Gives typed access to the activity_artist_detail layout's list, back button and LoadStatusView,
 * and leaves the root ConstraintLayout to ActivityArtistDetailBindingImpl. The inflate overloads
 * and bindView delegate to DataBindingUtil or bind with this layout id, and the overloads lacking
 * a component pass DataBindingUtil's default. The protected constructor is the only place the
 * three fields get set, and the Impl supplies them from its bindings array.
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
import com.minovex.performance.widget.LoadStatusView;

public abstract class ActivityArtistDetailBinding extends ViewDataBinding {
  /**
   * From id artist_list, slot 2.
   */
  @NonNull
  public final LoadMoreRecyclerView artistList;

  /**
   * From id back_btn, slot 3. In ActivityArtistBinding the same id is slot 1, because each layout
   * has its own id table.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * From id status_view, slot 1.
   */
  @NonNull
  public final LoadStatusView statusView;

  protected ActivityArtistDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LoadMoreRecyclerView artistList, ImageView backButton,
      LoadStatusView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistList = artistList;
    this.backButton = backButton;
    this.statusView = statusView;
  }

  @NonNull
  public static ActivityArtistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityArtistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityArtistDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_artist_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityArtistDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityArtistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent and does not attach, so no parent layout parameters apply.
    return (ActivityArtistDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_artist_detail, null, false, component);
  }

  public static ActivityArtistDetailBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityArtistDetailBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityArtistDetailBinding)bind(component, view, R.layout.activity_artist_detail);
  }
}
