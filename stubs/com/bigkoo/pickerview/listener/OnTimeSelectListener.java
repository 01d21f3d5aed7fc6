/* Stand-in for the Android-PickerView library (com.contrarywind), which no registry serves: a small picker dialog built on the platform NumberPicker/DatePicker that hands the pick back. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
