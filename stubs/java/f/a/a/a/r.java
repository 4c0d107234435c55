// Stand-in for the Play billing library's class r, written from the app's calls.
package f.a.a.a;

import android.os.Bundle;

/** Fixed billing results. */
public final class r {
    /** Acknowledge not supported by this client: FEATURE_NOT_SUPPORTED. */
    public static final g_2 b = of(-2);
    /** No billing service on the device: BILLING_UNAVAILABLE. */
    public static final g_2 c = of(3);
    /** Setup while already connecting: DEVELOPER_ERROR. */
    public static final g_2 d = of(5);
    /** Empty SKU type: DEVELOPER_ERROR. */
    public static final g_2 f = of(5);
    /** Extra buy-intent params not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 g = of(-2);
    /** Offer id tokens not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 h = of(-2);
    /** Empty purchase token: DEVELOPER_ERROR. */
    public static final g_2 i = of(5);
    /** Generic failure: ERROR. */
    public static final g_2 j = of(6);
    /** Success: OK. */
    public static final g_2 k = of(0);
    /** Not connected: SERVICE_DISCONNECTED. */
    public static final g_2 l = of(-1);
    /** Timed out: SERVICE_TIMEOUT. */
    public static final g_2 m = of(-3);
    /** Subscriptions not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 n = of(-2);
    /** Subscription update not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 o = of(-2);
    /** Multi-item purchase not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 p = of(-2);

    private r() {
    }

    private static g_2 of(int code) {
        g_2 result = new g_2();
        result.a = code;
        return result;
    }

    /** The store's answer from this stand-in: a BILLING_UNAVAILABLE response bundle. */
    static Bundle a() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", c.a);
        return bundle;
    }
}
