/*
 * Drives a device check screen with three panels shown one at a time: the step-by-step analysis
 * layout, a success panel and a result panel listing a graphics preset. onCreateView binds every
 * view and wires the buttons. In result-only mode with a stored preset it shows that preset
 * directly; otherwise it resets the analysis panel and starts a GfxAnalyzer run whose callbacks go
 * to a CheckResultHandler. Queued main-thread posts and the progress animator are shared state, so
 * each restart and onDestroyView clears them first. finishCheck decides where the user goes on
 * leaving.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.firstinit.WizardActivity;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckFragment extends Fragment {
    /**
     * The stage counter shows this total, but only the first ANALYSIS_TOTAL_STEPS - 1 = 4 steps
     * have indicator views, and those are the entries updateSteps walks.
     */
    private static final int ANALYSIS_TOTAL_STEPS = 5;

    /**
     * Bound to the main looper; removeCallbacksAndMessages(null) on each restart and on view
     * teardown drops everything queued, so work posted for an earlier run does not fire
     * afterwards.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreateView, then released and nulled in onDestroyView; startAnalysis builds a
     * new one whenever it is null.
     */
    public GfxAnalyzer analyzer;

    public ConstraintLayout checkLayout;
    public LinearLayout gfxSuccessRoot;
    public LinearLayout gfxResultRoot;

    public TextView currentOperationTitle;
    public TextView currentOperationSubtitle;
    public TextView stageText;

    public TextView progressNumberText;

    public TextView deviceOperationLabelText;
    public TextView deviceModelText;
    public TextView deviceOkText;

    public LinearProgressIndicator analysisProgress;

    /**
     * Four parallel arrays indexed by step (graphics, performance, battery, preset); updateSteps
     * reads entry i from each, so all four must keep the same order and length.
     */
    public View[] analysisSteps;
    public MaterialCardView[] analysisIndicators;
    public TextView[] analysisNumbers;
    public ImageView[] analysisDoneIcons;

    public TextView successPresetNameText;
    public TextView successPresetSummaryText;
    public TextView successFpsText;
    public TextView successGraphicsText;
    public TextView successHeatText;

    public MaterialButton viewPresetButton;
    public MaterialButton successContinueButton;

    public TextView presetNameText;
    public TextView summaryText;
    public TextView graphicsQualityText;
    public TextView fpsTargetText;
    public TextView batteryModeText;
    public TextView thermalRiskText;
    public TextView manualSettingsTitle;
    public TextView manualSettingsSubtitle;
    public LinearLayout settingsContainer;
    public MaterialButton doneButton;

    public GfxProfileManager resultStore;
    public GfxPresetProfile currentResult;
    /**
     * Set from the result_only argument; it changes both the start path in onCreateView and the
     * exit path in finishCheck.
     */
    public boolean resultOnly = false;

    /**
     * Cancelled and cleared only through stopAnimator, which every reset, restart and teardown
     * calls first.
     */
    public ValueAnimator progressAnimator;
    public int currentStage = 0;
    /**
     * Reset to 0 at each analysis start and on view teardown.
     */
    public long startTimeMillis = 0L;

    /**
     * Scales dp by the display density and rounds to the nearest pixel; for example 16 dp at
     * density 2.75 gives round(44.0) = 44 px.
     */
    public final int dpToPx(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * In result-only mode the screen pops itself off the parent back stack when an entry exists,
     * and otherwise finishes the host activity. Outside that mode it moves on only when hosted by
     * WizardActivity, starting SwitcherActivity and finishing the wizard; in any other host it
     * does nothing.
     */
    public final void finishCheck() {
        if (resultOnly) {
            if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                getParentFragmentManager().popBackStack();
                return;
            }
            requireActivity().finish();
            return;
        }
        if (getActivity() instanceof WizardActivity) {
            startActivity(new Intent(requireContext(), SwitcherActivity.class));
            requireActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_check, container, false);

        checkLayout = view.findViewById(R.id.check_layout);
        gfxSuccessRoot = view.findViewById(R.id.gfxSuccessRoot);
        gfxResultRoot = view.findViewById(R.id.gfxResultRoot);

        currentOperationTitle = view.findViewById(R.id.currentOperationTitle);
        currentOperationSubtitle = view.findViewById(R.id.currentOperationSubtitle);
        stageText = view.findViewById(R.id.stageText);

        progressNumberText = view.findViewById(R.id.progressNumberText);

        deviceOperationLabelText = view.findViewById(R.id.deviceOperationLabelText);
        deviceModelText = view.findViewById(R.id.deviceModelText);
        deviceOkText = view.findViewById(R.id.device_ok);

        analysisProgress = view.findViewById(R.id.analysisProgress);

        analysisSteps = new View[]{
            view.findViewById(R.id.analysis_step_graphics),
            view.findViewById(R.id.analysis_step_performance),
            view.findViewById(R.id.analysis_step_battery),
            view.findViewById(R.id.analysis_step_preset)
        };

        analysisIndicators = new MaterialCardView[]{
            view.findViewById(R.id.analysis_indicator_graphics),
            view.findViewById(R.id.analysis_indicator_performance),
            view.findViewById(R.id.analysis_indicator_battery),
            view.findViewById(R.id.analysis_indicator_preset)
        };

        analysisNumbers = new TextView[]{
            view.findViewById(R.id.analysis_number_graphics),
            view.findViewById(R.id.analysis_number_performance),
            view.findViewById(R.id.analysis_number_battery),
            view.findViewById(R.id.analysis_number_preset)
        };

        analysisDoneIcons = new ImageView[]{
            view.findViewById(R.id.analysis_done_graphics),
            view.findViewById(R.id.analysis_done_performance),
            view.findViewById(R.id.analysis_done_battery),
            view.findViewById(R.id.analysis_done_preset)
        };

        successPresetNameText = view.findViewById(R.id.successPresetNameText);
        successPresetSummaryText = view.findViewById(R.id.successPresetSummaryText);
        successFpsText = view.findViewById(R.id.successFpsText);
        successGraphicsText = view.findViewById(R.id.successGraphicsText);
        successHeatText = view.findViewById(R.id.successHeatText);

        viewPresetButton = view.findViewById(R.id.viewPresetButton);
        successContinueButton = view.findViewById(R.id.successContinueButton);

        presetNameText = view.findViewById(R.id.presetNameText);
        summaryText = view.findViewById(R.id.summaryText);
        graphicsQualityText = view.findViewById(R.id.graphicsQualityText);
        fpsTargetText = view.findViewById(R.id.fpsTargetText);
        batteryModeText = view.findViewById(R.id.batteryModeText);
        thermalRiskText = view.findViewById(R.id.thermalRiskText);

        manualSettingsTitle = view.findViewById(R.id.manualSettingsTitle);
        manualSettingsSubtitle = view.findViewById(R.id.manualSettingsSubtitle);
        settingsContainer = view.findViewById(R.id.settingsContainer);

        doneButton = view.findViewById(R.id.doneButton);

        resultStore = new GfxProfileManager(requireContext(), 23);
        // Missing arguments count as a normal full check.
        resultOnly = getArguments() != null && getArguments().getBoolean("result_only", false);

        // Each button may be absent from the layout, so a listener is attached only when the view
        // is found; the integer tells StepClickListener which button fired (0 view preset, 1
        // success continue, 2 done).
        if (viewPresetButton != null) {
            viewPresetButton.setOnClickListener(new StepClickListener(this, 0));
        }

        if (successContinueButton != null) {
            successContinueButton.setText(R.string.continue_text);
            successContinueButton.setOnClickListener(new StepClickListener(this, 1));
        }

        if (doneButton != null) {
            doneButton.setText(R.string.continue_text);
            doneButton.setOnClickListener(new StepClickListener(this, 2));
        }

        analyzer = new GfxAnalyzer(requireContext());

        // Result-only mode with a stored preset skips the analysis entirely; without a stored
        // preset it falls back to the same full run as normal mode.
        if (resultOnly) {
            GfxProfileManager store = resultStore;
            if (store == null) {
                store = new GfxProfileManager(requireContext(), 23);
                resultStore = store;
            }

            GfxPresetProfile saved = store.getSavedPreset();
            if (saved != null) {
                // Clears queued posts and any running animation before jumping straight to the
                // result panel.
                uiHandler.removeCallbacksAndMessages(null);
                stopAnimator();
                showResult(saved);
            } else {
                resetToStart();
                startAnalysis();
            }
        } else {
            resetToStart();
            startAnalysis();
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Stops queued posts and animation before the views go away, then releases the analyzer so
        // a later startAnalysis must build a fresh one.
        uiHandler.removeCallbacksAndMessages(null);
        stopAnimator();
        startTimeMillis = 0L;

        GfxAnalyzer localAnalyzer = analyzer;
        if (localAnalyzer != null) {
            localAnalyzer.release();
            analyzer = null;
        }

        // Drops the reference to the shown preset together with the views.
        currentResult = null;

        super.onDestroyView();
    }

    /**
     * Either text view may be missing from the layout, so each is set only when bound.
     */
    public final void setHeader(String operation, String status) {
        if (deviceOperationLabelText != null) {
            deviceOperationLabelText.setText(operation);
        }

        if (deviceModelText != null) {
            deviceModelText.setText(status);
        }
    }

    /**
     * Returns the analysis panel to its first state: the stage counter reads 1 of 5 while the
     * progress bar and number read 0, and updateSteps(1) marks the first indicator active and the
     * rest pending. Unlike setHeader, it uses the views without null checks, so onCreateView must
     * have bound them.
     */
    public final void resetToStart() {
        checkLayout.setVisibility(View.VISIBLE);
        gfxSuccessRoot.setVisibility(View.GONE);
        gfxResultRoot.setVisibility(View.GONE);

        stageText.setText(getString(
            R.string.gfx_step_counter_format,
            1,
            ANALYSIS_TOTAL_STEPS
        ));

        stopAnimator();
        currentStage = 0;

        progressNumberText.setText(String.valueOf(currentStage));
        analysisProgress.setProgress(currentStage);

        updateSteps(1);

        currentOperationTitle.setText(R.string.gfx_check_title_graphics);
        currentOperationSubtitle.setText(R.string.gfx_check_subtitle_initial);
        setHeader(
            getString(R.string.gfx_label_current_check),
            getString(R.string.gfx_label_please_wait)
        );

        deviceOkText.setText(R.string.analyze_status_ready);
        // INVISIBLE rather than GONE keeps the status line's space in the layout, so the panel
        // does not shift if it is shown again.
        deviceOkText.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the previous run's posts, animation and start time before starting, and rebuilds the
     * analyzer if onDestroyView released it; results arrive through a CheckResultHandler that
     * holds this fragment.
     */
    public final void startAnalysis() {
        uiHandler.removeCallbacksAndMessages(null);
        stopAnimator();
        startTimeMillis = 0L;

        GfxAnalyzer localAnalyzer = analyzer;
        if (localAnalyzer == null) {
            localAnalyzer = new GfxAnalyzer(requireContext());
            analyzer = localAnalyzer;
        }

        localAnalyzer.analyze(new CheckResultHandler(this));
    }

    public final void stopAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Returns the value trimmed, with its first character upper-cased under US locale rules, for
     * example "  low " becomes "Low"; empty or all-blank input gives "".
     */
    public static String capitalizeFirst(String value) {
        if (value.length() == 0) {
            return "";
        }

        value = value.trim();

        if (value.isEmpty()) {
            return "";
        }

        return value.substring(0, 1).toUpperCase(Locale.US) + value.substring(1);
    }

    /**
     * Switches to the result panel, remembers the preset in currentResult and fills the summary
     * texts, then rebuilds the settings list from scratch. When the preset has no settings rows,
     * three default rows (graphics medium, 60 fps, low shadows) are shown in their place.
     */
    public final void showResult(GfxPresetProfile preset) {
        checkLayout.setVisibility(View.GONE);
        gfxSuccessRoot.setVisibility(View.GONE);
        gfxResultRoot.setVisibility(View.VISIBLE);

        currentResult = preset;

        presetNameText.setText(preset.presetName);
        summaryText.setText(preset.summary);
        graphicsQualityText.setText(preset.graphicsQuality);
        fpsTargetText.setText(preset.fpsTarget);
        batteryModeText.setText(preset.batteryMode);
        thermalRiskText.setText(preset.thermalRisk);

        manualSettingsTitle.setText(R.string.gfx_manual_settings_title);
        manualSettingsSubtitle.setText(R.string.gfx_manual_settings_description);

        List<SettingRow> dynamicRows = preset.settings;
        LinearLayout container = settingsContainer;
        if (container != null) {
            // Cleared first so that calling showResult again does not append a second copy of the
            // rows.
            container.removeAllViews();

            List<SettingRow> rows = new ArrayList<>();

            if (dynamicRows.isEmpty()) {
                rows.add(new SettingRow(
                    getString(R.string.gfx_setting_graphics_quality),
                    getString(R.string.gfx_value_medium),
                    getString(R.string.gfx_desc_default_graphics_medium)
                ));
                rows.add(new SettingRow(
                    getString(R.string.gfx_setting_frame_rate),
                    getString(R.string.gfx_value_fps_60),
                    getString(R.string.gfx_desc_default_frame_rate_60)
                ));
                rows.add(new SettingRow(
                    getString(R.string.gfx_setting_shadows),
                    getString(R.string.gfx_value_low),
                    getString(R.string.gfx_desc_default_shadows_low)
                ));
            } else {
                rows.addAll(dynamicRows);
            }

            int rowCount = rows.size();
            for (int i = 0; i < rowCount; ++i) {
                SettingRow row = rows.get(i);
                // The last row gets 14 dp of bottom padding and no divider; every other row ends
                // with a divider instead. With three rows, rows 0 and 1 get dividers and row 2
                // gets the padding.
                boolean isLast = i == rowCount - 1;

                LinearLayout rowLayout = new LinearLayout(requireContext());
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                rowLayout.setPadding(
                    dpToPx(16),
                    dpToPx(14),
                    dpToPx(16),
                    isLast ? dpToPx(14) : 0
                );
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                LinearLayout titleLayout = new LinearLayout(requireContext());
                titleLayout.setOrientation(LinearLayout.HORIZONTAL);
                titleLayout.setGravity(Gravity.CENTER_VERTICAL);

                TextView labelView = new TextView(requireContext());
                labelView.setText(row.title);
                labelView.setTextSize(12f);
                labelView.setTextColor(0xFF99939D);
                // Fonts are not loaded for restricted contexts
                Context labelContext = requireContext();
                Typeface regular = null;
                if (!labelContext.isRestricted()) {
                    regular = ResourcesCompat.getFont(labelContext, R.font.oxygen);
                }
                // If the font was not loaded the label keeps its default typeface; the same
                // regular font is reused for the description below.
                if (regular != null) {
                    labelView.setTypeface(regular);
                }
                // Zero width with weight 1 lets the label take all the space left after the value,
                // which pushes the value to the right edge.
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                );
                labelView.setLayoutParams(labelParams);

                TextView valueView = new TextView(requireContext());
                valueView.setText(row.value);
                valueView.setTextSize(13f);
                valueView.setTextColor(0xFFF5F2F7);
                Context valueContext = requireContext();
                Typeface bold = null;
                if (!valueContext.isRestricted()) {
                    bold = ResourcesCompat.getFont(valueContext, R.font.oxygen_bold);
                }
                if (bold != null) {
                    valueView.setTypeface(bold);
                }

                titleLayout.addView(labelView);
                titleLayout.addView(valueView);
                rowLayout.addView(titleLayout);

                String description = row.description;
                // A null or blank description adds no description view, so such a row shows only
                // its title line.
                if (description == null) {
                    description = "";
                } else {
                    description = description.trim();
                }

                if (!description.isEmpty()) {
                    TextView descriptionView = new TextView(requireContext());
                    descriptionView.setText(description);
                    descriptionView.setTextSize(10f);
                    descriptionView.setTextColor(0xFF77727B);
                    if (regular != null) {
                        descriptionView.setTypeface(regular);
                    }
                    descriptionView.setLineSpacing(dpToPx(2), 1.0f);
                    LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    descriptionParams.topMargin = dpToPx(4);
                    descriptionView.setLayoutParams(descriptionParams);
                    rowLayout.addView(descriptionView);
                }

                if (!isLast) {
                    View divider = new View(requireContext());
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(1)
                    );
                    dividerParams.topMargin = dpToPx(13);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(0x12FFFFFF);
                    rowLayout.addView(divider);
                }

                container.addView(rowLayout);
            }
        }
    }

    /**
     * The argument is the 1-based number of the active step. Indicators before it show as done
     * (check icon, no fill), the one equal to it gets the accent fill with its number, and later
     * ones are dimmed with a thin outline. For example updateSteps(3) marks graphics and
     * performance done, battery active and preset pending, and a value of 5 or more marks all four
     * done. Returns without changes before the views are bound.
     */
    public final void updateSteps(int completedSteps) {
        if (analysisSteps == null || analysisIndicators == null || analysisNumbers == null || analysisDoneIcons == null) {
            return;
        }

        int accent = requireContext().getColor(R.color.colorAccent);

        for (int i = 0; i < ANALYSIS_TOTAL_STEPS - 1; i++) {
            boolean done = completedSteps > i + 1;
            boolean active = completedSteps == i + 1;

            View step = analysisSteps[i];
            MaterialCardView indicator = analysisIndicators[i];
            TextView number = analysisNumbers[i];
            ImageView doneIcon = analysisDoneIcons[i];

            if (done) {
                step.setAlpha(1f);
                indicator.setCardBackgroundColor(Color.TRANSPARENT);
                indicator.setStrokeWidth(0);

                number.setVisibility(View.GONE);

                doneIcon.setVisibility(View.VISIBLE);
            } else if (active) {
                step.setAlpha(1f);
                indicator.setCardBackgroundColor(accent);
                indicator.setStrokeWidth(0);

                number.setVisibility(View.VISIBLE);
                number.setTextColor(Color.BLACK);

                doneIcon.setVisibility(View.GONE);
            } else {
                step.setAlpha(0.46f);
                indicator.setCardBackgroundColor(0x08FFFFFF);
                indicator.setStrokeColor(0x18FFFFFF);
                indicator.setStrokeWidth(dpToPx(1));

                number.setVisibility(View.VISIBLE);
                number.setTextColor(0x98FFFFFF);

                doneIcon.setVisibility(View.GONE);
            }
        }
    }
}
