/*
 * Stand-in for GroupedRecyclerViewAdapter of com.github.donkingliang:GroupedRecyclerViewAdapter
 * (not served by a registry), written from its callers: a RecyclerView adapter over groups, each
 * an optional header row, its child rows and an optional footer row, with rows made from
 * data-binding layouts.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0x7f0d0001;
    public static final int TYPE_FOOTER = 0x7f0d0002;
    public static final int TYPE_CHILD = 0x7f0d0003;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    protected final Context mContext;
    private final boolean useBinding;
    private OnHeaderClickListener onHeaderClickListener;

    public GroupedRecyclerViewAdapter(Context context, boolean useBinding) {
        this.mContext = context;
        this.useBinding = useBinding;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /**
     * Only child rows have an overridable view type in this stub; the library also offers header
     * and footer view-type hooks, while here headers and footers always take TYPE_HEADER and
     * TYPE_FOOTER.
     */
    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    /** Rows of one group: header, children, footer. */
    public int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    private int countGroupRange(int start, int count) {
        int total = 0;
        for (int i = start; i < start + count; i++) {
            total += countGroupItem(i);
        }
        return total;
    }

    @Override
    public int getItemCount() {
        return countGroupRange(0, getGroupCount());
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for an adapter position, or -1 outside the list. */
    public int judgeType(int position) {
        if (position < 0) {
            return -1;
        }
        int start = 0;
        int groupCount = getGroupCount();
        for (int g = 0; g < groupCount; g++) {
            int size = countGroupItem(g);
            if (position < start + size) {
                int inGroup = position - start;
                if (hasHeader(g) && inGroup == 0) {
                    return TYPE_HEADER;
                }
                if (hasFooter(g) && inGroup == size - 1) {
                    return TYPE_FOOTER;
                }
                return TYPE_CHILD;
            }
            start += size;
        }
        return -1;
    }

    public int getGroupPositionForPosition(int position) {
        if (position < 0) {
            return -1;
        }
        int start = 0;
        int groupCount = getGroupCount();
        for (int g = 0; g < groupCount; g++) {
            start += countGroupItem(g);
            if (position < start) {
                return g;
            }
        }
        return -1;
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        int child = position - countGroupRange(0, groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasHeader(groupPosition)) {
            return -1;
        }
        return countGroupRange(0, groupPosition);
    }

    public int getPositionForGroupFooter(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasFooter(groupPosition)) {
            return -1;
        }
        return countGroupRange(0, groupPosition + 1) - 1;
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()
                || childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return -1;
        }
        return countGroupRange(0, groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
    }

    @Override
    public int getItemViewType(int position) {
        int type = judgeType(position);
        if (type == TYPE_CHILD) {
            int group = getGroupPositionForPosition(position);
            return getChildViewType(group, getChildPositionForPosition(group, position));
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (useBinding) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
            return new BaseViewHolder(binding.getRoot(), binding);
        }
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false), null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        // Only header rows get a click listener in this stub; the library also wires footer and
        // child clicks through its own footer and child click listeners, which this class lacks.
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeaderClickListener != null) {
                        int group = getGroupPositionForPosition(holder.getAdapterPosition());
                        if (group >= 0) {
                            onHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, group);
                        }
                    }
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else if (type == TYPE_CHILD) {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyHeaderChanged(int groupPosition) {
        int position = getPositionForGroupHeader(groupPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        int position = getPositionForChild(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
}
