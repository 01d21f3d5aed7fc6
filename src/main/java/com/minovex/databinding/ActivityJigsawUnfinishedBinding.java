/*
 * Gives typed access to the six named views of the activity_jigsaw_unfinished layout and supplies
 * static entry points that produce a binding for it. The inflate overloads go through
 * DataBindingUtil, which builds the concrete subclass; that subclass finds the views and passes
 * them up to the protected constructor here. bind does the same for a view tree that is already
 * inflated. Overloads without a DataBindingComponent fill in the default one, so each path ends in
 * one of the two calls that name R.layout.activity_jigsaw_unfinished.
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
 * Holds typed references to the views of R.layout.activity_jigsaw_unfinished. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityJigsawUnfinishedBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView close;

  @NonNull
  public final android.widget.TextView finishedState;

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.view.View nextBg;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.view.View video;

  /**
   * The view arguments arrive in the fixed slot order the subclass reads from its lookup array,
   * one slot per view id. Reordering these parameters without matching that order would put the
   * wrong view into a field.
   */
  protected ActivityJigsawUnfinishedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView close,
      android.widget.TextView finishedState,
      android.widget.ImageView image,
      android.view.View nextBg,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.view.View video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.finishedState = finishedState;
    this.image = image;
    this.nextBg = nextBg;
    this.recyclerView = recyclerView;
    this.video = video;
  }

  @NonNull
  public static ActivityJigsawUnfinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, so this overload and the four-argument one yield the same kind
    // of binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityJigsawUnfinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view is
    // not added to it, following LayoutInflater rules.
    return DataBindingUtil.<ActivityJigsawUnfinishedBinding>inflate(inflater, R.layout.activity_jigsaw_unfinished, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityJigsawUnfinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityJigsawUnfinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the inflated root gets no layout parameters from a container and is
    // returned detached.
    return DataBindingUtil.<ActivityJigsawUnfinishedBinding>inflate(inflater, R.layout.activity_jigsaw_unfinished, null, false, bindingComponent);
  }

  public static ActivityJigsawUnfinishedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityJigsawUnfinishedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the binder which binding to build for this view, and the cast narrows
    // the result to this type.
    return (ActivityJigsawUnfinishedBinding) bind(bindingComponent, view, R.layout.activity_jigsaw_unfinished);
  }
}
