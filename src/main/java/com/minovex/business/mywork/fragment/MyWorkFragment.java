/*
 * Hosts the "my work" screen: a header with the user's profile, an achievement bubble and a
 * finished-works progress badge, above a tab pager that is driven by a custom indicator. Once the
 * view exists, it loads saved works in the background and splits them by state into finished and
 * in-progress lists. It broadcasts progress as sticky MyWorkState events with numeric codes, where
 * pendingEvent keeps the last one posted. Cloud-user, image-change and local broadcast listeners
 * trigger header refreshes or reloads. ProgressState holds the last badge values, so any header
 * rebuild shows the same progress as the last computation.
 */
package com.minovex.business.mywork.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.theme.view.ThemeDiscountDialog;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.mywork.adapter.MyWorkAdapter;
import com.minovex.business.mywork.adapter.MyWorkPageAdapter;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.business.mywork.data.MyWorkLoadTask;
import com.minovex.business.mywork.fragment.alltab.CompleteMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.InCompleteMyWorkFragment;
import com.minovex.business.mywork.header.MyWorkHeaderHolder;
import com.minovex.business.rateus.RateUsManager;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.base.TabPage;
import com.minovex.common.base.TimedPreferences;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.PageInfo;
import com.minovex.common.model.ImageCollectEvent;
import com.minovex.common.model.MyWorkState;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.ThemeEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.databinding.FragmentMyworkTwotabBinding;
import com.minovex.device.AdActivateReporter;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.nobug.BuglyLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWorkFragment extends MainImageListFragment implements TabPage {

    public static final String CHANGE_SKIN_ACTION = "CHANGE_SKIN";

    /**
     * Remembers the badge values from the last updateProgressHeader call, so refreshHeader can
     * rebuild the header without recounting works.
     */
    ProgressState state = new ProgressState();

    private FragmentMyworkTwotabBinding binding;
    private static final String logTag = "SelfFragment2";

    /**
     * Static, so one value is shared by every instance; setPrimary updates it whenever the host
     * switches tabs.
     */
    public static boolean isPrimary;
    /**
     * Makes the work-count analytics in onMyWorksLoaded fire only once per fragment instance,
     * however many reloads follow.
     */
    private boolean statsReported;
    private ColorImgObservable colorImageObservable;
    private CloudUserReceiver userObserver;

    /**
     * Derived in updateLoginState from whether a cloud user id exists; bindHeader reads it to
     * decide whether to copy the avatar and name.
     */
    private boolean isLoggedOut;

    private MyWorkLoadTask loadTask;

    /**
     * Stays null until bindHeader first runs, so the skin receiver, refreshAchieveCount and
     * updateEmptyState all check it before use.
     */
    private MyWorkHeaderHolder headerController;

    private MyWorkAdapter.BindData headerModel;

    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver actionReceiver;
    private MyWorkState pendingEvent;
    private AnimationConfig theme;
    private MyWorkPageAdapter pageAdapter;
    private List<MyWorkItem> processingList;
    private List<MyWorkItem> completeList;

    /**
     * Starts hidden with no progress or text, so a header built before any load shows no badge.
     */
    class ProgressState {
        int visibility = View.GONE;
        int progress;
        String text;

        /**
         * Copies only the bubble and badge fields; the login and profile fields are filled in
         * later by bindHeader.
         */
        public void applyTo(MyWorkAdapter.UserInfo2 info) {
            info.bubbleText = text;
            info.bubbleProgress = progress;
            info.badgeVisibility = visibility;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity, neither the broadcast manager nor the receiver is created;
        // onDestroy checks the manager for null before unregistering.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            broadcastManager = LocalBroadcastManager.getInstance(activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("renewStepOkey");
            filter.addAction(CHANGE_SKIN_ACTION);

            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("renewStepOkey".equals(intent.getAction())) {
                        String imgId = intent.getStringExtra("key_imgid");
                        // Sticky posting keeps this event in EventBus, so a subscriber that
                        // registers later still receives it, until another MyWorkState replaces
                        // it.
                        pendingEvent = new MyWorkState(5);
                        pendingEvent.setName(imgId);
                        EventBus.getDefault().postSticky(pendingEvent);
                    }else if(CHANGE_SKIN_ACTION.equals(intent.getAction())) {
                        // The header is rebound with the same model so it picks up the newly
                        // applied skin; before the first bindHeader there is nothing to redraw.
                        if(headerController!=null){
                            headerController.bind(MyWorkFragment.this,headerModel);
                        }
                    }
                }
            };
            broadcastManager.registerReceiver(actionReceiver, filter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mywork_twotab, container, false);
        return binding.getRoot();
    }

    @Override
    public void setPrimary(boolean isPrimary) {
        Logger.debug(logTag, "onSetPrimary " + isPrimary);
        MyWorkFragment.isPrimary = isPrimary;

        if (isPrimary) {
            PbnAnalyze.MyWorkScreen.logShow();
        }
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus throws if the same subscriber registers twice, and this method runs again
        // whenever the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The skin must be read before runPendingAction, because the tab title views take their
        // colors from this field.
        theme = SkinManager.getInstance().getCurrentSkin();

        // Indexes 0 to 3 of the skin's background array map to four separate header layers, so the
        // array needs at least four entries.
        binding.ivHeaderBg.setBackgroundResource(theme.getMyWorkBackgrounds()[0]);
        binding.ivHeaderBg.setImageResource(theme.getMyWorkIcons()[0]);
        binding.myworkHeadBgIv.setBackgroundResource(theme.getMyWorkBackgrounds()[1]);
        binding.innerBgIv.setBackgroundColor(getResources().getColor(theme.getCardBackground()));
        binding.myworkHeadTabBgIv.setBackgroundResource(theme.getMyWorkBackgrounds()[2]);
        binding.outterBgIv.setBackgroundResource(theme.getMyWorkBackgrounds()[3]);

        processingList = new ArrayList<>();
        completeList = new ArrayList<>();
        pageAdapter = new MyWorkPageAdapter(getChildFragmentManager());
        binding.myworkTabVp.setAdapter(pageAdapter);
        // A limit of 3 keeps every tab page alive, so switching tabs does not rebuild the child
        // fragments.
        binding.myworkTabVp.setOffscreenPageLimit(3);
        binding.myworkTabVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Logs which tab was selected; positions other than 0 to 2 log nothing.
                switch (position) {
                    case 0:
                        PbnAnalyze.MyWorkScreen.logUnfinishClick();
                        break;
                    case 1:
                        PbnAnalyze.MyWorkScreen.logFinishClick();

                        break;
                    case 2:
                        PbnAnalyze.MyWorkScreen.logCollectionClick();

                        break;
                }
            }
        });
        runPendingAction();
        // The listeners from an earlier view are stopped before new ones are made, so callbacks
        // are not delivered twice after the view is recreated.
        if (userObserver != null) {
            userObserver.stopListening();
        }
        if (colorImageObservable != null) {
            colorImageObservable.unregister();
        }
        userObserver = new CloudUserReceiver(getActivity()) {

            @Override
            public void onUserChanged(String userId) {
                updateLoginState();
                reloadData();
                EventBus.getDefault().post(new ImageCollectEvent(7));
            }

            @Override
            public void onUserSyncDone() {
                updateLoginState();
                reloadData();

                // Unlike onUserChanged, a finished sync also reloads the work lists, because the
                // saved works may have changed.
                loadMyWorks();
                EventBus.getDefault().post(new ImageCollectEvent(7));
            }

            @Override
            protected void onUserUploaded() {
                refreshHeader();
            }

            @Override
            protected void onBlackListChanged() {
                super.onBlackListChanged();
                loadMyWorks();
                EventBus.getDefault().post(new ImageCollectEvent(7));
            }

        };
        userObserver.registerReceiver(true);

        colorImageObservable = new ColorImgObservable(this.getActivity()) {

            @Override
            protected void onImgModeChanged(String gameId, int newMode, String pushContent) {
                BuglyLogger.addEvent("ColorImgObservable onColorImageChanged start selfFragment2");

                // Mode 3 is posted as state code 3 and mode 2 as code 4; any other mode posts no
                // event, but the progress badge is still recomputed below.
                if (newMode == 3) {
                    pendingEvent = new MyWorkState(3);
                    pendingEvent.setName(gameId);
                    EventBus.getDefault().postSticky(pendingEvent);
                } else if (newMode == 2) {
                    pendingEvent = new MyWorkState(4);
                    pendingEvent.setName(gameId);
                    EventBus.getDefault().postSticky(pendingEvent);

                    // Looks up a theme whose first image is the changed one; if none is found, no
                    // discount check runs.
                    ThemeEntity theme = ColorImageRepository.getInstance().getDatabase().themeDao().findByFirstImgId(gameId);

                    if (theme != null) {
                        ThemeDiscountDialog.checkThemeDiscount(theme.getId(), new BaseObserver() {
                            @Override
                            public void onNext(Object o) {
                                // The observer's value is cast straight to Boolean, and the
                                // default discount starts only when it is true.
                                final boolean showDialog = (Boolean) o;
                                if (showDialog) {
                                    ThemeDiscountManager.getInstance().startDefaultDiscount(theme.getId());
                                }
                            }
                        });
                    }
                }

                updateProgressHeader();
            }

            @Override
            protected void onImgSaved(String gameId, MyWorkEntity work) {
                // Delegates with a null theme id, so both save callbacks post the same state code
                // 2 carrying the saved entity.
                onImgSavedWithTheme(gameId, null, work);
            }

            @Override
            protected void onImgSavedWithTheme(String imgId, String themeId, MyWorkEntity work) {
                BuglyLogger.addEvent("ColorImgObservable onColorImageSaved start selfFragment2");
                pendingEvent = new MyWorkState(2);
                pendingEvent.setWork(work);
                EventBus.getDefault().postSticky(pendingEvent);
            }
        };
        colorImageObservable.register();


        // The login state must be known before reloadData, because bindHeader reads isLoggedOut.
        updateLoginState();
        reloadData();

        loadMyWorks();
    }

    /**
     * Builds the tab strip. The title array depends on the trial A/B flag, and the indicator is
     * bound to the pager so taps and swipes stay in step.
     */
    private void runPendingAction() {
        Resources res = PbnApplicationLike.getInstance().getResources();
        List<String> tabTitles = Arrays.asList(res.getStringArray(AbTestHelper.getInstance().isTrialEnabled()
                ? R.array.mywork_tab_test : R.array.mywork_tab));

        binding.magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode splits the strip's width equally among the titles instead of sizing each one
        // to its text.
        commonNavigator.setAdjustMode(true); // 平均分配
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            private void onTabClick(int position, View view) {
                binding.myworkTabVp.setCurrentItem(position);
            }

            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context1, final int position) {
                ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context1);
                simplePagerTitleView.setText(tabTitles.get(position));
                simplePagerTitleView.setTextSize(res.getDimensionPixelSize(R.dimen.s14));
                // Titles draw in the first gradient color; the part covered by the moving
                // indicator is clipped to the second color.
                simplePagerTitleView.setTextColor(res.getColor(theme.getGradientColors()[0]));
                simplePagerTitleView.setClipColor(res.getColor(theme.getGradientColors()[1]));
                simplePagerTitleView.setOnClickListener(view -> onTabClick(position, view));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context1) {
                LinePagerIndicator indicator = new LinePagerIndicator(context1);
                indicator.setLineHeight(res.getDimensionPixelSize(R.dimen.s30));
                indicator.setRoundRadius(res.getDimensionPixelSize(R.dimen.s15));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        binding.magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(binding.magicIndicator, binding.myworkTabVp);
    }

    @Override
    protected void clearPendingAction(ImgEntity imgEntity) {
        super.clearPendingAction(imgEntity);
        // After the base handling, this starts a color-page timing measurement tagged as coming
        // from the my-work screen.
        ColorPageShowAnalyzeHelper.begin(imgEntity.getId(), ColorPageShowAnalyzeHelper.ShowFrom.MY_WORK, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAchieveCount();
        if (isCurrentTab()) {
            // A stored image id is a one-shot request: it is removed before opening, so the image
            // does not open again on the next resume. The rate-us prompt is only considered when
            // no such id is waiting.
            String id = TimedPreferences.getMemory("showPrepareDialog");
            if (!TextUtils.isEmpty(id)) {
                TimedPreferences.removeMemory("showPrepareDialog");
                openById(id);
            } else {
                RateUsManager.showIfNeeded("library_page", mainHandler, this);
            }
        }
    }

    @Override
    protected void onVisible() {
        if (mainHandler != null) {
            // Posted to the main handler so the bubble update runs after the current visibility
            // change has finished.
            mainHandler.post(() -> updateEmptyState());
        }
    }

    private void updateEmptyState() {
        if (headerController != null) {
            if (headerModel != null && headerModel.count > 0) {
                headerController.showBubble();
            } else {
                headerController.hideBubble();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (userObserver != null) {
            userObserver.stopListening();
        }
        if (colorImageObservable != null) {
            colorImageObservable.unregister();
        }
        // The receiver is unregistered only if the manager was created and the fragment is still
        // attached to an activity.
        if (broadcastManager != null && getActivity() != null && !isDetached()) {
            broadcastManager.unregisterReceiver(actionReceiver);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void releaseResources() {
    }


    private void refreshAchieveCount() {
        if (binding != null && headerController != null) {

            // When achievements are disabled, the header keeps its previous count and bubble
            // state.
            if(!AchieveManager.isEnabled()){
                return;
            }
            int count = AchieveManager.getInstance().getClaimableCount(AchieveEventData.AchieveEvent.NONE);

            // The count goes into the model first, so updateEmptyState and later rebinds use the
            // same number that is shown here.
            headerModel.count = count;

            headerController.setAchieveNum(count);
            if (headerModel != null && headerModel.count > 0) {
                headerController.showBubble();
            } else {
                headerController.hideBubble();
            }
        }
    }

    private void updateLoginState() {
        // An empty or null cloud user id counts as logged out.
        if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            isLoggedOut = false;
        } else {
            isLoggedOut = true;
        }
    }

    private void reloadData() {

        refreshHeader();
    }

    private void bindHeader(MyWorkAdapter.UserInfo2 info) {
        info.isLoggedOut = isLoggedOut;
        // While logged out, the avatar and name are left unset, so the fallback below always
        // supplies the login label.
        if (!isLoggedOut) {
            info.avatarUrl = CloudUserStore.getCloudUserAvatar();
            info.name = CloudUserStore.getCloudUserName();
        }
        if (TextUtils.isEmpty(info.name)) {
            // This uses getActivity(), so it needs the fragment to be attached when the header is
            // bound.
            info.name = getActivity().getResources().getString(R.string.pbn_login);
        }

        // The controller and model are created together on the first call; later calls only
        // replace the user info.
        if (headerController == null) {
            headerController = new MyWorkHeaderHolder(binding.headRootView);
            headerModel = new MyWorkAdapter.BindData();

            headerController.bind(this, headerModel);
        }

        headerModel.userInfo = info;
        headerController.bindUserInfo(this, info);

    }

    private void refreshHeader() {

        // A fresh info object gets the remembered badge values, so user-driven refreshes do not
        // reset the progress bubble.
        MyWorkAdapter.UserInfo2 info = new MyWorkAdapter.UserInfo2();
        state.applyTo(info);
        bindHeader(info);
    }

    private void loadMyWorks() {
        // Code 0 is posted sticky before the load starts; onMyWorksLoaded posts code 1 when it
        // finishes.
        EventBus.getDefault().postSticky(new MyWorkState(0));

        binding.fProgress.setVisibility(View.VISIBLE);

        // The previous task is cancelled before a new one starts, so loadTask always refers to the
        // latest load.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new MyWorkLoadTask(this::onMyWorksLoaded);
        loadTask.execute();
    }

    private void onMyWorksLoaded(MyWorkLoadTask.LoadResult result) {
        binding.fProgress.setVisibility(View.GONE);

        // Both lists are cleared before refilling, so items left from an earlier load are never
        // counted twice.
        completeList.clear();
        processingList.clear();
        if (result.items != null && result.items.size() > 0) {

            for (MyWorkItem item : result.items) {
                // Items without an entity are skipped. Entity state 2 counts as finished, and
                // every other state counts as in progress.
                if (item.getEntity() == null) continue;
                if (item.getEntity().getState() == 2) {
                    completeList.add(item);
                } else {
                    processingList.add(item);
                }
            }

        }

        if (!statsReported) {
            statsReported = true;
            AdActivateReporter.countMyWorkFinish();
            AdActivateReporter.countMyWorkFinishFirstDay();

            Analytics.trackEventWithParams("scr_mywork", "count_finish_coloring", String.valueOf(completeList.size()));
            Analytics.trackEventWithParams("scr_mywork", "count_processing_coloring", String.valueOf(processingList.size()));
        }

        // The finished tab (1) opens only when there are finished works and nothing in progress;
        // for example, 3 finished and 0 in progress opens tab 1, but 3 finished and 1 in progress
        // opens tab 0.
        binding.myworkTabVp.setCurrentItem(completeList.size() > 0 && processingList.size() == 0 ? 1 : 0);
        pendingEvent = new MyWorkState(1);
        pendingEvent.setSharedWorks(completeList);
        pendingEvent.setWorks(processingList);
        EventBus.getDefault().postSticky(pendingEvent);


        refreshAchieveCount();
        // These static counts are what updateProgressHeader reads, so they must be set before it
        // is called.
        CompleteMyWorkFragment.itemCount = completeList.size();
        InCompleteMyWorkFragment.itemCount = processingList.size();
        updateProgressHeader();
    }

    private void updateProgressHeader() {
        MyWorkAdapter.UserInfo2 info = new MyWorkAdapter.UserInfo2();

        // With no works at all, the badge is hidden and only the visibility is saved; the old
        // progress and text stay in state.
        int sum = CompleteMyWorkFragment.itemCount + InCompleteMyWorkFragment.itemCount;
        if (sum == 0) {
            //隐藏
            info.badgeVisibility = View.GONE;
            state.visibility = info.badgeVisibility;
            bindHeader(info);
            return;
        }

        info.badgeVisibility = View.VISIBLE;
        sum = CompleteMyWorkFragment.itemCount + InCompleteMyWorkFragment.itemCount;
        // Progress is measured in thousandths: 3 finished of 4 total gives 3 * 1000 / 4 = 750 and
        // the text "3/4".
        float percent = CompleteMyWorkFragment.itemCount * 1000F / sum;
        String text = CompleteMyWorkFragment.itemCount + "/" + sum;

        // The cast truncates, so 2 of 3 gives 666.
        info.bubbleProgress = (int) percent;
        info.bubbleText = text;

        state.visibility = info.badgeVisibility;
        state.progress = info.bubbleProgress;
        state.text = info.bubbleText;

        bindHeader(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeAlbumRefreshEvent(PageInfo event) {
        // Only PageInfo events of type 3 switch the pager, to position 3; any exception thrown by
        // that switch is printed and not passed on.
        if (3 == event.getType()) {
            try {
                binding.myworkTabVp.setCurrentItem(3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
