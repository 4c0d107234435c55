// Stand-in for the AppCompat drawer arrow drawable (e.b.e.a.d_2), written from the app's calls.
package e.b.e.a;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/** The drawer toggle's indicator: a plain white shape. */
public class d_2 extends ColorDrawable {

    public d_2(Context context) {
        super(0xFFFFFFFF);
    }
}
