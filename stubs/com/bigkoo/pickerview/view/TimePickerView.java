/* Stand-in for the Android-PickerView library (com.contrarywind), which no registry serves: a small picker dialog built on the platform NumberPicker/DatePicker that hands the pick back. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Picks a date between a start and an end date. */
public class TimePickerView extends BasePickerView {
    private final DatePicker wheel;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate, Calendar endDate,
                          int layoutRes, CustomListener customListener) {
        super(context);
        this.listener = listener;
        wheel = new DatePicker(context);
        if (startDate != null) wheel.setMinDate(startDate.getTimeInMillis());
        if (endDate != null) wheel.setMaxDate(endDate.getTimeInMillis());
        init(layoutRes, customListener, wheel);
        if (date != null) setDate(date);
    }

    public void setDate(Calendar date) {
        wheel.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        if (listener != null) {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(wheel.getYear(), wheel.getMonth(), wheel.getDayOfMonth());
            listener.onTimeSelect(picked.getTime(), customView);
        }
    }
}
