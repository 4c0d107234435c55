// Stand-in for the Play billing library's class v, written from the app's calls.
package f.a.a.a;

import android.content.Context;

/** Broadcast manager: the context to register with and the receiver holder. */
public class v {
    public final Context a;
    public final u b;

    v(Context context, h_2 purchasesUpdatedListener) {
        this.a = context;
        this.b = new u(this, purchasesUpdatedListener);
    }
}
