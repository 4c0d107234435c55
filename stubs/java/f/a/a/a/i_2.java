// Stand-in for the Play billing library's class i_2, written from the app's calls.
package f.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Listener for sku details; the list is null on failure. */
public interface i_2 {
    void a(g_2 result, List<SkuDetails> details);
}
