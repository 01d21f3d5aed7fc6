/*
 * Exposes the RecyclerView and the nested title binding of the daily_item_list_artist layout,
 * along with the inflate and bind entry points for it. The title row is a full
 * DailyItemTitleHomeBinding rather than a view. The constructor registers it as contained, so its
 * rebind requests pass through this binding. Every factory method routes to
 * R.layout.daily_item_list_artist and uses the default DataBindingComponent when none is given.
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
 * Holds typed references to the views of R.layout.daily_item_list_artist. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemListArtistBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.minovex.databinding.DailyItemTitleHomeBinding titleHomeBinding;

  /**
   * DailyItemListArtistBindingImpl passes a local field count of 1, which is the slot it uses to
   * watch the title binding.
   */
  protected DailyItemListArtistBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.minovex.databinding.DailyItemTitleHomeBinding titleHomeBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleHomeBinding = titleHomeBinding;
    // Runs after the field is assigned, because it links the stored title binding to this one.
    setContainedBinding(this.titleHomeBinding);
  }

  @NonNull
  public static DailyItemListArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemListArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root still supplies layout parameters, but the view is not added to
    // it.
    return DataBindingUtil.<DailyItemListArtistBinding>inflate(inflater, R.layout.daily_item_list_artist, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemListArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemListArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // There is no parent, so the caller must add the returned root view to a container.
    return DataBindingUtil.<DailyItemListArtistBinding>inflate(inflater, R.layout.daily_item_list_artist, null, false, bindingComponent);
  }

  public static DailyItemListArtistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemListArtistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view's layout is R.layout.daily_item_list_artist.
    return (DailyItemListArtistBinding) bind(bindingComponent, view, R.layout.daily_item_list_artist);
  }
}
