// Stand-in for the Play billing library's class Purchase, written from the app's calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A purchase as the store describes it: the parsed purchase JSON (the signature is not checked). */
public class Purchase {
    /** The parsed purchase JSON. */
    public final JSONObject c;

    /**
     * The signature is dropped; the library's Purchase keeps it for getSignature.
     */
    public Purchase(String json, String signature) throws JSONException {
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

    /** The result of a purchases query: the list, null on failure. */
    public static class a {
        public final List<Purchase> a;

        public a(f.a.a.a.g_2 result, List<Purchase> list) {
            this.a = list;
        }
    }
}
