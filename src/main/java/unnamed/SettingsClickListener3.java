package unnamed;

import android.content.DialogInterface;

/**
 * The Monitor tab's usage-access dialog (DispatchRunnable kind 6): "open settings" opens the
 * system usage-access screen.
 */
public final class SettingsClickListener3 implements DialogInterface.OnClickListener {
    public final MonitorFragment fragment;
    public final int kind;

    public SettingsClickListener3(MonitorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(ShizukuClient.getUsageAccessIntent(fragment.requireContext()));
    }
}
