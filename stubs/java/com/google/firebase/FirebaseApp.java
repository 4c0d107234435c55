// Stand-in for com.google.firebase.FirebaseApp, written from the app's calls.
package com.google.firebase;

/** The app object; there is no configuration file here, so the default one is made on first use. */
public final class FirebaseApp {

    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** The default app. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            // The Firebase SDK throws IllegalStateException here when it was never initialized.
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
