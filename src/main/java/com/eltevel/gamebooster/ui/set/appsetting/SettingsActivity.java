/*
 * Runs the app's settings screen: it lays the page out edge to edge, binds the HUD, FPS-source,
 * volume booster, plan, consent, UUID and graphics-profile views, and gives their listeners this
 * activity together with a numeric code. onCreate binds views and fills in their first values.
 * onResume, which Android calls after it and again on every return, syncs the HUD switch and FPS
 * mode with the stored preferences and the live Shizuku and usage-stats state. The fields
 * fpsModeUserSelected and pendingFpsMode are read and reset only in onResume. updateGfxProfileCard
 * rebuilds the graphics-profile card from the saved preset in both callbacks.
 */
package com.eltevel.gamebooster.ui.set.appsetting;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;
import com.eltevel.gamebooster.R;

import java.util.Locale;

import unnamed.SwitchCheckListener;
import unnamed.UuidClipboardListener;
import unnamed.DelayedActionRunnable;
import unnamed.InfoDialogTouchListener;
import unnamed.FpsPrefs;
import unnamed.HudController;
import unnamed.ShizukuClient;
import unnamed.InsetsPaddingListener;
import unnamed.GfxPresetProfile;
import unnamed.DeviceUtil;
import unnamed.GfxProfileManager;
import unnamed.SettingsClickListener2;
import unnamed.RateSourceCheckListener;

public class SettingsActivity extends AppCompatActivity {

    public static final int NONE = 0;

    public MaterialSwitch volumeBoosterSwitch;
    public ImageButton volumeBoosterSetupButton;
    /**
     * Built in onCreate from the application context; its prefs field is read as SharedPreferences
     * for every stored key on this screen.
     */
    public FpsPrefs preferencesHolder;
    public TextView activePlan;
    public MaterialSwitch hudSwitch;
    public MaterialCardView hudCard;
    public MaterialSwitch hudRealFpsSwitch;
    public MaterialButton hudRealFpsManageButton;
    public RadioGroup rateSourceGroup;
    public RadioButton rateSourceRealRadio;
    public RadioButton rateSourceHzRadio;
    public RadioButton rateSourceTaktRadio;
    /**
     * Mode to show when a user choice is pending but real FPS is unavailable; onResume falls back
     * to INSTANT_HZ when this is null, then clears it.
     */
    public String pendingFpsMode;
    /**
     * When true, the next onResume handles a pending FPS-mode choice and then resets this flag to
     * false.
     */
    public boolean fpsModeUserSelected;
    /**
     * Created in onCreate, and created again by updateGfxProfileCard if it is still null.
     */
    public GfxProfileManager gfxProfileManager;
    public MaterialTextView gfxProfileStatusText;
    public MaterialTextView gfxProfileNameText;
    public MaterialTextView gfxProfileDeviceText;
    public MaterialTextView gfxProfileInfoText;
    public MaterialButton gfxProfileActionButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final NestedScrollView scrollView =
                findViewById(R.id.nested_scroll);
        final Window window = getWindow();
        // Content now draws behind the system bars, so the inset listeners below must pad the
        // views themselves.
        EdgeToEdge.enable(this);

        final View rootLayout = findViewById(R.id.root_layout);
        final View decorView = window.getDecorView();

        // Helle Status-/Navigationsleisten-Icons ausschalten
        final WindowInsetsControllerCompat windowCtrl = new WindowInsetsControllerCompat(window, decorView);

        windowCtrl.setAppearanceLightStatusBars(false);
        windowCtrl.setAppearanceLightNavigationBars(false);

        InsetsPaddingListener insetsListener = new InsetsPaddingListener(scrollView, 2);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);
        // Without this the scroll content would be cut off at the inset padding instead of
        // scrolling beneath it.
        scrollView.setClipToPadding(false);
        // Asks for a fresh inset pass so the newly attached listener runs even if insets were
        // already dispatched.
        rootLayout.requestApplyInsets();

        final Toolbar topAppBar = findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new SettingsClickListener2(this, 7));

        // Insets für AppBarLayout (topbar)
        ViewCompat.setOnApplyWindowInsetsListener(
                (AppBarLayout) findViewById(R.id.topbar),
                (v, insets) -> {
                    // Only the top padding changes, to the status bar height; returning the insets
                    // unconsumed lets child views still receive them.
                    v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.getPaddingRight(), v.getPaddingBottom());
                    return insets;
                }
        );

        preferencesHolder = new FpsPrefs(getApplicationContext(), 13);

        hudSwitch = findViewById(R.id.hud_switch_settings);
        hudCard = findViewById(R.id.card_hud);
        hudRealFpsSwitch = findViewById(R.id.hud_real_fps_switch);
        hudRealFpsManageButton = findViewById(R.id.hud_real_fps_manage);
        volumeBoosterSwitch = findViewById(R.id.settings_volume_booster_switch);
        volumeBoosterSetupButton = findViewById(R.id.settings_volume_booster_setup);
        volumeBoosterSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 2));
        volumeBoosterSetupButton.setOnClickListener(new SettingsClickListener2(this, 14));
        rateSourceGroup = findViewById(R.id.hud_rate_source_group_settings);
        rateSourceRealRadio = findViewById(R.id.hud_rate_source_real_settings);
        rateSourceHzRadio = findViewById(R.id.hud_rate_source_hz_settings);
        rateSourceTaktRadio = findViewById(R.id.hud_rate_source_takt_settings);
        
        // When the layout has no rate-source group, the separate real-FPS switch and manage button
        // stay visible, and onResume uses its switch branch instead.
        if (rateSourceGroup != null) {
            // Separaten FPS-Umschalter auf der Settings-Seite verstecken.
            hudRealFpsSwitch.setVisibility(View.GONE);
            hudRealFpsManageButton.setVisibility(View.GONE);

            // REAL_FPS checks the real radio, TAKT_LEGACY the takt radio, and any other value,
            // INSTANT_HZ included, the Hz radio.
            String currentMode = getFpsMeasurementMode();
            if ("REAL_FPS".equals(currentMode)) {
                rateSourceRealRadio.setChecked(true);
            } else if ("TAKT_LEGACY".equals(currentMode)) {
                rateSourceTaktRadio.setChecked(true);
            } else {
                rateSourceHzRadio.setChecked(true);
            }
            // Attached only after the initial radio is checked, so that first selection is not
            // reported to the listener.
            rateSourceGroup.setOnCheckedChangeListener(new RateSourceCheckListener(this, 4));

            if (rateSourceRealRadio != null) {
                rateSourceRealRadio.setOnTouchListener(new InfoDialogTouchListener(this, R.string.fps_advanced_info_dialog, 1));
            }
            if (rateSourceHzRadio != null) {
                rateSourceHzRadio.setOnTouchListener(new InfoDialogTouchListener(this, R.string.fps_simple_info_dialog, 1));
            }
            if (rateSourceTaktRadio != null) {
                rateSourceTaktRadio.setOnTouchListener(new InfoDialogTouchListener(this, R.string.fps_legacy_takt_info, 1));
            }
        }
        String hudSwitchLabel = getString(R.string.settings_hud_label);
        SpannableString spannableString = new SpannableString(hudSwitchLabel);
        // The end index is exclusive, so characters 17, 18 and 19 are colored; the label must be
        // at least 20 characters long or setSpan throws.
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#00FF0A")), 17, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hudSwitch.setText(spannableString);

        Bundle extras = getIntent().getExtras();
        // With extras but no "type" key this is the text "null"; with no extras at all it is
        // empty; neither value equals "hud_focus".
        String status = (extras != null) ? extras.getString("type", "null") : "";

        hudSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 0));
        hudRealFpsSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 1));
        hudRealFpsManageButton.setOnClickListener(new SettingsClickListener2(this, 1));

        // When opened with type "hud_focus", the HUD switch is disabled and a delayed action is
        // posted on the HUD card to run 550 ms later.
        if (status.equals("hud_focus")) {
            hudSwitch.setEnabled(false);
            hudCard.postDelayed(new DelayedActionRunnable(this, 0), 550);
        }

        activePlan = findViewById(R.id.active_plan);

        findViewById(R.id.privacy).setOnClickListener(new SettingsClickListener2(this, 2));
        findViewById(R.id.terms).setOnClickListener(new SettingsClickListener2(this, 3));
        findViewById(R.id.licensetext).setOnClickListener(new SettingsClickListener2(this, 4));
        findViewById(R.id.icons_authors).setOnClickListener(new SettingsClickListener2(this, 5));

        findViewById(R.id.feedback_settings).setOnClickListener(new SettingsClickListener2(this, 8));
        findViewById(R.id.check_update).setOnClickListener(new SettingsClickListener2(this, 9));

        // The plan label shows the subscriber text only when KEY_SUBS is true; a missing key
        // counts as false.
        if (((SharedPreferences) preferencesHolder.prefs).getBoolean("KEY_SUBS", false)) {
            activePlan.setText(getString(R.string.settings_subscriber));
        } else {
            activePlan.setText(R.string.none);
        }

        findViewById(R.id.manage_subs).setOnClickListener(new SettingsClickListener2(this, 10));

        // The privacy row and its divider stay visible only when UMP reports the status REQUIRED;
        // NOT_REQUIRED and UNKNOWN both hide them.
        if (UserMessagingPlatform.getConsentInformation(getApplicationContext()).getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            findViewById(R.id.privacy_setting).setVisibility(View.GONE);
            findViewById(R.id.gdpr_divider).setVisibility(View.GONE);
        }

        findViewById(R.id.manage_gdpr_us_consent).setOnClickListener(new SettingsClickListener2(this, 11));
        findViewById(R.id.check_fcm_button).setOnClickListener(new SettingsClickListener2(this, 12));
        findViewById(R.id.info_fcm_token).setOnClickListener(new SettingsClickListener2(this, 13));
        final TextView tvUuid = findViewById(R.id.tvUUID);
        // When no UUID is stored, the view shows the text "null"; the copy listener receives this
        // view and the clipboard service.
        tvUuid.setText(preferencesHolder.prefs.getString("UUID", "null"));
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        final ImageButton copyButton = findViewById(R.id.btnCopyUUID);
        copyButton.setOnClickListener(new UuidClipboardListener(this, tvUuid, clipboard));

        gfxProfileManager = new GfxProfileManager(this, 23);
        gfxProfileStatusText = findViewById(R.id.gfxProfileStatusText);
        gfxProfileNameText = findViewById(R.id.gfxProfileNameText);
        gfxProfileDeviceText = findViewById(R.id.gfxProfileDeviceText);
        gfxProfileInfoText = findViewById(R.id.gfxProfileInfoText);
        gfxProfileActionButton = findViewById(R.id.gfxProfileActionButton);
        // Must come after the five gfx views are bound, because updateGfxProfileCard writes to
        // them without null checks.
        updateGfxProfileCard();
    }

    /**
     * A non-empty override from DeviceUtil wins; otherwise FPS_ADVANCED_MODE picks REAL_FPS or
     * INSTANT_HZ, so TAKT_LEGACY can only come from the override. Example: empty override and
     * FPS_ADVANCED_MODE true gives "REAL_FPS". The override must not be null, since isEmpty is
     * called on it.
     */
    public final String getFpsMeasurementMode() {
        String mode = DeviceUtil.readFpsModeOverride(this);
        if (!mode.isEmpty()) {
            return mode;
        }
        return preferencesHolder.prefs.getBoolean("FPS_ADVANCED_MODE", false) ? "REAL_FPS" : "INSTANT_HZ";
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (volumeBoosterSwitch != null) {
            volumeBoosterSwitch.setChecked(preferencesHolder.prefs.getBoolean("HUD_VOLUME_ENABLED", false));
        }
        // HUD_ENABLED is cleared before it is read, so the switch never shows on while
        // HudController reports not ready.
        if (!new HudController(getApplicationContext(), this, false).isReady()) {
            preferencesHolder.putBoolean("HUD_ENABLED", false);
        }
        hudSwitch.setChecked(preferencesHolder.prefs.getBoolean("HUD_ENABLED", false));
        // Real FPS counts as available only when the Shizuku service is ready and usage-stats
        // permission is granted.
        boolean realFpsAvailable = ShizukuClient.isServiceReady() && ShizukuClient.hasUsageStatsPermission(this);
        if (rateSourceGroup != null) {
            // The real radio is always enabled; when it is unavailable, the code below moves the
            // selection to another mode instead.
            rateSourceRealRadio.setEnabled(true);

            String currentMode = getFpsMeasurementMode();
            // A pending choice with real FPS available always stores REAL_FPS, marks it
            // user-selected and sets advanced mode, whatever pendingFpsMode holds; for example,
            // pendingFpsMode "TAKT_LEGACY" still ends as REAL_FPS.
            if (fpsModeUserSelected && realFpsAvailable) {
                preferencesHolder.putString("FPS_MEASUREMENT_MODE", "REAL_FPS");
                preferencesHolder.putBoolean("FPS_MEASUREMENT_MODE_USER_SELECTED", true);
                preferencesHolder.putBoolean("FPS_ADVANCED_MODE", true);
                currentMode = "REAL_FPS";
                fpsModeUserSelected = false;
                pendingFpsMode = null;
            } else if (fpsModeUserSelected && !realFpsAvailable) {
                currentMode = pendingFpsMode != null ? pendingFpsMode : "INSTANT_HZ";
                fpsModeUserSelected = false;
                pendingFpsMode = null;
            } else if ("REAL_FPS".equals(currentMode) && !realFpsAvailable) {
                preferencesHolder.putString("FPS_MEASUREMENT_MODE", "INSTANT_HZ");
                preferencesHolder.putBoolean("FPS_ADVANCED_MODE", false);
                currentMode = "INSTANT_HZ";
            }

            if ("REAL_FPS".equals(currentMode)) {
                rateSourceRealRadio.setChecked(true);
            } else if ("TAKT_LEGACY".equals(currentMode)) {
                rateSourceTaktRadio.setChecked(true);
            } else {
                rateSourceHzRadio.setChecked(true);
            }
        } else {
            // The legacy switch shows on only when real FPS is available and advanced mode is
            // stored; when unavailable, the stored flag is cleared as well.
            hudRealFpsSwitch.setChecked(realFpsAvailable && preferencesHolder.prefs.getBoolean("FPS_ADVANCED_MODE", false));
            if (!realFpsAvailable) {
                preferencesHolder.putBoolean("FPS_ADVANCED_MODE", false);
            }
        }
        if (gfxProfileStatusText != null) {
            updateGfxProfileCard();
        }
    }

    /**
     * Returns true only when the app can draw overlays and the usage-stats app op is MODE_ALLOWED;
     * MODE_DEFAULT and MODE_IGNORED both count as not granted.
     */
    public static boolean hasOverlayAndUsagePermission(Context context) {
        boolean canDrawOverlays = Settings.canDrawOverlays(context);
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        boolean hasUsagePermission = mode == AppOpsManager.MODE_ALLOWED;
        return canDrawOverlays && hasUsagePermission;
    }

    /**
     * Opens the URL through an ACTION_VIEW intent; if no installed app can handle it, a short
     * toast is shown instead of throwing.
     */
    public final void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.settings_browser_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one of two card states depending on whether a preset is saved, and replaces the
     * button's click listener each time: code 6 for creating a preset, code 0 for viewing one.
     */
    public final void updateGfxProfileCard() {
        if (gfxProfileManager == null) {
            gfxProfileManager = new GfxProfileManager(this, 23);
        }

        GfxPresetProfile activePreset = gfxProfileManager.getSavedPreset();
        if (activePreset == null) {
            gfxProfileStatusText.setText(getString(R.string.gfx_profile_screen_title));
            gfxProfileNameText.setText(getString(R.string.gfx_profile_no_preset_yet));
            gfxProfileDeviceText.setText(getDeviceName());
            gfxProfileInfoText.setText(getString(R.string.gfx_profile_create_description));
            gfxProfileActionButton.setText(getString(R.string.gfx_profile_action_create_preset));
            gfxProfileActionButton.setOnClickListener(new SettingsClickListener2(this, 6));
            return;
        }

        gfxProfileStatusText.setText(getString(R.string.gfx_profile_ready_status));
        gfxProfileNameText.setText(activePreset.presetName);
        gfxProfileDeviceText.setText(getDeviceName());
        // The format string receives quality, FPS target and battery mode as its three arguments,
        // in that order.
        gfxProfileInfoText.setText(getString(
                R.string.gfx_profile_info_format,
                activePreset.graphicsQuality,
                activePreset.fpsTarget,
                activePreset.batteryMode));
        gfxProfileActionButton.setText(getString(R.string.gfx_profile_action_view_details));
        gfxProfileActionButton.setOnClickListener(new SettingsClickListener2(this, 0));
    }

    /**
     * Example: manufacturer "maker" and model "X1" give "Maker X1"; model "maker x1" already
     * starts with the manufacturer (compared case-insensitively), so the result is just "Maker
     * x1". An empty manufacturer returns the trimmed model unchanged, possibly empty.
     */
    public static String getDeviceName() {
        String manufacturer = trimOrEmpty(Build.MANUFACTURER);
        String model = trimOrEmpty(Build.MODEL);
        if (manufacturer.isEmpty()) {
            return model;
        }
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return capitalizeFirst(model);
        }
        return new StringBuilder(capitalizeFirst(manufacturer)).append(" ").append(model).toString();
    }

    public static String trimOrEmpty(String value) {
        // Turns a null Build field into an empty string so callers can call isEmpty and
        // toLowerCase safely.
        return value == null ? "" : value.trim();
    }

    /**
     * Trims the value and uppercases only its first character in the US locale, so "  abc "
     * becomes "Abc"; empty or blank input gives "". The argument must not be null.
     */
    public static String capitalizeFirst(String value) {
        if (value.length() == 0) {
            return "";
        }
        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return "";
        }
        return trimmed.substring(0, 1).toUpperCase(Locale.US) + trimmed.substring(1);
    }
}
