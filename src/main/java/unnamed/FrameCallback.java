package unnamed;

import android.view.Choreographer;

/** ConfettiAnimator's per-frame tick (kind 2): lets the particles fall and sway, then redraws. */
public final class FrameCallback implements Choreographer.FrameCallback {
    public final ConfettiAnimator animator;
    public final int kind;

    public FrameCallback(ConfettiAnimator animator, int kind) {
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ConfettiAnimator a = animator;
        if (!a.running || a.attachedView == null) return;
        // The first tick only sets the time base; later ticks move by the elapsed time, capped
        // at 0.1 s so a stalled frame does not make the particles jump.
        float dt = a.lastFrameNanos == 0L ? 0f : Math.min((frameTimeNanos - a.lastFrameNanos) / 1e9f, 0.1f);
        a.lastFrameNanos = frameTimeNanos;
        a.timeSeconds += dt;
        a.frameCounter++;
        for (Particle p : a.particles) {
            if (p.delay > 0) {
                p.delay--;
                continue;
            }
            p.y += p.speed * 120f * dt;
            p.x += (float) Math.sin(a.timeSeconds * 2f + p.colorIndex) * p.swing;
            if (p.y > 2000f) {
                p.y = -20f;
                p.x = ConfettiAnimator.rng.nextInt(1080);
            }
        }
        a.attachedView.invalidate();
        Choreographer.getInstance().postFrameCallback(this);
    }
}
