package unnamed;

import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;

/**
 * Back handling by kind. 4: the main screen (Home tab first, then double Back to exit). 5: the
 * device check refuses back while it is scanning. Any other kind
 * goes back as usual.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final AppCompatActivity activity;
    public final int kind;

    public BackPressCallback(AppCompatActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 5: {
                ScanActivity scanActivity = (ScanActivity) activity;
                if (scanActivity.isScanning) {
                    Toast.makeText(scanActivity.getApplicationContext(), R.string.analyze_please_wait, Toast.LENGTH_SHORT).show();
                } else {
                    scanActivity.finish();
                }
                return;
            }
            case 4: {
                // Main: Back first returns to the Home tab; then a second Back within 2 s closes
                // the app (the Switcher under it too). DispatchRunnable4 kind 27 resets the count.
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity.pager.getCurrentItem() != 0) {
                    mainActivity.pager.setCurrentItem(0);
                    return;
                }
                if (++mainActivity.selectedTab >= 2) {
                    mainActivity.finishAffinity();
                    return;
                }
                Toast.makeText(mainActivity, R.string.tap_exit, Toast.LENGTH_SHORT).show();
                ActivityHolder holder = new ActivityHolder();
                holder.activity = mainActivity;
                mainActivity.mainHandler.postDelayed(new DispatchRunnable4(holder, 27), 2000);
                return;
            }
            default:
                setEnabled(false);
                activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
