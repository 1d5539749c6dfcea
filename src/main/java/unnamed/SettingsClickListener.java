/*
 * Click handler for the main screen. Mode 0 opens the settings screen; any other mode logs a
 * subscription click, opens the upgrade screen and hides the upgrade badge.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
  public final int mode; // switch on this for behavior
  public final MainActivity activity; // captured context

  public SettingsClickListener(MainActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0: {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        return;
      }
      default: {
        Analytics.logEvent("subs_click", "main_activity", "button");
        var intent = new Intent(activity, UpgradeActivity.class);
        activity.startActivity(intent);
        // The badge is hidden only on this path; opening settings leaves it as it is.
        activity.upgradeBadge.setVisibility(View.GONE);
        return;
      }
    }
  }
}
