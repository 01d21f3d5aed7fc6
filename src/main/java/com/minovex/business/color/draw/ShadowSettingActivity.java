/*
 * Lets the user pick one of six shadow backgrounds from a three-column grid. The chosen index is
 * stored in Prefs, shown as a preview image and highlighted in the grid. Each pick also posts a
 * PingSignal on the default EventBus and logs an analytics event. The icon list, the preview array
 * and the analytics names are parallel arrays, all read with the same index.
 */
package com.minovex.business.color.draw;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minovex.R;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.model.PingSignal;
import com.minovex.common.util.ToolbarHelper;
import com.minovex.databinding.ActivityShadowSettingBinding;
import com.minovex.databinding.ItemColorShadowSelectBinding;
import com.minovex.library.base.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ShadowSettingActivity extends BaseActivity {
    /**
     * Stores the index into the shadow lists. onCreate reads it back with a default of 0.
     */
    public static final String KEY_SELECT_POSITION = "colordraw_shadow_select_position";
    public static final String KEY_TAB_POINT = "colordraw_shadow_tab_point";
    public static final String KEY_SETTING_POINT = "colordraw_shadow_setting_point";
    public static final String KEY_SELECT_POINT = "colordraw_shadow_select_point";

    private ActivityShadowSettingBinding binding;
    private ShadowSelectAdapter adapter;
    /**
     * Shared by the click listener, the adapter's highlight check and the preview lookup.
     */
    private int selectedPosition;
    private List<Integer> shadowList;
    private int[] shadowPreviewResIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shadow_setting);
        ToolbarHelper.setupToolbarRes(this, R.string.setting_shadow_item_name);
        // The stored index is used directly as an array index. setupShadowList must therefore run
        // before the preview is set, because it fills the array.
        selectedPosition = Prefs.getInt(KEY_SELECT_POSITION, 0);
        setupShadowList();
        binding.ivShadowIcon.setImageResource(shadowPreviewResIds[selectedPosition]);
    }

    private void setupShadowList() {
        shadowList = new ArrayList<>();
        shadowList.add(R.drawable.ic_colordraw_shadow_1);
        shadowList.add(R.drawable.ic_colordraw_shadow_2);
        shadowList.add(R.drawable.ic_colordraw_shadow_3);
        shadowList.add(R.drawable.ic_colordraw_shadow_4);
        shadowList.add(R.drawable.ic_colordraw_shadow_5);
        shadowList.add(R.drawable.ic_colordraw_shadow_6);
        shadowPreviewResIds = new int[]{
                R.drawable.ic_shadow_example_head_1,
                R.drawable.ic_shadow_example_head_2,
                R.drawable.ic_shadow_example_head_3,
                R.drawable.ic_shadow_example_head_4,
                R.drawable.ic_shadow_example_head_5,
                R.drawable.ic_shadow_example_head_6,
        };
        // Holds the analytics labels, indexed in the same order as shadowList.
        final String[] shadowNames = new String[]{
          "black_gray_grid",
          "blue_white_grid",
          "pure_grey",
          "red_heart",
          "red_cherry",
          "purple_dots",
        };
        adapter = new ShadowSelectAdapter(R.layout.item_color_shadow_select, shadowList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedPosition = position;
                // A full refresh is needed so that the previously selected item also rebinds and
                // hides its highlight.
                adapter.notifyDataSetChanged();
                binding.ivShadowIcon.setImageResource(shadowPreviewResIds[selectedPosition]);
                Prefs.putInt(KEY_SELECT_POSITION, selectedPosition);
                // Posted after the new index is saved, so subscribers that read Prefs see the new
                // choice.
                EventBus.getDefault().post(new PingSignal());
                Analytics.trackEventWithParams("scr_shadow", "clk", shadowNames[selectedPosition]);
            }
        });
        binding.shadowRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.shadowRecyclerView.setAdapter(adapter);
    }

    public class ShadowSelectAdapter extends BaseQuickAdapter<Integer, ShadowSelectAdapter.MovieViewHolder> {
        public ShadowSelectAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NotNull ShadowSelectAdapter.MovieViewHolder holder, Integer integer) {
            bindShadowItem(holder, integer);
        }

        protected void bindShadowItem(@NotNull ShadowSelectAdapter.MovieViewHolder holder, Integer iconRes) {
            holder.binding.shadowBackground.setImageResource(iconRes);
            // Compares the holder's adapter position with the activity's selectedPosition, so only
            // one item shows the highlight.
            holder.binding.shadowSelectBackground.setVisibility(holder.getAdapterPosition() == selectedPosition ? View.VISIBLE : View.GONE);
        }

        /**
         * The binding comes from DataBindingUtil.bind on the item root, so the item layout must be
         * a data-binding layout.
         */
        public class MovieViewHolder extends BaseViewHolder {
            ItemColorShadowSelectBinding binding;
            public MovieViewHolder(@NotNull View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
            }
        }
    }
}
