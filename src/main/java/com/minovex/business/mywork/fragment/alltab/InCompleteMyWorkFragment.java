/*
 * Tab for works in progress, kept up to date only by sticky MyWorkState events that it handles on
 * the main thread and then removes. A work with state 2 is removed from this list, while the
 * completed tab adds it. Other works move to the top when their progress changes. After handling
 * an event it refreshes the empty panel and stores the adapter's count in a static field.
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

public class InCompleteMyWorkFragment extends AbsMyWorkTabFragment {


    /**
     * Static and shared by all instances; it holds the count after the last handled event.
     */
    public static int itemCount;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyWorkTwoTabEvent(MyWorkState state) {
        EventBus.getDefault().removeStickyEvent(state);
        if (null == adapter) {
            return;
        }
        switch (state.getType()) {
            case 0:
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // Type 1 replaces all rows with the works list; a null list leaves them as they
                // were.
                if (1 == state.getType() && null != state.getWorks()) {
                    adapter.setItems(state.getWorks(), -1);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                MyWorkEntity entity = state.getWork();
                int i = adapter.findPosition(entity.getId());
                if (-1 != i) {
                    // A listed work whose state turns to 2 leaves this tab.
                    if (entity.getState() == 2) {
                        adapter.removeItem(entity.getId());
                    } else {
                        adapter.getItems().get(i).getEntity().setProgress(entity.getProgress());
                        // A work already at index 0 is simply rebound. One further down is moved
                        // to the top; for example, the row at index 3 moves to index 0, rows 0 to
                        // 2 move down one place, and the whole list is rebound.
                        if (i == 0) {
                            adapter.notifyItemChanged(i);
                        } else {
                            MyWorkItem item = adapter.getItems().remove(i);
                            adapter.getItems().add(0, item);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (entity.getState() != 2) {
                    MyWorkItem item = new MyWorkItem(entity.getId(), entity);
                    item.finished = true;
                    adapter.getItems().add(0, item);
                    adapter.notifyItemInserted(0);
                }

                break;
            case 3:
            // Types 3 and 4 both remove the row by id, if it is present.
            case 4:
                String deleteId = state.getName();
                int j = adapter.findPosition(deleteId);
                if (-1 != j) {
                    adapter.removeItem(deleteId);
                }
                break;

            // Type 5 rebinds a row without changing its data.
            case 5:
                String updateId = state.getName();
                int k = adapter.findPosition(updateId);
                if (-1 != k) {
                    adapter.notifyItemChanged(k);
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
        binding.emptyContentText.setText(PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_placement_mywork_incomplete_empty));
    }

}
