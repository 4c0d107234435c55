// Stand-in for the Play billing library's class f_2, written from the app's calls.
package f.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/** Billing flow params. */
public class f_2 {
    /** Whether the first sku has a package name. */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Old sku to replace. */
    public String c;
    /** Old sku purchase token. */
    public String d;
    /** Obfuscated profile id. */
    public String e;
    /** Proration mode (0 = none). */
    public int f;
    /** The skus to buy. */
    public ArrayList<SkuDetails> g;
    /** VR purchase flow. */
    public boolean h;
}
