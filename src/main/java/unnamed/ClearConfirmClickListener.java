package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

/**
 * Click listener shared by several dialogs; kind picks the role. Kind 0 is the home HUD dialog's
 * enable button: it closes the dialog and opens the HUD card in settings.
 */
public final class ClearConfirmClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClearConfirmClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) target;
                ((Dialog) argument).dismiss();
                Analytics.logEvent("hud_click", "app_fragment", "dialog");
                Intent intent = new Intent(fragment.requireContext(), SettingsActivity.class);
                intent.putExtra("type", "hud_focus");
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                // The profile's confirmation dialog: its rows are deleted off the UI thread.
                ((Dialog) argument).dismiss();
                new Thread(new DispatchRunnable4(target, 16)).start();
                return;
            }
            case 3: {
                // The report's game name: an info dialog with the given message.
                new AlertDialog.Builder(view.getContext()).setMessage((String) argument).setPositiveButton(android.R.string.ok, null).show();
                return;
            }
        }
    }
}
