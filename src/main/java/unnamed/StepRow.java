package unnamed;

import android.view.View;
import android.widget.TextView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

/**
 * One step of the real-FPS setup: its row with number, title, description, status, action button
 * and the marker of the current step.
 */
public final class StepRow {
    public final FpsSetupActivity activity;
    public final View row;
    public final View actionButton;
    public final View statusText;
    public final View currentMarker;

    public StepRow(FpsSetupActivity activity, View row, String number, int title, int description) {
        this.activity = activity;
        this.row = row;
        this.actionButton = row.findViewById(R.id.step_action);
        this.statusText = row.findViewById(R.id.step_status);
        this.currentMarker = row.findViewById(R.id.step_current_marker);
        ((TextView) row.findViewById(R.id.step_number)).setText(number);
        ((TextView) row.findViewById(R.id.step_title)).setText(title);
        ((TextView) row.findViewById(R.id.step_description)).setText(description);
    }
}
