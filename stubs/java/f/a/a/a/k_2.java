// Stand-in for the Play billing library's class k_2, written from the app's calls.
package f.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

/** Purchases query: BILLING_UNAVAILABLE with a null list. */
public class k_2 implements Callable<Purchase.a> {
    public k_2(d_2 client, String skuType) {
    }

    @Override
    public Purchase.a call() {
        return new Purchase.a(r.c, null);
    }
}
