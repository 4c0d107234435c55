// Stand-in for the Tasks TaskCompletionSource (f.b.a.b.n.j_2), written from the app's calls.
package f.b.a.b.n;

public class j_2<T> {

    /** The task this source completes. */
    public final i_2<T> a = new i_2<>();

    /** Completes the task with a result. */
    public void b(T result) {
        a.complete(result, null);
    }
}
