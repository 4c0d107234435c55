// Stand-in for com.google.firebase.messaging.FirebaseMessaging, written from the app's calls.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

/** Push messaging entry point; tokens are made on the device, there is no server. */
public class FirebaseMessaging {

    private static final Map<FirebaseApp, FirebaseMessaging> INSTANCES = new HashMap<>();

    /** Instance-id service; none here, so null. */
    public FirebaseInstanceIdInternal iid;
    /** Background executor for token work. */
    public final Executor initExecutor = Executors.newSingleThreadExecutor();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        FirebaseMessaging instance = INSTANCES.get(app);
        if (instance == null) {
            instance = new FirebaseMessaging();
            INSTANCES.put(app, instance);
        }
        return instance;
    }
}
