/*
 * Acts only when the finger lifts over a button that is not yet checked, showing the messageRes
 * text with an OK button that just dismisses the dialog.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

/**
 * Explains an FPS source in a dialog when its unselected button is tapped; the tap still selects
 * it.
 */
public final class InfoDialogTouchListener implements View.OnTouchListener {
    public final SettingsActivity activity;
    public final int messageRes;
    public final int kind;

    public InfoDialogTouchListener(SettingsActivity activity, int messageRes, int kind) {
        this.activity = activity;
        this.messageRes = messageRes;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The checked state is read before the click is handled, so tapping an already selected
        // source shows no dialog; the view must be a CompoundButton or the cast fails.
        if (event.getAction() == MotionEvent.ACTION_UP && !((CompoundButton) view).isChecked()) {
            new AlertDialog.Builder(activity)
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.settings_ok, null)
                    .show();
        }
        // Returning false leaves the touch unconsumed, so the button's own click handling still
        // checks it.
        return false;
    }
}
