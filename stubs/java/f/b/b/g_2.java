// Stand-in for FirebaseApp (f.b.b.g_2), written from the app's calls.
package f.b.b;

/** The app object; there is no configuration file here, so the default one is made on first use. */
public final class g_2 {

    private static g_2 defaultApp;

    private g_2() {
    }

    /** The default app. */
    public static synchronized g_2 b() {
        if (defaultApp == null) {
            defaultApp = new g_2();
        }
        return defaultApp;
    }
}
