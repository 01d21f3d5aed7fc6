/*
 * Stage row whose nested grid shows ChallengeLockedItem entries, deciding which of them are
 * unlocked. refreshUnlockState compares LevelManager's current level for levelKey with
 * unlockThreshold. On the current stage it unlocks images row by row as progress is made, and it
 * stores the furthest unlocked index through LevelManager so that index never shrinks. It runs in
 * the constructor and can be called again later; once the row is bound, it also updates the
 * connector lines and dot.
 */
package com.minovex.business.activities.items;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.business.activities.LevelManager;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.coloritems.ColorCommonDecoration;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.databinding.ItemActivitiesContentBinding;

import java.util.ArrayList;
import java.util.List;

public class ColorActivitiesContentItem extends ActivitiesContentItem {

    public final MultiTypeAdapter colorAdapter = new MultiTypeAdapter();
    private ItemActivitiesContentBinding binding;
    private ColorCommonDecoration colorDecoration;

    /**
     * Row width used by the unlock arithmetic in refreshUnlockState.
     */
    private int rowSize;
    private String levelKey;

    public ColorActivitiesContentItem(List<ChallengeLockedItem> colorItemList, String title, String subtitle,
                                      int unlockThreshold, boolean hideBottomMark,
                                      RecyclerView.RecycledViewPool recycledPool, int spanCount, String levelKey,
                                      String imageUrl) {
        // The top connector is hidden only for the stage whose threshold is 0.
        super(title, subtitle, unlockThreshold == 0, hideBottomMark, recycledPool, unlockThreshold, imageUrl);
        rowSize = spanCount;
        this.levelKey = levelKey;
        colorAdapter.addAllItems(colorItemList);
        refreshUnlockState();
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        super.bindAt(dataBinding, position);
        binding = (ItemActivitiesContentBinding) dataBinding;

        RecyclerView recyclerView = binding.recyclerView;
        Context context = recyclerView.getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        if (colorDecoration == null) {
            colorDecoration = new ColorCommonDecoration(context, false,
                    context.getResources().getDimensionPixelOffset(R.dimen.s12));
        }
        // Re-added on every bind because ActivitiesContentItem.bindAt has just removed all
        // decorations.
        recyclerView.addItemDecoration(colorDecoration);

        if (recyclerView.getAdapter() != colorAdapter) {
            recyclerView.setAdapter(colorAdapter);
        }
    }


    @Override
    public void refreshUnlockState() {
        int curLevel = LevelManager.getCurLevel(levelKey);
        ArrayList<MultiTypeAdapter.AdapterItem> items = colorAdapter.getItems();
        // Past the threshold every item gets setLocked(false); below it every item gets true. At
        // it, the split comes from the unlock end position.
        if (curLevel > unlockThreshold) {
            showDots = true;
            for (MultiTypeAdapter.AdapterItem item : items) {
                ChallengeLockedItem lockedItem = (ChallengeLockedItem) item;
                lockedItem.setLocked(false);
            }
        } else if (curLevel >= unlockThreshold) {
            showDots = true;
            //倒序寻找最后一个有进度（或状态为2）的
            int firstFinishedIndex = -1;
            ColorCommonImgEntity firstFinishedItem;
            for (int i = items.size() - 1; i >= 0; i--) {
                ChallengeLockedItem lockedItem = (ChallengeLockedItem) items.get(i);
                firstFinishedItem = lockedItem.entity;
                if (firstFinishedItem.progress >= 0
                        || firstFinishedItem.artifactState == 2) {
                    firstFinishedIndex = i;
                    break;
                }
            }

            boolean wholeRowFinished = true;
            // Rounds the found index up to the last index of its row. With rowSize 2, index 2
            // gives (1+1)*2-1 = 3, index 3 is already a row end and stays 3, and index -1 gives 0
            // % 2 == 0 and stays -1.
            int unfinishedRowIndex = (firstFinishedIndex + 1) % rowSize == 0 ? firstFinishedIndex :
                    (firstFinishedIndex / rowSize + 1) * rowSize - 1;
            // A row can count as complete only when the found item closes it. Then each of its
            // rowSize items must reach progress 1000 or artifactState 2, and reaching an index
            // below 0 stops the check with the row still counted complete.
            if ((firstFinishedIndex + 1) % rowSize == 0) {
                //整除，就寻找完成行
                for (int i = firstFinishedIndex; i > (firstFinishedIndex - rowSize); i--) {
                    if (i >= 0) {
                        ColorCommonImgEntity entity = ((ChallengeLockedItem) items.get(i)).entity;
                        if (!(entity.progress >= 1000
                                || entity.artifactState == 2)) {
                            wholeRowFinished = false;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                wholeRowFinished = false;
            }


            // A complete row moves the end one row further. With nothing started (-1) the check
            // ends at once, so -1 + 2 = 1 unlocks the first row; with row 2..3 complete, 3 becomes
            // 5.
            unfinishedRowIndex = wholeRowFinished ? unfinishedRowIndex + rowSize : unfinishedRowIndex;
            //比较能解锁的最后一位如果更大，说明要解锁
            int storedUnlockindex = LevelManager.getInnerUnlockEndPos(levelKey);
            if (unfinishedRowIndex > storedUnlockindex) {
                //必须要更大才能替换
                LevelManager.setInnerUnlockEndPos(levelKey, unfinishedRowIndex);
            } else if (unfinishedRowIndex < storedUnlockindex) {
                //小于用存储的结果
                unfinishedRowIndex = storedUnlockindex;
            }

            // Everything up to the end index is unlocked and the rest locked; the size check
            // covers an end past the list, such as 5 in a list of 4.
            for (int i = 0; i <= unfinishedRowIndex; i++) {
                if (i >= items.size()) {
                    break;
                }
                ChallengeLockedItem item = (ChallengeLockedItem) items.get(i);
                item.setLocked(false);
            }

            for (int i = unfinishedRowIndex + 1; i < items.size(); i++) {
                ChallengeLockedItem item = (ChallengeLockedItem) items.get(i);
                item.setLocked(true);
            }

        } else {
            showDots = false;
            for (MultiTypeAdapter.AdapterItem item : items) {
                ChallengeLockedItem lockedItem = (ChallengeLockedItem) item;
                lockedItem.setLocked(true);
            }
        }


        // View updates happen only after a bind, since the constructor's first call has no binding
        // yet.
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
     * True only when every ChallengeLockedItem has artifactState 2 or progress exactly 1000; other
     * item types are skipped, and an empty list counts as unlocked.
     */
    @Override
    public boolean isAllUnlocked() {
        ArrayList<MultiTypeAdapter.AdapterItem> items = colorAdapter.getItems();
        for (MultiTypeAdapter.AdapterItem item : items) {
            if (item instanceof ChallengeLockedItem) {
                ColorCommonImgEntity entity = ((ChallengeLockedItem) item).entity;
                if (entity.artifactState != 2
                        && entity.progress != 1000) {
                    return false;
                }
            }
        }
        return true;
    }
}
