package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

/**
 * Kind 0: a target's lifetime is over. An untapped target leaves the play area; letting a normal
 * or bonus target escape breaks the combo.
 */
public final class ReflexViewTask implements Runnable {
    public final ReflexRushActivity activity;
    public final TextView view;
    public final int kind;

    public ReflexViewTask(ReflexRushActivity activity, TextView view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ReflexTarget target = (ReflexTarget) view.getTag();
        if (target == null || target.hit || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        target.hit = true;
        ((ViewGroup) view.getParent()).removeView(view);
        if (activity.running && (target.type == 0 || target.type == 1)) {
            activity.combo = 0;
            activity.updateHud();
        }
    }
}
