/*
 * Declares typed references to three views of the fragment_library_theme layout and the static
 * entry points that create or attach a binding for it. Each inflate overload ends in
 * DataBindingUtil.inflate with that layout id. Each bind overload ends in ViewDataBinding.bind.
 * The overloads without a component argument fill in DataBindingUtil.getDefaultComponent(). A
 * subclass supplies the views through the protected constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.common.widget.FixedGifProgressBar;

public abstract class FragmentLibraryThemeBinding extends ViewDataBinding {
  @NonNull
  public final FixedGifProgressBar progressBar;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  /**
   * The fields are final and assigned only here, so a binding keeps the same view objects for its
   * whole lifetime.
   */
  protected FragmentLibraryThemeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FixedGifProgressBar progressBar, FrameLayout rootLayout,
      LoadMoreRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentLibraryThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLibraryThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it. The returned binding is cast to this type.
    return (FragmentLibraryThemeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_library_theme, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLibraryThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLibraryThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the view is detached and gets no parent
    // layout parameters.
    return (FragmentLibraryThemeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_library_theme, null, false, component);
  }

  public static FragmentLibraryThemeBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without a component argument.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLibraryThemeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated fragment_library_theme layout for the lookup and
    // cast to give this type.
    return (FragmentLibraryThemeBinding)bind(component, view, R.layout.fragment_library_theme);
  }
}
