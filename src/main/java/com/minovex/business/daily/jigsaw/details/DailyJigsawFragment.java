/*
 * Shows a vertical, paged list of jigsaw packs for one topic, seeded from the arguments' data list
 * when one is given and otherwise loaded page by page through PackLoader, with a loading footer
 * while later pages arrive. Scrolling to the end asks for the next page, and the results flow back
 * through onDataLoaded into JgsAdapter, which sits inside a header-and-footer wrapper. Observers
 * for saved works, mode changes and unlocks, plus a cloud user receiver, patch matching items in
 * place and rebind them; all are started in onViewCreated and released in onDestroyView. Tapping a
 * picture hands it to ColorItemLauncher with a callback that puts the jigsaw state into the launch
 * intent, and tapping a finished pack opens JigsawFinalActivity.
 */
package com.minovex.business.daily.jigsaw.details;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.daily.util.ScrollBackgroundUtils;
import com.minovex.business.daily.jigsaw.adapter.JgsAdapter;
import com.minovex.business.daily.jigsaw.adapter.JgsViewHolder;
import com.minovex.business.daily.jigsaw.jigsawfinal.JigsawFinalActivity;
import com.minovex.business.daily.jigsaw.loader.PackLoader;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.EmptyColorLaunchCallback;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.widget.LoadingViews;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.broadcast.PbnImgUnlockObservable;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.List;

public class DailyJigsawFragment extends BaseFragment implements JgsAdapter.JigsawClickListener {
    private Handler handler;
    private JigsawDetailsViews views;
    private JgsAdapter adapter;

    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    private View footerView;
    /**
     * Mirrors whether footerView has been added to the wrapper, so repeated show or hide requests
     * do nothing.
     */
    private boolean footerShown;

    private ColorImgObservable workObserver;
    private PbnImgUnlockObservable unlockObserver;
    private ColorItemLauncher itemLauncher;
    private ScrollLayoutManager layoutManager;

    private PackLoader loader;
    private int startPosition;
    private List<BusinessJgsBean> initialData;
    private String topic;
    private String pack;
    private String title;
    private boolean fromLink;
    /**
     * Image id whose hint animation arrived while the fragment was not resumed; onResume replays
     * it and clears it. Only the latest id is kept.
     */
    private String pendingWorkId;
    private CloudUserReceiver cloudUserSync;
    /**
     * One-shot flag read and cleared by ScrollLayoutManager, so only the scroll to the start
     * position is centred.
     */
    private boolean useCenterScroll;

    public static DailyJigsawFragment newInstance(Bundle args) {
        DailyJigsawFragment fragment = new DailyJigsawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Without arguments topic stays null, and the check below closes the host activity.
        Bundle rawData = getArguments();
        if (rawData == null) {
            startPosition = -1;
            initialData = null;
            this.topic = null;
            this.title = null;
        } else {
            startPosition = rawData.getInt("posi", -1);
            initialData = rawData.getParcelableArrayList("data");
            this.topic = rawData.getString("topic", null);
            this.pack = rawData.getString("pack", null);
            this.title = rawData.getString("name", "");
            fromLink = rawData.getBoolean("fromLink", false);
        }
        if (topic == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        views = new JigsawDetailsViews();
        return views.createView(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemLauncher = new ColorItemLauncher();

        // The wrapper is built before the click listener is set, and the list is bound to the
        // wrapper rather than to the inner adapter, so positions seen by the layout manager
        // include any header and footer views.
        adapter = new JgsAdapter(2);
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        adapter.setClickListener(this);
        layoutManager = new ScrollLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        views.recyclerView.setLayoutManager(layoutManager);
        views.recyclerView.setAdapter(headerFooterAdapter);
        views.recyclerView.setItemAnimator(null);

        views.titleText.setText(title);
        views.backButton.setOnClickListener(this::onBackClicked);

        footerView = LoadingViews.createHorizontalLoader(getActivity());

        loader = new PackLoader(topic, new PackLoader.PackCallback() {
            @Override
            public void onResult(List<BusinessJgsBean> data, String name, boolean isSuccess) {
                onDataLoaded(isSuccess, data, name);
            }
        });

        views.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Records the deepest fully visible position for analytics before the early
                // returns, so it is tracked even while a page is loading or after the last page.
                int i = layoutManager.findLastCompletelyVisibleItemPosition();
                updateMaxPosition(i);
                if (loader.isLoading()) {
                    return;
                }
                if (loader.isEnd()) {
                    return;
                }
                int count = layoutManager.getItemCount();
                // The count comes from the layout manager and includes the wrapper's extra views;
                // for example, with 10 rows and the last one (index 9) fully visible, 9 + 1 >= 10
                // and the next page is requested.
                if (i + 1 >= count) {
                    // Loading is posted instead of run at once because it adds the footer view,
                    // and RecyclerView does not allow adapter changes from inside a scroll
                    // callback.
                    handler.post(this::loadNextPage);
                }
            }

            private void loadNextPage() {
                DailyJigsawFragment.this.loadMore();
            }

        });

        workObserver = new ColorImgObservable(getContext()) {

            @Override
            protected void onImgSaved(String imgId, MyWorkEntity artifactEntity) {
                // View.post runs the update on the main thread, whatever thread delivers the
                // event, since adapter changes must happen there.
                views.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateWorkState(imgId, artifactEntity);
                    }
                });
            }

            @Override
            protected void onImgSavedWithTheme(String imgId, String themeId, MyWorkEntity entity) {
                views.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateWorkState(imgId, entity);
                    }
                });
            }


            @Override
            protected void onImgModeChanged(String id, int status, String theme) {
                // Only status 3 is acted on; it clears the saved progress shown for that image.
                if (status == 3) {
                    views.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            resetWorkState(id);
                        }
                    });
                }
            }

        };
        unlockObserver = new PbnImgUnlockObservable(getContext()) {
            @Override
            protected void onImgUnlocked(String imgId) {
                handler.post(() -> markUnlockedOnMain(imgId));
            }

            private void markUnlockedOnMain(String imgId) {
                markUnlocked(imgId);
            }
        };

        cloudUserSync = new CloudUserReceiver(getActivity()) {
            @Override
            protected void onUserSyncDone() {
                // Both a finished sync and a user switch keep the current items but re-merge the
                // stored artifacts into them, so progress shown matches the active user.
                refreshAdapter();
            }

            @Override
            protected void onUserChanged(String newUid) {
                refreshAdapter();
            }

            @Override
            protected void onUserDeleted() {
                // initialData is cleared after its first use, so after a user deletion this always
                // takes the loading branch and fetches again from page 0.
                showInitialData();
            }
        };
        cloudUserSync.startListening();

        ScrollBackgroundUtils.bindScrollBackground(views.recyclerView, views.titleBar);

        workObserver.register();
        unlockObserver.register();

        // Runs after the observers are registered, so events that arrive during the first load are
        // not missed.
        showInitialData();

    }

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Does nothing before onViewCreated has created the adapter.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            ArtifactMerger.attachArtifactsToBeans(adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingWorkId != null) {
            String id = pendingWorkId;
            pendingWorkId = null;
            showHintAnimation(id, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Removing every pending post stops queued scrolls, page loads and unlock updates from
            // touching views that no longer exist.
            handler.removeCallbacksAndMessages(null);
        }
        if (workObserver != null) {
            workObserver.unregister();
        }
        if (unlockObserver != null) {
            unlockObserver.unregister();
        }
        if (cloudUserSync != null) {
            cloudUserSync.stopListening();
        }
        if (loader != null) {
            loader.cancel();
        }
        if (itemLauncher != null) {
            itemLauncher.release();
        }
    }

    /**
     * Preloaded data is shown once and the loader's offset is set to its size, so the next page
     * continues after it; with no preloaded data the list is emptied and page 0 is requested with
     * the progress view visible.
     */
    private void showInitialData() {
        if (initialData != null) {
            loader.setOffset(initialData.size());
            adapter.addItems(initialData);
            adapter.notifyDataSetChanged();
            initialData = null;
            // A start position of 0 is already on screen, so only positions above 0 trigger the
            // scroll.
            if (startPosition > 0) {
                scheduleDelayedScroll();
            }
        } else {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            loader.setOffset(0);
            views.progressBar.setVisibility(View.VISIBLE);
            loader.loadPage(0);
        }
    }

    private void scheduleDelayedScroll() {
        if (getContext() == null) {
            return;
        }
        // The 30 ms delay lets the scroll run after the data change above has been laid out.
        handler.postDelayed(this::scrollToStartPosition, 30);
    }

    private void scrollToStartPosition() {
        if (views.recyclerView.getLayoutManager() != null) {
            // Set just before the call so ScrollLayoutManager uses CenterSmoothScroller for this
            // scroll only; for example, startPosition 3 centres adapter position 4.
            useCenterScroll = true;
            views.recyclerView.smoothScrollToPosition(startPosition + 1);
        }
    }

    /**
     * Builds a local unlock record stamped with the current time so the cell redraws as unlocked
     * without a reload; ids not in the list are ignored.
     */
    private void markUnlocked(String imgId) {
        JgsAdapter.PicPosition transferContext = adapter.findItem(imgId);
        if (transferContext == null) {
            return;
        }

        ImgEntityAccessProxy img = transferContext.bean.images[transferContext.index];
        UnlockRecordEntity unlockRecord = new UnlockRecordEntity();
        unlockRecord.setImgId(img.getId());
        unlockRecord.setUpdateTime(System.currentTimeMillis());
        img.setUnlockRecordEntity(unlockRecord);
        // A null payload asks for a full rebind of that row.
        adapter.notifyItemChanged(transferContext.position, null);
    }

    private void updateWorkState(String imgId, MyWorkEntity artifactEntity) {
        JgsAdapter.PicPosition transferContext = adapter.findItem(imgId);
        if (transferContext == null) {
            return;
        }
        ImgEntity img = transferContext.bean.images[transferContext.index];
        img.setArtifactState(artifactEntity.getState());
        img.setProgress(artifactEntity.getProgress());
        adapter.notifyItemChanged(transferContext.position, null);

        // State 2 also triggers the highlight animation; when the fragment is not resumed, the id
        // is kept and onResume plays it later.
        if (artifactEntity.getState() == 2) {
            if (isResumed()) {
                showHintAnimation(imgId, false);
            } else {
                pendingWorkId = imgId;
            }
        }
    }

    /**
     * Resets the image to state 0 with progress -1 and rebinds its row; unknown ids are ignored.
     */
    private void resetWorkState(String imgId) {
        JgsAdapter.PicPosition transferContext = adapter.findItem(imgId);
        if (transferContext == null) {
            return;
        }
        ImgEntity img = transferContext.bean.images[transferContext.index];
        img.setArtifactState(0);
        img.setProgress(-1);
        adapter.notifyItemChanged(transferContext.position, null);
    }

    /**
     * Always asks for the page after the loader's current one, with the footer shown until
     * onDataLoaded hides it.
     */
    private void loadMore() {
        setLoadingFooter(true);
        loader.loadPage(loader.currentPage() + 1);
    }

    protected void setLoadingFooter(boolean show) {
        if (getActivity() == null) {
            return;
        }

        if (show == footerShown) {
            return;
        }
        footerShown = show;
        if (show) {
            // Skips adding when the footer view still has a parent, so it is never attached twice.
            if (footerView.getParent() != null) {
                return;
            }
            headerFooterAdapter.addFooterView(footerView);
        } else {
            headerFooterAdapter.removeFooterView(footerView);
        }
    }

    /**
     * The footer is hidden first on every path, success or failure.
     */
    private void onDataLoaded(boolean isSuccess, List<BusinessJgsBean> data, String packName) {
        setLoadingFooter(false);
        if (!isSuccess) {
            // A link-opened screen whose first page fails, or comes back empty, closes with
            // LibraryActivityResult.RESULT_CODE instead of showing an empty list.
            if (fromLink && loader.currentPage() == 0) {
                finishWithResult();
            }
            views.progressBar.setVisibility(View.GONE);
            return;
        }

        if (fromLink && loader.currentPage() == 0 && data.isEmpty()) {
            finishWithResult();
            return;
        }

        // When the screen is opened from a link, the arguments may give no title, so the pack name
        // from the loader fills it only if the title is still empty.
        if (fromLink && TextUtils.isEmpty(views.titleText.getText())) {
            views.titleText.setText(packName);
        }

        views.progressBar.setVisibility(View.GONE);
        // oldSize is taken before adding, so the insert range starts at the first new row; for
        // example, 10 existing rows plus 5 new ones notifies positions 10 to 14.
        int oldSize = adapter.getItemCount();
        int count = data.size();
        adapter.addItems(data);
        adapter.notifyItemRangeInserted(oldSize, count);
    }

    private void finishWithResult() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(LibraryActivityResult.RESULT_CODE);
            activity.finish();
        }
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onPicClick(JgsViewHolder vh, BusinessJgsBean bean, int idx) {

        PbnAnalyze.ShowEvents.logPicClickEvent();
        int position = vh.getAdapterPosition();
        ImgEntityAccessProxy imgEntity = bean.images[idx];
        ImageView view = vh.cellViews.items[idx].imageView;
        // The per-cell tag and the image view are passed to the launcher, and the callback below
        // fills the launch intent; recordUnlock runs as the launcher's unlock action.
        Object transferContext = vh.getTag(idx);

        itemLauncher.loadAndLaunch(getActivity(), imgEntity.getId(), imgEntity.getArtifactUrl(),
                imgEntity.accessible(), imgEntity.getTypeInt(), imgEntity.getBgMusic(), imgEntity.getSizeTypeInt(),
                imgEntity.isGradient(), 8, topic, pack,
                imgEntity.getQuotes(), imgEntity.getBg_title(), imgEntity.getBg_description(),
                transferContext, view, new JigsawIntentCallback(bean, idx),
                () -> recordUnlock(imgEntity));
    }

    /**
     * Sets a fresh unlock record stamped with the current time directly on the tapped image.
     */
    private static void recordUnlock(ImgEntityAccessProxy imgEntity) {
        UnlockRecordEntity unlockRecord = new UnlockRecordEntity();
        unlockRecord.setImgId(imgEntity.getId());
        unlockRecord.setUpdateTime(System.currentTimeMillis());
        imgEntity.setUnlockRecordEntity(unlockRecord);
    }

    @Override
    public void onItemClick(JgsViewHolder vh, BusinessJgsBean item) {
        // Only packs whose pictures are all finished open the final screen; item.images must hold
        // at least four entries, since exactly the first four are copied.
        if (!item.allFinished()) {
            return;
        }
        ImgEntity[] imgs = new ImgEntity[4];
        for (int i = 0; i < 4; i++) {
            imgs[i] = item.images[i];
        }

        JigsawFinalActivity.start(getActivity(), item.jigsawId, -1, imgs);

        PbnAnalyze.CategoryScreen.logPackEvent(item.jigsawId);
        updateMaxPosition(vh.getAdapterPosition());
    }

    /**
     * The image to highlight is found from the tag held by SplashAnimator, and the call ends early
     * when the fragment is not visible, nothing is laid out, or no tag is set.
     */
    private void showHintAnimation(String imgId, boolean fromResume) {
        if (getContext() == null || isDetached() || isHidden() || isRemoving()) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }

        if (last > adapter.getItemCount()) {
            return;
        }

        String taggedId = SplashAnimator.getInstance().getTag(true);
        if (TextUtils.isEmpty(taggedId)) {
            return;
        }

        JgsAdapter.PicPosition transferContext = adapter.findItem(taggedId);
        if (transferContext == null) {
            return;
        }
        int headerCount = headerFooterAdapter.getHeaderViewsCount();
        // findItem gives a position in the inner adapter, so the wrapper's header count is added
        // to reach the RecyclerView position.
        int adapterPosition = transferContext.position + headerCount;
        JgsViewHolder vh =
                (JgsViewHolder) views.recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (vh == null) {
            return;
        }

        FrameLayout lightView;
        long delay;
        // A finished pack lights its whole frame after 700 ms; otherwise only the matching
        // picture's card lights, after 500 ms.
        if (vh.getJgsBean().allFinished()) {
            lightView = vh.cellViews.frameRoot;
            delay = 700;
        } else {
            lightView = vh.cellViews.items[transferContext.index].cardView;
            delay = 500;
        }

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(SplashAnimator.createLeftLightAnimator(getContext(), lightView, delay));
        set.start();
        // Clearing the tag makes the highlight play once per tag.
        SplashAnimator.getInstance().setTag("");
    }

    /**
     * Reports the deepest visited position to the timer; for a non-empty id it also stores a
     * classify record (type 10) asynchronously and starts page-show tracking for the jigsaw.
     */
    private static void recordPageShow(String imgId, String jigsawId) {
        int position = getMaxVisitedPosition();
        FirstLibTimer.reportAndReset(position);

        if (!TextUtils.isEmpty(imgId)) {
            ImgClassifyEntity classifyEntity = new ImgClassifyEntity();
            classifyEntity.setUpdateTime(System.currentTimeMillis());
            classifyEntity.setImgId(imgId);
            classifyEntity.setClassify(10);
            classifyEntity.setSourceId(imgId);
            ColorImageRepository.getInstance()
                    .insertClassifyAsync(classifyEntity)
                    .subscribe();

            ColorPageShowAnalyzeHelper.begin(imgId, ColorPageShowAnalyzeHelper.ShowFrom.forDailyCategory(jigsawId), position);
        }
    }

    /**
     * Returns the deepest position minus one, never below 0; for example, a maximum of 5 gives 4,
     * while -1 or 0 give 0.
     */
    protected static int getMaxVisitedPosition() {
        if (maxVisitedPosition >= 1) {
            return maxVisitedPosition - 1;
        }
        return 0;
    }

    /**
     * Static, so the value is shared by every instance of this fragment and only ever grows
     * through updateMaxPosition.
     */
    private static int maxVisitedPosition = -1;

    private void updateMaxPosition(int position) {
        if (position > maxVisitedPosition) {
            maxVisitedPosition = position;
        }
    }

    /**
     * Both intent hooks attach a JigsawStateEnvelope holding the pack's images, its id and the
     * tapped index: the draw intent gets it under "jigsaw_state" and the preview intent under
     * "jgs". Only the draw path logs the pack item and records the page show.
     */
    public static class JigsawIntentCallback extends EmptyColorLaunchCallback {
        BusinessJgsBean bean;
        int index;

        public JigsawIntentCallback(BusinessJgsBean bean, int index) {
            this.bean = bean;
            this.index = index;
        }

        @Override
        public void onDrawIntentCreated(Intent intent, String imgId) {
            JigsawStateEnvelope envelope = new JigsawStateEnvelope();
            envelope.images = bean.images;
            envelope.jigsawId = bean.jigsawId;
            envelope.selectedIndex = index;
            intent.putExtra("jigsaw_state", envelope);
            PbnAnalyze.CategoryScreen.logPackItemEvent(envelope.jigsawId);
            recordPageShow(imgId, bean.jigsawId);
        }

        @Override
        public void onPreviewIntentCreated(Intent intent, String imgId) {
            JigsawStateEnvelope envelope = new JigsawStateEnvelope();
            envelope.images = bean.images;
            envelope.jigsawId = bean.jigsawId;
            envelope.selectedIndex = index;
            intent.putExtra("jgs", envelope);
        }

        @Override
        public void onIdSelected(String imgId) {
        }
    }

    private class ScrollLayoutManager extends LinearLayoutManager {
        public ScrollLayoutManager(Context context) {
            super(context);
        }

        public ScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public ScrollLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // Clearing the flag before scrolling means any later smooth scroll falls back to the
            // default behaviour.
            if (useCenterScroll) {
                useCenterScroll = false;
                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(
                        recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            } else {
                super.smoothScrollToPosition(recyclerView, state, position);
            }
        }
    }

    @Override
    public void scrollToTop() {

    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns the distance from the view's centre to the box's centre; for example, a box
            // of 0 to 1000 and a view at 1200 to 1400 give 500 - 1300 = -800, which moves the view
            // up 800 pixels so it sits mid-list.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart +
                    (viewEnd - viewStart) / 2);
        }
    }

}
