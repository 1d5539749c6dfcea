package unnamed;

import android.widget.TextView;

import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

/**
 * Kind 2: while a normal or bonus target waits for its tap, its points drop from points to
 * minPoints over its lifetime, checked every 100 ms. Stops once the target is hit, removed or the
 * round ends.
 */
public final class TargetTickTask implements Runnable {
    public final int kind;
    public final ReflexRushActivity activity;
    public final TextView view;
    public final ReflexTarget target;

    public TargetTickTask(int kind, ReflexRushActivity activity, TextView view, ReflexTarget target) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
        this.target = target;
    }

    @Override
    public final void run() {
        ReflexTarget target = this.target;
        if (!activity.running || target.hit || view.getParent() == null || target.lifetime <= 0) {
            return;
        }
        float fraction = Math.min(1f, Math.max(0f, (System.currentTimeMillis() - target.spawnTime) / (float) target.lifetime));
        int points = Math.max(target.minPoints, target.points - Math.round((target.points - target.minPoints) * fraction));
        if (points != target.currentPoints) {
            target.currentPoints = points;
            if (target.bonus) {
                activity.styleTargetView(view, points, true);
            } else {
                activity.styleNormalTarget(view, points);
            }
        }
        activity.mainHandler.postDelayed(this, 100L);
    }
}
