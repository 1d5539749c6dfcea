/*
 * Decides which screen opens when the app starts or receives a new launch intent, then hands off
 * to it. routeLaunch checks, in order, onboarding, an INSIGHT notification, a credit-gated special
 * entry built from the intent extras, the startup upgrade offer, and finally the main screen.
 * activeFlow records which child flow was launched, so routing does not run again while one is
 * pending. The three launchers deliver their results to ResultCallback instances tagged 0, 1 and
 * 2. The routing flags and activeFlow are saved in onSaveInstanceState and restored in onCreate,
 * and onNewIntent clears the per-intent flags before routing again.
 */
package com.eltevel.gamebooster.ui.binding.startup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.binding.firstinit.WizardActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;
import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

import unnamed.Analytics;
import unnamed.CreditManager;
import unnamed.FpsPrefs;
import unnamed.PingProber;
import unnamed.ResultCallback;
import unnamed.RouteKinds;

public class SwitcherActivity extends ComponentActivity {

    /**
     * Values of activeFlow: IDLE_FLOW means no routed child screen is pending, and each other
     * value names the launcher in use: FLOW_ONBOARDING uses wizardLauncher, FLOW_ACTION uses
     * flowLauncher and FLOW_STORE uses upgradeLauncher.
     */
    private static final int IDLE_FLOW = 0;
    private static final int FLOW_ONBOARDING = 1;
    private static final int FLOW_ACTION = 2;
    private static final int FLOW_STORE = 3;
    /**
     * requestEvaluated is set once the launch intent's extras have been inspected, so the INSIGHT
     * and special-entry checks run only once per intent. specialEntry marks that such an entry was
     * found, which suppresses the startup offer.
     */
    public boolean requestEvaluated = false;
    public boolean specialEntry = false;
    /**
     * disableOffer comes from a result extra equal to "disableOffer". startupOfferHandled becomes
     * true once the offer is shown or skipped, and onNewIntent does not reset it.
     */
    public boolean disableOffer = false;
    public boolean startupOfferHandled = false;
    public FpsPrefs settings;
    public CreditManager credits;
    public ActivityResultLauncher<Intent> wizardLauncher;
    public ActivityResultLauncher<Intent> flowLauncher;
    public ActivityResultLauncher<Intent> upgradeLauncher;
    public int activeFlow;

    public SwitcherActivity() {
        this.activeFlow = IDLE_FLOW;
    }

    /**
     * Prefers analyticsNotificationType and falls back to notificationType when the first is
     * missing or blank. Nothing is logged when both are missing or whitespace only; for example, "
     * " counts as absent.
     */
    public static void trackNotificationOpened(Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra("analyticsNotificationType");
        if (type == null || type.trim().isEmpty()) {
            type = intent.getStringExtra("notificationType");
        }
        if (type == null || type.trim().isEmpty()) {
            return;
        }
        Analytics.logEvent("notification_opened", type);
    }

    /**
     * Only widget game intents are logged. The label is add_first_game for an ADD_FIRST_GAME type,
     * play_game when any gamePackage extra is present (even an empty one), and unknown otherwise.
     */
    public static void trackWidgetOpened(Intent intent) {
        if (intent == null || !"com.eltevel.gamebooster.ACTION_WIDGET_GAME".equals(intent.getAction())) {
            return;
        }
        String action = "unknown";
        if ("ADD_FIRST_GAME".equals(intent.getStringExtra("notificationType"))) {
            action = "add_first_game";
        } else if (intent.hasExtra("gamePackage")) {
            action = "play_game";
        }
        Analytics.logEventWithParam("widget_opened", "switcher", action);
    }

    /**
     * Grants the credit keys that routeLaunch later checks with hasCredit. A widget ADD_FIRST_GAME
     * intent grants credit_add_game. A widget intent with a non-blank gamePackage marks
     * credit_play_last used and then grants it. A blank package grants nothing.
     */
    public void awardWidgetCredit() {
        Intent intent = getIntent();
        if (intent == null || !"com.eltevel.gamebooster.ACTION_WIDGET_GAME".equals(intent.getAction())) {
            return;
        }
        CreditManager creditManager = new CreditManager(getApplicationContext());
        if ("ADD_FIRST_GAME".equals(intent.getStringExtra("notificationType"))) {
            creditManager.grant(1, "credit_add_game");
            return;
        }
        String pack = intent.getStringExtra("gamePackage");
        if (pack != null && !pack.trim().isEmpty()) {
            creditManager.markUsed("credit_play_last");
            creditManager.grant(1, "credit_play_last");
        }
    }

    /**
     * Callers invoke this only while activeFlow is IDLE_FLOW, and each pass launches at most one
     * screen before returning.
     */
    public final void routeLaunch() {
        PingProber entry;
        boolean shouldShowPaywall;
        Intent launchIntent;

        // Routing can be triggered after finishing has begun; nothing is launched from a closing
        // activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Onboarding gates everything else. Until WELCOME_NEW_KEY_24 is true, only the wizard can
        // open, and a second call while it is pending launches nothing.
        final boolean onboardingDone = settings.prefs.getBoolean("WELCOME_NEW_KEY_24", false);

        if (!onboardingDone) {
            if (activeFlow == IDLE_FLOW) {
                activeFlow = FLOW_ONBOARDING;
                launchIntent = new Intent(this, WizardActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                wizardLauncher.launch(launchIntent, null);
            }
            return;
        }

        // The INSIGHT check sets requestEvaluated itself, so the general extras check below is
        // skipped for this intent.
        if (!requestEvaluated) {
            Intent current = getIntent();
            if (current != null && "INSIGHT".equals(current.getStringExtra("notificationType"))) {
                requestEvaluated = true;
                specialEntry = true;
                launchIntent = new Intent(this, GameProfileHubActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activeFlow = FLOW_ACTION;
                flowLauncher.launch(launchIntent, null);
                settings.putInt(0, "INSIGHTS_TOTAL");
                return;
            }
        }

        // This is the first evaluation of this intent. It records whether the offer is disabled
        // and looks for a special entry. For example, a gamePackage of "x" with credit_play_last
        // present yields kind 1 with primary "x".
        if (!requestEvaluated) {
            requestEvaluated = true;
            Intent current = getIntent();
            if (current != null) {
                disableOffer = "disableOffer".equals(current.getStringExtra("result"));
            }

            // Pick the special entry named by the launch extras, if its credit allows it
            Intent source = getIntent();
            CreditManager creditStore = credits;
            entry = null;
            Bundle extras = source != null ? source.getExtras() : null;
            if (extras != null) {
                // "null_?string" is the default that getString returns for an absent or null key,
                // so a key holding an empty string still counts as present. gamePackage takes
                // precedence over key_last_data, which takes precedence over notificationType and
                // hudKey.
                String pack = extras.getString("gamePackage", "null_?string");
                if (!"null_?string".equals(pack)) {
                    // A present key without its credit leaves entry null, and the lower-priority
                    // keys are not tried.
                    if (creditStore.hasCredit("credit_play_last")) {
                        entry = new PingProber(1, pack, extras);
                    }
                } else {
                    String lastData = extras.getString("key_last_data", "null_?string");
                    if (!"null_?string".equals(lastData)) {
                        if (creditStore.hasCredit("history")) {
                            entry = new PingProber(2, lastData, extras);
                        }
                    } else {
                        // typeMatched records a recognized notification type even when its credit
                        // is missing, so hudKey is considered only for absent or unrecognized
                        // types.
                        boolean typeMatched = false;
                        String type = extras.getString("notificationType", "null_?string");
                        if (!"null_?string".equals(type)) {
                            switch (type) {
                                case "ENABLE_HUD":
                                    typeMatched = true;
                                    if (creditStore.hasCredit("credit_enable_hud")) {
                                        entry = new PingProber(3, null, extras);
                                    }
                                    break;
                                case "SUBS_UP":
                                    typeMatched = true;
                                    if (creditStore.hasCredit("credit_subs")) {
                                        entry = new PingProber(7, null, extras);
                                    }
                                    break;
                                case "ANALYSE":
                                    typeMatched = true;
                                    if (creditStore.hasCredit("credit_analyse")) {
                                        entry = new PingProber(5, null, extras);
                                    }
                                    break;
                                case "OTHER_USERS":
                                    typeMatched = true;
                                    // OTHER_USERS is the only type routed without a credit check.
                                    entry = new PingProber(6, null, extras);
                                    break;
                                case "ADD_FIRST_GAME":
                                    typeMatched = true;
                                    if (creditStore.hasCredit("credit_add_game")) {
                                        entry = new PingProber(4, null, extras);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (!typeMatched
                                && !"null_?string".equals(extras.getString("hudKey", "null_?string"))
                                && creditStore.hasCredit("hud_report")) {
                            entry = new PingProber(8, null, extras);
                        }
                    }
                }
            }

            // A found entry suppresses the startup offer even when its screen is not launched
            // because another flow is already pending.
            if (entry != null) {
                specialEntry = true;
                if (activeFlow != IDLE_FLOW) {
                    return;
                }
                // primary holds the package or last-data string for kinds 1 and 2 and is null for
                // the other kinds. RouteKinds.toIndex maps the entry kind to the switch case.
                String target = (String) entry.primary;
                switch (RouteKinds.toIndex(entry.kind)) {
                    case 0:
                        launchIntent = new Intent(this, GameLaunchSetupActivity.class);
                        launchIntent.putExtra("packKey", target);
                        break;
                    case 1:
                        launchIntent = new Intent(this, GameProfileHubActivity.class);
                        launchIntent.putExtra("packageName", target);
                        break;
                    case 2:
                        launchIntent = new Intent(this, SettingsActivity.class);
                        launchIntent.putExtra("type", "hud_focus");
                        break;
                    case 3:
                        launchIntent = new Intent(this, AddGameActivity.class);
                        break;
                    case 4:
                        launchIntent = new Intent(this, ScanActivity.class);
                        break;
                    case 5:
                        launchIntent = new Intent(this, SettingsActivity.class);
                        break;
                    case 6:
                        launchIntent = new Intent(this, UpgradeActivity.class);
                        break;
                    case 7:
                        // secondary is the extras Bundle the entry was built from, and all of it
                        // is forwarded. A playMinutes value below 2 opens the no-data screen; for
                        // example, 1, or 0 when the key is absent. A value of 2 or more opens the
                        // success screen.
                        Bundle entryExtras = (Bundle) entry.secondary;
                        if (entryExtras.getLong("playMinutes") < 2L) {
                            launchIntent = new Intent(this, SessionNoDataActivity.class);
                        } else {
                            launchIntent = new Intent(this, GameSuccessActivity.class);
                        }
                        launchIntent.putExtras(entryExtras);
                        break;
                    default:
                        launchIntent = null;
                        break;
                }
                // When there is no target screen, requestEvaluated is already true, so the
                // recursive call skips the entry checks and continues to the offer or the main
                // screen.
                if (launchIntent == null) {
                    routeLaunch();
                } else {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activeFlow = FLOW_ACTION;
                    flowLauncher.launch(launchIntent, null);
                }
                return;
            }
        }

        // The startup offer is considered only when there is no special entry, no disableOffer
        // result, and the offer has not been handled yet. The skip preference marks it handled and
        // logs the skip. Otherwise the offer is due only while KEY_SUBS is false.
        if (!specialEntry && !disableOffer && !startupOfferHandled) {
            if (((SharedPreferences) settings.prefs).getBoolean("SKIP_STARTUP_BILLING_RU", false)) {
                startupOfferHandled = true;
                shouldShowPaywall = false;
                Analytics.logEventWithParam("paywall_skipped", "switcher", "play_country_ru");
            } else {
                shouldShowPaywall = !((SharedPreferences) settings.prefs).getBoolean("KEY_SUBS", false);
            }
        } else {
            shouldShowPaywall = false;
        }

        // startupOfferHandled is set only when the offer actually launches, so a call made while
        // another flow is pending leaves the offer due.
        if (shouldShowPaywall) {
            if (activeFlow == IDLE_FLOW) {
                startupOfferHandled = true;
                activeFlow = FLOW_STORE;
                launchIntent = new Intent(this, UpgradeActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                launchIntent.putExtra("type", "main_launch");
                upgradeLauncher.launch(launchIntent, null);
            }
            return;
        }

        // MainActivity is started with startActivity rather than a result launcher, and activeFlow
        // stays IDLE_FLOW.
        if (activeFlow == IDLE_FLOW) {
            launchIntent = new Intent(this, MainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(launchIntent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens are tracked only on a fresh start, so recreation after a configuration change does
        // not log the same open again.
        if (savedInstanceState == null) {
            trackNotificationOpened(getIntent());
            trackWidgetOpened(getIntent());
        }
        awardWidgetCredit();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        settings = new FpsPrefs(getApplicationContext(), 13);
        credits = new CreditManager(getApplicationContext());
        // The launchers are registered in onCreate, before the activity is started, as the
        // Activity Result API requires. Each ResultCallback receives this activity and the tag 0,
        // 1 or 2 of the wizard, flow or upgrade launcher.
        wizardLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 0));
        flowLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 1));
        upgradeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 2));
        // Restoring activeFlow keeps a pending child flow from being launched a second time. A
        // non-idle saved value skips routing here.
        if (savedInstanceState != null) {
            requestEvaluated = savedInstanceState.getBoolean("switcher_request_evaluated", false);
            specialEntry = savedInstanceState.getBoolean("switcher_special_entry", false);
            disableOffer = savedInstanceState.getBoolean("switcher_disable_offer", false);
            startupOfferHandled = savedInstanceState.getBoolean("switcher_startup_offer_handled", false);
            activeFlow = savedInstanceState.getInt("switcher_active_flow", 0);
        }
        if (activeFlow == IDLE_FLOW) {
            routeLaunch();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in routeLaunch and awardWidgetCredit return the new intent
        // instead of the original launch intent.
        setIntent(intent);
        trackNotificationOpened(intent);
        trackWidgetOpened(intent);
        awardWidgetCredit();
        // Only the per-intent flags are cleared. startupOfferHandled is kept, so the startup offer
        // is not evaluated again for later intents.
        requestEvaluated = false;
        specialEntry = false;
        disableOffer = false;
        if (activeFlow == IDLE_FLOW) {
            routeLaunch();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("switcher_request_evaluated", requestEvaluated);
        outState.putBoolean("switcher_special_entry", specialEntry);
        outState.putBoolean("switcher_disable_offer", disableOffer);
        outState.putBoolean("switcher_startup_offer_handled", startupOfferHandled);
        // A missing key restores as 0, which is IDLE_FLOW.
        outState.putInt("switcher_active_flow", activeFlow);
        super.onSaveInstanceState(outState);
    }
}
