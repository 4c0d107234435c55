// Stand-in for the Play billing library's class b, written from the app's calls.
package f.a.a.a;

/** Listener for the acknowledge result. */
public interface b {
    void y(g_2 result);
}
