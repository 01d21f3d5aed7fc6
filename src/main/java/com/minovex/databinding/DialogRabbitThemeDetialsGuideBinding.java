/*
 * Holds typed references to the seven views of the dialog_rabbit_theme_detials_guide layout. Its
 * static factories either inflate that layout or wrap a view already inflated from it. Every
 * factory reaches DataBindingUtil with the same layout id, which yields the concrete subclass that
 * fills the fields. Callers then read the public view fields directly, and overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogRabbitThemeDetialsGuideBinding extends ViewDataBinding {
    /**
     * Passes the shared binding state to ViewDataBinding and stores each view once. The argument
     * order must match the order in which the concrete subclass passes its casts, or fields
     * receive the wrong views.
     */
    protected DialogRabbitThemeDetialsGuideBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView closeImage, LinearLayout getThemeLayout, ImageView pointerImage, LottieAnimationView ringAnimation, ConstraintLayout rootLayout, FrameLayout tipFrame, RubikTextView tipsText) {
        super(_bindingComponent,_root,_localFieldCount);
        this.closeImage = closeImage;
        this.getThemeLayout = getThemeLayout;
        this.pointerImage = pointerImage;
        this.ringAnimation = ringAnimation;
        this.rootLayout = rootLayout;
        this.tipFrame = tipFrame;
        this.tipsText = tipsText;
    }


    /**
     * Each view field is final and non-null: it is assigned only in the constructor and is
     * expected to exist in every inflated copy of the layout.
     */
    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final LinearLayout getThemeLayout;

    @NonNull
    public final ImageView pointerImage;

    @NonNull
    public final LottieAnimationView ringAnimation;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout tipFrame;

    @NonNull
    public final RubikTextView tipsText;

    @NonNull
    public static DialogRabbitThemeDetialsGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so this form behaves like the four-argument form
        // when no custom component is set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRabbitThemeDetialsGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The parent only supplies layout parameters unless attachToRoot is true, in which case
        // the inflated root is also added to it.
        return DataBindingUtil.<DialogRabbitThemeDetialsGuideBinding>inflate(inflater, R.layout.dialog_rabbit_theme_detials_guide, root, attachToRoot, component);
    }

    @NonNull
    public static DialogRabbitThemeDetialsGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRabbitThemeDetialsGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent, so the root view is returned detached and without parent layout
        // parameters.
        return DataBindingUtil.<DialogRabbitThemeDetialsGuideBinding>inflate(inflater, R.layout.dialog_rabbit_theme_detials_guide, null, false, component);
    }

    public static DialogRabbitThemeDetialsGuideBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogRabbitThemeDetialsGuideBinding bindView(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Wraps an existing view instead of inflating one. The cast narrows the base
        // ViewDataBinding type that the inherited bind returns.
        return (DialogRabbitThemeDetialsGuideBinding)bind(component, view, R.layout.dialog_rabbit_theme_detials_guide);
    }
}
