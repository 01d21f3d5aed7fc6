/*
 * Reports analytics exposure events for the home feed rows that are on screen. The constructor
 * measures the display once to get a visible rectangle, which is the screen minus a bottom bar
 * height. setEntities copies the row list. reportExposure is then called with the feed's
 * LinearLayoutManager and walks the visible positions. For each row it finds the inner
 * RecyclerView with id rl and classifies it as hidden, half shown or fully shown against that
 * rectangle. It then logs row and per-collection events through HomeAnalytics and marks the
 * reported collections as shown in HomeManager.
 */
package com.minovex.business.home.exposure;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.main.AbVariants;

import java.util.ArrayList;
import java.util.List;

public class ExposureTracker {
    /**
     * Visibility classes returned by getVisibleState. PARTIAL means the view's top is on screen
     * and at least its upper half fits above the bottom edge.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_PARTIAL = 1;
    private static final int STATE_FULL = 2;

    /**
     * Scratch buffer for getLocationInWindow, reused by every getVisibleState call instead of
     * being allocated per view.
     */
    private final int[] windowLocation = new int[2];
    private List<HomeEntity> entities;
    /**
     * Screen area counted as visible, in pixels. It stays null if computeVisibleRect threw, and
     * then every row is treated as hidden.
     */
    protected Rect visibleRect;


    public ExposureTracker(Activity activity) {
        computeVisibleRect(activity);
        entities = new ArrayList<>();
    }

    /**
     * Copies the rows into the tracker's own list. Its positions must line up with the adapter's
     * layout positions, because reportItemExposure indexes this list with them.
     */
    public void setEntities(List<HomeEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
    }

    /**
     * Does nothing when no rows are set or no layout manager is given.
     */
    public void reportExposure(LinearLayoutManager layoutManager) {
        if (entities == null || entities.isEmpty() || layoutManager == null) {
            return;
        }
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        // When first and last are equal, or both are NO_POSITION (-1), only startPosition is
        // handled, and reportItemExposure ignores -1. For example, a visible range of 3..5 reports
        // rows 3, 4 and 5.
        if (endPosition > startPosition) {
            for (int i = startPosition; i <= endPosition; i++) {
                reportItemExposure(layoutManager, i);
            }
        } else {
            reportItemExposure(layoutManager, startPosition);
        }
    }

    /**
     * Needs the row's view to be laid out and to contain a view with id rl; otherwise nothing is
     * reported for that row.
     */
    private void reportItemExposure(LinearLayoutManager layoutManager, int position) {
        if (position < 0) {
            return;
        }
        HomeEntity entity = entities.get(position);
        int type = entity.getType();
        // Collections a row is assumed to show: 4 for uiType 1100, otherwise 6. A half-visible row
        // reports visibleCount / 2 of them, which is 2 or 3.
        int visibleCount = 1100 == entity.getUiType() ? 4 : 6;
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            RecyclerView rl = view.findViewById(R.id.rl);
            if (rl != null) {
                int state = getVisibleState(rl);
                //判断每日一图是否完整显示
                if (STATE_FULL == state && 40 == type) {
                    HomeAnalytics.getInstance().logEvent("daily", "show", "none");
                }
                // The daily event above is logged before this check, so a type 40 row with no
                // collections still reports it.
                if (entity.getCollectionList() == null || entity.getCollectionList().isEmpty()) {
                    return;
                }
                int visibleIndex = 0;
                switch (state) {
                    case STATE_HIDDEN:
                        break;
                    case STATE_PARTIAL: //只显示一半时只上报前一半数据
                        // Rows of type 20 and 70 report nothing when only half shown.
                        if (20 == type || 70 == type) {
                            return;
                        }
                        for (int index = 0; index < visibleCount / 2; index++) {
                            if (index < entity.getCollectionList().size()) {
                                HomeCollectionEntity collection = entity.getCollectionList().get(index);
                                HomeManager.getInstance().markFullShown(entity, collection);
                                reportCollectionExposure(type, collection);
                            }
                        }
                        break;
                    case STATE_FULL:
                        // Both row events use the entity id as first argument. One is labelled
                        // with the row position and one with the id.
                        HomeAnalytics.getInstance().logEventOnce(entity.getId(), "explore_album", "show", String.valueOf(position));
                        HomeAnalytics.getInstance().logEventOnce(entity.getId(), "explore_album", "show", entity.getId());
                        // Types 60 and 50 also log switch_show when the real-show list is shorter
                        // than the full collection list.
                        if ((60 == type ||
                                50 == type) && entity.getRealShowList() != null &&
                                entity.getRealShowList().size() < entity.getCollectionList().size()) {
                            HomeAnalytics.getInstance().logEventOnce(entity.getId(), "explore_album", "switch_show", entity.getId());
                        }

                        // Types 20 and 70 stop after the row events, so their collections are
                        // never reported from here.
                        if (20 == type || 70 == type) {
                            return;
                        }
                        // visibleIndex is 0, so a fully shown row reports its first visibleCount
                        // collections, capped by the list size. For example, a row with 4
                        // collections and visibleCount 6 reports indexes 0 to 3.
                        for (int index = visibleIndex; index < visibleCount; index++) {
                            if (index < entity.getCollectionList().size()) {
                                HomeCollectionEntity collection = entity.getCollectionList().get(index);
                                HomeManager.getInstance().markFullShown(entity, collection);
                                reportCollectionExposure(type, collection);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only types 50, 60 and 30 produce a content event; any other row type logs nothing here.
     */
    private void reportCollectionExposure(int type, HomeCollectionEntity collection) {
        switch (type) {
            case 50:
                HomeAnalytics.getInstance().logEventOnceLegacy(collection.getEventId(), "explore_content", "show_normal", collection.getEventId());
                break;
            case 60:
                HomeAnalytics.getInstance().logEventOnceLegacy(collection.getEventId(), "explore_content", "show_vote", collection.getEventId());
                break;
            case 30:
                HomeAnalytics.getInstance().logEventOnceLegacy(collection.getEventId(), "explore_content", "show_follow", collection.getEventId());
                break;
            default:
                break;
        }
    }

    /**
     * The bar height is dimension s52 when AbVariants is enabled and s60 otherwise. For example, a
     * 1080x2340 display with a 160 px bar gives Rect(0, 0, 1080, 2180). This runs only from the
     * constructor, so later size changes are not picked up.
     */
    private void computeVisibleRect(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int navigationBarHeight = AbVariants.isEnabled() ?
                    context.getResources().getDimensionPixelSize(R.dimen.s52) :
                    context.getResources().getDimensionPixelSize(R.dimen.s60);
            visibleRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels - navigationBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both visible states require the view's top to be at or below visibleRect.top. With a bottom
     * of 2180, a view at y 1800 of height 600 ends at 2400, so it is not full, but its half ends
     * at 2100, so it is PARTIAL. A view whose top has scrolled above the screen is HIDDEN even if
     * it is mostly visible.
     */
    private int getVisibleState(View view) {
        try {
            if (visibleRect == null) {
                return STATE_HIDDEN;
            }
            view.getLocationInWindow(windowLocation);
            int height = view.getHeight();

            if (windowLocation[1] >= visibleRect.top &&
                    windowLocation[1] + height <= visibleRect.bottom) {
                return STATE_FULL;
            } else if (windowLocation[1] >= visibleRect.top && windowLocation[1] + height / 2 <= visibleRect.bottom) {
                return STATE_PARTIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return STATE_HIDDEN;
    }

}
