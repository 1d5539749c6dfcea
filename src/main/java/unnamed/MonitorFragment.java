/*
 * Settings screen for an FPS overlay and a ping overlay: it binds the layout's controls, fills
 * them from values saved in FpsPrefs and writes changes back, and starts or stops FpsService and
 * PingService from the two switches. onCreate must build prefs before onCreateView reads sizes and
 * attaches listeners, which hold this fragment plus an integer index. onResume re-syncs colours,
 * switches and position, and onStart/onStop pair the Shizuku listener registrations. Turning an
 * overlay on needs draw-over-apps permission and the KEY_SUBS flag; without the flag a rewarded ad
 * is offered. FPS measurement mode 1 needs Shizuku plus usage access, and its setup status drives
 * the advanced panel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.FpsService;
import com.eltevel.gamebooster.service.PingService;
import com.eltevel.gamebooster.ui.set.permission.FpsSetupActivity;

import rikka.shizuku.Shizuku;

public class MonitorFragment extends Fragment {

    public Slider fpsSizeSlider, pingSizeSlider;
    public TextView fpsSizeText, pingSizeText, positionText, fpsShizukuStatus, fpsShizukuDetails;
    public MaterialButton fpsShizukuAction;
    public View fpsAdvancedInfo, fpsSimpleInfo, fpsLegacyInfo;
    public View fpsAdvancedSetupPanel;
    public android.widget.RadioButton fpsModeAdvanced, fpsModeSimple, fpsModeLegacy;
    public RadioGroup positionGroup;
    public LinearLayout pingColorLayout, fpsColorLayout;
    public RadioButton positionTopLeft, positionTopRight, positionBottomLeft, positionBottomRight;
    public ShapeableImageView fpsColorView, pingColorView;
    public MaterialSwitch pingSwitch, fpsSwitch;
    /**
     * Built in onCreate, so it is set before any view callback runs. Reads go straight to its
     * prefs SharedPreferences, and writes go through its put helpers.
     */
    public FpsPrefs prefs;
    /**
     * True only between onCreateView and onDestroyView. canUpdateUi requires it, so a status
     * refresh that arrives after the view is torn down changes nothing.
     */
    public boolean viewCreated;
    /**
     * While true, onFpsSwitchChanged returns at once. It is raised around setChecked calls that
     * only mirror stored state, so those calls do not start, stop or save anything.
     */
    public boolean suppressFpsToggle = false;
    public boolean suppressPingToggle = false;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * The three Shizuku listeners are created once per fragment so that onStop can remove the
     * exact instances that onStart registered.
     */
    public final FpsStateObserver fpsStatusListener = new FpsStateObserver(this, 1);
    public final PingStateObserver pingStatusListener = new PingStateObserver(this, 1);
    public final ShizukuStateObserver serviceStateListener = new ShizukuStateObserver(this, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new FpsPrefs(getContext(), 13);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor, container, false);

        {

            fpsSwitch = view.findViewById(R.id.swtch_fps);
            fpsSizeSlider = view.findViewById(R.id.textsize_current_seekbar);
            fpsSizeText = view.findViewById(R.id.textsize_current_text);
            pingSwitch = view.findViewById(R.id.swtch_png_montor);
            pingSizeSlider = view.findViewById(R.id.textsize_current_seekbar_ping);
            pingSizeText = view.findViewById(R.id.textsize_current_text_ping);
            fpsColorLayout = view.findViewById(R.id.edit_fps_color);
            pingColorLayout = view.findViewById(R.id.edit_ping_color);
            positionTopLeft = view.findViewById(R.id.rb_tl);
            positionTopRight = view.findViewById(R.id.rb_tr);
            positionBottomLeft = view.findViewById(R.id.rb_bl);
            positionBottomRight = view.findViewById(R.id.rb_br);
            positionGroup = view.findViewById(R.id.radioGrupFpsPosition);
            fpsColorView = view.findViewById(R.id.color_launch_fps);
            pingColorView = view.findViewById(R.id.color_launch_ping);
            positionText = view.findViewById(R.id.position_text);
            fpsShizukuStatus = view.findViewById(R.id.fps_shizuku_status);
            fpsShizukuDetails = view.findViewById(R.id.fps_shizuku_details);
            fpsShizukuAction = view.findViewById(R.id.fps_shizuku_action);
            fpsAdvancedInfo = view.findViewById(R.id.fps_advanced_info);
            fpsSimpleInfo = view.findViewById(R.id.fps_simple_info);
            fpsLegacyInfo = view.findViewById(R.id.fps_legacy_info);
            View fpsModeGroup = view.findViewById(R.id.fps_mode_group);
            fpsAdvancedSetupPanel = view.findViewById(R.id.fps_advanced_setup_panel);
            fpsModeAdvanced = view.findViewById(R.id.fps_mode_advanced);
            fpsModeSimple = view.findViewById(R.id.fps_mode_simple);
            fpsModeLegacy = view.findViewById(R.id.fps_mode_legacy);
            viewCreated = true;

            NestedScrollView nestedScrollView = view.findViewById(R.id.root_view);
            InsetsHandler insetsCallback = new InsetsHandler(14);
            ViewCompat.setOnApplyWindowInsetsListener(nestedScrollView, insetsCallback);

            // Asks for a fresh insets pass so the listener just installed runs for this view. With
            // clip-to-padding off, scrolled content can draw into the inset padding.
            nestedScrollView.requestApplyInsets();
            nestedScrollView.setClipToPadding(false);

            //#fps text size

            int selectedSize = prefs.prefs.getInt("CURRENT_FPS_THEME_TEXT_SIZE_2", 18);
            // 18 sp is used when nothing has been stored yet. The stored value is passed to the
            // slider as is, with no clamping to its range.
            fpsSizeSlider.setValue(selectedSize);
            fpsSizeText.setText(selectedSize+" sp");
            // The change listener is added after setValue, so restoring the saved size does not
            // fire it. The ping slider below follows the same order.
            fpsSizeSlider.addOnChangeListener(new SliderChangeListener(this, 0));

            //set the fps color
            fpsColorLayout.setOnClickListener(new ViewClickListener(this, 0));


            //# ping text size
            selectedSize = prefs.prefs.getInt("CURRENT_PING_THEME_TEXT_SIZE_2", 14);
            pingSizeSlider.setValue(selectedSize);
            pingSizeText.setText(selectedSize+" sp");

            // Switch listeners are attached before any checked state is set. onResume later sets
            // that state with the suppress flags raised.
            fpsSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));


            pingSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

            pingSizeSlider.addOnChangeListener(new SliderChangeListener(this, 1));

            //set the ping color
            pingColorLayout.setOnClickListener(new ViewClickListener(this, 1));


            positionTopLeft.setOnClickListener(new ViewClickListener(this, 2));

            positionTopRight.setOnClickListener(new ViewClickListener(this, 3));


            positionBottomLeft.setOnClickListener(new ViewClickListener(this, 4));


            positionBottomRight.setOnClickListener(new ViewClickListener(this, 5));

            fpsShizukuAction.setOnClickListener(new ViewClickListener(this, 6));
            fpsAdvancedInfo.setOnClickListener(new ViewClickListener(this, 7));
            fpsSimpleInfo.setOnClickListener(new ViewClickListener(this, 8));
            fpsLegacyInfo.setOnClickListener(new ViewClickListener(this, 9));
            fpsModeAdvanced.setOnClickListener(new ViewClickListener(this, 10));

            fpsModeSimple.setOnClickListener(new ViewClickListener(this, 11));
            fpsModeLegacy.setOnClickListener(new ViewClickListener(this, 12));
            // Shows the stored mode first, because refreshShizukuStatus reads the same mode to
            // choose which texts and panels to show.
            selectFpsModeRadio(readMeasurementMode());
            refreshShizukuStatus();


            return view;
        }
    }

    /**
     * Checks the radio matching 1 (advanced), 2 (simple) or 3 (legacy) and clears the others; any
     * other value leaves all three cleared.
     */
    public void selectFpsModeRadio(int mode) {
        fpsModeAdvanced.setChecked(mode == 1);
        fpsModeSimple.setChecked(mode == 2);
        fpsModeLegacy.setChecked(mode == 3);
    }

    /**
     * Opens a cancelable colour dialog seeded with the colour stored under key, or red if none is
     * stored. Each seek-bar change goes straight to persistSetting with that key and the new
     * colour, independent of the OK button.
     */
    public void showColorPicker(String key) {
        final Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_color_picker);
        dialog.setCancelable(true);
        ColorSeekBar colorSeekBarAlpha = dialog.findViewById(R.id.colorseekbar);
        View dialogButton = dialog.findViewById(R.id.ok_button);
        dialogButton.setOnClickListener(new OkClickListener(dialog, 1));
        colorSeekBarAlpha.setColor(prefs.prefs.getInt(key, Color.RED));
        colorSeekBarAlpha.setOnColorChangeListener((progress, color) -> new TaskDispatcher2(11, this, key).persistSetting(color));
        dialog.show();
    }

    /**
     * Picks the service label for "fps" or "ping", or an empty string for any other key. It then
     * shows a rewarded ad whose listener keeps the same key.
     */
    public void requestServicePermission(String prefKey) {
        String service;
        if (prefKey.equals("fps")) {
            service = getString(R.string.fps_monitor);
        } else if(prefKey.equals("ping")) {
            service = getString(R.string.ping_monitor);
        } else {
            service = "";
        }

        KindUtils.showRewardedAd(getActivity(), service, "g3snfgu3e4tplpe3", new RewardAdListener(this, prefKey));
    }

    /**
     * True only for service status 4 with usage access granted, the same case in which, in mode 1,
     * refreshShizukuStatus shows the ready texts and hides the setup panel.
     */
    public boolean isAdvancedModeReady() {
        return ShizukuClient.getServiceStatus(requireContext()) == 4
                && ShizukuClient.hasUsageStatsPermission(requireContext());
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours are re-read on every resume, with red as the default for both, so a colour
        // stored while the screen was away shows again.
        pingColorView.setBackgroundColor(prefs.prefs.getInt("CURRENT_PING_THEME_COLOR_INT", Color.RED));

        fpsColorView.setBackgroundColor(prefs.prefs.getInt("CURRENT_FPS_THEME_COLOR_INT", Color.RED));

        boolean fpsStatus = prefs.prefs.getBoolean("FPS_STATUS", false);
        // Raised only for this setChecked, so a call into onFpsSwitchChanged from it returns
        // before touching permissions, services or preferences.
        suppressFpsToggle = true;
        fpsSwitch.setChecked(fpsStatus);
        suppressFpsToggle = false;

        boolean pingStatus = prefs.prefs.getBoolean("PING_STATUS", false);
        suppressPingToggle = true;
        pingSwitch.setChecked(pingStatus);
        suppressPingToggle = false;

        if (fpsStatus) {
            positionGroup.setVisibility(View.GONE);
            positionText.setVisibility(View.GONE);
        } else {
            positionGroup.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.VISIBLE);
        }

        //Fps position
        int pos = prefs.prefs.getInt("FPS_POSITION", 2);
        // Default 2 is the top-right radio. applyFpsPosition also stores the value, so the default
        // gets written on the first resume.
        applyFpsPosition(pos);
        refreshShizukuStatus();


    }


    @Override
    public void onStart() {
        super.onStart();
        // Binder state is reset before the sticky registration, which calls the listener at once
        // if a binder has already been received.
        ShizukuClient.resetBinderState();
        Shizuku.addBinderReceivedListenerSticky(fpsStatusListener);
        Shizuku.addRequestPermissionResultListener(pingStatusListener);
        Shizuku.addBinderDeadListener(serviceStateListener);
    }

    /**
     * Maps the stored override name to a mode: "REAL_FPS" 1, "INSTANT_HZ" 2, "TAKT_LEGACY" 3. An
     * empty or unknown name falls back to FPS_ADVANCED_MODE, with true giving 1 and false giving
     * 2. Mode 3 therefore comes only from the override name.
     */
    public int readMeasurementMode() {
        String savedName = DeviceUtil.readFpsModeOverride(requireContext());
        try {
            if (!savedName.isEmpty()) {
                switch (savedName) {
                    case "INSTANT_HZ": return 2;
                    case "REAL_FPS": return 1;
                    case "TAKT_LEGACY": return 3;
                }
                throw new IllegalArgumentException("No enum constant com.eltevel.gamebooster.ui.main.monitor.MonitorFragment.FpsMeasurementMode."
                        .concat(savedName));
            }
        } catch (IllegalArgumentException ignored) {
            // Unknown name: use the advanced-mode flag below.
        }
        return prefs.prefs.getBoolean("FPS_ADVANCED_MODE", false)
                ? 1 : 2;
    }

    /**
     * The fragment must be attached with a live view, and all four status views must be bound,
     * before refreshShizukuStatus writes to them.
     */
    public boolean canUpdateUi() {
        return isAdded() && viewCreated
                && fpsShizukuStatus != null && fpsShizukuDetails != null
                && fpsShizukuAction != null && fpsAdvancedSetupPanel != null;
    }

    /**
     * Checks run in a fixed order: suppression, mode-1 readiness, draw-over-apps permission, then
     * the subscription flag. Only a checked switch with all of them met starts FpsService and
     * stores FPS_STATUS true.
     */
    public void onFpsSwitchChanged(boolean isChecked) {
        if (suppressFpsToggle) return;
        // In mode 1 without Shizuku and usage access, off is stored and the switch is turned back
        // off with the guard raised. The setup screen opens instead.
        if (isChecked && readMeasurementMode() == 1
                && !isAdvancedModeReady()) {
            prefs.putBoolean("FPS_STATUS", false);
            suppressFpsToggle = true;
            fpsSwitch.setChecked(false);
            suppressFpsToggle = false;
            startActivity(new Intent(requireContext(), FpsSetupActivity.class));
            return;
        }
        // Without overlay permission, the permission request is started and both the stored and
        // the shown state go to off.
        if (!Settings.canDrawOverlays(getActivity())) {
            OverlayPermission.request(getActivity());
            prefs.putBoolean("FPS_STATUS", false);
            fpsSwitch.setChecked(false);
            return;
        }
        if (isChecked) {
            Analytics.logEvent("fps_service", "monitor_fragment", "switch");
            // Without KEY_SUBS the service is not started. The stored state and the switch go back
            // to off, and the rewarded-ad path runs for "fps".
            if (((SharedPreferences) prefs.prefs).getBoolean("KEY_SUBS", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(new Intent(getActivity(), FpsService.class));
                } else {
                    getActivity().startService(new Intent(getActivity(), FpsService.class));
                }
                positionGroup.setVisibility(View.GONE);
                positionText.setVisibility(View.GONE);
                prefs.putBoolean("FPS_STATUS", true);
            } else {
                prefs.putBoolean("FPS_STATUS", false);
                fpsSwitch.setChecked(false);
                requestServicePermission("fps");
            }
        } else {
            // Unchecking stops the service, stores off and shows the corner options again, since
            // they are hidden only while the overlay runs.
            getActivity().stopService(new Intent(getActivity(), FpsService.class));
            prefs.putBoolean("FPS_STATUS", false);
            positionGroup.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as the FPS switch, without the mode check or corner options. Overlay permission
     * comes first, then KEY_SUBS decides between starting PingService and the rewarded-ad path for
     * "ping".
     */
    public void onPingSwitchChanged(boolean isChecked) {
        if (suppressPingToggle) return;
        if (!Settings.canDrawOverlays(getActivity())) {
            prefs.putBoolean("PING_STATUS", false);
            pingSwitch.setChecked(false);
            OverlayPermission.request(getActivity());
            return;
        }
        if (isChecked) {
            Analytics.logEvent("ping_service", "monitor_fragment", "switch");
            if (((SharedPreferences) prefs.prefs).getBoolean("KEY_SUBS", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(new Intent(getActivity(), PingService.class));
                } else {
                    getActivity().startService(new Intent(getActivity(), PingService.class));
                }
                prefs.putBoolean("PING_STATUS", true);
            } else {
                prefs.putBoolean("PING_STATUS", false);
                pingSwitch.setChecked(false);
                requestServicePermission("ping");
            }
        } else {
            getActivity().stopService(new Intent(getActivity(), PingService.class));
            prefs.putBoolean("PING_STATUS", false);
        }
    }

    /**
     * Returns early when the fragment is detached, because requireContext and requireActivity
     * throw in that state.
     */
    public void startFpsServiceSafely() {
        if (!isAdded()) return;
        Intent intent = new Intent(requireContext(), FpsService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().startForegroundService(intent);
        } else {
            requireActivity().startService(intent);
        }
    }

    /**
     * Runs only while canUpdateUi holds. It requests a binder with a callback and reads the
     * service status. Modes 2 and 3 get their own texts, with the button and panel hidden. Mode 1
     * shows both and picks texts from the status: 1 not installed, 2 not running, 3 permission
     * needed, 4 ready or usage access needed. Any other status leaves the previous texts.
     */
    public void refreshShizukuStatus() {
        if (!canUpdateUi()) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        ShizukuClient.requestBinder(context, new MonitorFragmentCallback(this, 0));
        int status = ShizukuClient.getServiceStatus(context);

        if (readMeasurementMode() != 1) {
            if (readMeasurementMode() == 3) {
                fpsShizukuStatus.setText(R.string.fps_legacy_takt_title);
                fpsShizukuDetails.setText(R.string.fps_legacy_takt_info);
            } else {
                fpsShizukuStatus.setText(R.string.fps_simple_mode_active);
                fpsShizukuDetails.setText(R.string.fps_simple_mode_details);
            }
            fpsShizukuAction.setVisibility(View.GONE);
            fpsAdvancedSetupPanel.setVisibility(View.GONE);
            return;
        }

        fpsAdvancedSetupPanel.setVisibility(View.VISIBLE);
        fpsShizukuAction.setVisibility(View.VISIBLE);

        // Zero-based step: for example, status 3 gives 2, which selects the permission-required
        // texts.
        int shizukuNext = status - 1;

        if (shizukuNext == 0) {
            fpsShizukuStatus.setText(R.string.fps_shizuku_not_installed);
            fpsShizukuDetails.setText(R.string.fps_shizuku_install_details);
            fpsShizukuAction.setText(R.string.fps_manage_setup);
        } else if (shizukuNext == 1) {
            fpsShizukuStatus.setText(R.string.fps_shizuku_not_running);
            // Android 11 gets its own start instructions.
            fpsShizukuDetails.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? R.string.fps_shizuku_start_android_11
                    : R.string.fps_shizuku_start_legacy);
            fpsShizukuAction.setText(R.string.fps_manage_setup);
        } else if (shizukuNext == 2) {
            fpsShizukuStatus.setText(R.string.fps_shizuku_permission_required);
            fpsShizukuDetails.setText(R.string.fps_shizuku_permission_details);
            fpsShizukuAction.setText(R.string.fps_manage_setup);
        } else if (shizukuNext == 3) {
            // Status 4 alone is not enough; usage access decides between the ready state and one
            // more setup step.
            boolean usageAccessGranted = ShizukuClient.hasUsageStatsPermission(requireContext());

            if (usageAccessGranted) {
                fpsShizukuStatus.setText(R.string.fps_shizuku_ready);
                fpsShizukuDetails.setText(R.string.fps_shizuku_ready_details);
                fpsShizukuAction.setVisibility(View.GONE);
                fpsAdvancedSetupPanel.setVisibility(View.GONE);
            } else {
                fpsShizukuStatus.setText(R.string.fps_usage_access_required);
                fpsShizukuDetails.setText(R.string.fps_usage_access_details);
                fpsShizukuAction.setText(R.string.fps_manage_setup);
                fpsShizukuAction.setVisibility(View.VISIBLE);
                fpsAdvancedSetupPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Choosing mode 1 while it is not ready stores nothing: the radios return to the stored mode
     * and the setup screen opens. Otherwise the name, a user-selected flag and FPS_ADVANCED_MODE
     * (true only for 1) are stored. A value outside 1 to 3 throws before anything is saved.
     */
    public void onFpsModeSelected(int mode) {
        if (mode == 1 && !isAdvancedModeReady()) {
            selectFpsModeRadio(readMeasurementMode());
            refreshShizukuStatus();
            startActivity(new Intent(requireContext(), FpsSetupActivity.class));
            return;
        }
        prefs.putString("FPS_MEASUREMENT_MODE", switch (mode) {
            case 1 -> "REAL_FPS";
            case 2 -> "INSTANT_HZ";
            case 3 -> "TAKT_LEGACY";
            default -> throw new NullPointerException();
        });
        prefs.putBoolean("FPS_MEASUREMENT_MODE_USER_SELECTED", true);
        // Keeps the fallback flag read by readMeasurementMode in step with this choice.
        prefs.putBoolean("FPS_ADVANCED_MODE", mode == 1);
        selectFpsModeRadio(mode);
        refreshShizukuStatus();
        // If the overlay is running, the service is told to restart in the new mode: it stops, and
        // 250 ms later it is started again with a second refresh.
        if (prefs.prefs.getBoolean("FPS_STATUS", false)) {
            Intent restart = new Intent(requireContext(), FpsService.class)
                    .setAction("com.eltevel.gamebooster.action.RESTART_FPS_MODE");
            requireActivity().startService(restart);
            fpsAdvancedSetupPanel.postDelayed(new MonitorFragmentCallback(this, 1), 250L);
        }
    }

    @Override
    public void onStop() {
        Shizuku.removeBinderReceivedListener(fpsStatusListener);
        Shizuku.removeRequestPermissionResultListener(pingStatusListener);
        Shizuku.removeBinderDeadListener(serviceStateListener);
        super.onStop();
    }

    /**
     * Checks the matching corner radio (1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right)
     * and stores pos under FPS_POSITION, with the value passed before the key. Any other value
     * clears all four radios but is still stored.
     */
    public void applyFpsPosition(int pos) {
        positionTopLeft.setChecked(pos == 1);
        positionTopRight.setChecked(pos == 2);
        positionBottomLeft.setChecked(pos == 3);
        positionBottomRight.setChecked(pos == 4);
        prefs.putInt(pos, "FPS_POSITION");
    }
}
