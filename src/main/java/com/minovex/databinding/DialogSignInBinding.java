/*
 * Holds typed, final references to five views of the dialog_sign_in layout, including its root
 * ConstraintLayout and a SignInView, and provides static ways to inflate that layout or wrap an
 * existing view. All inflate and bindView overloads resolve to DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.dialog_sign_in and cast the result back to this type. The
 * concrete subclass fills the fields through the protected constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.signin.view.SignInView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogSignInBinding extends ViewDataBinding {
  @NonNull
  public final com.minovex.ui.widget.RubikTextView currencyCount;

  @NonNull
  public final FrameLayout frameClose;

  @NonNull
  public final ImageView ivClose;

  /**
   * The layout's root view; the subclass takes it from slot 0 of its bindings array.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final com.minovex.business.signin.view.SignInView signInView;

  /**
   * Argument order must match the casts in the subclass constructor; each field is final and set
   * only here.
   */
  protected DialogSignInBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView currencyCount, FrameLayout frameClose, ImageView ivClose,
      ConstraintLayout rootLayout, SignInView signInView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyCount = currencyCount;
    this.frameClose = frameClose;
    this.ivClose = ivClose;
    this.rootLayout = rootLayout;
    this.signInView = signInView;
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // A returned binding of another type makes the cast throw ClassCastException.
    return (DialogSignInBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attaching, so the caller adds the returned root to a
    // hierarchy itself.
    return (DialogSignInBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_sign_in, null, false, component);
  }

  public static DialogSignInBinding bindView(@NonNull View root) {
    return bindView(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from dialog_sign_in rather than inflating again; the cast fails
   * with ClassCastException for any other binding type.
   */
  public static DialogSignInBinding bindView(@NonNull View root, @Nullable DataBindingComponent component) {
    return (DialogSignInBinding)bind(component, root, R.layout.dialog_sign_in);
  }
}
