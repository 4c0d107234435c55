// Stand-in for the Play billing library's class SkuDetails, written from the app's calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Product details as the store describes them: the JSON and its parsed form. */
public class SkuDetails {
    /** The details JSON as given. */
    public final String a;
    /** The parsed details JSON. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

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
