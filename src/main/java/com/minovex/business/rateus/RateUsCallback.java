/*
 * Lists the events RateUsDialog reports to its owner; RateUsManager implements all four.
 */
package com.minovex.business.rateus;

public interface RateUsCallback {
    void onConfirm();

    void onRated(int rating);

    void onDismiss();

    void onCancel();
}
