package unnamed;

import android.os.CountDownTimer;

import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;

/**
 * The 30-second Reflex Rush round. Each new second updates the timer; the last five seconds turn
 * it red and pulse it (ReflexRushTask 0 shrinks it back). When time is up the session finishes.
 */
public final class ReflexCountdown extends CountDownTimer {
    public final ReflexRushActivity activity;

    public ReflexCountdown(ReflexRushActivity activity) {
        super(30000L, 100L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        int second = (int) ((millisUntilFinished + 999L) / 1000L);
        if (second == activity.lastSecond) {
            return;
        }
        activity.lastSecond = second;
        activity.timerText.setText(String.valueOf(second));
        if (second <= 5) {
            activity.timerText.setTextColor(ReflexRushActivity.colorRed);
            activity.timerText.animate().scaleX(1.18f).scaleY(1.18f).setDuration(140L)
                    .withEndAction(new ReflexRushTask(activity, 0)).start();
        }
    }

    @Override
    public final void onFinish() {
        activity.timerText.setText(String.valueOf(0));
        activity.finishSession();
    }
}
