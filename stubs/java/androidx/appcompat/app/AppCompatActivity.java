// Stand-in for androidx.appcompat.app.AppCompatActivity, written from the app's calls.
package androidx.appcompat.app;

import android.app.Activity;

/** The app's activity base; plain framework Activity, the app uses nothing extra. */
public class AppCompatActivity extends Activity {
}
