/*
 * Stage row whose nested vertical list shows jigsaw beans, each holding four images, and decides
 * which beans are locked. refreshUnlockState follows the same threshold and progress rules as the
 * color variant but works per bean, recording its result in each bean's enabled flag. bindAt
 * attaches the adapter and registers an unlock watcher; each watcher callback attaches an unlock
 * record to the matching image and redraws that bean. releaseWatcher unregisters the watcher.
 */
package com.minovex.business.activities.items;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.business.activities.LevelManager;
import com.minovex.business.daily.jigsaw.adapter.JgsAdapter;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.data.broadcast.PbnImgUnlockObservable;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.databinding.ItemActivitiesContentBinding;

import java.util.List;

public class JigsawActivitiesContentItem extends ActivitiesContentItem {
    private static final int ITEMS_PER_ROW = 4;

    public final JgsAdapter jigsawAdapter = new JgsAdapter(ITEMS_PER_ROW - 1);
    private ItemActivitiesContentBinding binding;

    private RecyclerView recyclerView;
    private PbnImgUnlockObservable unlockWatcher;
    private String levelKey;
    private int rowCount;

    public JigsawActivitiesContentItem(List<BusinessJgsBean> jigsawBeans, String title, String subtitle,
                                       int unlockThreshold, boolean hideBottomMark, JgsAdapter.JigsawClickListener clickListener,
                                       RecyclerView.RecycledViewPool recycledPool, int totalItemCount,
                                       String levelKey, String imageUrl) {
        super(title, subtitle, unlockThreshold == 0, hideBottomMark, recycledPool, unlockThreshold, imageUrl);
        // Ceiling of totalItemCount / 4: 10 gives 3. refreshUnlockState uses this value as its
        // group size.
        rowCount = totalItemCount % 4 == 0 ? (totalItemCount / 4) : (totalItemCount / 4 + 1);
        this.levelKey = levelKey;

        jigsawAdapter.setClickListener(clickListener);
        jigsawAdapter.addItems(jigsawBeans);
        jigsawAdapter.setPackId(imageUrl);

        // Runs here so the flags are set before the first bind; binding is still null, so no views
        // are touched.
        refreshUnlockState();
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        super.bindAt(dataBinding, position);
        binding = (ItemActivitiesContentBinding) dataBinding;

        recyclerView = binding.recyclerView;
        Context context = recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);


        if (recyclerView.getAdapter() != jigsawAdapter) {
            recyclerView.setAdapter(jigsawAdapter);
        }

        // A new watcher is registered on every bind; the previous one is unregistered first.
        releaseWatcher();
        // Routes each unlock broadcast to recordUnlock with the image id.
        unlockWatcher = new PbnImgUnlockObservable(recyclerView.getContext()) {
            @Override
            protected void onImgUnlocked(String id) {
                recordUnlock(id);
            }
        };
        unlockWatcher.register();
    }


    @Override
    public void refreshUnlockState() {
        int curLevel = LevelManager.getCurLevel(levelKey);
        List<BusinessJgsBean> items = jigsawAdapter.getItems();
        // Past the threshold every bean gets enabled false and below it every bean gets true. On
        // the threshold stage only beans after the unlock end get true. selected always keeps the
        // value enabled had before this refresh.
        if (curLevel > unlockThreshold) {
            showDots = true;
            for (BusinessJgsBean item : items) {
                item.selected = item.enabled;
                item.enabled = false;
            }
        } else if (curLevel >= unlockThreshold) {
            showDots = true;
            //倒序寻找最后一个有进度（或状态为2）的
            int firstFinishedIndex = -1;
            for (int i = items.size() - 1; i >= 0; i--) {
                BusinessJgsBean firstFinishedItem = items.get(i);
                // Checks the four images from the last one down; any image with progress of at
                // least 0 or artifactState 2 marks the whole bean as found.
                for (int j = 3; j >= 0; j--) {
                    ImgEntityAccessProxy image = firstFinishedItem.images[j];
                    if (image.getProgress() >= 0 || image.getArtifactState() == 2) {
                        firstFinishedIndex = i;
                        break;
                    }
                }
                if (firstFinishedIndex >= 0) {
                    break;
                }
            }

            boolean wholeRowFinished = true;
            // Same rounding as the color variant, but over rowCount. With rowCount 3, bean 1 gives
            // (0+1)*3-1 = 2 and bean 2 stays 2. The value -1 stays -1 and then, with no beans to
            // check, becomes -1 + 3 = 2.
            int unfinishedRowIndex = (firstFinishedIndex + 1) % rowCount == 0 ? firstFinishedIndex :
                    (firstFinishedIndex / rowCount + 1) * rowCount - 1;
            // A group counts as finished only if each of the four images of every checked bean has
            // progress 1000 or artifactState 2; one short image ends both loops.
            if ((firstFinishedIndex + 1) % rowCount == 0) {
                //整除，就寻找完成行
                for (int i = firstFinishedIndex; i > (firstFinishedIndex - rowCount); i--) {
                    if (i >= 0) {
                        BusinessJgsBean rowItem = items.get(i);
                        for (int j = 0; j < 4; j++) {
                            ImgEntityAccessProxy image = rowItem.images[j];
                            if (image.getProgress() < 1000 && image.getArtifactState() != 2) {
                                wholeRowFinished = false;
                                break;
                            }
                        }
                        if (!wholeRowFinished) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                wholeRowFinished = false;
            }

            unfinishedRowIndex = wholeRowFinished ? unfinishedRowIndex + rowCount : unfinishedRowIndex;
            //比较能解锁的最后一位如果更大，说明要解锁
            int storedUnlockindex = LevelManager.getInnerUnlockEndPos(levelKey);
            if (unfinishedRowIndex > storedUnlockindex) {
                //必须要更大才能替换
                LevelManager.setInnerUnlockEndPos(levelKey, unfinishedRowIndex);
            } else if (unfinishedRowIndex < storedUnlockindex) {
                //小于用存储的结果
                unfinishedRowIndex = storedUnlockindex;
            }

            // enabled becomes true only for beans after the end index: with end 2 in a list of 5,
            // beans 3 and 4 get true and beans 0 to 2 get false.
            for (int i = 0; i < items.size(); i++) {
                BusinessJgsBean item = items.get(i);
                item.selected = item.enabled;
                item.enabled = i > unfinishedRowIndex;
            }
        } else {
            showDots = false;
            for (BusinessJgsBean item : items) {
                item.selected = item.enabled;
                item.enabled = true;
            }
        }

        // Skipped until bound; once bound, the connector lines and dot follow the new showDots.
        if (binding != null) {
            binding.line1.setVisibility(hideTopMark ? View.INVISIBLE : View.VISIBLE);
            binding.line2.setVisibility(hideBottomMark ? View.GONE : View.VISIBLE);

            if (showDots) {
                ActivityImageLoader.loadResizedImage(binding.dot, imageUrl);
            } else {
                binding.dot.setImageResource(R.drawable.bg_dot_dp7);
            }
        }


    }

    /**
     * Ids that the adapter cannot find are ignored. A found image gets a new unlock record stamped
     * with the current time, and only its bean's position is redrawn.
     */
    private void recordUnlock(String id) {
        JgsAdapter.PicPosition position = jigsawAdapter.findItem(id);
        if (position != null) {
            ImgEntityAccessProxy item = position.bean.images[position.index];
            UnlockRecordEntity entity = new UnlockRecordEntity();
            entity.setImgId(item.getId());
            entity.setUpdateTime(System.currentTimeMillis());
            item.setUnlockRecordEntity(entity);

            //刷新ui
            jigsawAdapter.notifyItemChanged(position.position, null);
        }
    }

    /**
     * Unregisters and clears the watcher; a second call does nothing.
     */
    public void releaseWatcher() {
        if (unlockWatcher != null) {
            unlockWatcher.unregister();
            unlockWatcher = null;
        }
    }

    /**
     * True only when every bean reports allFinished; an empty list counts as all unlocked.
     */
    @Override
    public boolean isAllUnlocked() {
        List<BusinessJgsBean> items = jigsawAdapter.getItems();
        for (BusinessJgsBean item : items) {
            if (!item.allFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the list view from the last bind only while attached is set; otherwise it returns
     * null.
     */
    public RecyclerView getRecyclerView() {
        if (attached) {
            return recyclerView;
        }
        return null;
    }
}
