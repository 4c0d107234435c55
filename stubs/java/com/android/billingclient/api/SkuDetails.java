// Stand-in for the Play billing library's class SkuDetails, written from the app's calls.
package com.android.billingclient.api;

import org.json.JSONObject;

/** Product details as the store describes them; with no store, none are ever made. */
public class SkuDetails {
    /** The details JSON. */
    public String a;
    /** The parsed details JSON. */
    public JSONObject b;

    /** The sku id ("productId"); "" when absent. */
    public String a() {
        return b.optString("productId");
    }

    /** The sku type ("type"), e.g. "subs"; "" when absent. */
    public String b() {
        return b.optString("type");
    }

    /** The package name ("packageName"); "" when absent. */
    public String c() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
