/*
 * Stand-in for FirebaseApp (com.google.firebase): the app ships no Firebase configuration, so
 * there is nothing to initialise.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
