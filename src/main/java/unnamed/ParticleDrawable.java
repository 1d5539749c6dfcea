/*
 * Each frame maps the fixed 1080 by 2000 coordinates onto the current bounds and mixes each
 * particle's own alpha with the drawable's alpha. The shared paint is changed while drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** Draws ConfettiAnimator's particles as dots, the 1080 by 2000 field scaled to the bounds. */
public final class ParticleDrawable extends Drawable {
    public final ArrayList<Particle> particles;
    public final Paint paint;

    public ParticleDrawable(ArrayList<Particle> particles, Paint paint) {
        this.particles = particles;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: bounds of 540 by 1000 give 0.5 on both axes, so a particle at x 1080 lands on
        // the right edge. The radius, scale times 3, is not scaled.
        float sx = bounds.width() / 1080f;
        float sy = bounds.height() / 2000f;
        int alpha = paint.getAlpha();
        for (Particle p : particles) {
            // setColor also sets the paint's alpha to the colour's, so the drawable's alpha is
            // read beforehand and mixed back in: colour alpha 128 with drawable alpha 128 gives
            // 128*128/255 = 64.
            paint.setColor(p.color);
            paint.setAlpha((p.color >>> 24) * alpha / 255);
            canvas.drawCircle(bounds.left + p.x * sx, bounds.top + p.y * sy, p.scale * 3f, paint);
        }
        // The loop leaves the last particle's alpha on the shared paint; restoring it keeps
        // setAlpha's value for the next frame.
        paint.setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
