/*
 * Wraps the activity_oom_dialog layout, whose only named view is a TextView exposed as
 * actionButton. Static factories inflate R.layout.activity_oom_dialog through DataBindingUtil or
 * bind an existing tree. Overloads without a component fill in the default one, and the concrete
 * subclass passes the found view to the constructor here.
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
 * Holds typed references to the views of R.layout.activity_oom_dialog. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityOomDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView actionButton;

  /**
   * _localFieldCount is 0 when called from the subclass. actionButton arrives from slot 1 of the
   * lookup array.
   */
  protected ActivityOomDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
  }

  @NonNull
  public static ActivityOomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only shapes layout parameters and the dialog view stays
    // unattached.
    return DataBindingUtil.<ActivityOomDialogBinding>inflate(inflater, R.layout.activity_oom_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityOomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The root comes back parentless with no container layout parameters.
    return DataBindingUtil.<ActivityOomDialogBinding>inflate(inflater, R.layout.activity_oom_dialog, null, false, bindingComponent);
  }

  public static ActivityOomDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOomDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id picks this layout's binding for the view, and the cast narrows the result.
    return (ActivityOomDialogBinding) bind(bindingComponent, view, R.layout.activity_oom_dialog);
  }
}
