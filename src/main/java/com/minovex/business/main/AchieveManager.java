/*
 * Shows pending achievement dialogs one after another. start fetches the achievement ids from the
 * data-layer AchieveManager and calls showNext. showNext advances currentIndex, looks up that id's
 * task, shows an AchieveDialog and removes the id from the data layer. The dialog's claim callback
 * calls showNext again, so the list is walked in order with one dialog at a time.
 */
package com.minovex.business.main;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.common.log.Logger;
import com.minovex.business.achieve.AchieveActivity;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.ui.dialog.AchieveDialog;

import java.util.List;

public class AchieveManager {

    private List<String> achieveIds;
    /**
     * -1 means no walk is in progress. showNext increments the index before using it, so the first
     * entry shown is index 0.
     */
    private int currentIndex = -1;

    public void start(final Activity activity, final FragmentManager fm) {
        currentIndex = -1;
        achieveIds = com.minovex.data.userachieve.AchieveManager.getInstance().takeAchieveIds(AchieveEventData.AchieveEvent.NONE, false);
        Logger.debug("AchieveManager", "AchieveManager:" + (achieveIds == null ? "0" : achieveIds.size()));
        if (achieveIds == null || achieveIds.size() == 0) {
            return;
        }
        showNext(activity, fm);
    }


    private void showNext(final Activity activity, final FragmentManager fm) {

        currentIndex++;

        int size = achieveIds == null ? 0 : achieveIds.size();

        Logger.debug("AchieveManager", "AchieveManager: currentIndex" + currentIndex + " size:" + size);

        // Past the end, for example with size 3 and currentIndex 3, the index goes back to -1 and
        // the walk stops.
        if (size <= 0 || size <= currentIndex) {
            currentIndex = -1;
            return;
        }

        IAchieveTask model = com.minovex.data.userachieve.AchieveManager.getInstance().getTaskById(achieveIds.get(currentIndex));
        if (model == null) {
            return;
        }

        if (!SettingsPrefs.isAchieved()) {
            createDialog(activity, fm)
                    .bindTask(model, activity)
                    .show(fm, "achieve_dlg");
        }

        // The id is removed even when SettingsPrefs.isAchieved() suppresses the dialog. In that
        // case no callback runs, so showNext is not called again.
        com.minovex.data.userachieve.AchieveManager.getInstance().removeAchieveId(model.getEvent(), model.getId());
    }

    private AchieveDialog createDialog(Activity thisActivity, FragmentManager fm) {
        return new AchieveDialog(new AchieveDialog.AchieveListener() {
            @Override
            public void onSkip(IAchieveTask model) {
                Logger.debug("AchieveManager", ":" + thisActivity.getLocalClassName());
                // A skip from outside AchieveActivity opens that screen for the task instead of
                // moving on. Inside AchieveActivity, the next dialog follows.
                if (!thisActivity.getClass().getName().equals(AchieveActivity.class.getName())) {
                    AchieveActivity.start(thisActivity, model, "dlg");
                } else {
                    showNext(thisActivity, fm);
                }

            }

            @Override
            public void onClaim(IAchieveTask model) {
                showNext(thisActivity, fm);
            }
        });
    }

}
