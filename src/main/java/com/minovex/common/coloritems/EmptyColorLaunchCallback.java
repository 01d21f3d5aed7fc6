/*
 * A ColorLaunchCallback whose four methods do nothing; subclass it and override only the hooks a
 * caller needs.
 */
package com.minovex.common.coloritems;

import android.content.Intent;

public class EmptyColorLaunchCallback implements ColorLaunchCallback {
    @Override
    public void onLaunched() {

    }

    @Override
    public void onDrawIntentCreated(Intent intent, String id) {

    }

    @Override
    public void onIdSelected(String id) {

    }

    @Override
    public void onPreviewIntentCreated(Intent intent, String id) {

    }
}
