/* Stand-in for the Android-PickerView library (com.contrarywind), which no registry serves: a small picker dialog built on the platform NumberPicker/DatePicker that hands the pick back. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Lets the caller wire up the buttons of its own picker layout. */
public interface CustomListener {
    void customLayout(View v);
}
