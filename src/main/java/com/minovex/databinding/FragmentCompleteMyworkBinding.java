/*
 * Gives typed access to the views of the fragment_complete_mywork layout: a RecyclerView, a
 * FixedGifProgressBar, and an empty-state group made of a LinearLayout, an ImageView and two
 * RubikTextViews. Static inflate overloads build the layout through DataBindingUtil.inflate,
 * either attached to a parent or detached, and bindView overloads attach to an existing tree
 * through ViewDataBinding.bind. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the full version. Every factory casts its result to
 * this abstract type, so the concrete class chosen for R.layout.fragment_complete_mywork must
 * extend it.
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
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.common.widget.FixedGifProgressBar;
import com.minovex.ui.widget.RubikTextView;

public abstract class FragmentCompleteMyworkBinding extends ViewDataBinding {
    @NonNull
    public final ImageView errorImage;

    /**
     * Container for the empty-state views. The fields only hold the references; showing or hiding
     * them is up to the caller.
     */
    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final FixedGifProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Text view in the empty state. It has the same type as gotoLibraryText, so only its position
     * in the constructor tells the two apart.
     */
    @NonNull
    public final RubikTextView emptyContentText;

    @NonNull
    public final RubikTextView gotoLibraryText;

    /**
     * The parameter order differs from the field order. It goes emptyContentText, emptyLayout,
     * errorImage, gotoLibraryText, recyclerView, progressBar. A subclass must follow this order,
     * and swapping the two RubikTextView arguments still compiles.
     */
    protected FragmentCompleteMyworkBinding(DataBindingComponent dataBindingComponent, View view, int localFieldCount, RubikTextView emptyContentText, LinearLayout emptyLayout, ImageView errorImage, RubikTextView gotoLibraryText, RecyclerView recyclerView, FixedGifProgressBar progressBar) {
        // localFieldCount is passed to ViewDataBinding unchanged. It gives the number of
        // observable fields the binding will track.
        super(dataBindingComponent, view, localFieldCount);
        this.emptyContentText = emptyContentText;
        this.emptyLayout = emptyLayout;
        this.errorImage = errorImage;
        this.gotoLibraryText = gotoLibraryText;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @NonNull
    public static FragmentCompleteMyworkBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Shortest attached form. It forwards with the default component.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCompleteMyworkBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // When attachToParent is true, viewGroup also receives the new tree. When it is false,
        // viewGroup only supplies layout params.
        return (FragmentCompleteMyworkBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_complete_mywork, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static FragmentCompleteMyworkBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCompleteMyworkBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent, so the caller must attach binding.getRoot() to a container.
        return (FragmentCompleteMyworkBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_complete_mywork, null, false, dataBindingComponent);
    }

    public static FragmentCompleteMyworkBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCompleteMyworkBinding bindView(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // The view must already be the root of fragment_complete_mywork. No new views are created.
        return (FragmentCompleteMyworkBinding) bind(dataBindingComponent, view, R.layout.fragment_complete_mywork);
    }
}
