package unnamed;

import android.view.View;
import android.widget.TextView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

/**
 * Reflex Rush clicks: kind 0 a tap on something in the play area, 1 play, 2 exit, 3 retry,
 * 4 continue (closes the screen) and 5 end the run now.
 */
public final class ReflexClickListener implements View.OnClickListener {
    /**
     * Points lost for tapping a miss target and a trap; the score never goes below 0.
     */
    public static final int MISS_PENALTY = 10;
    public static final int TRAP_PENALTY = 30;

    public final ReflexRushActivity activity;
    public final int kind;

    public ReflexClickListener(ReflexRushActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ReflexRushActivity activity = this.activity;
        switch (kind) {
            case 0:
                onTargetTap((TextView) view);
                return;
            case 1:
            case 3:
                activity.showGameContent();
                return;
            case 5:
                activity.finishSession();
                return;
            default:
                activity.finish();
                return;
        }
    }

    /**
     * A normal or bonus target scores its current points, adds to the combo and times the
     * reaction from its spawn. A miss target or a trap costs points and breaks the combo.
     */
    private void onTargetTap(TextView view) {
        ReflexRushActivity activity = this.activity;
        ReflexTarget target = (ReflexTarget) view.getTag();
        if (!activity.running || target == null || target.hit) {
            return;
        }
        target.hit = true;
        view.setClickable(false);
        if (target.type == 2 || target.type == 3) {
            boolean trap = target.type == 3;
            int penalty = trap ? TRAP_PENALTY : MISS_PENALTY;
            if (trap) {
                activity.trapCount++;
            } else {
                activity.missCount++;
            }
            activity.combo = 0;
            activity.score = Math.max(0, activity.score - penalty);
            activity.showFloatingLabel("-" + penalty, trap ? ReflexRushActivity.colorRed : ReflexRushActivity.colorGold, view);
            activity.vibrateOneShot(trap ? 200 : 120, trap ? 120L : 60L);
            ReflexRushActivity.pulseView(view, false);
        } else {
            long reaction = Math.max(0L, System.currentTimeMillis() - target.spawnTime);
            activity.hitCount++;
            activity.combo++;
            activity.bestCombo = Math.max(activity.bestCombo, activity.combo);
            activity.totalReaction += reaction;
            activity.bestReaction = Math.min(activity.bestReaction, reaction);
            activity.score += target.currentPoints;
            activity.showFloatingLabel("+" + target.currentPoints + "  " + activity.getString(R.string.reflex_value_ms, reaction),
                    ReflexRushActivity.colorForReaction(reaction), view);
            activity.vibrateOneShot(80, 25L);
            ReflexRushActivity.pulseView(view, true);
        }
        activity.updateHud();
    }
}
