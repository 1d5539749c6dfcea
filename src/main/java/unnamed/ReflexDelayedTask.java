package unnamed;

import android.view.View;

import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

/**
 * Kind 1: after a Reflex Rush floating label has risen, it fades out and is then removed from the
 * play area (ObfuscatedTask 16).
 */
public final class ReflexDelayedTask implements Runnable {
    public final ReflexRushActivity activity;
    public final View view;
    public final int kind;

    public ReflexDelayedTask(ReflexRushActivity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.animate().alpha(0f).translationY(-activity.dpToPx(34)).setStartDelay(220L).setDuration(180L)
                .withEndAction(new ObfuscatedTask(this, 16)).start();
    }
}
