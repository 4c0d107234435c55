// Stand-in for androidx.appcompat.graphics.drawable.DrawerArrowDrawable, written from the app's calls.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/** The drawer toggle's indicator: a plain white shape. */
public class DrawerArrowDrawable extends ColorDrawable {

    public DrawerArrowDrawable(Context context) {
        // Solid white fill, unlike AndroidX, which draws the bars and arrow.
        super(0xFFFFFFFF);
    }
}
