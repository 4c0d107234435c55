// Stand-in for the AppCompat ActionBarDrawerToggle (e.b.c.c_2), written from the app's calls.
package e.b.c;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.drawerlayout.widget.DrawerLayout;

import e.b.e.a.d_2;

/** Drawer toggle: the app's subclass follows the drawer (DrawerLayout.d). */
public abstract class c_2 implements DrawerLayout.d {

    /** Sets the home indicator through the activity's framework action bar, if it has one. */
    public static class Delegate {
        private final Activity activity;

        Delegate(Activity activity) {
            this.activity = activity;
        }

        /** Whether the navigation (home-as-up) icon is visible. */
        public boolean d() {
            ActionBar bar = activity.getActionBar();
            return bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }

        /** Sets the up indicator and its content description; nothing without an action bar. */
        public void b(Drawable indicator, int contentDescRes) {
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                bar.setHomeAsUpIndicator(indicator);
                if (contentDescRes != 0) {
                    bar.setHomeActionContentDescription(contentDescRes);
                }
            }
        }
    }

    public final Delegate a;
    /** The drawer layout. */
    public final DrawerLayout b;
    /** The arrow drawable. */
    public d_2 c;
    /** Slide animation enabled. */
    public boolean d = true;
    /** Drawer indicator enabled. */
    public boolean e_3 = true;
    /** Content description res id while closed (the "open drawer" action). */
    public final int f;
    /** Content description res id while open (the "close drawer" action). */
    public final int g;
    /** Whether the missing-navigation-icon warning was logged. */
    public boolean h;

    /** toolbar is unused (always null in the app). */
    public c_2(Activity activity, DrawerLayout drawerLayout, Object toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.a = new Delegate(activity);
        this.b = drawerLayout;
        this.c = new d_2(activity);
        this.f = openDrawerContentDescRes;
        this.g = closeDrawerContentDescRes;
    }

    /** Sets the arrow's progress; the stand-in's indicator is a plain shape with no arrow to turn. */
    public void e(float position) {
    }
}
