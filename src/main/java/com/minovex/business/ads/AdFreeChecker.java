/*
 * Decides whether ads are off using the A/B test config key adsFree, read as a list of maps. It
 * returns true only when an entry's bid equals the current channel and its app_version equals the
 * fixed literal in the code. A missing or empty list, no match, or an exception while reading the
 * entries, such as an element of the wrong type, gives false.
 */
package com.minovex.business.ads;

import com.minovex.abtest.AbTestHelper;
import com.minovex.common.util.ChannelUtils;

import java.util.List;
import java.util.Map;

public class AdFreeChecker {

    public static boolean isAdFree() {
        List<Map<String, String>> data = AbTestHelper.getInstance().getConfigObject("adsFree", List.class, null);

        try {
            if (data == null || data.isEmpty()) {
                return false;
            }
            int size = data.size();
            for (int i = 0; i < size; i++) {
                Map<String, String> map = data.get(i);
                String bid = map.get("bid");
                if (ChannelUtils.getChannel().equals(bid) && "3.0.4".equals(map.get("app_version"))) {
                    return true;
                }
            }

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
