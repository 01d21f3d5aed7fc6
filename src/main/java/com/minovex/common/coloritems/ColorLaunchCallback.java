/*
 * Callbacks around a launch; the intent hooks run before startActivity, so extras can be added.
 */
package com.minovex.common.coloritems;

import android.content.Intent;

public interface ColorLaunchCallback {
    void onLaunched();

    void onDrawIntentCreated(Intent intent, String id);

    void onIdSelected(String id);

    void onPreviewIntentCreated(Intent intent, String id);
}
