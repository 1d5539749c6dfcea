/*
 * Runs one step of the launch screen's work on the given activity, chosen by action; steps chain
 * by posting new instances of this class. Action 0 loads the target package's icon and label, then
 * hands off through runOnUiThread to step 2, or to step 3 on failure. Steps 1, 4 and 5 fade the
 * hint in, wait, and fade it out. Step 6 reports a failure, step 7 loads an interstitial ad, and
 * any other value calls proceedLaunch. Steps 1, 2, 4, 6 and 7 first check that the activity is
 * neither finishing nor destroyed.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

/**
 * Interna Runnable-Dispatcher der GameLaunchSetupActivity.
 */
public final class GameLaunchTask implements Runnable {

    public final int action;
    public final GameLaunchSetupActivity activity;

    public GameLaunchTask(final GameLaunchSetupActivity host, final int action) {
        this.action = action;
        this.activity = host;
    }

    @Override
    public void run() {
        final GameLaunchSetupActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // App-Icon und App-Name des Zielpakets laden
                try {
                    // Both lookups use activity.packageName. If either throws
                    // NameNotFoundException, step 3 shows an error toast and closes the activity.
                    activity.appIcon = activity.getPackageManager().getApplicationIcon(activity.packageName);
                    activity.appLabel = (String) activity.getPackageManager()
                            .getApplicationLabel(activity.getPackageManager()
                                    .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA));
                    activity.runOnUiThread(new GameLaunchTask(activity, 2));
                } catch (PackageManager.NameNotFoundException e) {
                    activity.runOnUiThread(new GameLaunchTask(activity, 3));
                }
                break;
            case 1:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The 1600 ms fade-in starts step 4 when it ends. Step 4 waits another 1600
                    // ms, then step 5 fades both hint views out over 1200 ms.
                    activity.hintView.animate().alpha(1.0F).setDuration(1600L)
                            .withEndAction(new GameLaunchTask(activity, 4)).start();
                }
                break;
            case 2:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.appIconView.setImageDrawable(activity.appIcon);
                    activity.headerIconView.setImageDrawable(activity.appIcon);
                    activity.summaryIconView.setImageDrawable(activity.appIcon);
                    activity.appTitleView.setText(activity.appLabel);
                    activity.headerTitleView.setText(activity.appLabel);
                    activity.summaryTitleView.setText(activity.appLabel);
                    // The package name and label are stored in prefs under fixed keys.
                    activity.prefs.putString("package_name_last", activity.packageName);
                    activity.prefs.putString("package_name_last_app_title", activity.appLabel);
                }
                break;
            case 3:
                Toast.makeText(activity.getApplicationContext(), R.string.app_launch_error, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 4:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.hintContainer.postDelayed(new GameLaunchTask(activity, 5), 1600L);
                }
                break;
            case 5:
                activity.hintContainer.animate().alpha(0.0F).setDuration(1200L).start();
                activity.hintView.animate().alpha(0.0F).setDuration(1200L).start();
                break;
            case 6:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(activity.getApplicationContext(), R.string.active_hud_session_finish_failed,
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                break;
            case 7:
                // The interstitialAd null check means a load happens at most once while the field
                // stays set, and pro users never get an ad.
                if (!activity.proUser && !activity.isFinishing() && !activity.isDestroyed()
                        && activity.interstitialAd == null) {
                    activity.interstitialAd = new LevelPlayInterstitialAd("YOUR_AD_UNIT_ID");
                    activity.interstitialAd.setListener(new InterstitialAdHandler(activity));
                    activity.interstitialAd.loadAd();
                }
                break;
            // Any action outside 0 to 7 continues the launch through proceedLaunch.
            default:
                activity.proceedLaunch();
                break;
        }
    }
}
