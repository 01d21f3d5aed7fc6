/*
 * Checks how BaseBindingAdapter follows an ObservableArrayList. While the adapter is attached to a
 * RecyclerView, it forwards insertions in its current list to its observers, and replaceItems
 * switches which list it follows. Detaching stops forwarding from both lists, and the extra
 * observer counts the inserted items.
 */
package com.minovex.common.adapter;

import static org.junit.Assert.assertEquals;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list handed to an attached adapter is followed; after detach neither list reaches it. */
@RunWith(RobolectricTestRunner.class)
public class BaseBindingAdapterTest {

    @Test
    public void replacedListIsFollowedAndReleasedOnDetach() {
        TextAdapter adapter = new TextAdapter();
        // The adapter's own list before replacement, which must go silent once replaced.
        ObservableArrayList<String> old = adapter.getItems();
        RecyclerView list = new RecyclerView(PbnApplicationLike.getInstance());
        list.setAdapter(adapter);
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });

        ObservableArrayList<String> fresh = new ObservableArrayList<>();
        adapter.replaceItems(fresh);
        fresh.add("a");
        // One insertion into the new list reaches the observer.
        assertEquals(1, inserted[0]);

        // Detaching removes the adapter from the RecyclerView, which ends its listening on both
        // lists.
        list.setAdapter(null);
        old.add("b");
        fresh.add("c");
        assertEquals(1, inserted[0]);
        // The count of 2 is fresh's "a" and "c": the adapter still reads the replaced list, and
        // old's "b" is not counted.
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Minimal subclass with layout id 0 and an empty bind, since the test checks only
     * notifications and the item count.
     */
    static class TextAdapter extends BaseBindingAdapter<String, ViewDataBinding> {

        TextAdapter() {
            super(PbnApplicationLike.getInstance());
        }

        @Override
        protected int getLayoutResId(int viewType) {
            return 0;
        }

        @Override
        protected void bindItem(ViewDataBinding binding, String item, int position) {
        }
    }
}
