// Stand-in for the Play billing library's class r, written from the app's calls.
package f.a.a.a;

import android.os.Bundle;

/** Fixed billing results. */
public final class r {
    /** Acknowledge not supported by this client: FEATURE_NOT_SUPPORTED. */
    public static final g_2 b = of(-2, "Client does not support acknowledge.");
    /** No billing service on the device: BILLING_UNAVAILABLE. */
    public static final g_2 c = of(3, "Billing service unavailable on device.");
    /** Setup while already connecting: DEVELOPER_ERROR. */
    public static final g_2 d = of(5, "Client is already in the process of connecting to the billing service.");
    /** Empty SKU type: DEVELOPER_ERROR. */
    public static final g_2 f = of(5, "SKU type can't be empty.");
    /** Extra buy-intent params not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 g = of(-2, "Client does not support extra params.");
    /** Offer id tokens not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 h = of(-2, "Client does not support offer id token.");
    /** Empty purchase token: DEVELOPER_ERROR. */
    public static final g_2 i = of(5, "Invalid purchase token.");
    /** Generic failure: ERROR. */
    public static final g_2 j = of(6, "An internal error occurred.");
    /** Success: OK. */
    public static final g_2 k = of(0, "");
    /** Not connected: SERVICE_DISCONNECTED. */
    public static final g_2 l = of(-1, "Service connection is disconnected.");
    /** Timed out: SERVICE_TIMEOUT. */
    public static final g_2 m = of(-3, "Timeout communicating with service.");
    /** Subscriptions not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 n = of(-2, "Client does not support subscriptions.");
    /** Subscription update not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 o = of(-2, "Client does not support subscriptions update.");
    /** Multi-item purchase not supported: FEATURE_NOT_SUPPORTED. */
    public static final g_2 p = of(-2, "Client does not support multi-item purchases.");

    private r() {
    }

    private static g_2 of(int code, String msg) {
        g_2 result = new g_2();
        result.a = code;
        result.b = msg;
        return result;
    }

    /** The store's answer from this stand-in: a BILLING_UNAVAILABLE response bundle. */
    static Bundle a() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", c.a);
        bundle.putString("DEBUG_MESSAGE", c.b);
        return bundle;
    }
}
