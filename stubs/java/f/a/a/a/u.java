// Stand-in for the Play billing library's class u, written from the app's calls.
package f.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Purchases-updated receiver: holds the listener, whether it is registered, and its manager
 * (whose b is this receiver).
 */
public class u extends BroadcastReceiver {
    public final h_2 a_4;
    public boolean b;
    public final v c;

    u(v manager, h_2 purchasesUpdatedListener) {
        this.c = manager;
        this.a_4 = purchasesUpdatedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No store stands behind this stand-in, so no broadcast can carry a real purchase.
        Log.w("BillingClient", "Ignoring purchases update broadcast: billing is unavailable.");
    }
}
