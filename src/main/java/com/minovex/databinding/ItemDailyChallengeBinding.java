/*
 * Declares the binding for the item_daily_challenge layout: five public view fields (card, image,
 * label button, loading view and topic text) plus static factories. Callers get an instance from
 * inflate, optionally into a parent and with a chosen DataBindingComponent, or from bind on a view
 * already inflated. Overloads that take no component fall back to DataBindingUtil's default. The
 * concrete subclass resolves the views and passes them to the protected constructor, which only
 * stores them.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public abstract class ItemDailyChallengeBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final com.minovex.common.widget.ShapeButton label;
    @NonNull
    public final com.minovex.common.widget.PicLoadingView progressBar;
    @NonNull
    public final com.minovex.ui.widget.RubikTextView topicName;

    /**
     * Each field is final and assigned once here, so it names the same view instance for the whole
     * life of the binding.
     */
    protected ItemDailyChallengeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView, android.widget.ImageView ivImage, com.minovex.common.widget.ShapeButton label, com.minovex.common.widget.PicLoadingView progressBar, com.minovex.ui.widget.RubikTextView topicName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.ivImage = ivImage;
        this.label = label;
        this.progressBar = progressBar;
        this.topicName = topicName;
    }

    @NonNull
    public static ItemDailyChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so a component set
        // globally applies here too.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the layout is added to root; in both cases the typed binding
        // for the inflated layout is returned.
        return (ItemDailyChallengeBinding)androidx.databinding.DataBindingUtil.<ItemDailyChallengeBinding>inflate(inflater, R.layout.item_daily_challenge, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDailyChallengeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component to the detached overload below.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation, with a null parent and attachToRoot false, so the caller must add
        // the root view itself.
        return (ItemDailyChallengeBinding)androidx.databinding.DataBindingUtil.<ItemDailyChallengeBinding>inflate(inflater, R.layout.item_daily_challenge, null, false, bindingComponent);
    }

    public static ItemDailyChallengeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemDailyChallengeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout id lets the framework pick the matching binding, so the view must be the root
        // of an item_daily_challenge inflation.
        return (ItemDailyChallengeBinding)bind(bindingComponent, view, R.layout.item_daily_challenge);
    }
}
