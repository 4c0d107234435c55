// Stand-in for the Play billing library's class t, written from the app's calls.
package f.a.a.a;

/** One sku id for a details query. */
public class t {
    public final String a;

    public t(String sku) {
        this.a = sku;
    }
}
