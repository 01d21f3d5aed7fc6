/*
 * Exposes six named views of the dialog_remove_watermark layout as public fields. It also provides
 * static ways to inflate that layout or bind an existing view of it. Inflation and binding both go
 * through DataBindingUtil with this layout id. The concrete subclass supplies the views, and
 * callers use the fields directly.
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
import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogRemoveWatermarkBinding extends ViewDataBinding {
    /**
     * Argument order pairs with the subclass's casts. Swapping two ImageView or two RubikTextView
     * arguments would still compile but would bind the wrong views.
     */
    protected DialogRemoveWatermarkBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView backgroundImage, ImageView closeImage, ShapeConstraintLayout rootLayout, RubikTextView thanksText, RubikTextView descriptionText, RubikTextView watchText) {
        super(_bindingComponent,_root,_localFieldCount);
        this.backgroundImage = backgroundImage;
        this.closeImage = closeImage;
        this.rootLayout = rootLayout;
        this.thanksText = thanksText;
        this.descriptionText = descriptionText;
        this.watchText = watchText;
    }


    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ShapeConstraintLayout rootLayout;

    @NonNull
    public final RubikTextView thanksText;

    @NonNull
    public final RubikTextView descriptionText;

    @NonNull
    public final RubikTextView watchText;

    @NonNull
    public static DialogRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, matching the four-argument form called with
        // that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The parent gives layout parameters, and the view is added to it only when attachToRoot
        // is true.
        return DataBindingUtil.<DialogRemoveWatermarkBinding>inflate(inflater, R.layout.dialog_remove_watermark, root, attachToRoot, component);
    }

    @NonNull
    public static DialogRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent, the root view comes back detached and without parent layout parameters.
        return DataBindingUtil.<DialogRemoveWatermarkBinding>inflate(inflater, R.layout.dialog_remove_watermark, null, false, component);
    }

    public static DialogRemoveWatermarkBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogRemoveWatermarkBinding bindView(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Binds a view already inflated from this layout. The cast narrows the base type that bind
        // returns.
        return (DialogRemoveWatermarkBinding)bind(component, view, R.layout.dialog_remove_watermark);
    }
}
