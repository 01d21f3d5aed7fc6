/*
 * Gives typed access to 32 views of the activity_debug_setting_fragment layout: fourteen
 * FrameLayouts, seven ImageViews, seven SwitchCompats, three RubikTextViews and one EditText. A
 * subclass maps the view tree and passes every view to the protected constructor, which stores
 * each one once in a public final field; the class keeps no other state. The static inflate
 * overloads route to DataBindingUtil.inflate with this layout, using the default component when
 * none is given. bindView builds a binding around a view tree already inflated from this layout.
 */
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

public abstract class ActivityDebugSettingFragmentBinding extends ViewDataBinding {
  /**
   * The FrameLayout fields are btnBack, info, toTestResource and the eleven item* fields. Because
   * they share one type, they can only be told apart by the order in which the subclass passes
   * them.
   */
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout info;

  @NonNull
  public final RubikTextView infoTV;

  @NonNull
  public final FrameLayout itemBuySkin;

  @NonNull
  public final FrameLayout itemChangedABTest;

  @NonNull
  public final FrameLayout itemCleanData;

  @NonNull
  public final FrameLayout itemCompassTest;

  @NonNull
  public final FrameLayout itemDebugAd;

  @NonNull
  public final FrameLayout itemDebugShow;

  @NonNull
  public final FrameLayout itemDisableAD;

  @NonNull
  public final FrameLayout itemHomeTagToScreen;

  @NonNull
  public final FrameLayout itemLogToScreen;

  @NonNull
  public final FrameLayout itemRunAs4_4;

  @NonNull
  public final FrameLayout itemToTestCommonImg;

  /**
   * Seven ImageView fields. Like every field here they are only references, so image changes go
   * straight to the view.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBuySkin;

  @NonNull
  public final ImageView ivDebugAd;

  @NonNull
  public final ImageView ivDebugShow;

  @NonNull
  public final ImageView ivLogToScreen;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView ivRunAs4_4;

  @NonNull
  public final RubikTextView mockChallenge;

  /**
   * The only EditText among the fields, so it is the one view here that takes typed text; read it
   * through getText() on the field.
   */
  @NonNull
  public final EditText mockChallengeEdit;

  /**
   * Seven SwitchCompat fields. The binding holds no checked state of its own, so state is read
   * from and written to these views directly.
   */
  @NonNull
  public final SwitchCompat swDebugAd;

  @NonNull
  public final SwitchCompat swDebugShow;

  @NonNull
  public final SwitchCompat swDisableAd;

  @NonNull
  public final SwitchCompat swLogToScreen;

  @NonNull
  public final SwitchCompat swOnline;

  @NonNull
  public final SwitchCompat swRunAs4_4;

  @NonNull
  public final SwitchCompat swTagToScreen;

  @NonNull
  public final RubikTextView tinkerTV;

  @NonNull
  public final FrameLayout toTestResource;

  /**
   * Takes all 32 views in one fixed order. There are fourteen FrameLayout parameters and seven
   * each of ImageView and SwitchCompat, so a swapped pair still compiles but wires the wrong view.
   */
  protected ActivityDebugSettingFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout btnBack, FrameLayout info,
      RubikTextView infoTV, FrameLayout itemBuySkin, FrameLayout itemChangedABTest,
      FrameLayout itemCleanData, FrameLayout itemCompassTest, FrameLayout itemDebugAd,
      FrameLayout itemDebugShow, FrameLayout itemDisableAD, FrameLayout itemHomeTagToScreen,
      FrameLayout itemLogToScreen, FrameLayout itemRunAs4_4, FrameLayout itemToTestCommonImg,
      ImageView ivBack, ImageView ivBuySkin, ImageView ivDebugAd, ImageView ivDebugShow,
      ImageView ivLogToScreen, ImageView ivOnline, ImageView ivRunAs4_4, RubikTextView mockChallenge,
      EditText mockChallengeEdit, SwitchCompat swDebugAd, SwitchCompat swDebugShow,
      SwitchCompat swDisableAd, SwitchCompat swLogToScreen, SwitchCompat swOnline,
      SwitchCompat swRunAs4_4, SwitchCompat swTagToScreen, RubikTextView tinkerTV,
      FrameLayout toTestResource) {
    // _localFieldCount goes to the base class as the number of observable fields the subclass
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.info = info;
    this.infoTV = infoTV;
    this.itemBuySkin = itemBuySkin;
    this.itemChangedABTest = itemChangedABTest;
    this.itemCleanData = itemCleanData;
    this.itemCompassTest = itemCompassTest;
    this.itemDebugAd = itemDebugAd;
    this.itemDebugShow = itemDebugShow;
    this.itemDisableAD = itemDisableAD;
    this.itemHomeTagToScreen = itemHomeTagToScreen;
    this.itemLogToScreen = itemLogToScreen;
    this.itemRunAs4_4 = itemRunAs4_4;
    this.itemToTestCommonImg = itemToTestCommonImg;
    this.ivBack = ivBack;
    this.ivBuySkin = ivBuySkin;
    this.ivDebugAd = ivDebugAd;
    this.ivDebugShow = ivDebugShow;
    this.ivLogToScreen = ivLogToScreen;
    this.ivOnline = ivOnline;
    this.ivRunAs4_4 = ivRunAs4_4;
    this.mockChallenge = mockChallenge;
    this.mockChallengeEdit = mockChallengeEdit;
    this.swDebugAd = swDebugAd;
    this.swDebugShow = swDebugShow;
    this.swDisableAd = swDisableAd;
    this.swLogToScreen = swLogToScreen;
    this.swOnline = swOnline;
    this.swRunAs4_4 = swRunAs4_4;
    this.swTagToScreen = swTagToScreen;
    this.tinkerTV = tinkerTV;
    this.toTestResource = toTestResource;
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut. root, when non-null, supplies layout params, and attachToRoot
    // true also adds the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityDebugSettingFragmentBinding>inflate(inflater, R.layout.activity_debug_setting_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDebugSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must place getRoot() into a
    // hierarchy.
    return DataBindingUtil.<ActivityDebugSettingFragmentBinding>inflate(inflater, R.layout.activity_debug_setting_fragment, null, false, bindingComponent);
  }

  public static ActivityDebugSettingFragmentBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDebugSettingFragmentBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // bind builds the binding for this layout around an existing view tree; the view must come
    // from activity_debug_setting_fragment for the cast to hold.
    return (ActivityDebugSettingFragmentBinding)bind(bindingComponent, view, R.layout.activity_debug_setting_fragment);
  }
}
