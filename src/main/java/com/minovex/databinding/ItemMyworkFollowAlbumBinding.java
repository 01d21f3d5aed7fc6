/*
 * Gives typed access to the views of the item_mywork_follow_album layout: an included image layout
 * with its own binding, a LinearLayout container and a RubikTextView title. Every static inflate
 * and bind overload passes this layout id to DataBindingUtil and casts the result, so callers get
 * the concrete subclass the library builds for the layout. The constructor stores the view
 * references it is handed and registers the included binding as contained, so this item's
 * rebinding can drive it.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemMyworkFollowAlbumBinding extends ViewDataBinding {
    @NonNull
    public final IncludeHomeImageBinding homeImage;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RubikTextView title;

    protected ItemMyworkFollowAlbumBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                           IncludeHomeImageBinding homeImage, LinearLayout container, RubikTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeImage = homeImage;
        // Marks the included binding as contained in this one, so its change notifications and
        // rebinds route through this item and are not scheduled separately.
        setContainedBinding(this.homeImage);
        this.container = container;
        this.title = title;
    }

    @NonNull
    public static ItemMyworkFollowAlbumBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToParent) {
        // Uses the app-wide default component; attachToParent true adds the new view to root,
        // while false uses root only to build layout params.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyworkFollowAlbumBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        // The library picks the binding class from the layout id, so the cast holds only while
        // this id and this class belong together.
        return (ItemMyworkFollowAlbumBinding) DataBindingUtil
                .<ItemMyworkFollowAlbumBinding>inflate(inflater, R.layout.item_mywork_follow_album, root, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemMyworkFollowAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the returned view is detached and has no parent layout params until
        // it is added somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyworkFollowAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMyworkFollowAlbumBinding) DataBindingUtil
                .<ItemMyworkFollowAlbumBinding>inflate(inflater, R.layout.item_mywork_follow_album, null, false, bindingComponent);
    }

    public static ItemMyworkFollowAlbumBinding bind(@NonNull View view) {
        // Wraps an already inflated view instead of inflating a new one; the view must come from
        // item_mywork_follow_album.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMyworkFollowAlbumBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMyworkFollowAlbumBinding) bind(bindingComponent, view, R.layout.item_mywork_follow_album);
    }
}
