// Stand-in for the Play billing library's class d0, written from the app's calls.
package f.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Buy intent with extra params: a BILLING_UNAVAILABLE response bundle. */
public class d0 implements Callable<Bundle> {
    public d0(d_2 client, int apiVersion, SkuDetails sku, String skuType, f_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return r.a();
    }
}
