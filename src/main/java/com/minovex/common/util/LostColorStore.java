/*
 * Singleton around the "lostColorStep" SharedPreferences file, mapping item ids to integer steps.
 * init must run before any other method, since prefs and editor stay null until then; writes go
 * through commit and so finish synchronously on the calling thread.
 */
package com.minovex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class LostColorStore {

    private static LostColorStore instance;
    private SharedPreferences.Editor editor;
    SharedPreferences prefs;

    public void init(Context context) {
        prefs = context.getSharedPreferences("lostColorStep", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Creates the instance lazily, taking the lock only while no instance exists yet.
     */
    public static LostColorStore getInstance() {
        if (instance == null) {
            synchronized (LostColorStore.class) {
                if (instance == null) {
                    instance = new LostColorStore();
                }
            }
        }
        return instance;
    }

    /**
     * Stores 0 instead of deleting, so the id still appears in getAllKeys; removeStep is what
     * drops it.
     */
    public void resetStep(String itemId) {
        editor.putInt(itemId, 0);
        editor.commit();
    }

    public Set<String> getAllKeys() {
        return prefs.getAll().keySet();
    }

    public void removeStep(String itemId) {
        editor.remove(itemId);
        editor.commit();
    }
}
