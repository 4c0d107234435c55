// Stand-in for the Play billing library's logger class f.b.a.b.i.j.a, written from the app's calls.
package f.b.a.b.i.j;

import android.os.Bundle;
import android.util.Log;

/** Billing logger and readers for the response bundle. */
public final class a {
    private a() {
    }

    /** Informational message. */
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Warning message. */
    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** The response code under "RESPONSE_CODE": 0 when absent, 6 (ERROR) for a null bundle. */
    public static int d(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    /** The debug message under "DEBUG_MESSAGE": "" when absent or the bundle is null. */
    public static String e(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return "";
        }
        return bundle.getString("DEBUG_MESSAGE", "");
    }
}
