// Stand-in for the Play billing library's class t, written from the app's calls.
package f.a.a.a;

/** One sku id for a details query; no store reads it. */
public class t {
    public t(String sku) {
    }
}
