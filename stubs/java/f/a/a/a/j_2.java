// Stand-in for the Play billing library's class j_2, written from the app's calls.
package f.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Plain buy intent: a BILLING_UNAVAILABLE response bundle. */
public class j_2 implements Callable<Bundle> {
    public j_2(d_2 client, SkuDetails sku, String skuType) {
    }

    @Override
    public Bundle call() {
        return r.a();
    }
}
