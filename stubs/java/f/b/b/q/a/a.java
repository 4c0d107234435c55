// Stand-in for the FirebaseInstanceId internal interface (f.b.b.q.a.a), written from the app's calls.
package f.b.b.q.a;

import f.b.a.b.n.i_2;

public interface a {
    /** The token task. */
    i_2<String> b();
}
