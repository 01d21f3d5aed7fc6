/*
 * Tab for completed works: its rows come only from sticky MyWorkState events, which it handles on
 * the main thread and then removes. After handling an event it updates the empty panel and copies
 * the adapter's count into a static field.
 */
package com.minovex.business.mywork.fragment.alltab;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.common.model.MyWorkState;
import com.minovex.data.db.entities.MyWorkEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteMyWorkFragment extends AbsMyWorkTabFragment {
    /**
     * Static, so it is shared by all instances and keeps the last count written after the fragment
     * is gone.
     */
    public static int itemCount;
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyWorkTwoTabEvent(MyWorkState state) {
        EventBus.getDefault().removeStickyEvent(state);
        // Events that come before the view exists are dropped, and the sticky copy is already
        // removed by then.
        if (null == adapter) {
            return;
        }
        switch (state.getType()) {
            case 0:
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // Type 1 replaces all rows with the shared-works list; a null list leaves the rows
                // as they were.
                if (1 == state.getType() && null != state.getSharedWorks()) {
                    adapter.setItems(state.getSharedWorks(), 0);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                MyWorkEntity entity = state.getWork();
                int position = adapter.findPosition(entity.getId());
                // Type 2 adds a work only when it is not listed yet and its state is 2; it goes at
                // the top, marked finished.
                if (-1 == position && entity.getState() == 2) {
                    MyWorkItem item = new MyWorkItem(entity.getId(), entity);
                    item.finished = true;
                    adapter.getItems().add(0, item);
                    adapter.notifyItemInserted(0);
                }
                break;

            case 3:
                String deleteId = state.getName();
                int i = adapter.findPosition(deleteId);
                if (-1 != i) {
                    // Type 3 removes the row by id, and type 5 rebinds the row without changing
                    // its data.
                    adapter.removeItem(deleteId);
                }
                break;
            case 5:
                String updateId = state.getName();
                int j = adapter.findPosition(updateId);
                if (-1 != j) {
                    adapter.notifyItemChanged(j);
                }
                break;
        }
        refreshEmptyView();
        updateItemCount();
    }

    private void updateItemCount() {
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }
    }


    @Override
    public void runPendingAction() {
        // Runs before the adapter exists, so it sets only the text shown when the list is empty.
        binding.emptyContentText.setText(PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_placement_mywork_complete_empty));
    }

}
