/*
 * Draws the anchor view's ring with the paint and scratch rectangle owned by the shared
 * ConfettiAnimator. As a result, alpha and colour filters set on this drawable change that shared
 * paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The ring on ConfettiAnimator's anchor view: an open arc that shows the anchor's spin. */
public final class ConfettiDrawable extends Drawable {
    public final ConfettiAnimator animator;

    public ConfettiDrawable(ConfettiAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The arc is centred on the rectangle's edge, so insetting by the full stroke width keeps
        // the stroke inside the bounds. For example, bounds 0..100 with a 6 px stroke give a
        // rectangle of 6..94, and the outer stroke edge lands at 3.
        float inset = animator.strokePaint.getStrokeWidth();
        animator.tmpRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        animator.strokePaint.setColor(animator.baseColorIndex);
        // The arc sweeps 270 degrees clockwise from the 3 o'clock position and leaves a quarter
        // gap. Passing false for useCenter draws no radius lines to the centre.
        canvas.drawArc(animator.tmpRect, 0f, 270f, false, animator.strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        animator.strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        animator.strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The ring covers only part of the bounds, so the rest stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
