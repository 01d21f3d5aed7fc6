/*
 * Logs any uncaught exception, with the thread's id and name, through AdLog and then passes it on
 * to the handler that was the default before. init installs this handler only when a default
 * handler already exists, so the earlier handler's behaviour is kept after logging.
 */
package com.minovex.adsdk;

import android.content.Context;

import androidx.annotation.NonNull;


public class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Remembers the current default handler and installs this one only when that handler is
     * non-null; otherwise nothing changes.
     */
    public void init(@NonNull Context context){
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if( defaultHandler != null ){
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }




    private static final String TAG;
    private Thread.UncaughtExceptionHandler defaultHandler;

    static {
        TAG = "i";
    }

    private static CrashHandler instance;
    /**
     * Lazily creates the shared instance, rechecking null inside the class lock.
     */
    static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }


    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {

        AdLog.debug(TAG, " thread-id = " + t.getId() + " thread-name = " + t.getName(), e);

        // Passes control on after logging, so whatever the earlier handler did with the crash
        // still happens.
        if(defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
