// Stand-in for the Play billing library's class g_2, written from the app's calls.
package f.a.a.a;

/** A billing result: its response code. */
public class g_2 {
    /** Response code (0 OK, 1 user cancelled, 3 billing unavailable, ...). */
    public int a;
}
