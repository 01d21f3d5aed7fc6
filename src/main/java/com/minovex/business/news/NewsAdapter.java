/*
 * Lists news cards under a single title row. Position 0 is always the title built by
 * NewsTitleFactory, and each later position shows newsList entry position − 1, so getItemCount is
 * the news count plus one. Card and button clicks both go to onNewsItemClick with the list index;
 * it is an empty protected hook that a subclass can override.
 */
package com.minovex.business.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NEWS = 0;
    public static final int TYPE_HEADER = 1;

    /**
     * Changed in place by clear and setData; neither notifies the adapter, so the display changes
     * only after a separate notify call.
     */
    private List<NewsBean> newsList = new ArrayList<>();


    NewsAdapter() {
    }

    public void clear() {
        newsList.clear();
    }

    public void setData(List<NewsBean> list) {
        newsList.clear();
        newsList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is passed back through getItemViewType: type 1 (TYPE_HEADER) maps to 1
        // again and inflates a news card, while type 0 (TYPE_NEWS) maps to 0 and builds the title
        // row.
        if (getItemViewType(viewType) == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(itemView);
        } else {
            View itemView = NewsTitleFactory.createTitleView(parent.getContext(), R.string.pbn_title_new);
            // The title row needs no binding, so an anonymous ViewHolder just holds the view.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            // Offset by one for the title row, so position 3 binds newsList.get(2).
            NewsBean bean = newsList.get(position - 1);
            viewHolder.bind(bean);
            // Listeners are replaced on every bind, so the captured position matches the row now
            // shown.
            viewHolder.cardView.setOnClickListener((v) -> onCardClick(position,bean,v));
            viewHolder.getNowView.setOnClickListener((v) -> onButtonClick(position,bean,v));
        }
    }

    private void onCardClick(int position, NewsBean bean, View v) {
        onNewsItemClick(position - 1, bean);
    }

    private void onButtonClick(int position, NewsBean bean, View v) {
        onNewsItemClick(position - 1, bean);
    }

    @Override
    public int getItemCount() {
        return getNewsCount() + 1;
    }

    public int getNewsCount() {
        return newsList == null ? 0 : newsList.size();
    }


    protected void onNewsItemClick(int position, NewsBean bean) {

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is typed TYPE_NEWS, which is the title row; every other position is a
        // news card typed TYPE_HEADER.
        if (position == 0) {
            return TYPE_NEWS;
        }
        return TYPE_HEADER;
    }

}
