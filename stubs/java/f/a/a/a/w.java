// Stand-in for the Play billing library's class w, written from the app's calls.
package f.a.a.a;

/** Sku details timeout: never due, since every stand-in task answers at once (see d_2.e). */
public class w implements Runnable {
    public w(i_2 listener) {
    }

    @Override
    public void run() {
    }
}
