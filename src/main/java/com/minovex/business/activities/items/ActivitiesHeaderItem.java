/*
 * Header row of the activity page: a banner with a GIF over it, an estimated current-player count
 * and a background-music toggle. bindAt refreshes the count, sets up the music button and loads
 * the banner, in that order. resumeMusic restarts playback and refreshes the count, while onResume
 * releases the player. The on/off choice for music is stored in Prefs, so it carries over between
 * items and screens.
 */
package com.minovex.business.activities.items;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.business.activities.entities.ActivitiesEntity;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.util.LiveMediaPlayerProxy;
import com.minovex.common.util.TextHighlightUtils;
import com.minovex.databinding.ItemActivitiesHeaderBinding;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

import io.reactivex.disposables.Disposable;

public class ActivitiesHeaderItem extends ItemBase {

    private static final long CLICK_DEBOUNCE_MS = 1000;
    /**
     * Pref key for the music choice; music counts as on when the key is unset.
     */
    private static final String MUSIC_PREF_KEY = "is_music_a";
    /**
     * Bounds of the rising phase in minutes after the day start: 240 and 1200.
     */
    private static final int PEAK_START_MINUTES = 4 * 60;
    private static final int PEAK_END_MINUTES = 20 * 60;
    private static final int MS_PER_MINUTE = 60 * 1000;

    public final ActivitiesEntity entity;

    private ItemActivitiesHeaderBinding binding;

    private Disposable disposable;

    /**
     * Starts at 0, so the first refresh always computes a count; later refreshes are throttled to
     * one per 30 seconds.
     */
    private long lastCountRefreshMs;
    private long lastToggleMs = 0;

    private boolean musicEnabled;
    private LiveMediaPlayerProxy musicPlayer;


    public ActivitiesHeaderItem(ActivitiesEntity entity) {
        this.entity = entity;
        musicEnabled = Prefs.getBoolean(MUSIC_PREF_KEY, true);
    }

    @Override
    public void bind(ViewDataBinding dataBinding) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        binding = (ItemActivitiesHeaderBinding) dataBinding;

        refreshPlayerCount(binding.curPlayerCount);
        setupMusicButton(binding.music);
        bindBanner(binding.headerBg, binding.headerBgGif);
    }

    private void refreshPlayerCount(TextView curPlayerCount) {
        if (entity.peopleCount <= 0) {
            curPlayerCount.setVisibility(View.GONE);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastCountRefreshMs > 30 * 1000) {
                // nowMinutes is the minute of the day counted from DateUtils2.startOfDayMillis.
                long todayStartMinutes = DateUtils2.startOfDayMillis(now) / MS_PER_MINUTE;
                long nowMinutes = now / MS_PER_MINUTE - todayStartMinutes;
                long displayingCount;
                // The three branches form one continuous curve. From minute 240 the base rises
                // linearly from peopleCount/6 to the full peopleCount at minute 1200, since 1/6 +
                // 960/1152 = 1. It then falls by 240/576 to 7/12 at day end, and on to 1/6 at
                // minute 240. Example with peopleCount 1152 at minute 720: 192 + 1 × 480 = 672,
                // then scaled by a random factor between 0.9 and 1.1.
                if (nowMinutes > PEAK_START_MINUTES && nowMinutes <= PEAK_END_MINUTES) {
                    //这时使用总人数以及随机数，模拟变化
                    displayingCount = (long) ((entity.peopleCount / 6f + entity.peopleCount / 1152f * (nowMinutes - PEAK_START_MINUTES)) * (0.9 + Math.random() * 0.2));
                } else if (nowMinutes >= 0 && nowMinutes <= PEAK_START_MINUTES) {
                    //0点到4点
                    displayingCount = (long) ((entity.peopleCount - entity.peopleCount / 576f * (nowMinutes + PEAK_START_MINUTES)) * (0.9 + Math.random() * 0.2));
                } else {
                    //20点到24点
                    displayingCount = (long) ((entity.peopleCount - entity.peopleCount / 576f * (nowMinutes - PEAK_END_MINUTES)) * (0.9 + Math.random() * 0.2));
                }
                lastCountRefreshMs = now;

                String digits = String.valueOf(displayingCount);
                StringBuilder formatted = new StringBuilder();
                // Inserts thousands separators by position. For "1234567" toDigitMod is 0, so
                // commas follow indices 0 and 3, giving 1,234,567. Three digits or fewer get no
                // comma, and the last digit is appended after the loop.
                int toDigitMod = (digits.length() - 1) % 3;
                for (int i = 0, len = digits.length(); i < len - 1; i++) {
                    formatted.append(digits.charAt(i));
                    if (toDigitMod == i % 3) {
                        formatted.append(',');
                    }
                }
                formatted.append(digits.charAt(digits.length() - 1));

                TextHighlightUtils.highlightNumbers(curPlayerCount,
                        curPlayerCount.getContext().getString(R.string.cur_player_count, formatted.toString()),
                        0xFF2BA3ED);
            }
        }
    }

    /**
     * Without a music URL the button is hidden and no player is made; otherwise the player is
     * created once and playback is attempted on every bind.
     */
    private void setupMusicButton(View music) {
        if (TextUtils.isEmpty(entity.musicUrl)) {
            music.setVisibility(View.GONE);
        } else {
            music.setVisibility(View.VISIBLE);
            music.setActivated(musicEnabled);
            music.setOnClickListener(v -> toggleMusic(music, v));

            if (musicPlayer == null) {
                musicPlayer = new LiveMediaPlayerProxy();
            }
            playMusic(music.getContext());
        }
    }

    private void toggleMusic(View music, View v) {
        long now = System.currentTimeMillis();
        // Ignores taps within one second of the last accepted one, so a quick double tap does not
        // flip the state twice.
        if (now - lastToggleMs < CLICK_DEBOUNCE_MS) {
            return;
        }
        lastToggleMs = now;

        musicEnabled = !musicEnabled;

        Prefs.putBoolean(MUSIC_PREF_KEY, musicEnabled);
        if (musicEnabled) {
            playMusic(v.getContext());
        } else {
            stopMusic();
        }
        music.setActivated(musicEnabled);
    }

    private void bindBanner(ImageView image, ImageView gifImage) {
        if (disposable != null) {
            disposable.dispose();
        }
        ActivityImageLoader.loadImage(image,
                entity.UIData == null ? "" : entity.UIData.topBanner, R.drawable.ic_activities_header_def_bg);
        disposable = ActivityImageLoader.loadImage(gifImage, entity.UIData == null ? "" : entity.UIData.topBannerGif, 0);
    }

    /**
     * Restarts playback only when music is on, a player exists and the entity has a URL; this path
     * never creates the player itself.
     */
    public void resumeMusic(Context context) {
        if (musicEnabled && musicPlayer != null && !TextUtils.isEmpty(entity.musicUrl)) {
            playMusic(context);
        }

        if (binding != null && binding.curPlayerCount != null) {
            refreshPlayerCount(binding.curPlayerCount);
        }
    }

    /**
     * Releases the player whenever the item's onResume is called; playback comes back through
     * resumeMusic.
     */
    @Override
    public void onResume() {
        stopMusic();
    }


    /**
     * Relies on musicPlayer already existing: setupMusicButton creates it before its first call,
     * and resumeMusic checks it first.
     */
    private void playMusic(Context context) {
        if (musicEnabled) {
            musicPlayer.play(context, Uri.parse(entity.musicUrl), true);
        }
    }

    private void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_activities_header;
    }
}
