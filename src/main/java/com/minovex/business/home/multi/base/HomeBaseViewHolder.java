/*
 * Base class for home list holders. It attaches the generated data-binding object to the item view
 * at construction and keeps the Context and click handler for subclasses. Each subclass implements
 * bind for its model type M.
 */
package com.minovex.business.home.multi.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.multi.listener.HomeClickHandler;

public abstract class HomeBaseViewHolder<T extends ViewDataBinding, M> extends RecyclerView.ViewHolder {

    protected HomeClickHandler callback;
    protected T binding;
    protected Context context;

    public HomeBaseViewHolder(@NonNull View itemView, Context context, HomeClickHandler callback) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        this.context = context;
        this.callback = callback;
    }

    public abstract void bind(M model, int position);

    /**
     * Joins the tags with a full-width comma, so ["a","b"] becomes "a，b". A null tag list leaves
     * the TextView's text unchanged. Empty tags at the start are dropped, because the result is
     * still empty when the next tag arrives.
     */
    protected void setTags(TextView rubikTextView, HomeCollectionEntity mCollection) {
        if (mCollection.getTagList() != null) {
            String tagList = "";
            for (String tag : mCollection.getTagList()) {
                if (TextUtils.isEmpty(tagList)) {
                    tagList = tag;
                } else {
                    tagList = tagList + "\uff0c" + tag;
                }
            }
            rubikTextView.setText(tagList);
        }
    }

    public void recycle() {
    }
}
