/*
 * Holds typed references to the views of the activity_product_store layout and offers the ways to
 * get them. Every inflate overload ends in DataBindingUtil.inflate with that layout id. Both bind
 * overloads wrap a view already inflated from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() along. The constructor, reachable only through a subclass
 * such as ActivityProductStoreBindingImpl, assigns every field once, and the fields are final
 * after that.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivityProductStoreBinding extends ViewDataBinding {

  @NonNull
  public final RubikTextView currencyCount;

  @NonNull
  public final FrameLayout frameClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Root view of the layout; the implementation takes it from slot 0 of the mapped bindings, not
   * from the id map.
   */
  @NonNull
  public final ShapeConstraintLayout rootLayout;

  /**
   * Parameters are positional: the implementation passes its views in exactly this order.
   * Reordering them without changing its casts would put views into the wrong fields or throw
   * ClassCastException.
   */
  protected ActivityProductStoreBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView currencyCount, FrameLayout frameClose, ImageView ivClose,
      RecyclerView recyclerView, ShapeConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyCount = currencyCount;
    this.frameClose = frameClose;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityProductStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProductStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false the parent only supplies layout parameters; with a null parent the
    // inflated root has no parent.
    return DataBindingUtil.<ActivityProductStoreBinding>inflate(inflater, R.layout.activity_product_store, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProductStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Same as a null parent with attachToRoot false, so the returned root is not attached to
    // anything.
    return DataBindingUtil.<ActivityProductStoreBinding>inflate(inflater, R.layout.activity_product_store, null, false, component);
  }

  public static ActivityProductStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityProductStoreBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must come from activity_product_store; the layout id picks the binding class, which
    // is why this cast holds.
    return (ActivityProductStoreBinding)bind(component, view, R.layout.activity_product_store);
  }
}
