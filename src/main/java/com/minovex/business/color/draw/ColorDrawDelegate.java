/*
 * Abstract base class whose lifecycle and permission-result hooks do nothing by default. Its
 * constructor takes the activity but keeps no reference to it, so subclasses override only the
 * hooks they need.
 */
package com.minovex.business.color.draw;

import androidx.annotation.NonNull;

public abstract class ColorDrawDelegate {

    public ColorDrawDelegate(ColorDrawActivity activity) {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
