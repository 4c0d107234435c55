// Stand-in for the Play billing library's class e_2, written from the app's calls.
package f.a.a.a;

/** Listener for the billing setup result. */
public interface e_2 {
    void a(g_2 result);
}
