/*
 * Debug screen that loads images of one fixed category into a two-column load-more grid. onCreate
 * builds the list, starts the first load through an ImageGalleryLoader subclass, and attaches a
 * ColorItemsHelper to the list's adapter. Each page the loader delivers is posted to the main
 * thread, where every ImgEntityAccessProxy becomes a ColorCommonImageItem that is pushed into the
 * list. Reaching the end calls loadMore for the next offset. The activity passes itself to each
 * item as the ColorLaunchCallback, but its handlers are empty.
 */
package com.minovex.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.R;
import com.minovex.business.library.gallery.ImageGalleryLoader;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.coloritems.ColorCommonDecoration;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorItemsHelper;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.common.widget.GalleryDefaultRcAnimator;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.timestamp.UserTimestamp;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试公共页面的image item列表
 */
public class TestCommonImageItemsActivity extends BaseActivity implements ColorLaunchCallback {
    /**
     * Category id sent with every load request.
     */
    private static final String CATEGORY_ID = "5ba31d31fe401a000102966e";
    private ImageGalleryLoader mGalleryLoader;
    /**
     * Created while the activity is constructed on the main thread, so the loader callback's posts
     * run there.
     */
    private Handler mHandler = new Handler();
    private ColorItemLauncher mItemPool = new ColorItemLauncher();
    private ColorItemsHelper mItemTracker = new ColorItemsHelper();

    public static void start(Context context) {
        context.startActivity(new Intent(context, TestCommonImageItemsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        LoadMoreRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(GalleryDefaultRcAnimator.create());
        ColorCommonDecoration commonDecoration = new ColorCommonDecoration(this, false);
        recyclerView.addItemDecoration(commonDecoration);
        recyclerView.setLoadMoreListener(this::loadMore);
        // Half the screen width on tablets, otherwise the s174 dimension; a 1600 px wide tablet
        // gives 800.
        int width = AppUtils.isTablet(this) ? getResources().getDisplayMetrics().widthPixels / 2 :
                getResources().
                        getDimensionPixelSize(R.dimen.s174);
        // Each item receives this size bucket, not the raw width, as its width argument.
        int s = BitmapSizeUtil.bucketForWidth(width);
        mGalleryLoader = new ImageGalleryLoader() {
            @Override
            protected void onDataLoaded(List<ImgEntityAccessProxy> data, boolean allDataLoaded, boolean isImgEntitiesInvalid) {
                // Posting keeps list changes on the main thread, whatever thread the loader calls
                // from. allDataLoaded and isImgEntitiesInvalid are not used.
                mHandler.post(() -> addItems(data, s, recyclerView));
            }

            private void addItems(List list, int width, LoadMoreRecyclerView loadMoreRecyclerView) {
                // A null page adds nothing and leaves the list's loadable state as it was.
                if (list != null) {
                    // Read once per page and applied to every entity in it.
                    int days = UserTimestamp.getDaysSinceFirstCreate();
                    List items = new ArrayList<>();
                    for (Object o : list) {
                        ImgEntityAccessProxy proxy = (ImgEntityAccessProxy) o;
                        ColorCommonImgEntity entity = ColorCommonImgEntity.fromProxyForDay(proxy, days);
                        // Each item gets the same launcher, the size bucket, 1, two nulls, and
                        // this activity as callback.
                        items.add(new ColorCommonImageItem(TestCommonImageItemsActivity.this, mItemPool, entity, width, 1, null, null, TestCommonImageItemsActivity.this));
                    }
                    // Loadable is true only if the page had items; an empty page passes false.
                    loadMoreRecyclerView.setItemsLoadable(items, items.size() > 0);
                }
            }

            @Override
            protected void onLoadFinished(boolean isEmpty) {

            }
        };

        CategoryEntity entity = new CategoryEntity();
        entity.setId(CATEGORY_ID);
        // The first load starts at the loader's current loaded count.
        mGalleryLoader.loadData(entity, mGalleryLoader.getLoadedCount(), false, false, false);
        // The helper gets the adapter, isHostActive (which reports the resumed flag) and a no-op
        // callback.
        mItemTracker.attach(this, recyclerView, recyclerView.adapter, true,
                this::isHostActive, TestCommonImageItemsActivity::emptyCallback);
    }

    private static void emptyCallback() {

    }

    private boolean isHostActive() {
        return resumed;
    }

    private void loadMore() {
        CategoryEntity entity = new CategoryEntity();
        entity.setId(CATEGORY_ID);
        // The offset is the loaded count plus one, unlike the first load; with 20 loaded, it asks
        // from 21.
        mGalleryLoader.loadData(entity, mGalleryLoader.getLoadedCount() + 1, false, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the tracker resume after the base class marks the activity resumed.
        mItemTracker.resume();
    }

    @Override
    protected void onDestroy() {
        // The loader, launcher and tracker are shut down before the base class tears down.
        mGalleryLoader.onLoadStart();
        mGalleryLoader.onLoadStop();
        mItemPool.release();
        mItemTracker.release();
        super.onDestroy();
    }

    @Override
    public void onLaunched() {

    }

    @Override
    public void onDrawIntentCreated(Intent intent, String colorId) {

    }

    @Override
    public void onIdSelected(String colorId) {

    }

    @Override
    public void onPreviewIntentCreated(Intent intent, String colorId) {

    }

}
