/*
 * Tracks progress through the new-user drawing guide as one shared instance, backed by two saved
 * preference flags: whether the guide was shown and whether the welcome step is still needed. The
 * in-memory guideIndex starts at DONE_INDEX if the guide was already shown and at -1 otherwise.
 * isFinished compares against it and markFinished sets it. Because isDisabled returns true,
 * nextPictureId returns an empty string and startGuide returns false before opening anything.
 */
package com.minovex.business.color.draw.guide;

import android.app.Activity;

import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.library.base.Prefs;

public class DrawGuideConfig {

    /**
     * Value of guideIndex that means the guide is complete; isFinished and reportGuideExit test
     * for it.
     */
    private static final int DONE_INDEX = 16;
    private static final String KEY_GUIDE_SHOWED = "draw_guide_showed";




    private static final String KEY_NEED_SHOW_WELCOME = "need_show_guide_welcome";

    private static final String[] GUIDE_PICTURE_IDS = {
            "5bbf251ba28896000192b651","5c398d747c51eb0001e0aa4d","5c4877938771db0001f248be"};

    private static DrawGuideConfig instance;
    /**
     * Holds -1 before any guide picture and DONE_INDEX once the guide is done; each nextPictureId
     * call that passes the isDisabled check raises it by one.
     */
    private int guideIndex;

    /**
     * Creates the single instance on first use; the inner null check stops two threads that both
     * passed the outer check from each building one.
     */
    public static DrawGuideConfig getInstance() {
        if (instance == null) {
            synchronized (DrawGuideConfig.class) {
                if (instance == null) {
                    instance = new DrawGuideConfig();
                }
            }
        }
        return instance;
    }

    private final int initFlag = 1;
    private DrawGuideConfig() {

        // The saved flag is read only here, so a later markGuideShown does not change guideIndex
        // on an instance that already exists.
        guideIndex = isGuideShown() ? DONE_INDEX : -1;
    }


    public boolean isDisabled() {
        return true;
    }

    public static boolean isGuideShown() {
        return Prefs.getBoolean(KEY_GUIDE_SHOWED, false);
    }

    public static void markGuideShown() {
        Prefs.putBoolean(KEY_GUIDE_SHOWED, true);
    }

    public static boolean isWelcomeGuideNeeded() {
        return Prefs.getBoolean(KEY_NEED_SHOW_WELCOME, false);
    }

    public static void setWelcomeGuideNeeded(boolean needShowWelcome) {
        Prefs.putBoolean(KEY_NEED_SHOW_WELCOME, needShowWelcome);
    }

    public boolean isFinished() {
        return guideIndex == DONE_INDEX;
    }

    public void markFinished() {
        guideIndex = DONE_INDEX;
    }


    public String nextPictureId() {
        if (isDisabled()) return "";
        // The index is raised before the array is read, so starting from -1 the first call returns
        // element 0.
        guideIndex++;
        return GUIDE_PICTURE_IDS[guideIndex];
    }


    public boolean startGuide(Activity activity) {
        if (isDisabled()) return false;
        PbnAnalyze.NewUserGuide.logStepShow(guideIndex + 1);
        ColorPageShowAnalyzeHelper.begin(getInstance().nextPictureId(), ColorPageShowAnalyzeHelper.ShowFrom.GUIDE, null);
        ColorPageNavigator.getInstance().openColorPage(
                activity, getInstance().nextPictureId(),
                startColor -> openDrawActivity(activity, startColor));
        return true;
    }

    private static void openDrawActivity(Activity activity, boolean startColor) {
        ColorDrawActivity.start(activity, getInstance().nextPictureId(), 1);
    }

    /**
     * Logs the current step only when the guide was left before guideIndex reached DONE_INDEX.
     */
    public void reportGuideExit() {
        if (isFinished()) {
            return;
        }
        PbnAnalyze.NewUserGuide.logFinishPicStep(guideIndex);
    }

    public static boolean isGuidePicture(String pictureId) {
        // Compares with id.equals(pictureId), so a null pictureId returns false instead of
        // throwing.
        for (String id : GUIDE_PICTURE_IDS) {
            if (id.equals(pictureId)) {
                return true;
            }
        }
        return false;
    }

}
