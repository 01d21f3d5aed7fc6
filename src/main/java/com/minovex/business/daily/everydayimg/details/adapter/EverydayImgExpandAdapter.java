/*
 * Shows month groups of daily images in a grouped RecyclerView where each group has a header and
 * collapsible children, and the last group also gets a loading footer once paging has finished.
 * Groups come from the models list, which callers fill through getModels, and a group's expand
 * flag decides whether its children are counted at all. The first child of group 0 is a separate
 * today item built from the model's title bean, so every other child in that group reads its image
 * one index lower. The most recently bound today view is kept so the host can resume, pause or
 * reset it, and it is dropped when that row is recycled.
 */
package com.minovex.business.daily.everydayimg.details.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.minovex.R;
import com.minovex.business.daily.everydayimg.details.model.EverydayImgExpandModel;
import com.minovex.business.daily.everydayimg.details.view.EverydayImgTodayImageView;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.common.widget.LoadingViews;
import com.minovex.databinding.ItemDailyMonthHeaderBinding;
import com.minovex.databinding.ItemDailyMonthLoadMoreFooterBinding;
import com.minovex.databinding.ItemDailyMonthNormalImgChildBinding;
import com.minovex.databinding.ItemDailyMonthTodayImgChildBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 可折叠收起的每日一图适配器
 */
public class EverydayImgExpandAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Child view types: only group 0, child 0 gets TYPE_TODAY; every other child is TYPE_NORMAL.
     */
    private static final int TYPE_TODAY = 1;
    private static final int TYPE_NORMAL = 2;

    /**
     * Positions in this list are the group positions used by every method below; callers change it
     * through getModels.
     */
    private List<EverydayImgExpandModel> models = new ArrayList<>();
    private EverydayImgExpandAdapter.ItemActionListener listener;
    /**
     * A single loader view is reused for every footer bind, so it has to be detached from its old
     * parent before it is added again.
     */
    private View footerView;
    /**
     * Set by the host; while true, no group shows a footer.
     */
    private boolean hasMore;

    public interface ItemActionListener {
        void onImageClick(DailyImgItem dailyItem, ImageView imageView, Object payload);
        void onTodayImageToggle(boolean start, boolean full, DailyImgItem dailyItem, EverydayImgTodayImageView todayImage);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public EverydayImgExpandAdapter(Context context, EverydayImgExpandAdapter.ItemActionListener listener) {
        super(context, true);
        this.listener = listener;
        footerView = LoadingViews.createVerticalLoader(context);
    }

    public List<EverydayImgExpandModel> getModels() {
        return models;
    }

    @Override
    public int getGroupCount() {
        return models.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups report no children, which is how collapse hides them without touching
        // the model's image list.
        if (!isExpanded(groupPosition)) {
            return 0;
        }

        int childrenCount = 0;
        if (models.get(groupPosition).getDailyImgBeanList() != null) {
            childrenCount = models.get(groupPosition).getDailyImgBeanList().size();
            // Group 0 holds one extra slot for the today item, so 5 images give 6 children. A null
            // list gives 0 even in group 0, so no today item shows then.
            if (groupPosition == 0) childrenCount += 1;
        }

        return childrenCount;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_daily_month_header;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.item_daily_month_load_more_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        // Any view type other than TYPE_NORMAL gets the today layout.
        return viewType == TYPE_NORMAL ? R.layout.item_daily_month_normal_img_child : R.layout.item_daily_month_today_img_child;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // True only for the last group and only when hasMore is false; an empty models list gives
        // -1 here, so no group matches.
        return !hasMore && groupPosition == models.size() - 1;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        EverydayImgExpandModel model = models.get(groupPosition);
        ItemDailyMonthHeaderBinding binding = (ItemDailyMonthHeaderBinding) holder.getBinding();

        binding.expandIv.setImageResource(model.isExpand() ? R.drawable.ic_daily_expand_arrow_up : R.drawable.ic_daily_expand_arrow_down);

        binding.monthTv.setText(model.getTitle());
        // A month counts as complete only when the finished count equals the day count. In that
        // case the count text is hidden and the tip changes color and weight; otherwise the count
        // shows, e.g. 12/30.
        if (model.getFinishCount() == model.getDays()) {
            binding.finishCountTv.setVisibility(View.GONE);
            binding.tipTv.setTextColor(binding.tipTv.getContext().getResources().getColor(R.color.color_28E68B));
            binding.tipTv.setText(binding.tipTv.getContext().getResources().getString(R.string.month_all_finish_tips));
            binding.tipTv.setMediumBold(false);
            binding.tipTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            binding.finishCountTv.setVisibility(View.VISIBLE);
            binding.tipTv.setTextColor(binding.tipTv.getContext().getResources().getColor(R.color.color_BDBAC8));
            binding.tipTv.setText(binding.tipTv.getContext().getResources().getString(R.string.month_finish_count_tips));
            binding.tipTv.setMediumBold(true);
            binding.finishCountTv.setText(model.getFinishCount() + "/" + model.getDays());
        }
    }


    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        ItemDailyMonthLoadMoreFooterBinding binding = (ItemDailyMonthLoadMoreFooterBinding) holder.getBinding();
        binding.loadMoreLayout.removeAllViews();
        // A View may have only one parent, so the shared loader is pulled out of any earlier
        // footer before it is added here.
        if (footerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }
        binding.loadMoreLayout.addView(footerView);
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return groupPosition == 0 && childPosition == 0 ? TYPE_TODAY : TYPE_NORMAL;
    }

    private EverydayImgTodayImageView todayImageView;

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        EverydayImgExpandModel model = models.get(groupPosition);

        if (getChildViewType(groupPosition, childPosition) == TYPE_NORMAL) {
            ItemDailyMonthNormalImgChildBinding binding = (ItemDailyMonthNormalImgChildBinding) holder.getBinding();

            // 第一组的首个子项是今日图片，数据下标需要减一
            int dataIndex = groupPosition == 0 ? childPosition - 1 : childPosition;

            binding.normalImage.setGroupPosition(groupPosition);
            binding.normalImage.bindChild(model, dataIndex, listener);

            // Group 0, child 3 reads image index 2; in other groups the child position is used
            // unchanged.
            binding.normalImage.bind(model.getDailyImgBeanList().get(dataIndex), childPosition);
        } else {
            ItemDailyMonthTodayImgChildBinding binding = (ItemDailyMonthTodayImgChildBinding) holder.getBinding();

            // This view is remembered so that resumeToday, pauseToday and releaseToday can reach
            // it while it is bound.
            todayImageView = binding.todayImage;
            binding.todayImage.setGroupPosition(groupPosition);
            binding.todayImage.bindChild(model, 0, listener);
            // The today row takes its image from the title bean's item rather than from the image
            // list, and it always binds at index 0.
            binding.todayImage.bind(model.getDailyTitleBean().item, 0);
            binding.todayImage.bindTitle(model.getDailyTitleBean());
        }
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // The type is looked up from the holder's current adapter position; any exception here
            // is printed and ignored so that recycling carries on.
            int position = holder.getAdapterPosition();
            int type = getItemViewType(position);
            if (TYPE_TODAY == type) {
                ((ItemDailyMonthTodayImgChildBinding) ((BaseViewHolder) holder).getBinding()).todayImage.clearImage();
                // Dropping the reference stops the today controls from acting on a recycled view.
                todayImageView = null;
            } else if (TYPE_NORMAL == type) {
                ((ItemDailyMonthNormalImgChildBinding) ((BaseViewHolder) holder).getBinding()).normalImage.clearImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isExpanded(int groupPosition) {
        return models.get(groupPosition).isExpand();
    }

    /**
     * 展开分组
     */
    public void expand(int groupPosition) {
        // Expand and collapse only flip the model flag and refresh the whole list;
        // getChildrenCount then reads the new flag.
        models.get(groupPosition).setExpand(true);
        notifyDataChanged();
    }

    /**
     * 收起分组
     */
    public void collapse(int groupPosition) {
        models.get(groupPosition).setExpand(false);
        notifyDataChanged();
    }


    /**
     * Counts the positions up to itemPosition whose judgeType is TYPE_CHILD, so headers and
     * footers are left out. The upper bound is the total image count, plus one for today, minus
     * one: groups of 3 and 5 images give 8, so any itemPosition above 8 is clamped to 8. Every
     * model must have a non-null image list.
     */
    public int countChildrenBefore(int itemPosition) {
        int itemCount = 0;
        for (int i = 0; i < models.size(); i++) {
            itemCount += i == 0 ? models.get(i).getDailyImgBeanList().size() + 1 : models.get(i).getDailyImgBeanList().size();
        }
        itemCount -= 1;
        int count = 0;
        int lastPosition = Math.min(itemCount, itemPosition);
        for (int i = 0; i <= lastPosition; i++) {
            if (judgeType(i) == TYPE_CHILD) {
                count++;
            }
        }
        return count;
    }

    public DailyStatusItem getTodayTitleBean() {
        // Returns null when there are no groups or when group 0 has no title bean.
        if (models.isEmpty()) {
            return null;
        }

        if (models.get(0).getDailyTitleBean() != null) {
            return models.get(0).getDailyTitleBean();
        }
        return null;
    }

    public void resumeToday() {
        if (todayImageView != null) {
            todayImageView.resumeGift();
        }
    }

    public void pauseToday() {
        if (todayImageView != null) {
            todayImageView.pauseGift();
        }
    }

    public void releaseToday() {
        if (todayImageView != null) {
            todayImageView.reset();
        }
    }
}
