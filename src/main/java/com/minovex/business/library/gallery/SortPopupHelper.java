/*
 * Keeps a process-wide sort mode chosen from a dropdown popup, which the gallery loader reads
 * through getSortKey. showSortPopup builds the popup once per showing, colours the current mode,
 * and toggles the popup closed when it is already visible. A click stores the chosen mode, posts a
 * PokeSignal only if the mode changed, logs an analytics event and dismisses. Dismissing clears
 * the cached popup, so the next call rebuilds it with the current highlight.
 */
package com.minovex.business.library.gallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minovex.R;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.PokeSignal;

import org.greenrobot.eventbus.EventBus;

public class SortPopupHelper {

    /**
     * Non-null only from build until dismissal.
     */
    private static PopupWindow sortPopup;

    /**
     * Starts at 0, the "new" mode, which has no sort key.
     */
    private static int sortMode;

    private static final int SORT_NEW = 0;

    private static final int SORT_RECOMMEND = 1;

    private static final int SORT_COMPLETE = 2;

    /**
     * category is used only for the analytics events.
     */
    public static void showSortPopup(View target, Context context, final String category) {
        if (sortPopup == null) {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_sort_pop_window, null);
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    context.getResources().getDimensionPixelSize(R.dimen.s94),
                    context.getResources().getDimensionPixelSize(R.dimen.s145));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is one of the three mode constants set on the views below.
                    Integer tag = (Integer) v.getTag();
                    if (tag.intValue() != sortMode) {
                        sortMode = tag.intValue();
                        // Posted only when the mode actually changes, so picking the current mode
                        // again triggers no reload.
                        EventBus.getDefault().post(new PokeSignal());
                    }

                    Bundle bundle = new Bundle();
                    if (tag.intValue() == SORT_COMPLETE) {
                        bundle.putString("click", "finish");
                    } else if (tag.intValue() == SORT_RECOMMEND) {
                        bundle.putString("click", "recommend");
                    } else {
                        bundle.putString("click", "new");
                    }

                    bundle.putString("category", category);

                    Analytics.trackEventBundle("scr_sort", bundle);

                    popupWindow.dismiss();
                }
            };
            TextView sortNew = contentView.findViewById(R.id.sort_new);
            if (sortMode == SORT_NEW) {
                sortNew.setTextColor(context.getResources().getColor(R.color.color_886AF2));
            }
            sortNew.setTag(SORT_NEW);
            sortNew.setOnClickListener(listener);

            TextView sortRecommend = contentView.findViewById(R.id.sort_recommend);
            if (sortMode == SORT_RECOMMEND) {
                sortRecommend.setTextColor(context.getResources().getColor(R.color.color_886AF2));
            }
            sortRecommend.setTag(SORT_RECOMMEND);
            sortRecommend.setOnClickListener(listener);

            TextView sortComplete = contentView.findViewById(R.id.sort_complete);
            if (sortMode == SORT_COMPLETE) {
                sortComplete.setTextColor(context.getResources().getColor(R.color.color_886AF2));
            }
            sortComplete.setTag(SORT_COMPLETE);
            sortComplete.setOnClickListener(listener);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sortPopup = null;
                }
            });

            sortPopup = popupWindow;
        }

        // A second call while the popup is visible closes it instead of showing it again.
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("show", "none");
            bundle.putString("category", category);
            Analytics.trackEventBundle("scr_sort", bundle);

            // The negative x offset shifts the popup left of the anchor by the s32 dimension.
            final int marginEnd = context.getResources().getDimensionPixelSize(R.dimen.s32);
            sortPopup.showAsDropDown(target, -marginEnd, 0);
        }
    }

    public static int getSortTitleRes() {
        if (sortMode == SORT_RECOMMEND) {
            return R.string.title_sort_recommend;
        }
        if (sortMode == SORT_COMPLETE) {
            return R.string.title_sort_complete;
        }
        return R.string.title_sort_new;
    }

    /**
     * Returns null for the "new" mode. ImageGalleryLoader treats any non-null key as a chosen
     * sort, which turns off prefetching and new arrivals.
     */
    public static String getSortKey() {
        if (sortMode == SORT_RECOMMEND) {
            return "recommend";
        }
        if (sortMode == SORT_COMPLETE) {
            return "finishCount";
        }
        return null;
    }
}
