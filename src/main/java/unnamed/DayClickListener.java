/*
 * Handles a tap on one day of the weekly chart. The tap writes that day's label and formatted play
 * time into the hub activity's tooltip, shows it at full opacity, and then hands the fade to
 * ProfileHubTask kind 1.
 */
package unnamed;

import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

/** A day of the hub's weekly chart: shows that day's play time in the tooltip, which then fades (ProfileHubTask 1). */
public final class DayClickListener implements View.OnClickListener {
    public final GameProfileHubActivity activity;
    public final String dayLabel;
    public final long durationMs;

    public DayClickListener(GameProfileHubActivity activity, String dayLabel, long durationMs) {
        this.activity = activity;
        this.dayLabel = dayLabel;
        this.durationMs = durationMs;
    }

    @Override
    public void onClick(View view) {
        // The hub has no tooltip view, so the tap does nothing.
        if (activity.weeklyChartTooltipText == null) {
            return;
        }
        // A fade still running from an earlier tap would keep lowering the alpha after it is reset
        // below.
        activity.weeklyChartTooltipText.animate().cancel();
        activity.weeklyChartTooltipText.setText(activity.getString(R.string.game_profiles_day_tooltip_format, dayLabel, activity.formatDuration(durationMs)));
        // An earlier fade may have left the tooltip partly transparent, so each tap starts again
        // from full opacity.
        activity.weeklyChartTooltipText.setAlpha(1f);
        activity.weeklyChartTooltipText.setVisibility(View.VISIBLE);
        new ProfileHubTask(activity, 1).run();
    }
}
