// Stand-in for com.google.firebase.iid.internal.FirebaseInstanceIdInternal, written from the app's calls.
package com.google.firebase.iid.internal;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstanceIdInternal {
    /** The token task. */
    Task<String> getTokenTask();
}
