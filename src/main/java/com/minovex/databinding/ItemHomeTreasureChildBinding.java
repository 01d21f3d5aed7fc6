/*
 * Gives typed access to the ten views of the item_home_treasure_child layout: images, text views,
 * a loading view and the root LinearLayout. It also gathers the static entry points for inflating
 * or binding that layout. Every path ends in DataBindingUtil. The overloads that take no component
 * fall back to the default one. The two-argument inflate versions always inflate without a parent.
 * The protected constructor is the only place the final view fields are assigned, and a subclass
 * supplies the views there.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemHomeTreasureChildBinding extends ViewDataBinding {
    @NonNull
    public final ImageView collectionImage;
    @NonNull
    public final ImageView cornerImage;
    @NonNull
    public final RubikTextView pickCountText;
    @NonNull
    public final ImageView pickShadowImage;
    @NonNull
    public final PicLoadingView progressBar;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RubikTextView scoreText;
    @NonNull
    public final RubikTextView subtitleText;
    @NonNull
    public final RubikTextView tagText;
    @NonNull
    public final RubikTextView titleText;

    /**
     * Parameters are in alphabetical field order, so a subclass must pass the views in that order;
     * for example, collectionImage comes first and titleText comes last.
     */
    protected ItemHomeTreasureChildBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView collectionImage, ImageView cornerImage, RubikTextView pickCountText, ImageView pickShadowImage, PicLoadingView progressBar, LinearLayout rootLayout, RubikTextView scoreText, RubikTextView subtitleText, RubikTextView tagText, RubikTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collectionImage = collectionImage;
        this.cornerImage = cornerImage;
        this.pickCountText = pickCountText;
        this.pickShadowImage = pickShadowImage;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.scoreText = scoreText;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemHomeTreasureChildBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Routes to the four-argument overload with the default component, keeping the caller's
        // parent and attach choice.
        return inflateLayout(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeTreasureChildBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is true the inflated tree is added to root, and root must then not be
        // null.
        return (ItemHomeTreasureChildBinding)DataBindingUtil.inflate(inflater, R.layout.item_home_treasure_child, root, attachToRoot, component);
    }

    @NonNull
    public static ItemHomeTreasureChildBinding inflateLayout(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent and with the default component.
        return inflateLayout(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeTreasureChildBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // A null parent with attach false leaves the new root unattached and without container
        // layout parameters.
        return (ItemHomeTreasureChildBinding)DataBindingUtil.inflate(inflater, R.layout.item_home_treasure_child, (ViewGroup)null, false, component);
    }

    public static ItemHomeTreasureChildBinding bindLayout(@NonNull View view) {
        // Binds an existing tree using the default component.
        return bindLayout(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeTreasureChildBinding bindLayout(@NonNull View view, @Nullable DataBindingComponent component) {
        // Expects the root view of an item_home_treasure_child tree; the binding found for it is
        // cast to this type.
        return (ItemHomeTreasureChildBinding)bind(component, view, R.layout.item_home_treasure_child);
    }
}
