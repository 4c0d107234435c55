// Stand-in for the Play billing library's class Purchase, written from the app's calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A purchase as the store describes it: its JSON, the signature, and the parsed JSON. */
public class Purchase {
    /** The purchase JSON as given. */
    public final String a_2;
    /** The signature as given. */
    public final String b;
    /** The parsed purchase JSON. */
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a_2 = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    /** The purchase token ("purchaseToken", else "token"); null when neither is present. */
    public String a() {
        String token = c.optString("purchaseToken", null);
        return token != null ? token : c.optString("token", null);
    }

    /** The product id ("productId"); "" when absent. */
    public String b() {
        return c.optString("productId");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a_2;
    }

    /** The result of a purchases query: the list (null on failure) and the billing result. */
    public static class a {
        public final List<Purchase> a;
        public final f.a.a.a.g_2 b;

        public a(f.a.a.a.g_2 result, List<Purchase> list) {
            this.a = list;
            this.b = result;
        }
    }
}
