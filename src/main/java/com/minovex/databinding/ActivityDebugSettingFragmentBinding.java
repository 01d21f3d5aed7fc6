package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

/**
 * Base binding for activity_debug_setting_fragment. It holds thirty-two views as final fields, set
 * once at construction.
 */
public abstract class ActivityDebugSettingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final RubikTextView titleText;

  @NonNull
  public final FrameLayout frameFourth;

  @NonNull
  public final FrameLayout frameFifth;

  @NonNull
  public final FrameLayout frameSixth;

  @NonNull
  public final FrameLayout frameSeventh;

  @NonNull
  public final FrameLayout frameEighth;

  @NonNull
  public final FrameLayout frameNinth;

  @NonNull
  public final FrameLayout frameTenth;

  @NonNull
  public final FrameLayout frameEleventh;

  @NonNull
  public final FrameLayout frameTwelfth;

  @NonNull
  public final FrameLayout frameThirteenth;

  @NonNull
  public final FrameLayout frameFourteenth;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final ImageView imageFifth;

  @NonNull
  public final ImageView imageSixth;

  @NonNull
  public final ImageView imageSeventh;

  @NonNull
  public final RubikTextView textSecond;

  @NonNull
  public final EditText editText;

  /**
   * The seven switches share one type. Their position in the constructor is the only thing tying
   * each one to its layout id.
   */
  @NonNull
  public final SwitchCompat switchFirst;

  @NonNull
  public final SwitchCompat switchSecond;

  @NonNull
  public final SwitchCompat switchThird;

  @NonNull
  public final SwitchCompat switchFourth;

  @NonNull
  public final SwitchCompat switchFifth;

  @NonNull
  public final SwitchCompat switchSixth;

  @NonNull
  public final SwitchCompat switchSeventh;

  @NonNull
  public final RubikTextView textThird;

  @NonNull
  public final FrameLayout frameFifteenth;

  /**
   * All thirty-two views are assigned by position. There are fourteen FrameLayouts, seven
   * ImageViews, seven SwitchCompats and three RubikTextViews. Reordering parameters within one
   * type still compiles, but it mismatches fields and views. Any change here must also be made in
   * the implementation that passes its slot array in this order.
   */
  protected ActivityDebugSettingFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameFirst, FrameLayout frameSecond,
      RubikTextView titleText, FrameLayout frameFourth, FrameLayout frameFifth,
      FrameLayout frameSixth, FrameLayout frameSeventh, FrameLayout frameEighth,
      FrameLayout frameNinth, FrameLayout frameTenth, FrameLayout frameEleventh,
      FrameLayout frameTwelfth, FrameLayout frameThirteenth, FrameLayout frameFourteenth,
      ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth,
      ImageView imageFifth, ImageView imageSixth, ImageView imageSeventh, RubikTextView textSecond,
      EditText editText, SwitchCompat switchFirst, SwitchCompat switchSecond,
      SwitchCompat switchThird, SwitchCompat switchFourth, SwitchCompat switchFifth,
      SwitchCompat switchSixth, SwitchCompat switchSeventh, RubikTextView textThird,
      FrameLayout frameFifteenth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.titleText = titleText;
    this.frameFourth = frameFourth;
    this.frameFifth = frameFifth;
    this.frameSixth = frameSixth;
    this.frameSeventh = frameSeventh;
    this.frameEighth = frameEighth;
    this.frameNinth = frameNinth;
    this.frameTenth = frameTenth;
    this.frameEleventh = frameEleventh;
    this.frameTwelfth = frameTwelfth;
    this.frameThirteenth = frameThirteenth;
    this.frameFourteenth = frameFourteenth;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.imageSixth = imageSixth;
    this.imageSeventh = imageSeventh;
    this.textSecond = textSecond;
    this.editText = editText;
    this.switchFirst = switchFirst;
    this.switchSecond = switchSecond;
    this.switchThird = switchThird;
    this.switchFourth = switchFourth;
    this.switchFifth = switchFifth;
    this.switchSixth = switchSixth;
    this.switchSeventh = switchSeventh;
    this.textThird = textThird;
    this.frameFifteenth = frameFifteenth;
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout params when it is non-null. attachToRoot only takes effect when root is
    // given.
    return (ActivityDebugSettingFragmentBinding)DataBindingUtil.<ActivityDebugSettingFragmentBinding>inflate(inflater, R.layout.activity_debug_setting_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached: no parent, no container layout params, and no attachment.
    return (ActivityDebugSettingFragmentBinding)DataBindingUtil.<ActivityDebugSettingFragmentBinding>inflate(inflater, R.layout.activity_debug_setting_fragment, null, false, bindingComponent);
  }

  public static ActivityDebugSettingFragmentBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDebugSettingFragmentBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout rather than inflating a new one. The cast
    // assumes the view came from this layout.
    return (ActivityDebugSettingFragmentBinding)bind(bindingComponent, view, R.layout.activity_debug_setting_fragment);
  }
}
