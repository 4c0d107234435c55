// Stand-in for the Play billing library's class e0, written from the app's calls.
package f.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Buy intent replacing an old sku: a BILLING_UNAVAILABLE response bundle. */
public class e0 implements Callable<Bundle> {
    public e0(d_2 client, f_2 params, SkuDetails sku) {
    }

    @Override
    public Bundle call() {
        return r.a();
    }
}
