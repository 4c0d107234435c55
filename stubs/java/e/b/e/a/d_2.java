// Stand-in for the AppCompat drawer arrow drawable (e.b.e.a.d_2), written from the app's calls.
package e.b.e.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Three bars ("hamburger") whose outer bars turn into an arrow head as progress goes 0 to 1.
 */
public class d_2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public d_2(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(2 * density);
    }

    /** Sets the progress, 0 (bars) to 1 (arrow). */
    public void setProgress(float progress) {
        progress = Math.max(0f, Math.min(1f, progress));
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width() * 0.6f;
        float left = b.left + (b.width() - w) / 2f;
        float right = left + w;
        float cy = b.exactCenterY();
        float gap = b.height() * 0.2f;
        canvas.drawLine(left, cy, right, cy, paint);
        // Outer bars: at 0 parallel to the middle one, at 1 the two halves of an arrow head.
        float p = progress;
        float startY = gap * (1f - p);
        float endX = right + (left + w / 2f - right) * p;
        float endY = gap + (w / 2f - gap) * p;
        canvas.drawLine(left, cy - startY, endX, cy - endY, paint);
        canvas.drawLine(left, cy + startY, endX, cy + endY, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
