/*
 * Callbacks for a hint count change, a message and collected hints.
 */
package com.minovex.business.freeHint;

public interface FreeHintListener {
    void onCountChanged(int count);
    void onMessage(String message);
    void onCollected(int hints);
}
