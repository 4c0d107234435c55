// Stand-in for the AppCompat activity base class (e.b.c.m_2), written from the app's calls.
package e.b.c;

import android.app.Activity;

/** The app's activity base; plain framework Activity, the app uses nothing extra. */
public class m_2 extends Activity {
}
