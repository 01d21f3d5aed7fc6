/*
 * Fetches the popup configuration for the device's country and tests each entry's rules.
 * Start-count rules compare days since first create and user launch times, and colored-count rules
 * compare total works and works modified today. A match goes to showPopup, which resolves the link
 * and preloads the image. Only once the image has loaded does it queue the dialog in
 * DialogTaskPool: at once, at low priority, if the library page has reported its show, otherwise
 * into the pending queue. Shown state is a Prefs boolean keyed by the rule id, which
 * FlexibleDialog sets. It is checked before preloading and again right before display.
 */
package com.minovex.ui.dialog.flexiable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.business.library.LibraryFragment;
import com.minovex.common.link.LinkData;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.util.ImageBindingAdapters;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.ui.dialog.DialogTaskPool;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FlexibleDialogController {

    /**
     * A weak reference keeps the controller from holding the activity alive. Each use re-reads it
     * and stops if the activity has gone.
     */
    private WeakReference<FragmentActivity> activityRef;
    private FlexibleEntity entity;
    private FlexibleDialog.OnLinkClickListener listener;

    private long startTime;
    private long endTime;

    public FlexibleDialogController(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        listener = new FlexibleDialog.OnLinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                LinkRouter.getInstance().dispatch("flexible", link);
            }
        };

        // The day window is fixed once, here. A controller still alive after midnight keeps using
        // the day it was created on.
        long dayTime = System.currentTimeMillis();
        startTime = DateUtils2.startOfDayMillis(dayTime);
        endTime = DateUtils2.startOfDayMillis(dayTime + 86400000L);
    }

    /**
     * The caller owns the returned Disposable and must dispose it. Request errors go to
     * ignoreError.
     */
    public Disposable loadData() {
        return ApiService.instance
            .getPopup(Locale.getDefault().getCountry())
            .compose(ResponseTransformers.unwrapData())
            .subscribe(entity -> onDataLoaded(entity), e -> ignoreError(e));
    }

    private void onDataLoaded(FlexibleEntity entity) throws Exception {
        this.entity = entity;
        checkStartCountPopups();
        // Start-count rules are checked before colored-count rules, and a single pass can queue
        // several popups.
        checkColoredCountPopups();
    }


    private void checkStartCountPopups() {
        if (entity == null || entity.popupList == null) {
            return;
        }
        // -1 marks a count as not loaded yet, so each count is read at most once per pass and only
        // if some entry needs it.
        int days = -1;
        int times = -1;

        for (FlexibleEntity.PopupBean bean : entity.popupList) {
            if (bean.start_counts == null || bean.start_counts.days == null) {
                continue;
            }

            if (days < 0) {
                days = UserTimestamp.getDaysSinceFirstCreate();
            }
            if (times < 0) {
                times = UserTimestamp.getUserTimes();
            }
            FlexibleEntity.StartCountsBean s = bean.start_counts;
            // For example, operator ">" with numbers 3 and 5 days passes. The times rule is
            // optional; when it is present, both must hold.
            boolean show = !isPopupShown(s.id)
                && matchesOperator(s.days.operator, s.days.numbers, days);

            if (show && s.times != null) {
                show = matchesOperator(s.times.operator, s.times.numbers, times);
            }

            if (show) {
                showPopup(s.id, bean.id, bean.img, bean.link, listener);
            }
        }
    }


    public void checkColoredCountPopups() {
        if (entity == null || entity.popupList == null) {
            return;
        }
        int total = -1;
        int today = -1;
        for (FlexibleEntity.PopupBean bean : entity.popupList) {

            // Total and today rules are independent, so one entry can queue two dialogs under
            // different ids.
            FlexibleEntity.OperationWithIdBean t = bean.total_colored;
            if (t != null && !isPopupShown(t.id)) {
                if (total < 0) {
                    total = ColorImageRepository.getInstance().getDatabase().myWorkDao().countAll();
                }
                if (matchesOperator(t.operator, t.numbers, total)) {
                    showPopup(t.id, bean.id, bean.img, bean.link, listener);
                }
            }
            t = bean.today_colored;
            if (t != null && !isPopupShown(t.id)) {
                if (today < 0) {
                    today = ColorImageRepository.getInstance().getDatabase().myWorkDao().countModifiedBetween(startTime, endTime);
                }
                if (matchesOperator(t.operator, t.numbers, today)) {
                    showPopup(t.id, bean.id, bean.img, bean.link, listener);
                }
            }
        }

    }

    /**
     * With target 3, "<" passes for 0–2, "=" for 3 and ">" for 4 and up. An empty or unknown
     * operator fails, so that rule never shows.
     */
    private boolean matchesOperator(String operator, int target, int numberToCheck) {
        if (TextUtils.isEmpty(operator)) {
            return false;
        }
        switch (operator) {
            case "<":
                return numberToCheck < target;
            case "=":
                return numberToCheck == target;
            case ">":
                return numberToCheck > target;
            default:
                return false;
        }
    }

    private boolean isPopupShown(String countId) {
        return Prefs.getBoolean(countId, false);
    }


    private void showPopup(String countId, String popupId, String imageUrl, String link, FlexibleDialog.OnLinkClickListener listener) {
        // A rule needs both an id (its Prefs key) and an image; a link the router cannot resolve
        // also stops here.
        if (TextUtils.isEmpty(countId) || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        LinkData linkData = LinkRouter.getInstance().resolve("flexible", link);
        if (linkData == null) {
            return;
        }

        // Preload the image so the dialog only appears once it can be displayed
        ImageBindingAdapters.preloadImage(activity, imageUrl, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide; no dialog is shown for a
                // failed image.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                FragmentActivity activity = activityRef.get();
                if (activity != null) {
                    DialogTaskPool.ShowCallback showCallback = new DialogTaskPool.ShowCallback() {
                        @Override
                        public void show(Context context, FragmentManager fm) {
                            // Checked again because a dialog with this id may have been shown
                            // while this one waited in the queue.
                            if (isPopupShown(countId)) {
                                return;
                            }
                            // countId becomes the dialog's spId, so showing it marks this rule as
                            // shown; popupId serves as the analytics event id.
                            new FlexibleDialog(imageUrl, countId, popupId, link, listener).show(fm, "flexible_dlg");
                        }
                    };
                    if (LibraryFragment.isPageShowReported()) {
                        DialogTaskPool.getInstance()
                            .show(showCallback,
                                DialogTaskPool.Priority.LOW,
                                null,
                                activity.getSupportFragmentManager());
                    } else {
                        DialogTaskPool.getInstance().enqueue(showCallback);
                    }
                }
                // Returning true tells Glide the resource was handled, so it is not delivered to
                // the target.
                return true;
            }
        });
    }

    // Request failures are ignored; no popup is shown
    private static void ignoreError(Throwable e) throws Exception {

    }
}
