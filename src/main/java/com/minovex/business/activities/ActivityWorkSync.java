/*
 * Keeps an activity page's nested lists in step with coloring-image broadcasts. start() registers
 * a ColorImgObservable. Its mode-change and save events scan the outer MultiTypeAdapter for the
 * matching image inside child, level or jigsaw items, patch that image's entity and refresh the
 * inner adapter. When the updated image's id equals the SplashAnimator tag, the listener gets the
 * item's view, its unlock data and the next activity index so that a follow-up animation can play;
 * the tag is then cleared. stop() unregisters the observer.
 */
package com.minovex.business.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.business.activities.items.ActivitiesContentItem;
import com.minovex.business.activities.items.ChildsDayActionContentItem;
import com.minovex.business.activities.items.ColorActivitiesContentItem;
import com.minovex.business.activities.items.JigsawActivitiesContentItem;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.daily.jigsaw.adapter.JgsAdapter;
import com.minovex.business.daily.jigsaw.adapter.JgsViewHolder;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;

import java.util.ArrayList;
import java.util.List;

public class ActivityWorkSync {

    /**
     * Fired only when the updated image id equals the pending SplashAnimator tag. threshold and
     * isTypeDone come from the level or jigsaw item, or are 0 and false for child items. index is
     * the outer adapter position, and nextActivitiesIndex is -1 when no later activity item
     * exists.
     */
    interface ItemUpdateListener {

        void onItemUpdated(View view, int threshold, boolean isTypeDone, int index, int nextActivitiesIndex);
    }

    private ColorImgObservable dataListener;
    private ItemUpdateListener callback;
    private MultiTypeAdapter adapter;


    /**
     * Must run before any broadcast is handled, since both handlers read adapter and callback.
     * Each call builds and registers a new observer.
     */
    public void start(Context context, MultiTypeAdapter adapter, ItemUpdateListener callback) {
        this.adapter = adapter;
        this.callback = callback;
        dataListener = new ColorImgObservable(context) {

            @Override
            protected void onImgModeChanged(String id, int newMode, String quotes) {
                onDownloadResult(id, newMode, quotes);

            }

            @Override
            protected void onImgSaved(String id, MyWorkEntity entity) {
                onWorkUpdated(id, entity);
            }
        };
        dataListener.register();
    }



    public void stop() {
        if (dataListener != null) {
            dataListener.unregister();
        }
    }

    /**
     * The results from child and level items do not stop the scan, so every such item is searched.
     * Only a jigsaw item whose artifact was cleared ends it, and jigsaw items react to mode 3
     * alone.
     */
    private void onDownloadResult(String imgId, int newMode, String quotes) {
        ArrayList<MultiTypeAdapter.AdapterItem> items = adapter.getItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            MultiTypeAdapter.AdapterItem item = items.get(i);
            if (item instanceof ChildsDayActionContentItem) {
                applyToChildItem(i, (ChildsDayActionContentItem) item, imgId, newMode, quotes);
            } else if (item instanceof ColorActivitiesContentItem) {
                applyToLevelItem(i, (ColorActivitiesContentItem) item, imgId, newMode, quotes);
            }
            else if(item instanceof JigsawActivitiesContentItem){
                if(newMode == 3){
                    boolean done = clearJigsawArtifact(((JigsawActivitiesContentItem)item).jigsawAdapter, imgId);
                    if (done) {
                        return;
                    }
                }

            }

        }
    }


    /**
     * Patches the first image item in the child's inner list whose entity id matches and returns
     * true when one was found. innerPosition is the outer index and is passed on to the listener.
     */
    private boolean applyToChildItem(int innerPosition,ChildsDayActionContentItem item, String imgId,
                                  int newMode, String quotes) {
        for (MultiTypeAdapter.AdapterItem adapterItem : item.contentAdapter.getItems()) {
            if (!(adapterItem instanceof ColorCommonImageItem)) {
                continue;
            }
            ColorCommonImageItem imageItem = (ColorCommonImageItem) adapterItem;
            ColorCommonImgEntity it = imageItem.entity;
            if (!TextUtils.equals(it.id, imgId)) {
                continue;
            }
            applyResult(it, newMode, quotes);
            imageItem.resetState();
            item.contentAdapter.updateItem(adapterItem);

            String tag = SplashAnimator.getInstance().getTag(false);
            if (TextUtils.equals(tag, it.id) && callback != null) {
                // Child items have no unlock threshold, so 0 and false are sent.
                callback.onItemUpdated(imageItem.getContentView(),0,
                                       false, innerPosition, findNextActivityIndex(innerPosition));
            }

            // The tag is cleared after every match, whether or not it named this image, so a
            // pending animation is used up by the first matching update.
            SplashAnimator.getInstance().setTag("");

            return true;
        }
        return false;
    }

    /**
     * Runs the same search as applyToChildItem over the level's colorAdapter. The listener also
     * gets the level's unlock threshold and whether all of its images are unlocked.
     */
    private boolean applyToLevelItem(int innerPosition, ColorActivitiesContentItem item, String imgId,
                                  int newMode, String quotes) {
        for (MultiTypeAdapter.AdapterItem adapterItem : item.colorAdapter.getItems()) {
            if (!(adapterItem instanceof ColorCommonImageItem)) {
                continue;
            }
            ColorCommonImageItem imageItem = (ColorCommonImageItem) adapterItem;
            ColorCommonImgEntity it = imageItem.entity;
            if (!TextUtils.equals(it.id, imgId)) {
                continue;
            }
            applyResult(it, newMode, quotes);
            imageItem.resetState();
            item.colorAdapter.updateItem(adapterItem);

            String tag = SplashAnimator.getInstance().getTag(false);
            if (TextUtils.equals(tag, it.id) && callback != null) {

                callback.onItemUpdated(imageItem.getContentView(),item.getUnlockThreshold(),
                                       item.isAllUnlocked(), innerPosition, findNextActivityIndex(innerPosition));
            }

            SplashAnimator.getInstance().setTag("");

            return true;
        }
        return false;
    }

    /**
     * Mode 3 wipes the saved artifact: both URLs become null, state 0 and progress -1. Mode 2 only
     * marks state 2. Any other mode leaves the artifact fields alone, and quotes are replaced in
     * every mode, even with null.
     */
    private static void applyResult(ColorCommonImgEntity it, int newMode, String quotes) {
        if (newMode == 3) {
            it.artifactUrl = null;
            it.artifactUrlThumb = null;
            it.artifactState = 0;
            it.progress = -1;
        } else if (newMode == 2) {
            it.artifactState = 2;
        }
        it.quotes = quotes;
    }

    /**
     * Resets the matched jigsaw image to state 0 and progress -1. Returns false when the adapter
     * has no such image, which lets the outer scan continue.
     */
    private boolean clearJigsawArtifact(JgsAdapter jgsAdapter, String imgId){
        JgsAdapter.PicPosition picPosition = jgsAdapter.findItem(imgId);
        if(picPosition == null){
            return false;
        }
        ImgEntity imgEntity = picPosition.bean.images[picPosition.index];
        imgEntity.setArtifactState(0);
        imgEntity.setProgress(-1);
        // The cell index is passed as the change payload together with the adapter position.
        jgsAdapter.notifyItemChanged(picPosition.position,picPosition.index);
        return true;
    }


    /**
     * Handles a saved work. Only level and jigsaw items are searched, so child items are skipped,
     * and the scan stops at the first item that holds the image.
     */
    private void onWorkUpdated(String uuid, MyWorkEntity entity) {
        ArrayList<MultiTypeAdapter.AdapterItem> items = adapter.getItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            MultiTypeAdapter.AdapterItem item = items.get(i);
            if (item instanceof ColorActivitiesContentItem) {
                if (updateImgPosition(((ColorActivitiesContentItem) item).colorAdapter, uuid,
                                      entity.getProgress())) {
                    break;
                }
            } else if (item instanceof JigsawActivitiesContentItem) {
                if (updateJigsawItem(i, (JigsawActivitiesContentItem) item, uuid, entity)) {
                    break;
                }
            }
        }
    }

    /**
     * Stores the saved work's progress, passed in as position, on the first image entity whose id
     * matches, and reports whether one was found.
     */
    private boolean updateImgPosition(MultiTypeAdapter adapter, String imageId, int position) {
        List<MultiTypeAdapter.AdapterItem> outerItems = adapter.getItems();
        for (MultiTypeAdapter.AdapterItem outerItem : outerItems) {
            if (!(outerItem instanceof ColorCommonImageItem)) {
                continue;
            }
            ColorCommonImageItem imageItem = (ColorCommonImageItem) outerItem;
            ColorCommonImgEntity entity = imageItem.entity;
            if (TextUtils.equals(entity.id, imageId)) {
                entity.progress = position;
                return true;
            }
        }
        return false;
    }

    private boolean updateJigsawItem(int index, JigsawActivitiesContentItem item, String imageId,
                                     MyWorkEntity entity) {
        JgsAdapter innerAdapter = item.jigsawAdapter;
        JgsAdapter.PicPosition picPosition = innerAdapter.findItem(imageId);
        if(picPosition == null){
            return false;
        }

        ImgEntity imgEntity = picPosition.bean.images[picPosition.index];
        // The image takes the saved work's state and progress, and only that cell is then
        // notified.
        imgEntity.setArtifactState(entity.getState());
        imgEntity.setProgress(entity.getProgress());
        innerAdapter.notifyItemChanged(picPosition.position,picPosition.index);
        String tag = SplashAnimator.getInstance().getTag(false);
        // findJigsawView repeats the findItem lookup and may hand the listener a null view when
        // the row is off screen.
        if (TextUtils.equals(tag, imageId) && callback != null) {
            RecyclerView rv = item.getRecyclerView();
            View panelView = findJigsawView(rv, imageId, item.jigsawAdapter);
            callback.onItemUpdated(panelView, item.getUnlockThreshold(), item.isAllUnlocked(),
                                   index, findNextActivityIndex(index));
        }

        // Cleared after every jigsaw match, as in the other update paths.
        SplashAnimator.getInstance().setTag("");
        return true;
    }

    /**
     * Returns null when the inner list is not attached, when the image is unknown, or when its row
     * has no bound view holder, for example because it is scrolled away.
     */
    private View findJigsawView(RecyclerView rv, String imageId, JgsAdapter groupAdapter) {
        if (rv == null) {
            return null;
        }
        JgsAdapter.PicPosition picPosition = groupAdapter.findItem(imageId);
        if(picPosition == null){
            return null;
        }
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(picPosition.position);
        if (vh == null) {
            return null;
        }
        // When the bean reports allFinished, the whole frame root is animated instead of the
        // single cell's card.
        JgsViewHolder viewHolder = (JgsViewHolder) vh;
        // Single-picture beans draw in singleView; otherwise the cell at picPosition.index is used.
        View panelView =
                viewHolder.getJgsBean().allFinished() ? viewHolder.cellViews.frameRoot :
                        viewHolder.cellViews.items[picPosition.index].cardView;
        return panelView;
    }


    /**
     * Scans forward from the item after currentIndex for the next ActivitiesContentItem. For items
     * [header, level, banner, level] and currentIndex 1, index 2 is skipped and 3 is returned.
     * With no later match the result is -1.
     */
    private int findNextActivityIndex(int currentIndex) {
        List<MultiTypeAdapter.AdapterItem> items = adapter.getItems();
        int size = items.size();

        for (int i = currentIndex + 1; i < size; ++i) {
            MultiTypeAdapter.AdapterItem item = items.get(i);
            if (item instanceof ActivitiesContentItem) {
                return i;
            }

        }
        return -1;
    }
}
