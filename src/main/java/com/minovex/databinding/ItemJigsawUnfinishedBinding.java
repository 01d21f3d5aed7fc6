/*
 * Gives typed access to the nine views of the item_jigsaw_unfinished layout, plus the static
 * methods that produce a binding for it. The root field is a SquareShapeConstraintLayout. Among
 * the other views are flag images, a text flag, a TxtProgressBar, a PicLoadingView and a plain
 * View named touchView. inflateLayout inflates the layout through DataBindingUtil, either into an
 * optional parent or with none. bindLayout wraps a tree that is already inflated. A subclass
 * supplies the views once through the protected constructor.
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
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.RoundImageView;
import com.minovex.common.widget.SquareShapeConstraintLayout;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemJigsawUnfinishedBinding extends ViewDataBinding {
    @NonNull
    public final ImageView endBottomFlag;
    @NonNull
    public final RoundImageView image;
    @NonNull
    public final SquareShapeConstraintLayout rootLayout;
    @NonNull
    public final PicLoadingView progressBar;
    @NonNull
    public final ImageView topEndFlag;
    @NonNull
    public final ImageView topStartFlag;
    @NonNull
    public final TxtProgressBar topStartProgressBar;
    @NonNull
    public final RubikTextView topStartTxtFlag;
    /**
     * Typed only as View, so it can be any view class in the layout.
     */
    @NonNull
    public final View touchView;

    /**
     * The parameter order is fixed and differs from the field declaration order around rootLayout
     * and progressBar, so a subclass must match this signature, not the field list.
     */
    protected ItemJigsawUnfinishedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView endBottomFlag, RoundImageView image, SquareShapeConstraintLayout rootLayout, PicLoadingView progressBar, ImageView topEndFlag, ImageView topStartFlag, TxtProgressBar topStartProgressBar, RubikTextView topStartTxtFlag, View touchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endBottomFlag = endBottomFlag;
        this.image = image;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.topEndFlag = topEndFlag;
        this.topStartFlag = topStartFlag;
        this.topStartProgressBar = topStartProgressBar;
        this.topStartTxtFlag = topStartTxtFlag;
        this.touchView = touchView;
    }

    @NonNull
    public static ItemJigsawUnfinishedBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component, which may be null, and keeps the caller's parent and
        // attach choice.
        return inflateLayout(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemJigsawUnfinishedBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Returns the binding DataBindingUtil creates for item_jigsaw_unfinished, cast to this
        // type.
        return (ItemJigsawUnfinishedBinding)DataBindingUtil.inflate(inflater, R.layout.item_jigsaw_unfinished, root, attachToRoot, component);
    }

    @NonNull
    public static ItemJigsawUnfinishedBinding inflateLayout(@NonNull LayoutInflater inflater) {
        // Shortcut for a parentless inflate with the default component.
        return inflateLayout(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemJigsawUnfinishedBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent, the returned root is detached and has no container layout parameters
        // until it is added somewhere.
        return (ItemJigsawUnfinishedBinding)DataBindingUtil.inflate(inflater, R.layout.item_jigsaw_unfinished, (ViewGroup)null, false, component);
    }

    public static ItemJigsawUnfinishedBinding bindLayout(@NonNull View view) {
        // Binds an existing tree using the default component.
        return bindLayout(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemJigsawUnfinishedBinding bindLayout(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view passed in should be the root inflated from item_jigsaw_unfinished.
        return (ItemJigsawUnfinishedBinding)bind(component, view, R.layout.item_jigsaw_unfinished);
    }
}
