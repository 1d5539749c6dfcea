/*
 * Guides the user through four conditions, one row per step, each checked through ShizukuClient:
 * isManagerInstalled, a service status of 3 or 4, a status of exactly 4, and
 * hasUsageStatsPermission. onStart registers three Shizuku listeners and a package broadcast
 * receiver, onStop removes those same instances, and onResume re-checks everything through
 * updateSetupState. That method hides finished rows, renumbers and styles the rest so only the
 * first unfinished step is enabled, and swaps to the success layout once all four hold. Button
 * taps go to ActionClickListener instances that differ only by their integer tag, and
 * startIntentSafely launches intents without letting a failed start escape.
 */
package com.eltevel.gamebooster.ui.set.permission;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.eltevel.gamebooster.R;

import rikka.shizuku.Shizuku;
import unnamed.ActionClickListener;
import unnamed.BinderRequestCallback;
import unnamed.FpsStatusListener;
import unnamed.PingStatusListener;
import unnamed.ServiceStateListener;
import unnamed.ShizukuClient;
import unnamed.StepRow;
import unnamed.SystemEventReceiver;

@SuppressWarnings("deprecation")
public class FpsSetupActivity extends AppCompatActivity {
    public static final int DEFAULT_STEP_VALUE = 0;

    public View setupContent;
    public View successLayout;
    public TextView setupSummary;
    public MaterialButton doneButton;
    public StepRow stepInstall;
    public StepRow stepStart;
    public StepRow stepPermission;
    public StepRow stepUsage;
    public View[] stepDividers;
    /**
     * Kept as a field so onStop can unregister the very instance onStart registered, because
     * unregisterReceiver throws if given a receiver that is not registered.
     */
    public final SystemEventReceiver packageReceiver = new SystemEventReceiver(this, 4);

    /**
     * Each listener is one fixed instance for the same reason: the Shizuku remove calls in onStop
     * must receive the objects added in onStart.
     */
    public final FpsStatusListener shizukuStateListener = new FpsStatusListener(this, DEFAULT_STEP_VALUE);
    public final PingStatusListener shizukuPermissionListener = new PingStatusListener(this, DEFAULT_STEP_VALUE);
    public final ServiceStateListener shizukuBinderListener = new ServiceStateListener(this, DEFAULT_STEP_VALUE);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_fps_setup);
        View rootLayout = findViewById(R.id.fps_setup_root);
        View appBarLayout = findViewById(R.id.fps_setup_appbar);
        View contentScroll = findViewById(R.id.fps_setup_scroll);

        Window window = getWindow();
        View windowRoot = getWindow().getDecorView();
        WindowInsetsControllerCompat statusStyleController = new WindowInsetsControllerCompat(window, windowRoot);
        statusStyleController.setAppearanceLightStatusBars(false);
        // A second controller for the same window and decor view, so that between them the status
        // and navigation bars both use light icons for a dark background.
        WindowInsetsControllerCompat navStyleController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        navStyleController.setAppearanceLightNavigationBars(false);
        // The app bar takes the status bar's top inset, the scroll content the navigation bar's bottom.
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        ViewCompat.setOnApplyWindowInsetsListener(contentScroll, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
            return insets;
        });
        // Requests an insets pass so both listeners above apply their padding immediately.
        rootLayout.requestApplyInsets();

        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 1));
        setupSummary = findViewById(R.id.setup_summary);
        doneButton = findViewById(R.id.done_button);
        setupContent = findViewById(R.id.fps_setup_content);
        successLayout = findViewById(R.id.fps_success_layout);
        findViewById(R.id.fps_success_done).setOnClickListener(new ActionClickListener(this, 2));
        doneButton.setOnClickListener(new ActionClickListener(this, 3));

        // The label strings passed here are not final, because updateSetupState writes its own
        // consecutive number into each visible row's step_number view.
        stepInstall = new StepRow(this, findViewById(R.id.step_install), "1", R.string.fps_step_shizuku_title, R.string.fps_step_shizuku_description);
        stepStart = new StepRow(this, findViewById(R.id.step_start), "2", R.string.fps_step_start_title, R.string.fps_step_start_description);
        stepPermission = new StepRow(this, findViewById(R.id.step_permission), "3", R.string.fps_step_permission_title, R.string.fps_step_permission_description);
        stepUsage = new StepRow(this, findViewById(R.id.step_usage), "4", R.string.fps_step_usage_title, R.string.fps_step_usage_description);
        // There is one divider between each pair of neighbouring rows, and updateSetupState reads
        // steps[divider + 1], so this array must stay exactly one shorter than the steps array.
        stepDividers = new View[]{findViewById(R.id.step_divider_1), findViewById(R.id.step_divider_2), findViewById(R.id.step_divider_3)};
        ((MaterialButton) stepInstall.actionButton).setOnClickListener(new ActionClickListener(this, 4));
        ((MaterialButton) stepStart.actionButton).setOnClickListener(new ActionClickListener(this, 5));
        ((MaterialButton) stepPermission.actionButton).setOnClickListener(new ActionClickListener(this, 6));
        ((MaterialButton) stepUsage.actionButton).setOnClickListener(new ActionClickListener(this, 0));
        ((MaterialButton) stepInstall.actionButton).setText(R.string.fps_check_installation);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so state that changed while the activity was in
        // the background is re-read when it comes back.
        ShizukuClient.resetBinderState();
        updateSetupState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Shizuku.addBinderReceivedListener(shizukuStateListener);
        Shizuku.addRequestPermissionResultListener(shizukuPermissionListener);
        Shizuku.addBinderDeadListener(shizukuBinderListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // The overload taking a flag exists only from API 33; RECEIVER_NOT_EXPORTED still lets
        // system broadcasts such as these package actions through.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(packageReceiver, filter);
        }
    }

    @Override
    public final void onStop() {
        // Removes exactly what onStart added, before super.onStop, so nothing stays registered
        // while the activity is stopped.
        Shizuku.removeBinderReceivedListener(shizukuStateListener);
        Shizuku.removeRequestPermissionResultListener(shizukuPermissionListener);
        Shizuku.removeBinderDeadListener(shizukuBinderListener);
        unregisterReceiver(packageReceiver);
        super.onStop();
    }

    private static final int DEFAULT_STEP_VALUE_3 = 0;

    public final void updateSetupState() {
        // Fires a binder request on every refresh, but the status below is read right away and
        // does not wait for the callback.
        ShizukuClient.requestBinder(this, new BinderRequestCallback(this, DEFAULT_STEP_VALUE_3));
        int status = ShizukuClient.getServiceStatus(this);
        android.util.Log.d("FpsSetup", "Shizuku status " + status);
        boolean installed = ShizukuClient.isManagerInstalled(this);
        // Status 4 satisfies both the running and the granted checks, 3 only the running check,
        // and any other value leaves both false.
        boolean running = status == 3 || status == 4;
        boolean granted = status == 4;
        boolean usageAccess = ShizukuClient.hasUsageStatsPermission(this);
        // done and steps are parallel arrays, so indexes 0 to 3 must refer to the same step in
        // both.
        boolean[] done = {installed, running, granted, usageAccess};
        StepRow[] steps = {stepInstall, stepStart, stepPermission, stepUsage};
        // number counts only visible rows, so the labels stay consecutive. Example: with
        // installation and start done, rows 0 and 1 are hidden, and the permission row shows 1 and
        // the usage row shows 2.
        int number = 1;
        for (int index = 0; index < steps.length; index++) {
            StepRow step = steps[index];
            if (done[index]) {
                step.row.setVisibility(View.GONE);
                continue;
            }
            step.row.setVisibility(View.VISIBLE);
            // A visible row is current when the step before it is done. Example: installed true
            // and running false make row 1 current and enabled, while rows 2 and 3 stay visible
            // but not current because done[1] is false.
            boolean current = index == 0 ? !done[index] : done[index - 1] && !done[index];
            int buttonText;
            if (index == 0) {
                buttonText = R.string.fps_install_shizuku;
            } else if (index == 1) {
                buttonText = R.string.fps_open_shizuku;
            } else if (index == 2) {
                buttonText = R.string.fps_request_permission;
            } else {
                buttonText = R.string.fps_open_settings;
            }
            boolean completed = done[index];
            MaterialButton actionButton = (MaterialButton) step.actionButton;
            TextView statusText = (TextView) step.statusText;
            FpsSetupActivity activity = step.activity;
            TextView numberView = step.row.findViewById(R.id.step_number);
            numberView.setText(String.valueOf(number));
            // Round badge: accent for completed or current step, faint outline otherwise
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            if (!completed && !current) {
                background.setColor(Color.argb(18, 255, 255, 255));
                // The 1 dp outline is converted to whole pixels, so density 2.75 gives a 3 px
                // stroke.
                background.setStroke(Math.round(1.0F * activity.getResources().getDisplayMetrics().density), Color.argb(35, 255, 255, 255));
                numberView.setTextColor(Color.argb(150, 255, 255, 255));
            } else {
                background.setColor(activity.getColor(R.color.colorAccent));
                numberView.setTextColor(Color.BLACK);
            }
            numberView.setBackground(background);
            // completed, then current, then waiting decides the status text, and the accent colour
            // is used only for completed.
            statusText.setText(completed ? R.string.fps_step_completed : current ? R.string.fps_step_current : R.string.fps_step_waiting);
            statusText.setTextColor(activity.getColor(completed ? R.color.colorAccent : R.color.white));
            step.currentMarker.setVisibility(current ? View.VISIBLE : View.GONE);
            actionButton.setText(buttonText);
            // Only the current row's button is enabled, so from this screen the rows can be acted
            // on only in order.
            actionButton.setEnabled(current);
            number++;
        }
        // Equivalent to every entry of done being true.
        boolean ready = installed && running && granted && usageAccess;
        setupContent.setVisibility(ready ? View.GONE : View.VISIBLE);
        successLayout.setVisibility(ready ? View.VISIBLE : View.GONE);
        setupSummary.setText(ready ? R.string.fps_setup_ready_summary : R.string.fps_setup_summary);
        // The device-specific hint replaces the summary only while setup is unfinished, and only
        // for the two manufacturer names, compared case-insensitively.
        if (!ready && (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("poco"))) {
            setupSummary.setText(R.string.fps_setup_xiaomi_hint);
        }
        doneButton.setVisibility(ready ? View.VISIBLE : View.GONE);
        // A divider is shown only when the rows on both its sides are visible. Example: rows 0 and
        // 2 visible with row 1 hidden hides dividers 0 and 1, so no divider appears between those
        // two rows.
        for (int divider = 0; divider < stepDividers.length; divider++) {
            boolean before = steps[divider].row.getVisibility() == View.VISIBLE;
            boolean after = steps[divider + 1].row.getVisibility() == View.VISIBLE;
            stepDividers[divider].setVisibility(before && after ? View.VISIBLE : View.GONE);
        }
    }

    public final void startIntentSafely(Intent intent) {
        try {
            // Any exception thrown by startActivity, such as ActivityNotFoundException when
            // nothing can handle the intent, is turned into a short toast instead of propagating.
            startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(this, R.string.fps_setup_action_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
