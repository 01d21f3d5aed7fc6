/*
 * Shows a home-screen row of daily images in a horizontal two-row grid, with a header count, five
 * random avatars and page-by-page loading. The constructor wires the adapter, layout manager,
 * observers, loader and scroll listener, and bind seeds the first page from the entity. Scrolling
 * to the last item asks the ImageGalleryLoader for the next page. Both seeded and loaded pages
 * pass through onImagesLoaded, which builds list items and posts updateAdapter to the holder's
 * handler. The loading and see-all footers are added to and removed from adapter.getItems()
 * directly. The colour and user observers patch image entities in place, and release unregisters
 * them and drops pending posts.
 */
package com.minovex.business.home.multi.viewholder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.minovex.R;
import com.minovex.business.daily.everydayimg.OldDailyItem;
import com.minovex.business.daily.everydayimg.adapter.EverydayImgAdapter;
import com.minovex.business.daily.everydayimg.model.SeeAllItem;
import com.minovex.business.daily.everydayimg.model.LoadingMoreItem;
import com.minovex.business.daily.everydayimg.holder.EverydayImgTitleHolder;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.daily.everydayimg.other.DailyListItem;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.library.gallery.ImageGalleryLoader;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.ItemHomeDailyBinding;
import com.minovex.library.base.NetworkUtils;
import com.minovex.nobug.BuglyLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DailyHolder extends HomeBaseViewHolder<ItemHomeDailyBinding, HomeEntity> {
    /**
     * Move animation length in milliseconds, passed to DefaultItemAnimator.setMoveDuration.
     */
    private static final int MOVE_DURATION = 450;

    private EverydayImgAdapter adapter;
    private ImageGalleryLoader loadController;
    private CloudUserReceiver userObserver;
    private ColorImgObservable colorObserver;
    /**
     * Created once and reused, so setFooterVisible can remove the same instance it added.
     */
    private LoadingMoreItem loadingFooter;
    /**
     * Tracks whether loadingFooter is currently in the adapter list, so repeated show or hide
     * calls are skipped.
     */
    private boolean footerShown;
    private SeeAllItem endFooter;
    private GridLayoutManager layoutManager;
    /**
     * First visible position from the latest scroll event, or -1 before any scroll;
     * handleScrollState treats both -1 and 0 as the title still being in view.
     */
    private int firstVisiblePosition = -1;
    /**
     * Highest last-completely-visible position seen so far; updateMaxVisiblePosition only ever
     * raises it.
     */
    protected int maxVisiblePosition = -1;
    /**
     * Set only by refresh loads; a paging load is skipped when this is false and the network is
     * down.
     */
    private boolean offlineMode;
    private CategoryEntity category;
    private View.OnClickListener clickListener;
    /**
     * Created with the holder and used to defer adapter updates, loads and footer changes; release
     * clears its queue.
     */
    private Handler handler = new Handler();
    private RecyclerView.OnScrollListener scrollListener;

    public DailyHolder(View itemView, Context context, HomeClickHandler callback) {
        super(itemView, context, callback);
        adapter = new EverydayImgAdapter(context);
        setupAdapterCallbacks();
        // The category is read once here; loadImages returns without loading while it is null.
        loadCategory();
        setupLayoutManager();
        initColorObserver();
        initUserListener(context);
        clickListener = this::onHeaderClick;

        // The recycled-view pool limit is raised to 16 for two view types, once before and once
        // after the adapter is attached.
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(1073741823, 16);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setMoveDuration(MOVE_DURATION);
        binding.recyclerView.setItemAnimator(animator);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.getRecycledViewPool()
                .setMaxRecycledViews(1073741826, 16);
        // Both refresh and paging results go through onImagesLoaded, with isRefresh as the
        // first-page flag. When a load finishes, refreshItems is posted to drop the loading footer
        // and add the see-all footer at the end.
        loadController = new ImageGalleryLoader() {
            @Override
            protected void onDataLoaded(List<ImgEntityAccessProxy> list, boolean isRefresh, boolean fromCache) {
                onImagesLoaded(list, isRefresh);
            }

            @Override
            protected void onLoadFinished(boolean empty) {
                scheduleRefresh();
            }
        };
        // Pages are requested in OldDailyItem.PAGE_SIZE chunks instead of the loader's own size.
        loadController.setPageSizeOverride(OldDailyItem.PAGE_SIZE);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                handleScrollState(scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are recorded before the loading and end checks, so they stay current
                // even while a page is loading or all pages are in.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                setFirstVisiblePosition(firstVisiblePosition);
                updateMaxVisiblePosition(lastVisibleItem);

                if (loadController.getLoading()) {
                    return;
                }

                if (loadController.getReachedEnd()) {
                    return;
                }

                int totalItemCount = layoutManager.getItemCount();

                // Loads when the last completely visible item is the final one: with 20 items and
                // last index 19, 20 - (19 + 1) = 0 < 1 triggers; with last index 18 the result is
                // 1 and nothing happens.
                int threshold = 1;
                int visibleThreshold = totalItemCount - (lastVisibleItem + threshold);
                if (visibleThreshold < 1) {
                    // Posting runs requestMore after this scroll callback returns, because it may
                    // change the adapter list and notify.
                    handler.post(this::loadMore);
                }
            }

            private void loadMore() {
                requestMore(true);
            }
        };
    }

    /**
     * Shared by the header's more area and the adapter's see-all footer, both set in bind; both
     * lead to onAllClick.
     */
    private void onHeaderClick(View view) {
        if (callback != null) {
            callback.onAllClick();
        }
    }

    /**
     * Forwards title and image clicks from the adapter to the home callback, doing nothing when no
     * callback is set.
     */
    private void setupAdapterCallbacks() {
        adapter.setItemClickListener(new EverydayImgAdapter.ItemClickListener() {
            @Override
            public void onTitleClick(boolean isUnlock, boolean selected, DailyImgItem data, EverydayImgTitleHolder titleHolder) {
                if (callback != null) {
                    callback.onBigPicClick(isUnlock, selected, data, titleHolder);
                }
            }

            @Override
            public void onImageClick(int itemViewType, DailyImgItem data, ImageView touchedImageView, Object bindViewHolder) {
                if (callback != null) {
                    callback.onSmallPicClick(itemViewType, data, touchedImageView, bindViewHolder);
                }
            }
        });
    }

    private void loadCategory() {
        category = CategoryListLoader.getInstance().findSelectedCategory();
    }

    /**
     * The grid is horizontal, so its two spans are rows. Span 2 fills a whole column and span 1
     * takes one row, so two type-3 items stack in each column. Position 0 and every type other
     * than 3 take the full column.
     */
    protected void setupLayoutManager() {
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int viewType = adapter.getItemViewType(i);
                if (i == 0) {
                    return 2;
                }

                if (viewType == 3) {
                    return 1;
                } else if (viewType == 2) {
                    return 2;
                } else if (viewType == 4) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does nothing while a load runs or after the end is reached. Otherwise it asks for the next
     * offset, which is one past the loaded count: 20 loaded gives offset 21.
     */
    private void requestMore(boolean showFooter) {
        if (loadController.getReachedEnd() || loadController.getLoading()) {
            return;
        }
        if (showFooter) {
            setFooterVisible(true);
        }
        loadImages(loadController.getLoadedCount() + 1, false);
    }

    /**
     * On a refresh, offlineMode follows current connectivity. On paging, an online-mode holder
     * that has lost the network skips the load, while an offline-mode holder keeps loading with
     * the offline flag.
     */
    private void loadImages(int offset, boolean isRefresh) {
        if (category == null) {
            return;
        }

        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(context);

        if (isRefresh) {
            offlineMode = !isNetWorkAvailable;
        } else {
            //check offline mode when calls more
            if (!offlineMode && !isNetWorkAvailable) {
                return;
            }
        }

        loadController.loadData(category, offset, isRefresh, offlineMode, false);

    }

    /**
     * Fills the header and avatars, then resets the loader's paging state so the entity's paint
     * list is treated as a fresh first page.
     */
    @Override
    public void bind(HomeEntity data, int position) {
        binding.titleBinding.titleTv.setText(data.getTitle());
        // Shows the value from computeDailyKey as text.
        binding.todayGetCount.setText(computeDailyKey() + "");

        binding.titleBinding.moreFl.setOnClickListener(clickListener);
        adapter.setOnSeeAllClickListener(clickListener);
        // recycle removes this listener again.
        binding.recyclerView.addOnScrollListener(scrollListener);

        // 加载随机的头像
        ImageView[] userFaceList = new ImageView[]{binding.userHead1, binding.userHead2, binding.userHead3,
                binding.userHead4, binding.userHead5};
        // Indices already given to avatars during this bind, so pickRandomIndex can avoid repeats.
        List<Integer> cacheUrlIndex = new ArrayList<>();
        for (ImageView userFace : userFaceList) {
            // Each avatar gets a different index while the URL list has enough entries.
            int index = pickRandomIndex(cacheUrlIndex, data.getFaceUrlList());
            loadFace(data.getFaceUrlList().get(index), userFace);
        }
        // A loaded count of zero is what makes onImagesLoaded turn the first image into the status
        // item, so this reset must come before the call below.
        loadController.setLoadedCount(0);
        loadController.setReachedEnd(false);

        onImagesLoaded(data.getPaintList(),true);
    }

    /**
     * Retries recursively until it gets an index that is not yet used. With a three-URL list, the
     * fourth and fifth avatars reuse indices, because the used list is no longer smaller than the
     * URL list.
     */
    private int pickRandomIndex(List<Integer> cacheUrlIndex, List<String> faceUrlList) {
        try {
            // A repeated index draws again while unused indices remain. Any exception, such as nextInt on an empty list,
            // yields 0.
            int index = new Random().nextInt(faceUrlList.size());
            if (cacheUrlIndex.contains(index) && cacheUrlIndex.size() < faceUrlList.size()) {
                return pickRandomIndex(cacheUrlIndex, faceUrlList);
            } else {
                cacheUrlIndex.add(index);
                return index;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Below API 21, every "https" in the URL is replaced with "http". Glide then loads a
     * circle-cropped bitmap, shows the default avatar while loading or on error, and caches it on
     * disk.
     */
    private void loadFace(String imageUrl, ImageView imageView) {
        if (Build.VERSION.SDK_INT < 21 && !TextUtils.isEmpty(imageUrl) && imageUrl.contains("https")) {
            imageUrl = imageUrl.replace("https", "http");
        }

        Glide.with(context)
                .asBitmap().load(imageUrl)
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Count shown for today, derived from the server time; weekends count 20% more.
     *
     * @return the count to display.
     */
    private int computeDailyKey() {
        // Month, day and time come from the server time read in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(UserTimestamp.getServerTimeMillis());
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        month++;//january=0
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Example: 5 March at 14:30 gives 3*200 + 5*100 + 14*14*200 + 30*3 = 600 + 500 + 39200 +
        // 90 = 40390. The hour term dominates, and the largest value is on 31 December at 23:59.
        int num = month * 200 + day * 100 + hour * hour * 200 + minute * 3;

        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // The compound assignment casts the float product back to int, so any fraction is
            // dropped: 1000 becomes 1200.
            num *= 1.2f;
        }
        return num;
    }

    /**
     * Empty or null input posts refreshItems and returns. Otherwise each image gets a timestamp
     * offset from the user's first-create time, and its day of month is stored as the item type.
     */
    private void onImagesLoaded(List<ImgEntityAccessProxy> images, boolean isFirstPage) {
        if (images == null || images.isEmpty()) {
            scheduleRefresh();
            return;
        }

        // Whether today's image was already claimed decides the status item's flags below.
        long firstTimeStamp = UserTimestamp.getFirstCreateTime();
        List<DailyListItem> items = new LinkedList<>();
        DailyStatusItem statusItem = null;
        boolean clicked = DailyPrefs.isClaimedToday();
        ImgEntity img;

        int index = 0;
        Calendar instance = Calendar.getInstance();
        for (ImgEntity imgEntity : images) {
            img = imgEntity;
            DailyImgItem item = new DailyImgItem();
            item.image = img;
            // The 24L keeps the product in long arithmetic. Day 2 adds 2 * 86,400,000 =
            // 172,800,000 ms.
            long timestamp = firstTimeStamp + item.image.getDay() * 24L * 3600 * 1000;
            item.timestamp = timestamp;

            instance.setTimeInMillis(timestamp);
            item.type = instance.get(Calendar.DAY_OF_MONTH);

            // Only the first image of a load made while the loader count is zero becomes the
            // status item, and it is kept out of the list. Claimed today means locked and
            // selected; otherwise unlocked and not selected.
            if (index == 0 && loadController.getLoadedCount() == 0) {
                statusItem = new DailyStatusItem();
                statusItem.item = item;
                if (clicked) {
                    statusItem.isUnlocked = false;
                    statusItem.isSelected = true;
                } else {
                    statusItem.isUnlocked = true;
                    statusItem.isSelected = false;
                }
            } else {
                items.add(item);
            }
            index++;
        }
        DailyStatusItem finalStatusItem = statusItem;
        // Adapter changes are posted to the holder's handler; the status item is null for pages
        // after the first.
        handler.post(() -> updateAdapter(isFirstPage, items, finalStatusItem));
    }

    /**
     * A first page clears the adapter, adds the items, inserts the status item as title and
     * refreshes everything. Later pages remove the loading footer, append, and notify only the
     * inserted range.
     */
    private void updateAdapter(boolean addTitle, List items, DailyStatusItem statusItem) {
        if (adapter == null) {
            return;
        }
        int oldCount;
        int newCount;
        if (!addTitle) {
            oldCount = adapter.getItemCount();
            setFooterVisible(false);
            adapter.addImageItems(items);
            newCount = adapter.getItemCount();
            adapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
        } else {
            adapter.clearItems();
            adapter.addImageItems(items);
            adapter.insertTitle(statusItem);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Defers refreshItems through the handler; both an empty page and the loader's finish call
     * lead here.
     */
    private void scheduleRefresh() {
        if (handler != null) {
            handler.post(this::refreshItems);
        }
    }

    /**
     * Always hides the loading footer, and adds the see-all footer once the loader reports the
     * end.
     */
    private void refreshItems() {
        setFooterVisible(false);

        if (loadController.getReachedEnd()) {
            addEndFooter();
        }
    }

    /**
     * Does nothing without a context or when the state already matches. Otherwise it appends or
     * removes the single loadingFooter instance and refreshes the whole adapter.
     */
    protected void setFooterVisible(boolean visible) {
        if (context == null) {
            return;
        }
        if (visible == footerShown) {
            return;
        }
        footerShown = visible;
        if (loadingFooter == null) {
            loadingFooter = new LoadingMoreItem();
        }

        if (visible) {
            adapter.getItems().add(loadingFooter);
        } else {
            adapter.getItems().remove(loadingFooter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Skipped when the adapter holds fewer than 8 items or there is no context; otherwise the
     * reused endFooter is appended at the end.
     */
    protected void addEndFooter() {
        if (adapter.getItemCount() < 8) {
            return;
        }

        if (context == null) {
            return;
        }
        if (endFooter == null) {
            endFooter = new SeeAllItem();
        }
        adapter.getItems().add(endFooter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Any exception thrown by the title calls is printed and ignored.
     */
    public void handleScrollState(int newState) {
        try {
            if (adapter == null) {
                return;
            }

            // When idle with item 0 scrolled off, resumeTitle is called. With item 0 still in view,
            // or before any scroll (-1), pauseTitle is called. Dragging always calls resumeTitle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (firstVisiblePosition > 0) {
                    adapter.resumeTitle();
                } else {
                    adapter.pauseTitle();
                }
            } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                adapter.resumeTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstVisiblePosition(int firstVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
    }

    /**
     * Only raises the value; nothing in this class lowers it.
     */
    private void updateMaxVisiblePosition(int lastVisibleItem) {
        if (lastVisibleItem > maxVisiblePosition) {
            maxVisiblePosition = lastVisibleItem;
        }
    }

    public int getMaxVisiblePosition() {
        return maxVisiblePosition;
    }

    public EverydayImgAdapter getAdapter() {
        return adapter;
    }

    /**
     * Removes the scroll listener that bind added and recycles the adapter's title holder. Any
     * exception here is printed and swallowed.
     */
    @Override
    public void recycle() {
        super.recycle();
        try {
            binding.recyclerView.removeOnScrollListener(scrollListener);
            adapter.getTitleHolder().recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any earlier receiver before replacing it. Sync done, user changed and user deleted all
     * re-merge artifacts into the listed images.
     */
    private void initUserListener(Context context) {
        if (userObserver != null) {
            userObserver.stopListening();
        }
        userObserver = new CloudUserReceiver(context) {
            @Override
            protected void onUserSyncDone() {
                syncEntities();
            }

            @Override
            protected void onUserChanged(String currentId) {
                syncEntities();
            }

            @Override
            protected void onUserDeleted() {
                syncEntities();
            }
        };
        userObserver.startListening();
    }

    /**
     * On an image mode change, the first list item of either image kind whose id matches gets its
     * artifact state and quotes updated, and only that position is redrawn. On a save, the
     * matching item's progress is copied from the saved work.
     */
    private void initColorObserver() {
        colorObserver = new ColorImgObservable(context) {
            @Override
            protected void onImgModeChanged(String imgId, int artifactState, String quotes) {
                BuglyLogger.addEvent("ColorImgObservable onColorImageChanged start DailyItemOld");
                List<DailyListItem> list = adapter.getItems();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DailyListItem item = list.get(i);
                    if (item instanceof DailyImgItem || item instanceof DailyStatusItem) {
                        ImgEntity img;
                        if (item instanceof DailyStatusItem) {
                            img = ((DailyStatusItem) item).item.image;
                        } else {
                            img = ((DailyImgItem) item).image;
                        }

                        if (img.getId().equals(imgId)) {
                            applyArtifactState(img, artifactState);
                            //如果原来有语录，现在没有，那么就不更新，
                            if (TextUtils.isEmpty(img.getQuotes()) || !TextUtils.isEmpty(quotes)) {
                                // Example: an old "a" with a new empty value is kept; an old empty
                                // value with a new "b" becomes "b".
                                img.setQuotes(quotes);
                            }
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            @Override
            protected void onImgSaved(String imgId, MyWorkEntity workEntity) {
                List<DailyListItem> list = adapter.getItems();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DailyListItem item = list.get(i);
                    ImgEntity img = null;
                    if (item instanceof DailyImgItem) {
                        img = ((DailyImgItem) item).image;
                    } else if (item instanceof DailyStatusItem) {
                        img = ((DailyStatusItem) item).item.image;
                    }
                    if (img != null && img.getId().equals(imgId)) {
                        img.setProgress(workEntity.getProgress());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        };
        colorObserver.register();
    }

    /**
     * State 3 clears the artifact URL and sets state 0 and progress -1; state 2 is copied as is;
     * any other value leaves the image unchanged.
     */
    private static void applyArtifactState(ImgEntity img, int artifactState) {
        if (artifactState == 3) {
            img.setArtifactUrl(null);
            img.setArtifactState(0);
            img.setProgress(-1);
        } else if (artifactState == 2) {
            img.setArtifactState(2);
        }
    }

    /**
     * Collects every image entity in the list, skipping status items without an item. It passes
     * them to ArtifactMerger.attachArtifacts and refreshes the whole adapter. Any exception is
     * printed and ignored.
     */
    private void syncEntities() {
        try {
            if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
                return;
            }
            List<DailyListItem> list = adapter.getItems();
            List<ImgEntity> images = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DailyListItem item = list.get(i);
                ImgEntity img = null;
                if (item instanceof DailyImgItem) {
                    img = ((DailyImgItem) item).image;
                } else if (item instanceof DailyStatusItem) {
                    if (((DailyStatusItem) item).item != null) {
                        img = ((DailyStatusItem) item).item.image;
                    }
                }
                if (img != null) {
                    images.add(img);
                }
            }
            ArtifactMerger.attachArtifacts(images);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters both observers and releases the title. Clearing the handler queue stops posted
     * loads, adapter updates and footer changes from running after release.
     */
    public void release() {
        if (colorObserver != null) {
            colorObserver.unregister();
        }

        if (userObserver != null) {
            userObserver.stopListening();
        }

        if (adapter != null) {
            adapter.releaseTitle();
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Forwards to the adapter's title resume; pauseAdapter below is the matching pause.
     */
    public void resumeAdapter() {
        if (adapter != null) {
            adapter.resumeTitle();
        }
    }

    public void pauseAdapter() {
        if (adapter != null) {
            adapter.pauseTitle();
        }
    }
}
