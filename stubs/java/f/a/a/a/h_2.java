// Stand-in for the Play billing library's class h_2, written from the app's calls.
package f.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Listener for purchase updates; the list is null on failure. */
public interface h_2 {
    void a(g_2 result, List<Purchase> purchases);
}
