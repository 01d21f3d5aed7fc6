/*
 * Keeps one process-wide list of FreeHintListener objects and fans each notification out to every
 * non-null listener, in the order they were added. The instance is made lazily with double-checked
 * locking on a volatile field. The list is also made lazily, without locking. add accepts
 * duplicates, so a listener added twice is called twice, and remove drops one occurrence. A
 * listener must not add or remove listeners from inside a callback, since the ArrayList for-each
 * iterator would throw.
 */
package com.minovex.business.freeHint;

import java.util.ArrayList;
import java.util.List;

public class FreeHintManager {

    private volatile static FreeHintManager instance;
    private List<FreeHintListener> listeners;

    public static FreeHintManager getInstance() {
        if (instance == null) {
            synchronized (FreeHintManager.class) {
                if (instance == null) {
                    instance = new FreeHintManager();
                }
            }
        }
        return instance;
    }

    public List<FreeHintListener> getListeners() {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }

    public void addListener(FreeHintListener listener) {
        getListeners().add(listener);
    }

    public void removeListener(FreeHintListener listener) {
        if (getListeners().contains(listener)) {
            getListeners().remove(listener);
        }
    }

    public void notifyCountChanged(int count) {
        for (FreeHintListener listener : getListeners()) {
            if (listener != null) {
                listener.onCountChanged(count);
            }
        }
    }

    public void notifyMessage(String message) {
        for (FreeHintListener listener : getListeners()) {
            if (listener != null) {
                listener.onMessage(message);
            }
        }
    }

    public void notifyCollected(int hints) {
        for (FreeHintListener listener : getListeners()) {
            if (listener != null) {
                listener.onCollected(hints);
            }
        }
    }
}
