// Stand-in for androidx.cardview.widget.CardView, written from the app's calls.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** FrameLayout that clips its children to a rounded rectangle. */
public class CardView extends FrameLayout {

    private float radius;

    /**
     * Only clips; AndroidX CardView also draws a background and shadow.
     */
    public CardView(Context context) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
