// Stand-in for the Play billing library's class a, written from the app's calls.
package f.a.a.a;

/** Acknowledge params. */
public class a {
    /** Purchase token. */
    public String a;
}
