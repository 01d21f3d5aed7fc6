package com.minovex.library.base;

import android.content.Context;

/**
 * The application context for helpers that have none of their own; the application sets it
 * when it is created.
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
