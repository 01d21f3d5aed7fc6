/*
 * Shows a store entrance inside a host view and keeps it updated while the novice offer runs. The
 * entrance appears only for users whose first-create day count is above zero. It also needs either
 * an elapsed time since the stored novice start under 259200 seconds (three days) or a last enter
 * time within three days. While the novice pack is unbought it runs a per-second countdown, swaps
 * images on purchase or expiry, and can pop a bubble when a picture is finished. The singleton
 * keeps the inflated view and the caller's CompositeDisposable, so `showEntrance` must run before
 * `updateCountdown` or `hideEntrance` do anything. Every broadcast receiver is wrapped in a
 * Disposable added to that composite, so disposing it unregisters them.
 */
package com.minovex.business.cnstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ResponseTransformers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Singleton whose fields hold the entrance from the latest `showEntrance` call and the composite
 * that owns its countdown and receivers.
 */
public class CnStoreEntranceHelper {
    /**
     * Prefs key for the novice start time, stored in epoch seconds and written lazily on first
     * read.
     */
    private static final String NOVICE_START_TIME_KEY = "novice_s_t";
    private static CnStoreEntranceHelper instance;
    private CompositeDisposable disposables;
    private Disposable countdownDisposable;
    private View entranceView;
    /**
     * Static, so it is shared across the process; it decides whether a click logs an extra show
     * event.
     */
    private static boolean hasClickedEntrance;

    private CnStoreEntranceHelper() {
    }

    /**
     * Creates the single instance lazily on first call under a class-level lock.
     */
    public static CnStoreEntranceHelper getInstance() {
        if (instance == null) {
            synchronized (CnStoreEntranceHelper.class) {
                if (instance == null) {
                    instance = new CnStoreEntranceHelper();
                }
            }
        }

        return instance;
    }

    /**
     * The argument goes straight to `setVisibility`, so callers pass a `View` visibility constant;
     * nothing happens before `showEntrance` has inflated the entrance.
     */
    public void hideEntrance(int entranceViewId) {
        if (entranceView != null) {
            entranceView.findViewById(R.id.entranceRoot).setVisibility(entranceViewId);
        }
    }

    /**
     * On the very first call, `getElapsedSinceStart` stores the start time and returns 0, so a
     * user past day zero always gets the entrance then.
     */
    public void showEntrance(ViewGroup viewGroup, CompositeDisposable disposables) {
        long daysSinceFirstCreate = UserTimestamp.getDaysSinceFirstCreate();
        if (daysSinceFirstCreate <= 0) {
            return;
        }

        long secs = getElapsedSinceStart();
        if (secs < 0 || secs >= 259200L) {
            // outside the three-day novice window only recent visitors see the entrance
            long time = Prefs.getLong("key_last_enter_time", 0L);

            if (time == 0 || DateUtils2.daysAgo(time) > 3) {
                return;
            }

        }

        // Kept so that `updateCountdown` and the receivers registered later can add their
        // disposables to the caller's composite.
        this.disposables = disposables;

        Context context = viewGroup.getContext();

        // With attachToRoot true, `inflate` returns `viewGroup` itself, so `entranceView` is the
        // host and the entrance parts are looked up by id inside it.
        entranceView = LayoutInflater.from(context).inflate(R.layout.layout_cn_store_entrance, viewGroup, true);

        PbnAnalyze.ShopActions.logShopShow();

        ImageView entranceImage = entranceView.findViewById(R.id.entranceImage);

        // Only the unbought case starts the countdown and purchase listener; the bought case just
        // shows the bought image.
        if (!UserRightsManager.isNoviceBought()) {
            entranceImage.setImageResource(R.drawable.ic_store_entrance_discount_2_5);

            listenNoviceBought();
        } else {
            entranceImage.setImageResource(R.drawable.ic_store_entrance_discount_2_5_bought);
        }

        entranceView.findViewById(R.id.entranceRoot).setOnClickListener(v -> onEntranceClicked(viewGroup, v));

    }

    /**
     * Opens the store tagged "shop_icon"; the first click logs only the empty event, and every
     * later click also logs a shop show.
     */
    private static void onEntranceClicked(ViewGroup viewGroup, View v) {
        ProductStoreActivity.start(viewGroup.getContext(), "shop_icon");

        PbnAnalyze.ShopActions.logEmptyEvent();

        if (hasClickedEntrance) {
            PbnAnalyze.ShopActions.logShopShow();
        }
        hasClickedEntrance = true;

    }

    /**
     * Restarts the countdown from the current elapsed time, and hides the entrance when the window
     * and the recent-visit rule both fail.
     */
    public void updateCountdown() {
        if (entranceView == null || disposables == null) {
            return;
        }

        ViewGroup rootView = entranceView.findViewById(R.id.entranceRoot);

        long secs = getElapsedSinceStart();
        if (secs < 0 || secs >= 259200L) {
            // outside the three-day novice window only recent visitors see the entrance
            long time = Prefs.getLong("key_last_enter_time", 0L);

            if (time == 0 || DateUtils2.daysAgo(time) > 3) {
                rootView.setVisibility(View.INVISIBLE);
                return;
            }
        }

        // Removed from the composite without disposing it, then disposed directly, so only one
        // countdown runs at a time.
        if (countdownDisposable != null) {
            disposables.delete(countdownDisposable);
            countdownDisposable.dispose();
        }

        ImageView entranceImage = entranceView.findViewById(R.id.entranceImage);
        TextView restTime = entranceView.findViewById(R.id.restTime);
        restTime.setVisibility(View.VISIBLE);

        // Example: 3600 seconds elapsed gives 259200 - 3600 = 255600 seconds left; exactly 259200
        // elapsed gives 0, which still emits one final tick.
        long countdownSeconds = 259200L - secs;

        // Only a recent visitor past the window gets here, e.g. 300000 elapsed gives -40800, so
        // the countdown is skipped and the final image shown.
        if (countdownSeconds < 0) {
            restTime.setVisibility(View.GONE);
            entranceImage.setImageResource(R.drawable.ic_store_entrance_discount_5);
            entranceImage.setTag("current_is_discount_5");
            return;
        }

        // `interval` ticks 0, 1, 2, … from now, and `take(countdownSeconds + 1)` stops after the
        // tick that maps to 0. Example: countdownSeconds 2 yields 2, 1, 0. Errors are passed to
        // `ignoreError`.
        countdownDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .take(countdownSeconds + 1)
                .map(position4Stamp -> countdownSeconds - position4Stamp)
                .compose(ResponseTransformers.applySchedulers())
                .subscribe(restSec -> updateRestTime(restTime, rootView, entranceImage, restSec),
                        CnStoreEntranceHelper::ignoreError);

        // Disposing the caller's composite stops the countdown.
        disposables.add(countdownDisposable);
    }

    /**
     * Writes each remaining value as h:m:s. At 0 it hides the text and shows the final discount
     * image, and also hides the whole entrance unless the user entered within three days.
     */
    private static void updateRestTime(TextView restTime, ViewGroup rootView, ImageView entranceImage, Long restSec)
            throws Exception {
        restTime.setText(DateUtils2.formatElapsedHms(restSec));

        if (restSec == 0) {
            long time = Prefs.getLong("key_last_enter_time", 0L);

            if (time == 0 || DateUtils2.daysAgo(time) > 3) {
                rootView.setVisibility(View.INVISIBLE);
            }

            restTime.setVisibility(View.GONE);
            entranceImage.setImageResource(R.drawable.ic_store_entrance_discount_5);
            // The tag marks that the final image is showing; the novice-bought receiver checks for
            // a null tag so it never replaces this image.
            entranceImage.setTag("current_is_discount_5");
        }
    }

    /**
     * Supplying an error consumer keeps RxJava from raising OnErrorNotImplementedException; errors
     * are dropped.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }

    /**
     * Called only for an unbought novice pack. It starts the countdown, then waits once for a
     * novice purchase broadcast, then sets up the picture-finished bubble.
     */
    private void listenNoviceBought() {
        if (entranceView == null || disposables == null) {
            return;
        }

        updateCountdown();

        ImageView entranceImage = entranceView.findViewById(R.id.entranceImage);
        TextView restTime = entranceView.findViewById(R.id.restTime);

        Context context = entranceView.getContext();

        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                restTime.setVisibility(View.GONE);

                if (entranceImage.getTag() == null) {
                    entranceImage.setImageResource(R.drawable.ic_store_entrance_discount_2_5_bought);
                }

                // Unregisters after the first broadcast, so the image change happens at most once.
                instance.unregisterReceiver(this);
            }
        };
        instance.registerReceiver(receiver, new IntentFilter(PropBuyHelper.NOVICE_BUY_SUCCESS_ACTION));

        // Ties the receiver's lifetime to the composite: disposing it unregisters the receiver,
        // and `isDisposed` always reports false.
        disposables.add(new Disposable() {
            @Override
            public void dispose() {
                instance.unregisterReceiver(receiver);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });

        showBubbleOnPicFinished(entranceView, instance, disposables);
    }

    /**
     * Shows a bubble above the store entrance when a picture is finished, unless no-ad or the HK skin
     * has been bought. The bubble hides again after five seconds.
     */
    private static void showBubbleOnPicFinished(View parent, LocalBroadcastManager instance,
            CompositeDisposable disposables) {
        // Skips the first launch of this run and users owning no-ad or the HK skin; the rights are
        // checked again on receive because a purchase can happen in between.
        if (UserTimestamp.wasFirstLaunchThisRun() ||
                UserRightsManager.INSTANCE.isNoAdBought() ||
                UserRightsManager.INSTANCE.isHKSkinBought()) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (UserRightsManager.INSTANCE.isNoAdBought() || UserRightsManager.INSTANCE.isHKSkinBought()) {
                    return;
                }
                View bubble = parent.findViewById(R.id.entranceBubble);
                bubble.setVisibility(View.VISIBLE);
                // Grows the bubble from 0 to full size over 400 ms, pivoting on its bottom-right
                // corner (1f relative to self on both axes).
                ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                animation.setDuration(400);
                bubble.startAnimation(animation);
                // A no-arg Handler uses the looper of the thread running `onReceive`; the bubble
                // is hidden 5000 ms later.
                new Handler().postDelayed(() -> {
                    hideBubble(bubble);
                }, 5000);
                // One-shot: the bubble appears for the first finished picture only.
                instance.unregisterReceiver(this);
            }

            private void hideBubble(View bubble) {
                bubble.setVisibility(View.GONE);
            }
        };
        instance.registerReceiver(receiver, new IntentFilter("one_pic_finished"));
        disposables.add(new Disposable() {
            @Override
            public void dispose() {
                instance.unregisterReceiver(receiver);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }

    /**
     * Does nothing when the fragment has no context, e.g. when it is not attached.
     */
    public static void openStoreFromBanner(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        ProductStoreActivity.start(context, "banner");
    }

    /**
     * @return Seconds from the time the novice pack was started
     */
    public static long getElapsedSinceStart() {
        // Example: a stored start of 1000 and a current time of 4600 seconds give 3600. Without a
        // stored value it records now and returns 0. A clock set back can make the result
        // negative, which callers treat as outside the window.
        long startTime = Prefs.getLong(NOVICE_START_TIME_KEY, 0L);
        if (startTime <= 0) {
            //couldn't find start time
            Prefs.putLong(NOVICE_START_TIME_KEY, System.currentTimeMillis() / 1000);

            return 0;
        }

        return System.currentTimeMillis() / 1000 - startTime;

    }

    /**
     * @return Return start time if start time exists, otherwise store and return the current time
     */
    public static long getOrInitStartTime() {
        // Same lazy initialisation as `getElapsedSinceStart`, so whichever runs first fixes the
        // start time.
        long startTime = Prefs.getLong(NOVICE_START_TIME_KEY, 0L);
        if (startTime <= 0) {
            //couldn't find start time
            startTime = System.currentTimeMillis() / 1000;
            Prefs.putLong(NOVICE_START_TIME_KEY, startTime);
        }
        return startTime;
    }

    /**
     * Opens the store tagged with the "coloring" source.
     */
    public static void openStoreFromColoring(Activity activity) {
        ProductStoreActivity.start(activity, "coloring");
    }

    /**
     * Listens for no-ad state and hint count changes on the coloring page
     */
    public static void bindHintAndAdReceiver(ColorDrawActivity colorDrawActivity, View topContainer) {
        // Makes the top container visible and routes the two broadcast actions to the coloring
        // activity until the activity's disposables are disposed.
        topContainer.setVisibility(View.VISIBLE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (colorDrawActivity == null || intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    case PropBuyHelper.NO_AD_STATE_CHANGED_ACTION:
                        // The no-ad action fires on any state change, so the callback runs only
                        // when the rights manager reports no-ad as bought.
                        if (UserRightsManager.INSTANCE.isNoAdBought()) {
                            colorDrawActivity.onNoAdsBought();
                        }
                        break;
                    case PropBuyHelper.HINTS_COUNTS_CHANGED_ACTION:
                        colorDrawActivity.refreshTipsIfActive();
                        break;

                    // Any other action is ignored; the filter admits only the two handled ones.
                    default:

                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(PropBuyHelper.NO_AD_STATE_CHANGED_ACTION);
        filter.addAction(PropBuyHelper.HINTS_COUNTS_CHANGED_ACTION);
        LocalBroadcastManager.getInstance(colorDrawActivity).registerReceiver(receiver, filter);

        // Same wrapper pattern as the entrance receivers: disposing the activity's composite
        // unregisters this receiver.
        colorDrawActivity.getDisposables().add(new Disposable() {
            @Override
            public void dispose() {
                LocalBroadcastManager.getInstance(colorDrawActivity).unregisterReceiver(receiver);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }
}
