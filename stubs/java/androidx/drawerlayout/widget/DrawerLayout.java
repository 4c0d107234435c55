// Stand-in for androidx.drawerlayout.widget.DrawerLayout, written from the app's calls.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A FrameLayout whose children with a horizontal layout_gravity (start/end/left/right) are
 * drawers: hidden until opened, then shown over the content. No dragging; opening and closing
 * take effect at once.
 */
public class DrawerLayout extends FrameLayout {

    /** Drawer listener. */
    public interface DrawerListener {
        /** The drawer moved; slideOffset is 0 (closed) to 1 (open). */
        void onDrawerSlide(View drawerView, float slideOffset);
    }

    /** Drawer listeners; null until the app sets it. */
    public List<DrawerListener> mListeners;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
            child.setClickable(true); // taps on the drawer's empty space must not reach the content
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        if (drawer.getVisibility() == View.VISIBLE) {
            return;
        }
        drawer.setTranslationX(0f);
        drawer.setVisibility(View.VISIBLE);
        // There is no scrim; AndroidX dims the content and closes the drawer on an outside tap.
        drawer.bringToFront();
        // Listeners get only this slide call; AndroidX also calls onDrawerOpened and
        // onDrawerStateChanged.
        notifyListeners(drawer, true);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        close(drawer);
    }

    private void close(View drawer) {
        if (drawer.getVisibility() != View.VISIBLE) {
            return;
        }
        drawer.setVisibility(View.GONE);
        notifyListeners(drawer, false);
    }

    private void notifyListeners(View drawer, boolean open) {
        if (mListeners == null) {
            return;
        }
        // Copy so a listener may change the list while being called.
        Object[] listeners = mListeners.toArray();
        for (Object o : listeners) {
            DrawerListener listener = (DrawerListener) o;
            listener.onDrawerSlide(drawer, open ? 1f : 0f);
        }
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && childGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    private boolean isDrawer(View child) {
        int g = childGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private int childGravity(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        int g = ((FrameLayout.LayoutParams) lp).gravity;
        if (g == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
