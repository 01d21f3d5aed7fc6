/*
 * Robolectric test of AdUnitStatistic's per-bidder win record. Two true-show prices for one
 * bidder, 1.0 then 2.0, must leave 2.0 as the maximum and 1.0 as the minimum.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The per-bidder win prices that the true-show event reports. */
@RunWith(RobolectricTestRunner.class)
public class AdUnitStatisticTest {

    @Test
    public void risingWinPricesKeepTheLowestAsMinimum() throws Exception {
        AdUnitStatistic statistic = new AdUnitStatistic();
        statistic.bidders = Arrays.asList("facebook");
        // Called after bidders is set, and the test then expects an entry named "facebook" in the
        // win JSON.
        statistic.putBidders2WinJson();

        statistic.setTrueShowPrice("facebook", 1.0);
        statistic.setTrueShowPrice("facebook", 2.0);

        JSONObject win = statistic.getBidderWinJson().getJSONObject("facebook");
        // A delta of 0.0 demands exact equality of the stored doubles.
        assertEquals(2.0, win.getDouble(AdUnitStatistic.BIDDER_MAX_WIN_PRICE), 0.0);
        assertEquals(1.0, win.getDouble(AdUnitStatistic.BIDDER_MIN_WIN_PRICE), 0.0);
    }
}
