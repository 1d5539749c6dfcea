/*
 * Runs a paced sequence of device readiness checks, stores one text value per check in a
 * ReadinessReport, and sends each result to the main thread as a progress line through a Handler
 * bound to the main looper. A pause separates every pair of checks. Each pause rereads the
 * volatile running flag, so clearing that flag ends the run at the next step with no final post.
 * The pause lasts 250 ms and drops to 100 ms once isInterstitialReady returns true. Any value that
 * can't be read falls back to the not-checked string resource. After the checks, the run waits out
 * a mode-dependent time budget (or stops waiting once the interstitial is ready), then posts a
 * TaskRunnable carrying the average ping text and the free storage text.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServiceController {
    /**
     * Mode 1 adds the launch check and uses the prelaunch progress strings and the 7500 ms budget.
     * Any other value, including the 2 that the constructor puts in place of 0, takes the
     * device-check path.
     */
    private static final int MODE_PRELAUNCH = 1;
    /**
     * Pause between checks while no interstitial is ready. It is also the largest slice of the
     * preparation wait loop. With 14 pauses on the device path and 15 on the prelaunch path, the
     * pauses alone add 3500 ms or 3750 ms.
     */
    private static final long DEFAULT_POLL_INTERVAL_MS = 250;
    /**
     * Used once isInterstitialReady is true. The same 14 or 15 pauses then add only 1400 ms or
     * 1500 ms.
     */
    private static final long FAST_POLL_INTERVAL_MS = 100;
    /**
     * How long the final progress message stays up before the result task is posted.
     */
    private static final long MIN_STEP_VISIBLE_MS = 220;
    /**
     * Minimum time, measured from the start of runChecks, before a prelaunch run completes, unless
     * the interstitial becomes ready first.
     */
    private static final long PRELAUNCH_PREPARE_TARGET_MS = 7500;
    /**
     * Same minimum for the device-check path. It is 1000 ms shorter than the prelaunch budget.
     */
    private static final long DEVICE_CHECK_PREPARE_TARGET_MS = 6500;

    /**
     * Holds the application context rather than the caller's, so this object does not keep an
     * activity alive while the background run continues.
     */
    public final Context context;
    public final int mode;
    public final String targetPackage;
    /**
     * Every progress line and the final result are posted through this main-looper handler, so
     * they reach the UI thread in the order they were posted.
     */
    public final Handler handler;
    public final MenuCloseListener callback;
    /**
     * May be null. isInterstitialReady treats null as not ready, so a null holder keeps the slow
     * timings and the full preparation wait.
     */
    public final ActivityHolder2 activityHolder;
    /**
     * runChecks overwrites each field as its check finishes. A field whose check is skipped keeps
     * the value set in the constructor.
     */
    public final ReadinessReport report;

    /**
     * Volatile so that a change made on one thread is seen by the checks and pauses on another.
     * sleepWhileRunning also clears it when the sleeping thread is interrupted.
     */
    public volatile boolean running;
    /**
     * Created fresh by start. It is a single-thread executor, so the work submitted there runs one
     * task at a time.
     */
    public ExecutorService executor;

    public ServiceController(
            Context context,
            String targetPackage,
            int mode,
            MenuCloseListener callback,
            ActivityHolder2 activityHolder
    ) {
        this.context        = context.getApplicationContext();
        this.targetPackage  = targetPackage;
        // A mode of 0 is stored as 2, so a default zero lands on the device-check path rather than
        // the prelaunch one.
        this.mode           = mode == 0 ? 2 : mode;
        this.handler        = new Handler(Looper.getMainLooper());
        this.callback       = callback;
        this.activityHolder = activityHolder;
        this.report         = new ReadinessReport();
        this.running        = false;

        // Every report field starts as the literal "N/C". Fields whose check never runs keep this
        // literal, for example launchStatus outside prelaunch mode, or all later fields after a
        // stop.
        report.deviceModel = "N/C";
        report.systemProfile = "N/C";
        report.displayProfile = "N/C";
        report.cpuProfile = "N/C";
        report.thermalStatus = "N/C";
        report.powerStatus = "N/C";
        report.batteryStatus = "N/C";
        report.memoryStatus = "N/C";
        report.storageStatus = "N/C";
        report.overlayStatus = "N/C";
        report.notificationStatus = "N/C";
        report.launchStatus = "N/C";
        report.networkStatus = "N/C";
        report.dnsServers = "N/C";
        report.pingStability = "N/C";
    }

    public final void start() {
        // The guard makes a second call a no-op while running is still true.
        if (running) return;
        running = true;
        executor = Executors.newSingleThreadExecutor();
        // One DelayedStarter with code 0 is queued on the main thread, and one with code 1 is
        // handed to the new executor. Any order between them depends on the two threads.
        handler.post(new DelayedStarter(this, 0));
        executor.execute(new DelayedStarter(this, 1));
    }

    /**
     * Each check follows the same pattern: skip it when running is false, build the text, store it
     * in the report, and post it as a step. If the check throws, it stores and posts the
     * not-checked string instead. A pause that returns false ends the method at once, so neither
     * the summary nor the final TaskRunnable is posted.
     */
    public final void runChecks() {
        // Start time for the preparation budget. elapsedRealtime is monotonic, so wall-clock
        // changes don't shift the deadline.
        long analysisStartedAt = SystemClock.elapsedRealtime();
        // Keeps the not-checked value unless the ping test actually runs and replaces it.
        String avgPing = context.getString(R.string.analyze_value_nc);
        resolveNotChecked();
        postProgress(context.getString(mode == MODE_PRELAUNCH ? R.string.analyze_progress_prelaunch_check : R.string.analyze_progress_device_check));
        // Returns false when running was cleared or the thread was interrupted, which stops the
        // whole run here.
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                // manufacturer takes Build.BRAND and brand takes Build.MANUFACTURER. Both go
                // through capitalize, so a blank value becomes the not-checked string.
                String manufacturer = capitalize(Build.BRAND);
                String brand = capitalize(Build.MANUFACTURER);
                String model = (Build.MODEL == null || Build.MODEL.trim().length() == 0) ? context.getString(R.string.analyze_value_nc) : Build.MODEL.trim();
                String deviceReport;
                // A case-insensitive match prints the name once. For example, "Abc" and "ABC" with
                // model "M1" give "Abc M1", while different names give "Abc · Xyz M1".
                if (manufacturer.equalsIgnoreCase(brand)) {
                    deviceReport = (manufacturer + " " + model).trim();
                } else {
                    deviceReport = (manufacturer + " · " + brand + " " + model).trim();
                }
                report.deviceModel = deviceReport;
                postStep(R.string.analyze_step_device_check, deviceReport);
            } catch (Exception e) {
                report.deviceModel = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_device_check, report.deviceModel);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                // A blank release string is replaced by the not-checked text inside the version
                // format, rather than leaving the format empty.
                String androidVersion = context.getString(
                        R.string.analyze_format_android_version,
                        Build.VERSION.RELEASE == null || Build.VERSION.RELEASE.trim().length() == 0 ? context.getString(R.string.analyze_value_nc) : Build.VERSION.RELEASE.trim()
                );
                String apiLevel = context.getString(R.string.analyze_format_api_level, Build.VERSION.SDK_INT);
                String abi = context.getString(R.string.analyze_value_nc);
                // Only the first supported ABI, the device's preferred one, goes into the profile.
                // An empty array leaves the not-checked text.
                if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                    abi = Build.SUPPORTED_ABIS[0];
                }
                report.systemProfile = context.getString(R.string.analyze_format_system_profile, androidVersion, apiLevel, abi);
                postStep(R.string.analyze_step_system_check, report.systemProfile);
            } catch (Exception e) {
                report.systemProfile = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_system_check, report.systemProfile);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                String refreshRateResult = getRefreshRateText();
                // The density uses the US locale so the decimal separator is always a dot. A
                // density of 2.625 prints as "2.6x".
                report.displayProfile = context.getString(
                        R.string.analyze_format_display_profile,
                        metrics.widthPixels,
                        metrics.heightPixels,
                        String.format(Locale.US, "%.1fx", metrics.density),
                        refreshRateResult
                );
                postStep(R.string.analyze_step_display_check, report.displayProfile);
            } catch (Exception e) {
                report.displayProfile = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_display_check, report.displayProfile);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                // Reports the cores available to this process as returned by the runtime, not a
                // count read from sysfs.
                int cpuCoreCount = Runtime.getRuntime().availableProcessors();
                String maxCpuFreqRaw = readMaxCpuFreq();
                // readMaxCpuFreq returns exactly the not-checked string on any failure. This
                // comparison chooses the format without a frequency in that case.
                if (!context.getString(R.string.analyze_value_nc).equals(maxCpuFreqRaw)) {
                    report.cpuProfile = context.getString(R.string.analyze_format_cpu_profile_max, cpuCoreCount, maxCpuFreqRaw);
                } else {
                    report.cpuProfile = context.getString(R.string.analyze_format_cpu_profile, cpuCoreCount);
                }
                postStep(R.string.analyze_step_cpu_check, report.cpuProfile);
            } catch (Exception e) {
                report.cpuProfile = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_cpu_check, report.cpuProfile);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                // getCurrentThermalStatus exists only from API 29. Older devices get the
                // not-available text, which differs from the not-checked text used for failures.
                if (Build.VERSION.SDK_INT < 29) {
                    report.thermalStatus = context.getString(R.string.analyze_value_not_available);
                    postStep(R.string.analyze_step_thermal_check, report.thermalStatus);
                } else {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (pm == null) {
                        report.thermalStatus = context.getString(R.string.analyze_value_nc);
                        postStep(R.string.analyze_step_thermal_check, report.thermalStatus);
                    } else {
                        String thermalText;
                        // Each platform thermal level maps to its own string. An unlisted value
                        // falls to the unknown text.
                        switch (pm.getCurrentThermalStatus()) {
                            case PowerManager.THERMAL_STATUS_NONE:
                                thermalText = context.getString(R.string.normal);
                                break;
                            case PowerManager.THERMAL_STATUS_LIGHT:
                                thermalText = context.getString(R.string.analyze_status_thermal_slightly_warm);
                                break;
                            case PowerManager.THERMAL_STATUS_MODERATE:
                                thermalText = context.getString(R.string.analyze_status_thermal_warm);
                                break;
                            case PowerManager.THERMAL_STATUS_SEVERE:
                                thermalText = context.getString(R.string.analyze_status_thermal_high);
                                break;
                            case PowerManager.THERMAL_STATUS_CRITICAL:
                                thermalText = context.getString(R.string.analyze_status_thermal_critical);
                                break;
                            case PowerManager.THERMAL_STATUS_EMERGENCY:
                                thermalText = context.getString(R.string.analyze_status_thermal_emergency);
                                break;
                            case PowerManager.THERMAL_STATUS_SHUTDOWN:
                                thermalText = context.getString(R.string.analyze_status_thermal_shutdown_risk);
                                break;
                            default:
                                thermalText = context.getString(R.string.unknown);
                                break;
                        }
                        report.thermalStatus = thermalText;
                        postStep(R.string.analyze_step_thermal_check, report.thermalStatus);
                    }
                }
            } catch (Exception e) {
                report.thermalStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_thermal_check, report.thermalStatus);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm == null) {
                    report.powerStatus = context.getString(R.string.analyze_value_nc);
                    postStep(R.string.analyze_step_power_check, report.powerStatus);
                } else {
                    // Only battery saver on or off is reported. Other power states are not read.
                    report.powerStatus = pm.isPowerSaveMode()
                            ? context.getString(R.string.analyze_status_battery_saver_active)
                            : context.getString(R.string.analyze_status_standard);
                    postStep(R.string.analyze_step_power_check, report.powerStatus);
                }
            } catch (Exception e) {
                report.powerStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_power_check, report.powerStatus);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Passing a null receiver returns the current sticky battery intent without
                // registering anything, so there is nothing to unregister later.
                Intent batteryStatus = context.registerReceiver(null, filter);
                if (batteryStatus == null) {
                    report.batteryStatus = context.getString(R.string.analyze_value_nc);
                    postStep(R.string.analyze_step_battery_check, report.batteryStatus);
                } else {
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Percent is level scaled to 100 and rounded. For example, level 45 with scale
                    // 50 gives 90. A missing level or a scale of 0 or below gives -1, which then
                    // shows as not-checked.
                    int batteryPercent = (level >= 0 && scale > 0) ? Math.round((level * 100f) / scale) : -1;
                    int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                    String temperatureText = context.getString(R.string.analyze_value_nc);
                    // Only positive readings are formatted, so the -1 default shows as
                    // not-checked. A reading of 312 becomes "31.2".
                    if (temperature > 0) {
                        // Battery temperature is reported in tenths of a degree Celsius
                        temperatureText = context.getString(R.string.analyze_format_celsius, String.format(Locale.US, "%.1f", temperature / 10f));
                    }
                    // The health codes with no case of their own (for example, an unknown health
                    // code) show as the unknown text.
                    int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
                    int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    String percentText = batteryPercent >= 0 ? context.getString(R.string.analyze_format_percent, batteryPercent) : context.getString(R.string.analyze_value_nc);

                    String healthText;
                    switch (health) {
                        case BatteryManager.BATTERY_HEALTH_GOOD:
                            healthText = context.getString(R.string.good);
                            break;
                        case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                            healthText = context.getString(R.string.analyze_status_battery_overheat);
                            break;
                        case BatteryManager.BATTERY_HEALTH_DEAD:
                            healthText = context.getString(R.string.analyze_status_battery_weak);
                            break;
                        case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                            healthText = context.getString(R.string.analyze_status_battery_voltage_issue);
                            break;
                        case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                            healthText = context.getString(R.string.analyze_status_issue_detected);
                            break;
                        case BatteryManager.BATTERY_HEALTH_COLD:
                            healthText = context.getString(R.string.analyze_status_battery_cold);
                            break;
                        default:
                            healthText = context.getString(R.string.unknown);
                            break;
                    }

                    String chargingText;
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        chargingText = context.getString(R.string.analyze_status_charging);
                    } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                        chargingText = context.getString(R.string.analyze_status_discharging);
                    } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                        chargingText = context.getString(R.string.analyze_status_not_charging);
                    } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                        chargingText = context.getString(R.string.analyze_status_full);
                    } else {
                        chargingText = context.getString(R.string.unknown);
                    }

                    String sourceText;
                    // The plug value is compared for equality with each source. Any value that
                    // matches none of them, including 0, shows as unplugged.
                    if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                        sourceText = context.getString(R.string.analyze_status_usb);
                    } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                        sourceText = context.getString(R.string.analyze_status_ac);
                    } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                        sourceText = context.getString(R.string.analyze_status_wireless);
                    } else if (Build.VERSION.SDK_INT >= 34 && plugged == BatteryManager.BATTERY_PLUGGED_DOCK) {
                        sourceText = context.getString(R.string.analyze_status_dock);
                    } else {
                        sourceText = context.getString(R.string.analyze_status_unplugged);
                    }

                    // Percent, temperature, health, charging state and power source are joined
                    // through one format resource, so their order is set by that string.
                    report.batteryStatus = context.getString(R.string.analyze_format_battery_status, percentText, temperatureText, healthText, chargingText, sourceText);
                    postStep(R.string.analyze_step_battery_check, report.batteryStatus);
                }
            } catch (Exception e) {
                report.batteryStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_battery_check, report.batteryStatus);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    report.memoryStatus = context.getString(R.string.analyze_value_nc);
                    postStep(R.string.analyze_step_memory_check, report.memoryStatus);
                } else {
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(memInfo);
                    String free = Formatter.formatFileSize(context, memInfo.availMem);
                    String total = Formatter.formatFileSize(context, memInfo.totalMem);
                    // Used share is (total - available) / total, rounded. For example, 8 GB total
                    // with 2 GB available gives 75. A total of 0 gives 0 instead of dividing by
                    // zero.
                    int usedPercent = memInfo.totalMem > 0 ? Math.round(((memInfo.totalMem - memInfo.availMem) * 100f) / memInfo.totalMem) : 0;
                    String statusText = memInfo.lowMemory
                            ? context.getString(R.string.analyze_status_low_memory)
                            : context.getString(R.string.normal);
                    report.memoryStatus = context.getString(R.string.analyze_format_memory_status, free, total, usedPercent, statusText);
                    postStep(R.string.analyze_step_memory_check, report.memoryStatus);
                }
            } catch (Exception e) {
                report.memoryStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_memory_check, report.memoryStatus);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        // storageLabel must hold a value on every path because the final TaskRunnable uses it. A
        // stop before this check leaves the not-checked text.
        String storageLabel;
        if (!running) {
            storageLabel = context.getString(R.string.analyze_value_nc);
        } else {
            try {
                // Measures the data partition, the one that holds installed apps and their data.
                File path = Environment.getDataDirectory();
                StatFs stat = new StatFs(path.getPath());
                long freeBytes = stat.getAvailableBytes();
                long totalBytes = stat.getTotalBytes();
                String free = android.text.format.Formatter.formatFileSize(context, freeBytes);
                String total = android.text.format.Formatter.formatFileSize(context, totalBytes);
                // Same rounding as memory. For example, 128 GB total with 32 GB free gives 75.
                int usedPercent = totalBytes > 0 ? Math.round(((totalBytes - freeBytes) * 100f) / totalBytes) : 0;
                report.storageStatus = context.getString(R.string.analyze_format_storage_status, free, total, usedPercent);
                postStep(R.string.analyze_step_storage_check, report.storageStatus);
                // Only the free-space text is passed on to the final result. The full line stays
                // in the report.
                storageLabel = free;
            } catch (Exception e) {
                report.storageStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_storage_check, report.storageStatus);
                storageLabel = context.getString(R.string.analyze_value_nc);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                // Reports whether the app may draw overlays. Without that permission it shows the
                // required text.
                report.overlayStatus = Settings.canDrawOverlays(context)
                        ? context.getString(R.string.analyze_status_overlay_ready)
                        : context.getString(R.string.analyze_status_overlay_required);
                postStep(R.string.analyze_step_hud_check, report.overlayStatus);
            } catch (Exception e) {
                report.overlayStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_hud_check, report.overlayStatus);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                // The notification permission exists from API 33. Earlier releases grant
                // notifications without asking, so they always show ready.
                if (Build.VERSION.SDK_INT >= 33) {
                    int result = context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);
                    report.notificationStatus = result == PackageManager.PERMISSION_GRANTED
                            ? context.getString(R.string.analyze_status_ready)
                            : context.getString(R.string.analyze_status_permission_required);
                } else {
                    report.notificationStatus = context.getString(R.string.analyze_status_ready);
                }
                postStep(R.string.analyze_step_notification_check, report.notificationStatus);
            } catch (Exception e) {
                report.notificationStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_notification_check, report.notificationStatus);
            }
        }

        // Only prelaunch mode adds this extra pause and the launch check. Other modes go straight
        // on to the network checks.
        if (mode == MODE_PRELAUNCH) {
            if (!sleepWhileRunning(getPollInterval())) return;
            if (running) {
                try {
                    // A null or blank package gets the no-game text without asking the package
                    // manager.
                    if (targetPackage == null || targetPackage.trim().length() == 0) {
                        report.launchStatus = context.getString(R.string.analyze_status_no_game_selected);
                        postStep(R.string.analyze_step_launch_check, report.launchStatus);
                    } else {
                        // A null launch intent means the package manager found no launcher entry
                        // for this package, which is shown as not found.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
                        if (launchIntent != null) {
                            report.launchStatus = context.getString(R.string.analyze_status_game_can_be_opened);
                            postStep(R.string.analyze_step_launch_check, report.launchStatus);
                        } else {
                            report.launchStatus = context.getString(R.string.analyze_status_game_not_found);
                            postStep(R.string.analyze_step_launch_check, report.launchStatus);
                        }
                    }
                } catch (Exception e) {
                    report.launchStatus = context.getString(R.string.analyze_value_nc);
                    postStep(R.string.analyze_step_launch_check, report.launchStatus);
                }
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    report.networkStatus = context.getString(R.string.analyze_value_nc);
                    postStep(R.string.analyze_step_network_check, report.networkStatus);
                } else {
                    // No active network means there is no connection at all, which differs from a
                    // network that exists but has no internet.
                    android.net.Network activeNetwork = cm.getActiveNetwork();
                    if (activeNetwork == null) {
                        report.networkStatus = context.getString(R.string.analyze_status_no_connection);
                        postStep(R.string.analyze_step_network_check, report.networkStatus);
                    } else {
                        NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                        if (capabilities == null) {
                            report.networkStatus = context.getString(R.string.analyze_value_nc);
                            postStep(R.string.analyze_step_network_check, report.networkStatus);
                        } else {
                            String transport = describeTransport(capabilities);
                            boolean internet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            boolean validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                            boolean metered = cm.isActiveNetworkMetered();
                            String meteredText = metered
                                    ? context.getString(R.string.analyze_status_metered)
                                    : context.getString(R.string.analyze_status_unmetered);
                            // There are three outcomes. Internet with validation is fully working.
                            // Internet without validation is shown as limited. No internet
                            // capability shows only the transport type, without the metered text.
                            if (internet && validated) {
                                report.networkStatus = context.getString(R.string.analyze_format_network_validated, transport, meteredText);
                                postStep(R.string.analyze_step_network_check, report.networkStatus);
                            } else if (internet) {
                                report.networkStatus = context.getString(R.string.analyze_format_network_limited, transport, meteredText);
                                postStep(R.string.analyze_step_network_check, report.networkStatus);
                            } else {
                                report.networkStatus = context.getString(R.string.analyze_format_network_no_internet, transport);
                                postStep(R.string.analyze_step_network_check, report.networkStatus);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                report.networkStatus = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_network_check, report.networkStatus);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        if (running) {
            try {
                // The network is queried again here instead of reusing the earlier result, so a
                // change between steps is picked up.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    report.dnsServers = context.getString(R.string.analyze_value_nc);
                    postStep(R.string.analyze_step_dns_check, report.dnsServers);
                } else {
                    android.net.Network activeNetwork = cm.getActiveNetwork();
                    if (activeNetwork == null) {
                        report.dnsServers = context.getString(R.string.analyze_status_no_connection);
                        postStep(R.string.analyze_step_dns_check, report.dnsServers);
                    } else {
                        android.net.LinkProperties linkProperties = cm.getLinkProperties(activeNetwork);
                        if (linkProperties != null && linkProperties.getDnsServers() != null && !linkProperties.getDnsServers().isEmpty()) {
                            // Show at most the first two DNS servers
                            StringBuilder dnsBuilder = new StringBuilder();
                            // For example, three servers give "first, second". Each entry is the
                            // server's host address text.
                            for (int i = 0; i < linkProperties.getDnsServers().size() && i < 2; i++) {
                                if (dnsBuilder.length() > 0) dnsBuilder.append(", ");
                                dnsBuilder.append(linkProperties.getDnsServers().get(i).getHostAddress());
                            }
                            report.dnsServers = dnsBuilder.toString();
                            postStep(R.string.analyze_step_dns_check, report.dnsServers);
                        } else {
                            report.dnsServers = context.getString(R.string.analyze_value_nc);
                            postStep(R.string.analyze_step_dns_check, report.dnsServers);
                        }
                    }
                }
            } catch (Exception e) {
                report.dnsServers = context.getString(R.string.analyze_value_nc);
                postStep(R.string.analyze_step_dns_check, report.dnsServers);
            }
        }
        if (!sleepWhileRunning(getPollInterval())) return;

        // The ping test only runs on a network with validated internet access
        boolean canRunPingTest = false;
        // The network is read a third time for the ping decision. Exceptions here simply disable
        // the test. This block does not check running, so the not-checked step below can still be
        // posted after a stop.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                android.net.Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        // Both internet and validated are required. An unvalidated network skips
                        // the ping and records not-checked.
                        canRunPingTest = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    }
                }
            }
        } catch (Exception ignored) {
            canRunPingTest = false;
        }

        if (!canRunPingTest) {
            report.pingStability = context.getString(R.string.analyze_value_nc);
            postStep(R.string.analyze_step_stability_check, report.pingStability);
        } else {
            // Becomes the formatted average, such as the ms text for 50, or the not-checked text
            // when no sample succeeds or the run stops during sampling.
            avgPing = measurePingStability();
        }

        if (!running) return;

        // Keep the analysis visible for a minimum time unless the interstitial is ready earlier
        long preparationBudget = mode == MODE_PRELAUNCH
                ? PRELAUNCH_PREPARE_TARGET_MS
                : DEVICE_CHECK_PREPARE_TARGET_MS;
        // Time left in the budget. For example, a prelaunch run whose checks took 5200 ms has 2300
        // ms left. A run that already went past the budget skips the wait.
        long remainingPreparation = preparationBudget - (SystemClock.elapsedRealtime() - analysisStartedAt);
        if (remainingPreparation > 0) {
            postProgress(context.getString(mode == MODE_PRELAUNCH
                    ? R.string.analyze_progress_preparing_summary
                    : R.string.analyze_progress_preparing_device_summary));
            long preparationDeadline = SystemClock.elapsedRealtime() + remainingPreparation;
            // The wait ends on a stop, at the deadline, or as soon as the interstitial is ready,
            // whichever comes first.
            while (running && SystemClock.elapsedRealtime() < preparationDeadline && !isInterstitialReady()) {
                // Each slice is capped by the time left, so the last sleep ends at the deadline.
                // For example, 60 ms left gives a 60 ms sleep even though the interval is 250 ms.
                long waitSlice = Math.min(getPollInterval(), preparationDeadline - SystemClock.elapsedRealtime());
                if (waitSlice <= 0 || !sleepWhileRunning(waitSlice)) break;
            }
        }

        if (!running) return;

        // The completion text depends on the mode. It is posted only if the run is still active
        // after the wait.
        postProgress(context.getString(
                mode == MODE_PRELAUNCH
                        ? R.string.game_readiness_confirmed
                        : R.string.analyze_progress_device_complete
        ));
        // Holds the completion text on screen for 220 ms. A stop during this pause cancels the
        // final result.
        if (!sleepWhileRunning(MIN_STEP_VISIBLE_MS)) return;

        // Hands the average ping text and the free storage text to the main thread as a
        // TaskRunnable with code 6. This is the run's only result post.
        handler.post(new TaskRunnable(6, this, avgPing, storageLabel));
    }

    /**
     * Takes five samples of round-trip time to a fixed public host, each with a 550 ms timeout,
     * and posts one progress line per sample. Successful samples are summed and tracked for min
     * and max. A stop at any point returns the not-checked text without writing
     * report.pingStability.
     */
    public final String measurePingStability() {
        int sampleCount = 5;
        float totalPing = 0f;
        float minPing = Float.MAX_VALUE;
        float maxPing = 0f;
        int successfulSamples = 0;

        for (int attempt = 1; attempt <= sampleCount; attempt++) {
            if (!running) {
                return context.getString(R.string.analyze_value_nc);
            }

            try {
                PingUtil prober = new PingUtil(4);
                prober.host = "google.com";
                prober.timeoutMs = 550;
                // A time of 0 or below counts as a failed sample, just like an exception, and adds
                // to the loss figure.
                float sampleMs = prober.execute().timeMs;

                if (sampleMs > 0f) {
                    totalPing += sampleMs;
                    successfulSamples++;
                    if (sampleMs < minPing) minPing = sampleMs;
                    if (sampleMs > maxPing) maxPing = sampleMs;
                    postProgress(context.getString(
                            R.string.analyze_progress_ping_sample,
                            attempt,
                            sampleCount,
                            String.format(Locale.US, "%.0f", sampleMs)
                    ));
                } else {
                    postProgress(context.getString(
                            R.string.analyze_progress_ping_sample_nc,
                            attempt,
                            sampleCount
                    ));
                }
            } catch (java.net.UnknownHostException eDns) {
                postProgress(context.getString(
                        R.string.analyze_progress_ping_sample_nc,
                        attempt,
                        sampleCount
                ));
            } catch (Exception e) {
                postProgress(context.getString(
                        R.string.analyze_progress_ping_sample_nc,
                        attempt,
                        sampleCount
                ));
            }

            // The pause also follows the last sample. It is shortened from 400 ms to 150 ms once
            // the interstitial is ready.
            if (!sleepWhileRunning(isInterstitialReady() ? 150 : 400)) {
                return context.getString(R.string.analyze_value_nc);
            }
        }

        // With no successful sample, the report and the return value are both not-checked, and no
        // statistics are formatted.
        if (successfulSamples == 0) {
            report.pingStability = context.getString(R.string.analyze_value_nc);
            postStep(R.string.analyze_step_stability_check, report.pingStability);
            return context.getString(R.string.analyze_value_nc);
        } else {
            // For example, samples of 40, 60, failed, 50 and failed give an average of 50, a min
            // of 40, a max of 60, a jitter of 20 and a loss of 40 percent. Jitter here is max
            // minus min.
            float avgPing = totalPing / successfulSamples;
            String avgTxt = context.getString(R.string.analyze_format_ms, String.format(Locale.US, "%.0f", avgPing));
            String minTxt = context.getString(R.string.analyze_format_ms, String.format(Locale.US, "%.0f", minPing));
            String maxTxt = context.getString(R.string.analyze_format_ms, String.format(Locale.US, "%.0f", maxPing));
            String jitterTxt = context.getString(R.string.analyze_format_ms, String.format(Locale.US, "%.0f", (maxPing - minPing)));
            int lossPercent = Math.round(((sampleCount - successfulSamples) * 100f) / sampleCount);

            report.pingStability = context.getString(
                    R.string.analyze_format_ping_stability,
                    avgTxt,
                    minTxt,
                    maxTxt,
                    jitterTxt,
                    lossPercent
            );
            postStep(R.string.analyze_step_stability_check, report.pingStability);
            // Returns the average formatted as ms text, not a number. The caller passes it on
            // unchanged.
            return avgTxt;
        }
    }

    public final void resolveNotChecked() {
        context.getString(R.string.analyze_value_nc);
    }

    /**
     * Trims the value and uppercases only its first character with the US locale, so " abc "
     * becomes "Abc". A null or blank value gives the not-checked text.
     */
    public final String capitalize(String value) {
        if (value == null || value.trim().length() == 0) {
            return context.getString(R.string.analyze_value_nc);
        }
        String trimmed = value.trim();
        return trimmed.substring(0, 1).toUpperCase(Locale.US) + trimmed.substring(1);
    }

    /**
     * Reads the max frequency of cpu0 from sysfs, in kHz, and shows it in GHz. For example,
     * 2841600 becomes "2.84". A missing file, an empty line, a value that can't be parsed or a
     * value of 0 or below all return the not-checked text.
     */
    public final String readMaxCpuFreq() {
        BufferedReader reader = null;
        try {
            File freqFile = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            if (!freqFile.exists()) {
                return context.getString(R.string.analyze_value_nc);
            }
            reader = new BufferedReader(new FileReader(freqFile));
            String rawFreq = reader.readLine();
            if (rawFreq == null || rawFreq.trim().length() == 0) {
                return context.getString(R.string.analyze_value_nc);
            }
            long freqKHz = Long.parseLong(rawFreq.trim());
            if (freqKHz <= 0) {
                return context.getString(R.string.analyze_value_nc);
            }
            float ghz = freqKHz / 1000000f;
            return context.getString(R.string.analyze_format_ghz, String.format(Locale.US, "%.2f", ghz));
        } catch (Exception e) {
            return context.getString(R.string.analyze_value_nc);
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Reads the refresh rate of the default display and rounds it to a whole number. For example,
     * 119.88 becomes "120". A missing manager, a missing display, a rate of 0 or below, or an
     * exception gives the not-checked text.
     */
    public final String getRefreshRateText() {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) return context.getString(R.string.analyze_value_nc);

            Display display = windowManager.getDefaultDisplay();
            if (display == null) return context.getString(R.string.analyze_value_nc);

            float refreshRate = display.getRefreshRate();
            if (refreshRate <= 0f) return context.getString(R.string.analyze_value_nc);

            return context.getString(R.string.analyze_format_hz, String.format(Locale.US, "%.0f", refreshRate));
        } catch (Exception e) {
            return context.getString(R.string.analyze_value_nc);
        }
    }

    /**
     * A null holder counts as not ready. When proUser is set, this returns true without
     * checking for an ad, so every wait is shortened just as if an ad had loaded.
     */
    public final boolean isInterstitialReady() {
        if (activityHolder == null) return false;
        GameLaunchSetupActivity act = activityHolder.activity;
        if (act.proUser) return true;
        LevelPlayInterstitialAd ad = act.interstitialAd;
        // With no loaded ad object, the method reports not ready.
        return ad != null && ad.isAdReady();
    }

    /**
     * Read again before each pause, so the timings speed up partway through a run as soon as the
     * ad becomes ready.
     */
    public final long getPollInterval() {
        return isInterstitialReady() ? FAST_POLL_INTERVAL_MS : DEFAULT_POLL_INTERVAL_MS;
    }

    /**
     * Each message becomes a TaskDispatcher with code 1 on the main handler. Posts from one thread
     * keep their order in the main looper's queue.
     */
    public final void postProgress(String message) {
        TaskDispatcher td = new TaskDispatcher(1, this, message);
        handler.post(td);
    }

    /**
     * A null or blank value is replaced by the not-checked text. The label and value are then
     * joined through one detail format.
     */
    public final void postStep(int labelRes, String value) {
        String safeValue = value == null || value.trim().length() == 0
                ? context.getString(R.string.analyze_value_nc)
                : value;
        postProgress(context.getString(
                R.string.analyze_progress_detail,
                context.getString(labelRes),
                safeValue
        ));
    }

    /**
     * Returns false at once when stopped. Otherwise it returns running as it stands after the
     * sleep, so a stop that happens during the sleep is seen.
     */
    public final boolean sleepWhileRunning(long millis) {
        if (!running) return false;

        try {
            Thread.sleep(millis);
            return running;
        } catch (InterruptedException e) {
            // An interrupt ends the run for good. The interrupt flag is restored so later code on
            // this thread can still see it.
            running = false;
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * The first match in a fixed order wins. For example, a network that has both the Wi-Fi and
     * VPN transports is shown as Wi-Fi. The version guards keep out constants that older APIs
     * lack, and a network with none of these transports shows as connected.
     */
    public final String describeTransport(NetworkCapabilities capabilities) {
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return context.getString(R.string.analyze_status_wifi);
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return context.getString(R.string.analyze_status_mobile_data);
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return context.getString(R.string.analyze_status_ethernet);
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return context.getString(R.string.analyze_status_vpn);
        }
        if (Build.VERSION.SDK_INT >= 26 && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            return context.getString(R.string.analyze_status_wifi_aware);
        }
        if (Build.VERSION.SDK_INT >= 27 && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
            return context.getString(R.string.analyze_status_lowpan);
        }
        if (Build.VERSION.SDK_INT >= 31 && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB)) {
            return context.getString(R.string.analyze_status_usb);
        }
        return context.getString(R.string.analyze_status_connected);
    }
}
