// Stand-in for the FirebaseMessaging get-token runnable (f.b.b.u.t), written from the app's calls.
package f.b.b.u;

import java.util.UUID;

import com.google.firebase.messaging.FirebaseMessaging;

import f.b.a.b.n.j_2;

/** Completes the task source with a token made on the device (32 hex characters). */
public class t implements Runnable {

    private final j_2<String> source;

    public t(FirebaseMessaging messaging, j_2<String> source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.b(UUID.randomUUID().toString().replace("-", ""));
    }
}
