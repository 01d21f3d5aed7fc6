/*
 * Gives typed access to the four views of the item_home_treasure layout, plus static ways to
 * obtain a binding for it. The inflateLayout overloads inflate the layout through DataBindingUtil,
 * either into an optional parent or with no parent at all. The shorter overloads pass in the
 * default binding component. bindLayout wraps a view tree that is already inflated. A subclass
 * fills the final fields exactly once through the protected constructor.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.HorizontalRecyclerView;

public abstract class ItemHomeTreasureBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bgLayout;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final HorizontalRecyclerView recyclerView;
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Only a subclass can call this; the views are stored as given and, being final, stay tied to
     * this one inflated tree, while _localFieldCount tells the base how many observable fields to
     * track.
     */
    protected ItemHomeTreasureBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout bgLayout, ImageView headImage, HorizontalRecyclerView recyclerView, FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgLayout = bgLayout;
        this.headImage = headImage;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ItemHomeTreasureBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflateLayout(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeTreasureBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout parameters and the returned view is
        // not added to it.
        return (ItemHomeTreasureBinding)DataBindingUtil.inflate(inflater, R.layout.item_home_treasure, root, attachToRoot, component);
    }

    @NonNull
    public static ItemHomeTreasureBinding inflateLayout(@NonNull LayoutInflater inflater) {
        return inflateLayout(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeTreasureBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent, so the root gets layout parameters only once something adds it
        // to a container.
        return (ItemHomeTreasureBinding)DataBindingUtil.inflate(inflater, R.layout.item_home_treasure, (ViewGroup)null, false, component);
    }

    public static ItemHomeTreasureBinding bindLayout(@NonNull View view) {
        return bindLayout(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeTreasureBinding bindLayout(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view should be the root of a tree inflated from item_home_treasure; the result is
        // cast to this binding type.
        return (ItemHomeTreasureBinding)bind(component, view, R.layout.item_home_treasure);
    }
}
