/*
 * Footer row of the activity page. It shows a bottom picture with a GIF layered over it, both
 * taken from the entity's UI data, and makes the picture clickable only when the entity has a
 * summary. A click opens the summary screen once the level stored for this activity is past
 * requiredCount; before that it shows a centered toast.
 */
package com.minovex.business.activities.items;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.business.activities.ActivitiesSummaryActivity;
import com.minovex.business.activities.LevelManager;
import com.minovex.business.activities.entities.ActivitiesEntity;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemActivitiesFooterBinding;

import io.reactivex.disposables.Disposable;

public class ActivitiesFooterItem extends ItemBase {

    public final ActivitiesEntity entity;
    /**
     * Handle of the GIF load; it is disposed on bind and before each new load, so a previous load
     * is cancelled before another one starts.
     */
    private Disposable disposable;
    private String activityId;
    private int requiredCount;

    public ActivitiesFooterItem(ActivitiesEntity entity, String activityId, int requiredCount) {
        this.entity = entity;
        this.activityId = activityId;
        this.requiredCount = requiredCount;
    }

    @Override
    public void bind(ViewDataBinding dataBinding) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        ItemActivitiesFooterBinding binding = (ItemActivitiesFooterBinding) dataBinding;

        bindImages(binding.bg, binding.bgGif);

        if (!TextUtils.isEmpty(entity.summary)) {
            binding.bg.setEnabled(true);
            binding.bg.setOnClickListener(v -> onFooterClick(v));
        } else {
            binding.bg.setEnabled(false);
        }
    }

    private void onFooterClick(View clickView) {
        // Strictly greater: with requiredCount 3, level 4 opens the summary while level 3 still
        // gets the toast.
        if (LevelManager.getCurLevel(activityId) > requiredCount) {
            PbnAnalyze.PackActivityScreen.logEvent(activityId);
            ActivitiesSummaryActivity.start(clickView.getContext());
        } else {
            Toast toast = Toast.makeText(clickView.getContext(),
                    R.string.open_after_finish_all_challenge,
                    Toast.LENGTH_SHORT);
            Resources resources = Resources.getSystem();
            // Looks up the framework's own message TextView id so the toast text can be centered.
            int toastTvId = resources.getIdentifier("message", "id", "android");
            TextView toastTextView = toast.getView().findViewById(toastTvId);
            toastTextView.setGravity(Gravity.CENTER);

            toast.show();
        }
    }

    private void bindImages(ImageView image, ImageView gifImage) {
        if (disposable != null) {
            disposable.dispose();
        }
        // A null UIData is passed on as an empty URL; the picture gets the default footer drawable
        // as its fallback, and the GIF gets none.
        ActivityImageLoader.loadImage(image,
                entity.UIData == null ? "" : entity.UIData.bottomPic, R.drawable.ic_activities_footer_def_bg);
        disposable = ActivityImageLoader.loadImage(gifImage, entity.UIData == null ? "" : entity.UIData.bottomGif, 0);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_activities_footer;
    }
}
