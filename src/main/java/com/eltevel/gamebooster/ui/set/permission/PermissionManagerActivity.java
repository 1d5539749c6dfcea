/*
 * Walks the user through two permissions, drawing over other apps and usage-stats access, and
 * shows a success layout once both are granted. updateStepUi reads both states and restyles two
 * step cards. The first card is for the overlay permission, and the second, for usage access,
 * becomes active only after the overlay is allowed. Clicks go to PermissionClickListener tags 0 to
 * 3. When waitingSettings is set with a pending step, onResume posts refreshRunnable on a
 * main-thread handler after a short delay instead of refreshing directly. pendingStep,
 * waitingSettings and the two attempt counters survive recreation through the saved-instance
 * bundle.
 */
package com.eltevel.gamebooster.ui.set.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.eltevel.gamebooster.R;

import unnamed.Analytics;
import unnamed.DispatchRunnable4;
import unnamed.PermissionClickListener;

@SuppressWarnings("deprecation")
public class PermissionManagerActivity extends AppCompatActivity {
    public static final int DEFAULT_STEP_VALUE = 0;

    // Cached views
    public NestedScrollView scrollView;
    public LinearLayout setupLayout;
    public LinearLayout successLayout;
    public TextView setupTitle;
    public TextView setupSubtitle;
    public MaterialCardView step1Indicator;
    public TextView step1IndicatorText;
    public ImageView step1DoneIcon;
    public TextView step1Status;
    public LinearLayout step1Expanded;
    public TextView step1SettingsHint;
    public MaterialButton step1Button;
    public MaterialCardView step2Indicator;
    public TextView step2IndicatorText;
    public ImageView step2DoneIcon;
    public TextView step2Status;
    public LinearLayout step2Expanded;
    public TextView step2SettingsHint;
    public MaterialButton step2Button;
    public MaterialButton doneButton;

    /**
     * 0 means no step is pending, and onResume then refreshes at once; 1 selects the longer delays
     * there.
     */
    public int pendingStep = 0;
    public boolean waitingSettings = false;
    /**
     * Counted per permission; once above zero, updateStepUi swaps that step's status to the
     * still-required text.
     */
    public int overlayAttempts = 0;
    public int usageAttempts = 0;
    /**
     * Bound to the main looper so the posted refresh runs on the UI thread, where the views live.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final DispatchRunnable4 refreshRunnable = new DispatchRunnable4(this, 29);

    /**
     * Only MODE_ALLOWED counts as access. MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all return
     * false, as does a missing AppOpsManager, and checkOpNoThrow reports failures as a mode
     * instead of throwing.
     */
    public static boolean hasUsageStatsAccess(@NonNull Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_permission);
        scrollView = findViewById(R.id.nested_scroll);
        setupLayout = findViewById(R.id.setup_layout);
        successLayout = findViewById(R.id.success_layout);
        setupTitle = findViewById(R.id.setup_title);
        setupSubtitle = findViewById(R.id.setup_subtitle);
        step1Indicator = findViewById(R.id.step_1_indicator);
        step1IndicatorText = findViewById(R.id.step_1_indicator_text);
        step1DoneIcon = findViewById(R.id.step_1_done_icon);
        step1Status = findViewById(R.id.step_1_status);
        step1Expanded = findViewById(R.id.step_1_expanded);
        step1SettingsHint = findViewById(R.id.step_1_settings_hint);
        step1Button = findViewById(R.id.button_step_1);
        step2Indicator = findViewById(R.id.step_2_indicator);
        step2IndicatorText = findViewById(R.id.step_2_indicator_text);
        step2DoneIcon = findViewById(R.id.step_2_done_icon);
        step2Status = findViewById(R.id.step_2_status);
        step2Expanded = findViewById(R.id.step_2_expanded);
        step2SettingsHint = findViewById(R.id.step_2_settings_hint);
        step2Button = findViewById(R.id.button_step_2);
        doneButton = findViewById(R.id.button_done);

        Window window = getWindow();
        final View rootView = findViewById(R.id.root_layout);
        final AppBarLayout appBarLayout = findViewById(R.id.topbar);
        View windowRoot = window.getDecorView();
        WindowInsetsControllerCompat statusStyleController = new WindowInsetsControllerCompat(window, windowRoot);
        statusStyleController.setAppearanceLightStatusBars(false);
        statusStyleController.setAppearanceLightNavigationBars(false);
        // The scroll view takes the navigation bar's bottom inset, the app bar the status bar's top.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // The listener sits on the root but pads scrollView, replacing only its bottom
            // padding.
            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
            return insets;
        });
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        // Lets the scroll content draw into the bottom padding so it can pass under the navigation
        // bar.
        scrollView.setClipToPadding(false);
        rootView.requestApplyInsets();

        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PermissionClickListener(this, 3));
        // The bundle is present only when the activity is being recreated, and its keys and
        // defaults must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            pendingStep = savedInstanceState.getInt("pending_step", 0);
            waitingSettings = savedInstanceState.getBoolean("waiting_settings", false);
            overlayAttempts = savedInstanceState.getInt("overlay_attempts", 0);
            usageAttempts = savedInstanceState.getInt("usage_attempts", 0);
        }
        step1Button.setOnClickListener(new PermissionClickListener(this, 0));
        step2Button.setOnClickListener(new PermissionClickListener(this, 1));
        doneButton.setOnClickListener(new PermissionClickListener(this, 2));
        Analytics.logEvent("permission_opened", "permission_manager", "user");
        // Draws the initial state right away; onResume follows and refreshes again.
        updateStepUi();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Clears any refresh still queued from an earlier resume so posts never stack.
        mainHandler.removeCallbacks(refreshRunnable);

        // Without a pending settings visit, the state is redrawn immediately.
        if (!waitingSettings || pendingStep == 0) {
            updateStepUi();
            return;
        }

        int delay;
        // The equality test matches API 26 only; API 27 and later take the 250 ms branch.
        if (pendingStep == 1 && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            delay = 500;
        } else if (pendingStep == 1) {
            delay = 250;
        } else {
            delay = 150;
        }

        // Example: pendingStep 2 with waitingSettings set posts refreshRunnable 150 ms later.
        mainHandler.postDelayed(refreshRunnable, delay);
    }

    @Override
    public final void onDestroy() {
        // Drops a refresh still waiting in the queue so it cannot run after the activity is
        // destroyed.
        mainHandler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as the restore in onCreate; a key renamed on only one side silently restores
        // its default 0 or false.
        outState.putInt("pending_step", pendingStep);
        outState.putBoolean("waiting_settings", waitingSettings);
        outState.putInt("overlay_attempts", overlayAttempts);
        outState.putInt("usage_attempts", usageAttempts);
    }

    public final void updateStepUi() {
        // Both checks are read fresh on each call, so the method can be re-run at any time to
        // bring the UI back in line with the real state.
        boolean overlayAllowed = Settings.canDrawOverlays(this);
        boolean usageAllowed = hasUsageStatsAccess(this);
        boolean allAllowed = overlayAllowed && usageAllowed;
        setupLayout.setVisibility(allAllowed ? View.GONE : View.VISIBLE);
        successLayout.setVisibility(allAllowed ? View.VISIBLE : View.GONE);

        // When both are granted, the step cards are left as they were and only the success layout
        // shows.
        if (allAllowed) {
            return;
        }
        // Past the early return at least one permission is missing, so the else branch covers
        // exactly one missing.
        if (!overlayAllowed && !usageAllowed) {
            setupTitle.setText(R.string.permission_setup_title);
            setupSubtitle.setText(R.string.permission_setup_two_left);
        } else {
            setupTitle.setText(R.string.permission_almost_done);
            setupSubtitle.setText(R.string.permission_setup_one_left);
        }
        if (overlayAllowed) {
            styleCompletedStep(step1Indicator, step1IndicatorText, step1DoneIcon, step1Status, step1Expanded);
        } else {
            styleActiveStep(step1Indicator, step1IndicatorText, step1DoneIcon, step1Status, step1Expanded, 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                CharSequence appLabel = getApplicationInfo().loadLabel(getPackageManager());
                // The hint is formatted with the app's label, falling back to the app_name string
                // when loadLabel yields null.
                step1SettingsHint.setText(getString(R.string.permission_overlay_settings_r_plus, appLabel != null ? appLabel.toString() : getString(R.string.app_name)));
            } else {
                step1SettingsHint.setText(R.string.permission_overlay_settings_legacy);
            }
            if (overlayAttempts > 0) {
                step1Status.setText(R.string.permission_still_required);
            }
        }
        // Checked regardless of step 1, so usage access granted before overlay access shows step 2
        // as completed while step 1 stays active.
        if (usageAllowed) {
            styleCompletedStep(step2Indicator, step2IndicatorText, step2DoneIcon, step2Status, step2Expanded);
            return;
        }
        // Step 2 becomes active only once the overlay permission is allowed.
        if (overlayAllowed) {
            styleActiveStep(step2Indicator, step2IndicatorText, step2DoneIcon, step2Status, step2Expanded, 2);
            CharSequence appLabel = getApplicationInfo().loadLabel(getPackageManager());
            step2SettingsHint.setText(getString(R.string.permission_usage_settings_hint, appLabel != null ? appLabel.toString() : getString(R.string.app_name)));
            if (usageAttempts > 0) {
                step2Status.setText(R.string.permission_still_required);
            }
            return;
        }
        // With both permissions missing, step 2 is drawn as a faint, collapsed upcoming step
        // numbered 2.
        step2DoneIcon.setVisibility(View.GONE);
        step2IndicatorText.setVisibility(View.VISIBLE);
        step2IndicatorText.setText(String.valueOf(2));
        step2Indicator.setCardBackgroundColor(Color.argb(18, 255, 255, 255));
        step2Indicator.setStrokeColor(Color.argb(35, 255, 255, 255));
        // The stroke is one dp rounded to pixels, so density 3.0 gives 3 px.
        step2Indicator.setStrokeWidth(Math.round(getResources().getDisplayMetrics().density));
        step2IndicatorText.setTextColor(Color.argb(150, 255, 255, 255));
        step2Status.setText(R.string.permission_next);
        step2Status.setTextColor(Color.argb(120, 255, 255, 255));
        step2Expanded.setVisibility(View.GONE);
    }

    /**
     * Fills the badge with the accent colour and shows the number in black, then expands the
     * step's detail area; number 1 selects the step-1-of-2 text and any other value gets the
     * step-2-of-2 text.
     */
    public final void styleActiveStep(@NonNull MaterialCardView card, @NonNull TextView indicatorText, @NonNull ImageView doneIcon, @NonNull TextView statusText, @NonNull View expanded, int number) {
        int accent = getColor(R.color.colorAccent);
        card.setCardBackgroundColor(accent);
        card.setStrokeWidth(0);
        indicatorText.setVisibility(View.VISIBLE);
        indicatorText.setText(String.valueOf(number));
        indicatorText.setTextColor(Color.BLACK);
        doneIcon.setVisibility(View.GONE);
        statusText.setText(number == 1 ? R.string.permission_step_1_of_2 : R.string.permission_step_2_of_2);
        statusText.setTextColor(accent);
        expanded.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same accent badge as an active step, but the number is swapped for the done icon
     * and the detail area collapses.
     */
    public final void styleCompletedStep(@NonNull MaterialCardView card, @NonNull TextView indicatorText, @NonNull ImageView doneIcon, @NonNull TextView statusText, @NonNull View expanded) {
        int accent = getColor(R.color.colorAccent);
        card.setCardBackgroundColor(accent);
        card.setStrokeWidth(0);
        indicatorText.setVisibility(View.GONE);
        doneIcon.setVisibility(View.VISIBLE);
        statusText.setText(R.string.permission_allowed);
        statusText.setTextColor(accent);
        expanded.setVisibility(View.GONE);
    }
}
