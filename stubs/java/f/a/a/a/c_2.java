// Stand-in for the Play billing library's class c_2, written from the app's calls.
package f.a.a.a;

/** The billing client; see d_2 for the implementation. */
public abstract class c_2 {
}
