// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle, written from the app's calls.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

/** Drawer toggle: the app's subclass follows the drawer (DrawerLayout.DrawerListener). */
public abstract class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    /** Sets the home indicator through the activity's framework action bar, if it has one. */
    public static class Delegate {
        private final Activity activity;

        Delegate(Activity activity) {
            this.activity = activity;
        }

        /** Whether the navigation (home-as-up) icon is visible. */
        public boolean isNavigationVisible() {
            ActionBar bar = activity.getActionBar();
            return bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }

        /** Sets the up indicator and its content description; nothing without an action bar. */
        public void setActionBarUpIndicator(Drawable indicator, int contentDescRes) {
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                bar.setHomeAsUpIndicator(indicator);
                if (contentDescRes != 0) {
                    bar.setHomeActionContentDescription(contentDescRes);
                }
            }
        }
    }

    /**
     * Unlike the AndroidX class, which handles the drawer callbacks itself, this stub is abstract
     * and leaves them to the subclass.
     */
    public final Delegate mActivityImpl;
    public final DrawerLayout mDrawerLayout;
    /** The arrow drawable. */
    public DrawerArrowDrawable mSlider;
    public boolean mDrawerSlideAnimationEnabled = true;
    public boolean mDrawerIndicatorEnabled = true;
    /** Content description res id while closed (the "open drawer" action). */
    public final int mOpenDrawerContentDescRes;
    /** Content description res id while open (the "close drawer" action). */
    public final int mCloseDrawerContentDescRes;
    /** Whether the missing-navigation-icon warning was logged. */
    public boolean mWarnedForDisplayHomeAsUp;

    /** toolbar is unused (always null in the app). */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Object toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.mActivityImpl = new Delegate(activity);
        this.mDrawerLayout = drawerLayout;
        this.mSlider = new DrawerArrowDrawable(activity);
        this.mOpenDrawerContentDescRes = openDrawerContentDescRes;
        this.mCloseDrawerContentDescRes = closeDrawerContentDescRes;
    }

    /** Sets the arrow's progress; the stand-in's indicator is a plain shape with no arrow to turn. */
    public void setPosition(float position) {
    }
}
