/*
 * Shows a countdown banner for the current jigsaw pack as a header row in a gallery RecyclerView.
 * Pack data comes from PackJigsawRepo through subscribePack and goes to onPackLoaded, which loads
 * the banner image with Glide off the main thread. It then goes to updateBanner, which adds or
 * removes the header, switches the grid spans and starts a CountDownTimer. A shared Handler runs
 * refreshTask to ask the repo for a refresh, and the repo calls onResult to start a new
 * subscription. attach supplies the fragment, list and adapter that updateBanner needs, and
 * release drops the subscription and the listener.
 */
package com.minovex.business.library.gallery;

import io.reactivex.schedulers.Schedulers;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.packs.JigsawActivity;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.util.Optional;
import com.minovex.common.widget.AttachListenImageView;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.jigsaw.PackCallback;
import com.minovex.data.jigsaw.PackJigsawRepo;
import com.minovex.restful.bean.pack.PackInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ChallengeBannerPresenter implements PackCallback {
    /**
     * Every public entry point, plus the countdown and scheduled-refresh paths, returns at once
     * while this is false.
     */
    private boolean enabled = false;
    private HeaderAndFooterRecyclerViewAdapter adapter;
    private View challengeView;
    private FrameLayout challengeContainer;
    private TextView challengeText;
    private AttachListenImageView bannerImage;
    private RecyclerView recyclerView;
    private BaseFragment fragment;
    private Handler handler;
    private Disposable packSubscription;
    private Disposable imageSubscription;
    private PackInfo pack;
    private CountDownTimer countDownTimer;
    /**
     * True while challengeView is added as the adapter header, so the header is never added twice.
     */
    private boolean bannerShown;
    private boolean refreshScheduled;

    public ChallengeBannerPresenter(int userCategory, CategoryEntity categoryEntity, Handler handler) {
        this.handler = handler;
        refreshScheduled = false;
    }

    public void attach(RecyclerView rv, BaseFragment fragment, HeaderAndFooterRecyclerViewAdapter adapter) {
        if (!enabled) return;
        this.fragment = fragment;
        this.recyclerView = rv;
        subscribePack();
        this.adapter = adapter;
        PackJigsawRepo.getInstance().addPackListener(this);
    }

    /**
     * Kept in one field so removeCallbacks cancels the same instance that postDelayed queued,
     * which leaves at most one refresh pending.
     */
    private Runnable refreshTask = () -> refreshChallenge();

    /**
     * Reads the current pack again, then replaces any pending refresh with one 3 seconds out.
     */
    public void delayRefresh() {
        if (!enabled) return;
        subscribePack();
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 3 * 1000L);
    }

    public void requestRefresh() {
        if (!enabled) return;
        // Posts only while refreshScheduled is false and then sets it, so later calls do not post
        // again while the flag stays true.
        if (!refreshScheduled) {
            refreshScheduled = true;
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 100);
        }
    }

    boolean isBannerShown() {
        return bannerShown;
    }

    public void stopTimer() {
        if (!enabled) return;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(refreshTask);
    }

    private static void refreshChallenge() {
        PackJigsawRepo.getInstance().refreshPack();
    }

    private void subscribePack() {
        // Disposing the old subscription first keeps only the newest pack load alive, so an
        // earlier result cannot arrive after a newer one.
        if (packSubscription != null) {
            packSubscription.dispose();
        }
        // The result is held back 500 ms and delivered on the main thread, because onPackLoaded
        // and updateBanner touch views.
        packSubscription = PackJigsawRepo.getInstance().getCurrentPackAsync()
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onPackLoaded)
                .subscribe();
    }

    private void onPackLoaded(@NonNull Optional<PackInfo> result) {
        // A pending image load for an earlier pack is cancelled so its drawable cannot land on the
        // banner for this one.
        if (imageSubscription != null) {
            imageSubscription.dispose();
        }
        // Identity check against the shared NULL instance; that case goes straight to updateBanner
        // to take the banner down.
        if (result == Optional.NULL) {
            updateBanner(result, null);
            return;
        }
        PackInfo info = result.value;
        // A pack without a banner URL leaves the banner as it is and schedules no refresh.
        if (TextUtils.isEmpty(info.getBanner())) {
            return;
        }
        String url = info.getBanner();
        // An io thread waits on Glide's future, and the drawable is handed back on the main
        // thread.
        Observable.fromFuture(GlideApp.with(fragment).load(url).submit())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        imageSubscription = d;
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        showDrawable((Drawable) o);
                    }

                    public void showDrawable(Drawable drawable) {
                        updateBanner(result, drawable);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Load failures are only printed; the banner keeps its previous state.
                        if (e != null) e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateBanner(@NonNull Optional<PackInfo> result, @Nullable Drawable bitmap) {
        // Does nothing once the fragment is gone or has no context, since inflating the view and
        // changing the list need it.
        if (fragment == null || fragment.isDetached() || fragment.getContext() == null) {
            return;
        }
        if (result == Optional.NULL) {
            // No pack before and none now means there is nothing to remove, so it only keeps
            // polling.
            if (pack == null) {
                scheduleRefresh();
                return;
            }
            // A shown pack has gone, so the countdown stops and the header is removed, undoing the
            // grid changes.
            stopTimer();
            pack = null;
            if (challengeView != null) {
                bannerImage.setAttachListener(null);
                updateGridLayout(false);
                bannerImage.setImageDrawable(null);
                adapter.removeHeaderView(challengeView);
                bannerShown = false;
            }
        } else {
            pack = result.value;
            inflateView();
            // Header and grid changes happen only on the first show; later calls just swap the
            // drawable and restart the timer.
            if (!bannerShown) {
                bannerImage.setAttachListener(shown -> reportShown(shown));
                updateGridLayout(true);
                adapter.addHeaderView(challengeView);
                bannerShown = true;
            }
            bannerImage.setImageDrawable(bitmap);
            startCountdown();
        }
        // Both paths ask the repo again one second later.
        scheduleRefresh();
    }

    /**
     * Logs the show event only when the attach listener reports true.
     */
    private static void reportShown(Boolean shown) {
        if (shown) {
            PbnAnalyze.Library2.logMotivJigShow();
        }
    }

    /**
     * Switches span sizes between the banner and plain layouts. With the banner, position 0 spans
     * 2, and when fragment.interceptBack() is true the last position also spans 2. For example,
     * with 10 items i=0 and i=9 give 2 and i=5 gives 1.
     */
    private void updateGridLayout(boolean resize) {
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (resize) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    boolean hasFooter = fragment.interceptBack();
                    if (hasFooter) {
                        return (adapter.getItemCount() == i + 1) ? 2 : (i == 0 ? 2 : 1);
                    } else {
                        return i == 0 ? 2 : 1;
                    }
                }
            });
            // Replaces the decoration at index 0 so a single LibraryGalleryDecoration stays in
            // place rather than stacking.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(new LibraryGalleryDecoration(true));
        } else {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    boolean hasFooter = fragment.interceptBack();
                    // Without the banner only the last position can span 2, and only when
                    // interceptBack() is true.
                    return hasFooter && (i+1) == adapter.getItemCount() ? 2 : 1;
                }
            });
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(new LibraryGalleryDecoration(false));
        }
    }

    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Start time is in seconds, duration in hours
        long duration = pack.getStartTime() * 1000L + pack.getDuration() * 60 * 60 * 1000L - System.currentTimeMillis();
        // Example: a start of 1,000 s and 2 h give an end of 1,000,000 + 7,200,000 = 8,200,000 ms;
        // if now is past that, no timer starts and the text is not updated.
        if (duration <= 0) {
            return;
        }
        // Ticks each second with the remaining milliseconds; onFinish passes 0, which
        // updateCountdown treats as expiry.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateCountdown(0);
            }
        };
        countDownTimer.start();

    }

    private boolean hasPack() {
        return pack != null;
    }

    private void inflateView() {
        // Inflated once and reused, so the header view and its children survive banner removal and
        // re-adding.
        if (challengeView == null) {
            challengeView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.layout_challenge_view, null);
            challengeContainer = (FrameLayout) challengeView.findViewById(R.id.challenge_container);
            challengeText = (TextView) challengeView.findViewById(R.id.tv_challenge);
            bannerImage = (AttachListenImageView) challengeView.findViewById(R.id.iv_banner);
            challengeContainer.setOnClickListener(this::onChallengeClick);
        }
    }

    private void onChallengeClick(View view) {
        JigsawActivity.start(fragment.getContext());
        PbnAnalyze.Library2.logEvent();
    }

    private void updateCountdown(long remainingMillis) {
        if (!enabled) return;
        if (!hasPack()) return;
        // At zero it calls updateBanner with Optional.empty() and no drawable instead of showing a
        // time.
        if (remainingMillis == 0) {
            updateBanner(Optional.empty(), null);
            return;
        }
        final String duration = PackJigsawRepo.formatDuration(remainingMillis);
        challengeText.setText(duration);
    }

    private void scheduleRefresh() {
        if (!enabled) return;
        // Same cancel-then-post pattern as delayRefresh, with a 1 s delay.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000L);
    }

    /**
     * Cancels the timer, drops the pack subscription and unregisters from the repo so onResult is
     * no longer called.
     */
    public void release() {
        if (!enabled) return;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (packSubscription != null) {
            packSubscription.dispose();
        }
        PackJigsawRepo.getInstance().removePackListener(this);
        if (bannerImage != null) {
            bannerImage.setAttachListener(null);
        }
    }

    @Override
    public void onResult(@Nullable PackInfo info) {
        if (!enabled) return;
        // The passed info is ignored; the current pack is fetched again through subscribePack.
        subscribePack();
    }
}
