/*
 * Gives typed access to the views of the dialog_facebook_hints layout, which nests a second layout
 * whose binding is exposed as loadingLayout. The static inflate methods build a new tree and
 * bindView wraps an existing one, all through the dialog_facebook_hints layout id. The constructor
 * stores the ten child references and registers the nested binding with this one, so the two
 * rebind together.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.DialogCardView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogFacebookHintsBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView action;

  @NonNull
  public final ImageView bgGift;

  /**
   * cardRoot is a DialogCardView. rootLayout and contentLayout are two separate ConstraintLayouts,
   * and contentLayout holds the included loading layout.
   */
  @NonNull
  public final DialogCardView cardRoot;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RubikTextView fbHintContent;

  @NonNull
  public final RubikTextView fbHintTitle;

  @NonNull
  public final ImageView frameClose;

  @NonNull
  public final RubikTextView hintCount;

  /**
   * Binding of the included loading layout, not a plain view. Its own views are reached through
   * it.
   */
  @NonNull
  public final LayoutFbHintsLoadingBinding loadingLayout;

  protected DialogFacebookHintsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView action, ImageView bgGift, DialogCardView cardRoot,
      ConstraintLayout contentLayout, ConstraintLayout rootLayout, RubikTextView fbHintContent,
      RubikTextView fbHintTitle, ImageView frameClose, RubikTextView hintCount,
      LayoutFbHintsLoadingBinding loadingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.bgGift = bgGift;
    this.cardRoot = cardRoot;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.fbHintContent = fbHintContent;
    this.fbHintTitle = fbHintTitle;
    this.frameClose = frameClose;
    this.hintCount = hintCount;
    this.loadingLayout = loadingLayout;
    // Registers this binding as the container of loadingLayout, so a rebind requested by the
    // included binding goes through this one instead of being scheduled on its own.
    setContainedBinding(this.loadingLayout);
  }

  @NonNull
  public static DialogFacebookHintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFacebookHintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the layout id matching this binding type.
    return (DialogFacebookHintsBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_facebook_hints, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogFacebookHintsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFacebookHintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, so the caller must attach getRoot() itself.
    return (DialogFacebookHintsBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_facebook_hints, null, false, bindingComponent);
  }

  public static DialogFacebookHintsBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogFacebookHintsBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an already inflated dialog_facebook_hints tree.
    return (DialogFacebookHintsBinding)bind(bindingComponent, view, R.layout.dialog_facebook_hints);
  }
}
