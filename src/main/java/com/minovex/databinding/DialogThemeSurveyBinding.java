/*
 * Holds typed, final references to the seven views of dialog_theme_survey: a DialogCardView at the
 * root, a background View, a close image and four RubikTextViews. It provides inflate and bindView
 * entry points that resolve to DataBindingUtil.inflate or ViewDataBinding.bind for
 * R.layout.dialog_theme_survey and cast the result to this type. The subclass supplies the views
 * in the constructor's parameter order.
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
import com.minovex.ui.widget.DialogCardView;
import com.minovex.ui.widget.RubikTextView;

/**
 * Abstract; only a subclass builds it, and callers read the public fields afterwards.
 */
public abstract class DialogThemeSurveyBinding extends ViewDataBinding {
  /**
   * The root view of the layout, filled from slot 0 in the subclass.
   */
  @NonNull
  public final com.minovex.ui.widget.DialogCardView rootCard;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView tvContent;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView tvContinue;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView tvLeave;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewBg;

  /**
   * Argument order must match both these assignments and the casts in the subclass constructor.
   */
  protected DialogThemeSurveyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DialogCardView rootCard, ImageView ivClose, RubikTextView tvContent,
      RubikTextView tvContinue, RubikTextView tvLeave, RubikTextView tvTitle, View viewBg) {
    // The subclass passes 0 observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootCard = rootCard;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvContinue = tvContinue;
    this.tvLeave = tvLeave;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @NonNull
  public static DialogThemeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogThemeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // A binding of another type makes the cast throw ClassCastException.
    return (DialogThemeSurveyBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_theme_survey, root, attachToRoot, component);
  }

  @NonNull
  public static DialogThemeSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogThemeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflated with no parent and not attached; the caller adds the returned root itself.
    return (DialogThemeSurveyBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_theme_survey, null, false, component);
  }

  public static DialogThemeSurveyBinding bindView(@NonNull View root) {
    return bindView(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from dialog_theme_survey; any other binding type fails the cast.
   */
  public static DialogThemeSurveyBinding bindView(@NonNull View root,
      @Nullable DataBindingComponent component) {
    return (DialogThemeSurveyBinding)bind(component, root, R.layout.dialog_theme_survey);
  }
}
