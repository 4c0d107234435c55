// Stand-in for the string helper class f.a.b.a.a used next to the Play billing library, written from the app's calls.
package f.a.b.a;

/** String building helper. */
public final class a {
    private a() {
    }

    /** A new StringBuilder holding s. */
    public static StringBuilder f(String s) {
        return new StringBuilder(s);
    }
}
