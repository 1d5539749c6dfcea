/*
 * Handles clicks on the game launch setup screen with one listener class, where the actionId given
 * at construction picks the action on the activity. Several ids share an action in pairs, such as
 * 0 and 1 or 9 and 10. Most actions change a mode, a toggle or the detail panel, or open another
 * screen with an Intent. Any id outside 0 to 13 runs the launch flow: it disables the buttons,
 * then starts the game, shows an interstitial ad first, or closes the screen when no package is
 * known.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;
import com.eltevel.gamebooster.ui.set.volume.VolumeActivity;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

public final class GameLaunchSetupClickListener implements View.OnClickListener {
    public final int actionId;
    public final GameLaunchSetupActivity activity;

    public GameLaunchSetupClickListener(GameLaunchSetupActivity gameLaunchSetupActivity, int actionId) {
        this.actionId = actionId;
        this.activity = gameLaunchSetupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns at once, so one action runs per click.
        int action = this.actionId;
        boolean show = false;
        GameLaunchSetupActivity gameLaunchSetupActivity = this.activity;
        switch (action) {
            // Ids 0 and 1 both call applyMode(true), and 2 and 3 call applyMode(false).
            case 0: {
                gameLaunchSetupActivity.applyMode(true);
                return;
            }
            case 1: {
                gameLaunchSetupActivity.applyMode(true);
                return;
            }
            case 2: {
                gameLaunchSetupActivity.applyMode(false);
                return;
            }
            case 3: {
                gameLaunchSetupActivity.applyMode(false);
                return;
            }
            case 4: {
                // The flag is flipped before updateToggle runs, so updateToggle sees the new
                // value.
                gameLaunchSetupActivity.toggleEnabled = !gameLaunchSetupActivity.toggleEnabled;
                gameLaunchSetupActivity.updateToggle();
                return;
            }
            case 5: {
                gameLaunchSetupActivity.toggleEnabled = !gameLaunchSetupActivity.toggleEnabled;
                gameLaunchSetupActivity.updateToggle();
                return;
            }
            case 6: {
                Intent intent = new Intent(gameLaunchSetupActivity, SettingsActivity.class);
                // SettingsActivity receives the "type" extra with the value "hud_focus".
                intent.putExtra("type", "hud_focus");
                gameLaunchSetupActivity.startActivity(intent);
                return;
            }
            case 7: {
                String packageName = gameLaunchSetupActivity.packageName;
                // A null, empty or whitespace-only package name opens nothing.
                if (packageName != null && !packageName.trim().isEmpty()) {
                    Intent intent = new Intent(gameLaunchSetupActivity, GameProfileHubActivity.class);
                    intent.putExtra("packageName", gameLaunchSetupActivity.packageName);
                    gameLaunchSetupActivity.startActivity(intent);
                    return;
                }
                return;
            }
            case 8: {
                ScreenNavigator.open(gameLaunchSetupActivity, null);
                return;
            }
            case 9: {
                View panel = gameLaunchSetupActivity.detailPanel;
                // Visibility 0 is View.VISIBLE, so a hidden or gone panel is shown and a visible
                // one is hidden; a null panel leaves show false.
                if (panel != null && panel.getVisibility() != 0) {
                    show = true;
                }
                gameLaunchSetupActivity.setDetailPanelVisible(show, true);
                return;
            }
            case 10: {
                View panel = gameLaunchSetupActivity.detailPanel;
                if (panel != null && panel.getVisibility() != 0) {
                    show = true;
                }
                gameLaunchSetupActivity.setDetailPanelVisible(show, true);
                return;
            }
            case 11: {
                gameLaunchSetupActivity.startActivity(new Intent(gameLaunchSetupActivity, VolumeActivity.class));
                return;
            }
            case 12: {
                // Forwards the tap to the launch button's own click handling.
                gameLaunchSetupActivity.launchButton.performClick();
                return;
            }
            case 13: {
                gameLaunchSetupActivity.finish();
                return;
            }
            default: {
                // Both buttons are disabled first, so later taps are ignored while the launch, ad
                // or error path runs; this happens even when there is no package name.
                gameLaunchSetupActivity.launchButton.setEnabled(false);
                gameLaunchSetupActivity.secondaryButton.setEnabled(false);
                if (gameLaunchSetupActivity.packageName != null) {
                    // The game launches at once when proUser is set or adMode is anything but 1.
                    // Only adMode 1 tries the interstitial.
                    if (gameLaunchSetupActivity.proUser) {
                        gameLaunchSetupActivity.launchGame();
                        return;
                    } else if (gameLaunchSetupActivity.adMode != 1) {
                        gameLaunchSetupActivity.launchGame();
                        return;
                    } else {
                        LevelPlayInterstitialAd levelPlayInterstitialAd = gameLaunchSetupActivity.interstitialAd;
                        // The ad is shown only when it exists, has loaded and the activity is not
                        // finishing; otherwise the game launches directly.
                        if (levelPlayInterstitialAd != null && levelPlayInterstitialAd.isAdReady() && !gameLaunchSetupActivity.isFinishing()) {
                            gameLaunchSetupActivity.interstitialAd.showAd(gameLaunchSetupActivity);
                            return;
                        } else {
                            gameLaunchSetupActivity.launchGame();
                            return;
                        }
                    }
                }
                // Without a package name there is nothing to launch, so a short toast is shown
                // and the screen closes.
                Toast.makeText(gameLaunchSetupActivity.getApplicationContext(), "Not available ErrorCode_17", Toast.LENGTH_SHORT).show();
                gameLaunchSetupActivity.finish();
                return;
            }
        }
    }
}
