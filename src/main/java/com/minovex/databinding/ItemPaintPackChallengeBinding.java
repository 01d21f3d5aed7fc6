/*
 * Gives typed access to the item_paint_pack_challenge layout through its RoundImageView cover,
 * ShapeButton label and TextView name. Every inflate and bind overload passes this layout id to
 * DataBindingUtil and casts to this type, using the default component unless a caller passes one.
 * The constructor only stores the view references it receives, and the layout declares no bindable
 * variables.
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
import com.minovex.common.widget.RoundImageView;
import com.minovex.common.widget.ShapeButton;

public abstract class ItemPaintPackChallengeBinding extends ViewDataBinding {
    @NonNull
    public final RoundImageView cover;
    @NonNull
    public final ShapeButton label;
    @NonNull
    public final TextView name;

    /**
     * The local field count comes from the subclass and is passed straight to the base class.
     */
    protected ItemPaintPackChallengeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                            RoundImageView cover, ShapeButton label, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.label = label;
        this.name = name;
    }

    @NonNull
    public static ItemPaintPackChallengeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToParent) {
        // Delegates with the default component; with a null root nothing is attached, whatever
        // attachToParent says.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPaintPackChallengeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        // This layout id must stay paired with this binding class for the cast to hold.
        return (ItemPaintPackChallengeBinding) DataBindingUtil
                .<ItemPaintPackChallengeBinding>inflate(inflater, R.layout.item_paint_pack_challenge, root, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemPaintPackChallengeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the view comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPaintPackChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ItemPaintPackChallengeBinding) DataBindingUtil
                .<ItemPaintPackChallengeBinding>inflate(inflater, R.layout.item_paint_pack_challenge, null, false, bindingComponent);
    }

    public static ItemPaintPackChallengeBinding bind(@NonNull View view) {
        // Binds an existing view of this layout instead of inflating one, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPaintPackChallengeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an item_paint_pack_challenge view for this cast to succeed.
        return (ItemPaintPackChallengeBinding) bind(bindingComponent, view, R.layout.item_paint_pack_challenge);
    }
}
