/*
 * A process-wide registry that calls the listeners registered under a string setting key whenever
 * notifyChange is called for that key. getInstance lazily creates one shared instance with
 * double-checked locking on a volatile field. Callers add and remove listeners per key, and
 * writers such as SettingsPrefs push the new value.
 */
package com.minovex.business.setting;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class SettingChangeNotifier {
    private final Map<String, LinkedList<OnChangeListener>> listenersByKey = new HashMap<>();
    private static volatile SettingChangeNotifier instance;

    public static SettingChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (SettingChangeNotifier.class) {
                if (instance == null) {
                    instance = new SettingChangeNotifier();
                }
            }
        }
        return instance;
    }

    private SettingChangeNotifier() {

    }

    /**
     * Duplicates are not filtered, so adding the same listener twice means it is called twice per
     * change.
     */
    public void addListener(@NonNull String key, OnChangeListener onChangeListener) {
        LinkedList<OnChangeListener> listeners = listenersByKey.get(key);
        if (listeners == null) {
            listeners = new LinkedList<>();
            listenersByKey.put(key, listeners);
        }
        listeners.add(onChangeListener);
    }

    /**
     * LinkedList.remove drops only the first matching entry. A list left empty is removed from the
     * map, so notifyChange finds no entry for that key.
     */
    public void removeListener(@NonNull String key, OnChangeListener onChangeListener) {
        LinkedList<OnChangeListener> listeners = listenersByKey.get(key);
        if (listeners != null) {
            listeners.remove(onChangeListener);
            if (listeners.size() == 0) {
                listenersByKey.remove(key);
            }
        }
    }

    public void notifyChange(@NonNull String key, Object value) {
        LinkedList<OnChangeListener> listeners = listenersByKey.get(key);
        if (listeners != null) {
            // Listeners run synchronously on the caller's thread, in registration order.
            for (OnChangeListener listener : listeners) {
                listener.onChange(key, value);
            }
        }
    }

    public interface OnChangeListener {
        void onChange(String key, Object value);
    }
}
