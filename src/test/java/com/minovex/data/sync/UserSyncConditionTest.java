package com.minovex.data.sync;

import static org.junit.Assert.assertTrue;

import com.minovex.library.base.AppContextHolder;
import com.minovex.library.base.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The survey gate the server configures: switch, token and the user's usage ranges. */
@RunWith(RobolectricTestRunner.class)
public class UserSyncConditionTest {

    @Test
    public void activeDaysRangeIsMatchedAgainstTheDaysTheAppWasUsed() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The app was used on three days; no picture has been finished.
        Prefs.putLong("app_real_use_day", 3L);
        UserSyncCondition condition = new UserSyncCondition();
        condition.activeDays = "3,5";

        assertTrue(condition.isActiveDaysMatch());
    }
}
