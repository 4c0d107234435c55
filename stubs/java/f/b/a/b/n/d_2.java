// Stand-in for the Tasks OnCompleteListener (f.b.a.b.n.d_2), written from the app's calls.
package f.b.a.b.n;

public interface d_2<T> {
    /** The task completed. */
    void a(i_2<T> task);
}
