/*
 * Gives typed access to the views of the dialog_collect_info layout. The static inflate methods
 * create the view tree, and bindView wraps a tree that already exists. Both return an instance
 * whose final fields point at seven child views. The subclass finds those views and passes them to
 * the constructor, so this type only stores them and keeps no variables of its own.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public abstract class DialogCollectInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView adProp;

  @NonNull
  public final View close;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView groupId;

  @NonNull
  public final TextView imgGroupId;

  @NonNull
  public final TextView installTime;

  @NonNull
  public final TextView lastVersion;

  /**
   * Called by the subclass after it has found every view. Each argument is stored as is, and the
   * parent keeps the component, the root and the local field count.
   */
  protected DialogCollectInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView adProp, View close, TextView country, TextView groupId,
      TextView imgGroupId, TextView installTime, TextView lastVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adProp = adProp;
    this.close = close;
    this.country = country;
    this.groupId = groupId;
    this.imgGroupId = imgGroupId;
    this.installTime = installTime;
    this.lastVersion = lastVersion;
  }

  /**
   * Falls back to the app-wide default component. With attachToRoot false, root still supplies
   * layout parameters, but the new view is not added to it.
   */
  @NonNull
  public static DialogCollectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCollectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes that the binding DataBindingUtil returns for dialog_collect_info is of this
    // type.
    return (DialogCollectInfoBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_collect_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogCollectInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCollectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must place getRoot() into a dialog or container
    // itself.
    return (DialogCollectInfoBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_collect_info, null, false, bindingComponent);
  }

  public static DialogCollectInfoBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCollectInfoBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that already holds this layout instead of inflating a new one.
    return (DialogCollectInfoBinding)bind(bindingComponent, view, R.layout.dialog_collect_info);
  }
}
