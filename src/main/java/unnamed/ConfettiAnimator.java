/*
 * Drives a decorative particle effect on Android views. attachTo gives the target view a
 * ParticleDrawable background that shares this object's particle list and fill paint, then fills
 * that list with random particles. start runs an endless 1.5-second 0–360 spin animator when an
 * anchor view is set. In modes other than 3 it also posts a runnable to the label if no fall
 * animator exists yet. In mode 1 it also registers frameTick with the Choreographer. stopAnimators
 * halts both animators and the frame callback. release also detaches the views, removes their
 * backgrounds and empties the particle list.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Choreographer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public final class ConfettiAnimator {
    /**
     * Shared by every instance, so all animators draw from one random sequence.
     */
    public static final Random rng = new Random();

    /**
     * Paint(1) sets the anti-alias flag; attachTo hands this paint to the ParticleDrawable.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final RectF tmpRect = new RectF();
    public final Matrix gradientMatrix = new Matrix();
    /**
     * The drawable created in attachTo holds this same list, so it is cleared and refilled in
     * place, never replaced.
     */
    public final ArrayList<Particle> particles = new ArrayList<>(16);

    /**
     * Set only on the mode 1 path of start, which returns early while it is true.
     */
    public boolean running = false;
    /**
     * Mode 1 seeds 14 particles and enables the frame callback, and mode 3 only spins. Any other
     * value seeds 8 particles and skips the frame callback.
     */
    public int mode = 1;
    public boolean enabled = true;
    public float timeSeconds = 0f;
    public ValueAnimator fallAnimator;
    public ValueAnimator spinAnimator;
    public long lastFrameNanos = 0L;
    public LinearGradient gradient;

    public int baseColorIndex = 0xFF00FF00; // green
    public int frameCounter = 0;
    public float speedFactor = 0f;

    /**
     * Opaque ARGB colors; attachTo picks one per particle and stores both its index and its value.
     */
    public final int[] palette = new int[]{
            0xFF00FF00,
            0xFF00FFFF,
            0xFFFF00FF,
            0xFFFF3131,
            0xFFFFF01F,
            0xFFBC13FE,
            0xFFFFFFFF
    };

    public TextView label;
    public View anchorView;
    public View attachedView;

    {
        // The stroke paint is configured once per instance for 12-pixel outlines with round caps.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(12f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setDither(false);
        fillPaint.setFilterBitmap(false);
    }

    /**
     * Calls stopAnimators first, then detaches both views, removes their backgrounds (including
     * any ParticleDrawable), drops the label and empties the particle list.
     */
    public final void release() {
        stopAnimators();
        running = false;
        Choreographer.getInstance().removeFrameCallback(frameTick);
        if (fallAnimator != null) {
            fallAnimator.removeAllUpdateListeners();
            fallAnimator.removeAllListeners();
            fallAnimator.cancel();
            fallAnimator = null;
        }
        if (spinAnimator != null) {
            spinAnimator.removeAllUpdateListeners();
            spinAnimator.removeAllListeners();
            spinAnimator.cancel();
            spinAnimator = null;
        }
        if (anchorView != null) {
            anchorView.clearAnimation();
            anchorView.setBackground(null);
            anchorView = null;
        }
        if (attachedView != null) {
            attachedView.clearAnimation();
            attachedView.setBackground(null);
            attachedView = null;
        }
        label = null;
        particles.clear();
    }

    /**
     * A null view only records that nothing is attached. Otherwise the view gets a new
     * ParticleDrawable backed by the shared list, and the list is reseeded.
     */
    public final void attachTo(View view) {
        attachedView = view;
        if (view != null) {
            // setWillNotDraw(false) lets the view's draw pass run so the background drawable gets
            // painted. LAYER_TYPE_NONE draws without an offscreen layer.
            attachedView.setWillNotDraw(false);
            attachedView.setLayerType(View.LAYER_TYPE_NONE, null);
            attachedView.setBackground(new ParticleDrawable(particles, fillPaint));
            particles.clear();
            // The count is fixed at attach time; changing mode later does not reseed the
            // particles.
            int count = mode == 1 ? 14 : 8;
            for (int i = 0; i < count; i++) {
                Particle p = new Particle();
                // Positions use fixed ranges of 0–1079 by 0–1999, not the view's measured size.
                p.x = rng.nextInt(1080);
                p.y = rng.nextInt(2000);
                float sizeRand = rng.nextFloat();
                // There are three size tiers. 60% are small (scale 0.8–2.0, swing 0.6–1.0), 30%
                // are medium (1.8–3.8, swing 0.9–1.5) and 10% are large (3.5–6.0, swing 1.4–2.2).
                // For example, sizeRand 0.75 lands in the medium tier.
                if (sizeRand < 0.6f) {
                    p.scale = 0.8f + rng.nextFloat() * 1.2f;
                    p.swing = 0.6f + rng.nextFloat() * 0.4f;
                } else if (sizeRand < 0.9f) {
                    p.scale = 1.8f + rng.nextFloat() * 2.0f;
                    p.swing = 0.9f + rng.nextFloat() * 0.6f;
                } else {
                    p.scale = 3.5f + rng.nextFloat() * 2.5f;
                    p.swing = 1.4f + rng.nextFloat() * 0.8f;
                }
                // Speed (0.4–3.4) and start delay (0–119) are drawn independently of the size
                // tier.
                p.speed = 0.4f + rng.nextFloat() * 3.0f;
                p.colorIndex = rng.nextInt(palette.length);
                p.color = palette[p.colorIndex];
                p.delay = rng.nextInt(120);
                particles.add(p);
            }
        }
    }

    /**
     * Outside mode 1, running is never set, so repeated calls rely on the null checks on
     * spinAnimator and fallAnimator to avoid starting duplicates.
     */
    public final void start() {
        if (running) return;
        if (anchorView != null && spinAnimator == null) {
            spinAnimator = ValueAnimator.ofFloat(0f, 360f);
            spinAnimator.setDuration(1500);
            // -1 is ValueAnimator.INFINITE, so the spin repeats until it is cancelled.
            spinAnimator.setRepeatCount(-1);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.addUpdateListener(new SpinUpdateListener(this, 0));
            spinAnimator.start();
        }
        // Mode 3 only spins; mode 1 additionally drives particles every frame.
        if (mode != 3) {
            if (label != null && fallAnimator == null) {
                // Posting defers the runnable to the label's UI message queue instead of running
                // it inline.
                label.post(new DispatchRunnable4(this, 17));
            }
            if (mode == 1 && attachedView != null) {
                running = true;
                lastFrameNanos = 0L;
                if (attachedView != null) {
                    Choreographer.getInstance().postFrameCallback(frameTick);
                }
            }
        }
    }

    /**
     * A single instance is kept so that stopAnimators and release remove the same callback object
     * that start posted.
     */
    public final FrameCallback frameTick = new FrameCallback(this, 2);

    /**
     * Leaves the views, label and particles in place, so the attached drawable keeps its list and
     * start can be called again.
     */
    public final void stopAnimators() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(frameTick);
        if (fallAnimator != null) {
            fallAnimator.cancel();
            fallAnimator.removeAllUpdateListeners();
            fallAnimator.removeAllListeners();
            fallAnimator = null;
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator.removeAllUpdateListeners();
            spinAnimator.removeAllListeners();
            spinAnimator = null;
        }
    }
}
