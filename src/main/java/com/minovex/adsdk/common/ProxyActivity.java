/*
 * An Activity built directly from an Application instead of being launched by the system, so code
 * that requires an Activity can be handed one. The constructor wires in the application and its
 * base context. The overrides send window manager, system service and activity start requests to
 * the application context.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ProxyActivity extends Activity {

    Context appContext;

    public ProxyActivity(Application application) {
        attachApplication(application);
        // A ContextWrapper accepts a base context only once, so this instance must not be attached
        // again later.
        attachBaseContext(application.getBaseContext());
        appContext = application.getApplicationContext();
    }

    // Sets the Activity's private mApplication field by reflection
    private void attachApplication(Application application) {
        try {
            Field mApplication = Activity.class.getDeclaredField("mApplication");
            mApplication.setAccessible(true);
            mApplication.set(this, application);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) appContext.getSystemService(WINDOW_SERVICE);
    }

    @Override
    public Object getSystemService(String name) {
        return appContext.getSystemService(name);
    }


    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it the application context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public Context getApplicationContext() {
        return appContext;
    }

}
