/*
 * Holds typed references to the seven views of the R.layout.dialog_user_survey layout: a card at
 * the top, a close image, four RubikTextView texts and a background view. The inflate overloads
 * create the layout through DataBindingUtil, and the bind overloads wrap an existing tree of that
 * layout. Forms without a component use DataBindingUtil.getDefaultComponent(). The final fields
 * are set once by the constructor.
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

public abstract class DialogUserSurveyBinding extends ViewDataBinding {
  /**
   * Receives slot 0 in the concrete class, so this card is the root of the inflated tree.
   */
  @NonNull
  public final DialogCardView rootCard;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RubikTextView contentTv;

  @NonNull
  public final RubikTextView continueTv;

  @NonNull
  public final RubikTextView leaveTv;

  @NonNull
  public final RubikTextView titleTv;

  @NonNull
  public final View viewBg;

  /**
   * Several parameters are RubikTextView, so their order must match the concrete class's super
   * call, or the text fields point at the wrong views.
   */
  protected DialogUserSurveyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      DialogCardView rootCard, ImageView closeIv, RubikTextView contentTv,
      RubikTextView continueTv, RubikTextView leaveTv, RubikTextView titleTv, View viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootCard = rootCard;
    this.closeIv = closeIv;
    this.contentTv = contentTv;
    this.continueTv = continueTv;
    this.leaveTv = leaveTv;
    this.titleTv = titleTv;
    this.viewBg = viewBg;
  }

  @NonNull
  public static DialogUserSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUserSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true with a non-null root adds the tree to root. Otherwise root only resolves
    // the top view's layout params.
    return DataBindingUtil.<DialogUserSurveyBinding>inflate(inflater, R.layout.dialog_user_survey, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUserSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUserSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Detached result: the caller must place the root view itself.
    return DataBindingUtil.<DialogUserSurveyBinding>inflate(inflater, R.layout.dialog_user_survey, null, false, component);
  }

  public static DialogUserSurveyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogUserSurveyBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for views inflated from dialog_user_survey.
    return (DialogUserSurveyBinding)bind(component, view, R.layout.dialog_user_survey);
  }
}
