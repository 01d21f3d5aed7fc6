/*
 * Fills a greeting card with a greeting text, a morning or night avatar and the current month and
 * day, all taken from the server clock. The two click listeners are built once per holder and only
 * log analytics events, so bind reattaches the same instances each time.
 */
package com.minovex.business.home.multi.viewholder;

import android.content.Context;
import android.view.View;

import com.minovex.R;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.bean.HomeGreetingsEntity;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.ItemHomeSayHelloBinding;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SayHelloHolder extends HomeBaseViewHolder<ItemHomeSayHelloBinding, HomeEntity> {

    private View.OnClickListener scriptClickListener = v -> onScriptClick(v);
    private View.OnClickListener dateClickListener = v -> onDateClick(v);

    public SayHelloHolder(View v, Context context, HomeClickHandler callback) {
        super(v, context, callback);
    }

    private static void onScriptClick(View v) {
        HomeAnalytics.getInstance().logEventLegacy("scr_new_explore", "hello", "click_script");
    }

    private static void onDateClick(View v) {
        HomeAnalytics.getInstance().logEventLegacy("scr_new_explore", "hello", "click_date");
    }


    @Override
    public void bind(HomeEntity entity, int position) {
        binding.topLayout.setOnClickListener(scriptClickListener);
        binding.middleLayout.setOnClickListener(dateClickListener);

        // The first greeting whose isCanShow is true wins; if none can show, the title and
        // subtitle keep whatever text the view held before.
        HomeGreetingsEntity canShowGreeting = findCanShowGreeting(entity);
        if (null != canShowGreeting) {
            binding.titleText.setText(canShowGreeting.getTitle());
            binding.subtitleText.setText(canShowGreeting.getSubTitle());
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(UserTimestamp.getServerTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 5 through 17 in the device time zone get the morning image; 18:00 to 04:59 gets
        // the night image.
        if (hour < 18 && hour >= 5) {
            binding.avatarImage.setImageResource(R.drawable.home_say_hello_morning);
        } else {
            binding.avatarImage.setImageResource(R.drawable.home_say_hello_night);
        }

        // Calendar.MONTH is zero-based (January is 0), so the string array needs at least twelve
        // names in calendar order.
        int month = calendar.get(Calendar.MONTH);
        String[] months = context.getResources().getStringArray(R.array.home_say_hello_month_special_name);
        List monthList = Arrays.asList(months);
        binding.monthText.setText((String) monthList.get(month));

        binding.dayText.setText(formatDay(calendar));
    }

    /**
     * Pads the day of month to two digits: the 7th gives "07", the 15th gives "15".
     */
    private String formatDay(Calendar calendar) {
        if (calendar.get(Calendar.DAY_OF_MONTH) > 9) {
            return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            return "0" + calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    private HomeGreetingsEntity findCanShowGreeting(HomeEntity entity) {
        for (HomeGreetingsEntity greeting : entity.getGreetings()) {
            if (greeting.isCanShow()) {
                return greeting;
            }
        }
        return null;
    }
}
