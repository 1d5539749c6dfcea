package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

/**
 * The Monitor tab's clicks, by kind: 0/1 FPS/ping colour, 2-5 FPS position (top left, top right,
 * bottom left, bottom right), 6 the real-FPS setup button, 7-9 the mode info (real, simple,
 * legacy), 10-12 the mode radios (1 REAL_FPS, 2 INSTANT_HZ, 3 TAKT_LEGACY).
 */
public final class ViewClickListener implements View.OnClickListener {
    public final MonitorFragment fragment;
    public final int kind;

    public ViewClickListener(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.showColorPicker("CURRENT_FPS_THEME_COLOR_INT");
                return;
            case 1:
                fragment.showColorPicker("CURRENT_PING_THEME_COLOR_INT");
                return;
            case 2:
            case 3:
            case 4:
            case 5:
                fragment.applyFpsPosition(kind - 1);
                return;
            case 6:
                // With Shizuku ready only usage access is missing: the usage-access dialog
                // (DispatchRunnable kind 6) says so. Otherwise the setup screen takes over.
                if (ShizukuClient.getServiceStatus(fragment.requireContext()) == 4
                        && !ShizukuClient.hasUsageStatsPermission(fragment.requireContext())) {
                    new DispatchRunnable(0, 6, fragment).run();
                } else {
                    fragment.startActivity(new Intent(fragment.requireContext(), FpsSetupActivity.class));
                }
                return;
            case 7:
                showInfo(R.string.fps_mode_advanced_title, R.string.fps_mode_advanced_info);
                return;
            case 8:
                showInfo(R.string.fps_mode_simple_title, R.string.fps_mode_simple_info);
                return;
            case 9:
                showInfo(R.string.fps_legacy_takt_title, R.string.fps_legacy_takt_info);
                return;
            default:
                fragment.onFpsModeSelected(kind - 9);
        }
    }

    private void showInfo(int title, int message) {
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
