/*
 * Runs one HUD session per service instance. onCreate prepares the handler, preferences, store,
 * timer and single worker thread and goes foreground; onStartCommand checks the extras, decides
 * the rate mode, builds and adds the overlay and calls startSession, which opens the session row
 * and starts the battery receiver, volume booster, rate measurement, foreground-app monitor and
 * tick task. Rate readings pass through updateFps and recordSample into a buffer under bufferLock,
 * and full batches, events and the session row are all written on the one worker thread in
 * submission order. The flags paused, finishing and countdownRunning gate what is shown and
 * recorded. onDestroy stops every source, flushes the buffer and queues the store's close last.
 */
package com.eltevel.gamebooster.service.hud;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import at.grabner.circleprogress.CircleProgressView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DelayedTask;
import unnamed.DeviceUtil;
import unnamed.DispatchRunnable;
import unnamed.ForegroundAppMonitor;
import unnamed.ForegroundFpsProvider;
import unnamed.FpsPrefs;
import unnamed.GameStatsDatabase;
import unnamed.HudCallback;
import unnamed.HudSampleRecord;
import unnamed.HudServiceHolder;
import unnamed.HudTickTask;
import unnamed.HudToggleListener;
import unnamed.SessionTimer;
import unnamed.ShizukuClient;
import unnamed.SystemEventReceiver;
import unnamed.TaskDispatcher;
import unnamed.VolumeBoost;

/**
 * The in-game HUD, started by the pre-launch screen with extras gamePackage and launchId: a
 * foreground service with an overlay panel over the game (time played, FPS or refresh rate, ping,
 * RAM, battery temperature, the volume switches, collapse and expand, finish). The session is kept
 * in HUD_TELEMETRY_TEMP.db: a row at start, a heartbeat every 5 s, buffered samples and events.
 * Measuring pauses while another app is in front and resumes when the game returns. Finish runs a
 * 3-second countdown (HudTickTask 1), then the session is closed and the report opens.
 */
public class HudService extends Service {

    /**
     * buildNotification creates the channel under this id before the builder uses it.
     */
    private static final String CHANNEL_ID = "hud_service_channel";
    private static final int NOTIF_ID = 0x7B;
    /** Samples are written in batches of this size (TaskDispatcher 17). */
    private static final int SAMPLE_BATCH = 20;

    public WindowManager windowManager;
    public Handler mainHandler;
    /**
     * pollTask drives the polled refresh-rate mode; countdownTask drives the finish countdown.
     * Both run on mainHandler and are dropped there in onDestroy.
     */
    public HudTickTask pollTask, countdownTask;
    public DelayedTask tickTask;
    /**
     * A task posted elsewhere on mainHandler; resumeOverlay removes it when the game is in front
     * again.
     */
    public Runnable pendingTask;
    /**
     * realFpsEnabled is decided once per session in onStartCommand. stopping makes later start
     * commands and posted overlay retries do nothing.
     */
    public boolean realFpsEnabled, paused, finishing, countdownRunning, stopping;
    /**
     * "REAL_FPS", "TAKT_LEGACY" or anything else, which means the refresh rate is polled.
     */
    public String rateMode;
    public int countdownSeconds;
    public int tickCount;
    public GameStatsDatabase sessionStore;
    /**
     * sessionKey stays null until startSession; while it is null no sample or event is recorded,
     * and once it is set a second start command is ignored.
     */
    public String sessionKey, launchId, gamePackage, lastGamePackage, blankText;
    public Collection<String> servicePackages;
    /**
     * Keeps total and active time; pauseMeasurement pauses and resumes it, and samples and events
     * are stamped with both values.
     */
    public SessionTimer frameStats;
    /**
     * Read once in onCreate as a percentage and stored in the session row; 0 when there is no
     * BatteryManager.
     */
    public int batteryLevel;
    public BatteryManager batteryManager;
    public ExecutorService workerExecutor;
    /**
     * Guards pendingSamples, so adding a sample and taking out a full batch happen as one step and
     * no sample ends up in two batches.
     */
    public final Object bufferLock = new Object();
    public final ArrayList<HudSampleRecord> pendingSamples = new ArrayList<>();
    public FpsPrefs settings;
    public VolumeBoost volumeBooster;
    public ForegroundFpsProvider gameMonitor;
    public ForegroundAppMonitor appMonitor;
    public SystemEventReceiver batteryReceiver;
    public Choreographer.FrameCallback frameCallback;
    /**
     * lastFrameTime 0 means no reference frame yet. minFps starts at Double.MAX_VALUE, so the
     * first positive reading becomes both the minimum and the maximum.
     */
    public long lastFrameTime;
    public int frameCounter;
    public double minFps = Double.MAX_VALUE, maxFps = 0;

    public View overlayView;
    public WindowManager.LayoutParams overlayParams;
    public View collapsedView, mainPanel, awayPanel, countdownPanel;
    public View finishButton, finishGameButton;
    public TextView collapsedText, fpsText, minFpsText, maxFpsText, timerText, pingText, ramText, temperatureText;
    public TextView finishCountdownNumber;
    public CircleProgressView finishCountdownProgress;
    public CompoundButton volumeSwitch, detailSwitch;

    /**
     * Started only: the service cannot be bound.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        // The preferences that startSession and applyVolumeBoost read the HUD_VOLUME_ENABLED and
        // VOLUME_* keys from.
        settings = new FpsPrefs(this, 13);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
        // The capacity percentage, e.g. 76 for a battery at 76%.
        batteryLevel = batteryManager != null ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
        // One thread, so the session row is inserted before any sample batch or event that is
        // queued later.
        workerExecutor = Executors.newSingleThreadExecutor();
        sessionStore = new GameStatsDatabase(this, 2);
        frameStats = new SessionTimer();
        // Apps a game opens by itself (store, browser, sign-in) get 20 s before the HUD offers to
        // finish; any other app 1.5 s.
        servicePackages = new HashSet<>(Arrays.asList("com.android.vending", "com.android.chrome", "com.google.android.gms"));
        try {
            // A service started through startForegroundService must call startForeground shortly
            // after it starts, so this happens in onCreate, before any start command is handled.
            ServiceCompat.startForeground(this, NOTIF_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } catch (RuntimeException e) {
            // ForegroundServiceStartNotAllowedException (API 31+) or a missing permission.
            stopping = true;
            stopSelf();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Set when going foreground failed; the service is already stopping.
        if (stopping) return START_NOT_STICKY;
        // One session per service: a second start command leaves the running session alone.
        if (sessionKey != null) return START_NOT_STICKY;
        // A null intent (a restart by the system) yields no package, so the service stops below.
        gamePackage = intent != null ? intent.getStringExtra("gamePackage") : null;
        launchId = intent != null ? intent.getStringExtra("launchId") : null;
        if (gamePackage == null || gamePackage.trim().isEmpty()) {
            stopping = true;
            stopSelf();
            return START_NOT_STICKY;
        }
        rateMode = DeviceUtil.readFpsModeOverride(this);
        // REAL_FPS needs the Shizuku status check and usage-stats access as well; if either fails,
        // realFpsEnabled is false and startRateMeasurement falls through to polling, because
        // "REAL_FPS" is not "TAKT_LEGACY".
        realFpsEnabled = "REAL_FPS".equals(rateMode) && ShizukuClient.getServiceStatus(this) == 4 && ShizukuClient.hasUsageStatsPermission(this);
        buildOverlay();
        // attempt 0 is the first, direct attempt; if it fails, a retry is posted and the session
        // below still starts.
        attachOverlay(0, false);
        if (stopping) return START_NOT_STICKY;
        // If the last overlay retry fails later, stopSelf ends the service and onDestroy closes
        // down this session.
        startSession();
        return START_NOT_STICKY;
    }

    /** Opens the session row and starts every measurement. */
    public final void startSession() {
        sessionKey = UUID.randomUUID().toString();
        // Elapsed time keeps counting through sleep and ignores clock changes, so durations come
        // from it; the wall-clock time is stored as the start time.
        long startElapsed = SystemClock.elapsedRealtime();
        long startWall = System.currentTimeMillis();
        frameStats.start(0, startElapsed, startWall, 0L);
        // Copied into finals because the lambda runs later on the worker.
        final String key = sessionKey;
        final String label = gameLabel();
        final int x = overlayParams.x, y = overlayParams.y;
        workerExecutor.execute(() -> {
            try {
                // The last argument is whether x is 0, which with END gravity is the right edge. A
                // failed insert is swallowed so the worker stays usable for later writes.
                sessionStore.insertHudSession(key, launchId, gamePackage, label, startWall, batteryLevel, startElapsed, startElapsed, x, y, x == 0);
            } catch (Exception ignored) {
            }
        });

        batteryReceiver = new SystemEventReceiver(new HudServiceHolder(this), 2);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // state right after registering.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // With the volume feature off, volumeBooster stays null, so applyVolumeBoost and onDestroy
        // skip it.
        if (settings.prefs.getBoolean("HUD_VOLUME_ENABLED", false)) {
            volumeBooster = new VolumeBoost();
            // Clamped to 0..2: a stored 5 becomes 2, a stored -1 becomes 0; the default is 1.
            volumeBooster.presetIndex = Math.max(0, Math.min(2, settings.prefs.getInt("VOLUME_DETAIL_LEVEL", 1)));
            volumeBooster.setTargetGainDb(settings.prefs.getInt("VOLUME_BOOST_DB", 6));
            // The switches are set before their listeners are attached, so the initial state does
            // not fire HudToggleListener.
            volumeSwitch.setChecked(settings.prefs.getBoolean("VOLUME_BOOST_ENABLED", false));
            detailSwitch.setChecked(settings.prefs.getBoolean("VOLUME_DETAIL_ENABLED", false));
            volumeSwitch.setOnCheckedChangeListener(new HudToggleListener(this, 0));
            detailSwitch.setOnCheckedChangeListener(new HudToggleListener(this, 1));
            applyVolumeBoost(true);
        } else {
            volumeSwitch.setVisibility(View.GONE);
            detailSwitch.setVisibility(View.GONE);
        }

        startRateMeasurement();

        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // The keyboard, the system UI and this app itself in front of the game are not "leaving".
        HashSet<String> excluded = new HashSet<>(Arrays.asList(getPackageName(), "android", "com.android.systemui", "com.google.android.inputmethod.latin"));
        // The monitor reports foreground changes through HudCallback.
        appMonitor = new ForegroundAppMonitor(usageStats, excluded, new HudCallback(this));
        appMonitor.start();

        tickTask = new DelayedTask(this, 0);
        // Posted now, so the first tick runs on the next main-loop turn.
        mainHandler.post(tickTask);
    }

    /** REAL_FPS reads the game's frames through Shizuku, TAKT_LEGACY counts frames, else the refresh rate is polled. */
    public final void startRateMeasurement() {
        if (realFpsEnabled) {
            // Guarded because resumeOverlay calls this again; a new provider is only made once
            // gameMonitor has been cleared.
            if (gameMonitor == null) {
                // The reading is posted to mainHandler, so TaskDispatcher 19 runs on the main
                // thread, where views may be touched.
                gameMonitor = new ForegroundFpsProvider(this, gamePackage, s -> mainHandler.post(new TaskDispatcher(19, this, s)));
                gameMonitor.start();
            }
        } else if ("TAKT_LEGACY".equals(rateMode)) {
            // Only one frame-callback chain may exist; a second one would count frames twice.
            if (frameCallback == null) {
                lastFrameTime = 0L;
                frameCounter = 0;
                frameCallback = new Choreographer.FrameCallback() {
                    public void doFrame(long frameTimeNanos) {
                        // Frames are counted for at least one second, as in FpsService.
                        if (lastFrameTime != 0) {
                            // The count covers the frames since the reference frame. For example,
                            // 60 frames whose last one lands 1.0 s after the reference give 60 ×
                            // 1e9 / 1e9 = 60 fps; 31 frames over 1.033 s give about 30 fps.
                            frameCounter++;
                            if (frameTimeNanos - lastFrameTime >= 1000000000L) {
                                double fps = (frameCounter * 1000000000.0) / (frameTimeNanos - lastFrameTime);
                                frameCounter = 0;
                                lastFrameTime = frameTimeNanos;
                                // Frames are still counted while paused, finishing or counting
                                // down, but nothing is shown or recorded.
                                if (!paused && !finishing && !countdownRunning) {
                                    updateFps(fps, getString(R.string.fps_legacy_takt_short), true);
                                    recordSample(fps, "takt_legacy");
                                }
                            }
                        } else {
                            lastFrameTime = frameTimeNanos;
                        }
                        // The callback posts itself again for every frame; onDestroy clears
                        // frameCallback and removes it, which ends the chain.
                        if (frameCallback != null) Choreographer.getInstance().postFrameCallback(this);
                    }
                };
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        } else if (pollTask == null) {
            pollTask = new HudTickTask(this, 0);
            mainHandler.post(pollTask);
        }
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public final void buildOverlay() {
        // Inflated through the app theme because a Service context has no activity theme; the
        // parent is null because WindowManager attaches the view.
        overlayView = LayoutInflater.from(new ContextThemeWrapper(this, R.style.AppTheme)).inflate(R.layout.hud_overlay, null);
        collapsedView = overlayView.findViewById(R.id.hud_collapsed);
        collapsedText = overlayView.findViewById(R.id.hud_collapsed_text);
        mainPanel = overlayView.findViewById(R.id.hud_main_panel);
        awayPanel = overlayView.findViewById(R.id.hud_away_panel);
        countdownPanel = overlayView.findViewById(R.id.hud_countdown_panel);
        fpsText = overlayView.findViewById(R.id.hud_fps_value);
        minFpsText = overlayView.findViewById(R.id.hud_min_fps);
        maxFpsText = overlayView.findViewById(R.id.hud_max_fps);
        timerText = overlayView.findViewById(R.id.hud_timer);
        pingText = overlayView.findViewById(R.id.hud_ping);
        ramText = overlayView.findViewById(R.id.hud_ram);
        temperatureText = overlayView.findViewById(R.id.hud_temperature);
        volumeSwitch = overlayView.findViewById(R.id.hud_volume_switch);
        detailSwitch = overlayView.findViewById(R.id.hud_detail_switch);
        finishButton = overlayView.findViewById(R.id.hud_finish_button);
        finishGameButton = overlayView.findViewById(R.id.hud_finish_game_button);
        finishCountdownNumber = overlayView.findViewById(R.id.hud_countdown_number);
        finishCountdownProgress = overlayView.findViewById(R.id.hud_countdown_progress);
        ((TextView) overlayView.findViewById(R.id.hud_game_title)).setText(gameLabel());
        // The ring's maximum matches the 3-second countdown; its own text is hidden, so only
        // finishCountdownNumber shows the number.
        finishCountdownProgress.setMaxValue(3f);
        finishCountdownProgress.setTextColor(Color.TRANSPARENT);

        finishButton.setOnClickListener(v -> startFinishCountdown());
        finishGameButton.setOnClickListener(v -> startFinishCountdown());
        overlayView.findViewById(R.id.hud_countdown_cancel).setOnClickListener(v -> cancelFinishCountdown());
        overlayView.findViewById(R.id.hud_collapse_button).setOnClickListener(v -> setExpanded(false));
        overlayView.findViewById(R.id.hud_back_to_game_button).setOnClickListener(v -> {
            Intent launch = getPackageManager().getLaunchIntentForPackage(gamePackage);
            if (launch == null) {
                Toast.makeText(getApplicationContext(), R.string.app_launch_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Starting an activity from a service context requires NEW_TASK.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        });

        // TYPE_APPLICATION_OVERLAY needs API 26+; not focusable, so keys stay with the game.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored top-right, as the old panel: x counts from the right edge.
        overlayParams.gravity = Gravity.TOP | Gravity.END;
        overlayParams.x = 0;
        // Starts at the right edge, 150 px below the top.
        overlayParams.y = 150;

        // The collapsed chip: a short tap expands the panel, a drag moves the overlay and snaps
        // it to the nearer side.
        collapsedView.setOnTouchListener(new View.OnTouchListener() {
            private int startX, startY;
            private float touchX, touchY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = SystemClock.uptimeMillis();
                        startX = overlayParams.x;
                        startY = overlayParams.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // With END gravity, x grows to the left, so the horizontal drag is
                        // subtracted: dragging 40 px right from x = 100 gives x = 60.
                        overlayParams.x = startX - (int) (event.getRawX() - touchX);
                        overlayParams.y = startY + (int) (event.getRawY() - touchY);
                        updateOverlayLayout();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A touch shorter than 150 ms counts as a tap, even if the finger moved.
                        if (SystemClock.uptimeMillis() - downTime < 150) {
                            setExpanded(true);
                        } else {
                            int screenWidth = getResources().getDisplayMetrics().widthPixels;
                            // Compares the gap to the right edge (x) with the gap to the left
                            // edge. With a 1080 px screen and a 200 px chip, x = 300 leaves 580 px
                            // on the left, so it snaps to 0 (right); x = 700 leaves 180 px, so it
                            // snaps to 880 (left).
                            overlayParams.x = Math.abs(overlayParams.x) < Math.abs(screenWidth - (overlayParams.x + v.getWidth())) ? 0 : screenWidth - v.getWidth();
                            updateOverlayLayout();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds the overlay window. Right after the launch the window can be refused for a moment, so
     * a failure is retried twice (DispatchRunnable 3, attempt + 1) before the HUD gives up with a
     * toast. retry marks a posted attempt, which does nothing once the service is stopping.
     */
    public final void attachOverlay(int attempt, boolean retry) {
        if (retry && stopping) return;
        // A view already attached must not be added again; addView would throw.
        if (overlayView == null || overlayView.isAttachedToWindow()) return;
        try {
            windowManager.addView(overlayView, overlayParams);
        } catch (RuntimeException e) {
            if (attempt < 2) {
                // Retries run about 500 ms and 1000 ms after the first failure; a third failure
                // ends the service.
                mainHandler.postDelayed(new DispatchRunnable(attempt + 1, 3, this), 500L);
            } else {
                Toast.makeText(this, R.string.hud_overlay_permission_missing, Toast.LENGTH_SHORT).show();
                stopping = true;
                stopSelf();
            }
        }
    }

    public final void updateOverlayLayout() {
        try {
            // Between a failed add and its retry the view is detached, and updating it would
            // throw.
            if (overlayView.isAttachedToWindow()) windowManager.updateViewLayout(overlayView, overlayParams);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /** Expanded shows the main panel, collapsed only the chip with the current rate. */
    public final void setExpanded(boolean expanded) {
        // Chip and panel are mutually exclusive.
        mainPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
        collapsedView.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    /** Back from the away or countdown panel to the collapsed main HUD. */
    public final void restoreMainPanel() {
        awayPanel.setVisibility(View.GONE);
        countdownPanel.setVisibility(View.GONE);
        setExpanded(false);
    }

    /** The player stayed away: offer to go back to the game or to finish the session. */
    public final void showAwayPanel() {
        mainPanel.setVisibility(View.GONE);
        collapsedView.setVisibility(View.GONE);
        countdownPanel.setVisibility(View.GONE);
        awayPanel.setVisibility(View.VISIBLE);
    }

    /** The game is in front again: measuring resumes and the main HUD returns. */
    public final void resumeOverlay() {
        // The task is dropped before the finishing check, so it is gone even while the session
        // closes.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        // While finishing, measurement stays paused and the panels are left alone.
        if (finishing) return;
        pauseMeasurement(false);
        // Creates a provider only if gameMonitor was cleared; otherwise the running one continues.
        if (realFpsEnabled) startRateMeasurement();
        applyVolumeBoost(true);
        if (awayPanel.getVisibility() == View.VISIBLE) restoreMainPanel();
    }

    public final void pauseMeasurement(boolean pause) {
        if (pause) {
            // Pausing is refused while finishing, and both directions are idempotent, so the timer
            // is never paused or resumed twice.
            if (finishing || paused) return;
            paused = true;
            frameStats.pause();
        } else {
            if (!paused) return;
            paused = false;
            frameStats.resume();
        }
    }

    public final void applyVolumeBoost(boolean active) {
        if (volumeBooster == null) return;
        if (active) {
            // The preferences are read again on each call, so changes made through the HUD
            // switches take effect the next time the game is in front.
            volumeBooster.setBoostEnabled(settings.prefs.getBoolean("VOLUME_DETAIL_ENABLED", false));
            volumeBooster.setUserEnabled(settings.prefs.getBoolean("VOLUME_BOOST_ENABLED", false));
        } else {
            // Other apps' sound is left alone while the game is in the background.
            volumeBooster.releaseEffect();
        }
    }

    /**
     * Shows a rate reading with its unit; updateRange also takes it into the session's lowest and
     * highest values. A REAL_FPS reading is recorded here as an "fps" sample.
     */
    public final void updateFps(double value, String unit, boolean updateRange) {
        // Locale.US keeps the digits ASCII; trim drops the trailing space when the unit is empty.
        // 59.6 with "FPS" shows as "60 FPS".
        String text = String.format(Locale.US, "%.0f %s", value, unit).trim();
        fpsText.setText(text);
        collapsedText.setText(text);
        // Readings of zero or below are shown but change neither the range nor the samples.
        if (!updateRange || value <= 0) return;
        if (value < minFps) {
            minFps = value;
            minFpsText.setText(text);
        }
        if (value > maxFps) {
            maxFps = value;
            maxFpsText.setText(text);
        }
        // Only REAL_FPS readings are sampled here; the frame-count path records its own
        // "takt_legacy" sample after calling this with realFpsEnabled false, so nothing is stored
        // twice.
        if (realFpsEnabled) recordSample(value, "fps");
    }

    /** Buffers one sample of the running session; full batches are written on the worker thread. */
    public final void recordSample(double value, String key) {
        // NaN and infinite values would corrupt the stored averages, and samples outside an
        // active, unpaused session are not kept.
        if (sessionKey == null || paused || finishing || Double.isNaN(value) || Double.isInfinite(value)) return;
        ArrayList<HudSampleRecord> batch = null;
        synchronized (bufferLock) {
            pendingSamples.add(new HudSampleRecord(sessionKey, key, frameStats.getTotalMs(), frameStats.getActiveMs(), value));
            if (pendingSamples.size() >= SAMPLE_BATCH) {
                // The batch is a copy, so the worker gets its own list while the buffer keeps
                // filling; the 20th buffered sample sends a batch of 20.
                batch = new ArrayList<>(pendingSamples);
                pendingSamples.clear();
            }
        }
        // execute on a shut-down executor throws RejectedExecutionException, so the batch is not
        // submitted then.
        if (batch != null && !workerExecutor.isShutdown()) {
            workerExecutor.execute(new TaskDispatcher(17, this, batch));
        }
    }

    public final void reportEvent(String eventKey) {
        // The key and the times are taken on the calling thread, so the event carries the moment
        // of the call, not the moment of the write.
        final String key = sessionKey;
        final long total = frameStats.getTotalMs(), active = frameStats.getActiveMs();
        if (key == null || workerExecutor.isShutdown()) return;
        workerExecutor.execute(() -> {
            try {
                sessionStore.insertHudEvent(total, active, key, eventKey);
            } catch (Exception ignored) {
            }
        });
    }

    /** The finish countdown: 3, 2, 1, then HudTickTask 1 ends the session. */
    public final void startFinishCountdown() {
        // A second tap during the countdown, or after finishing has begun, is ignored.
        if (countdownRunning || finishing) return;
        countdownRunning = true;
        countdownSeconds = 3;
        finishCountdownProgress.setValue(3f);
        mainPanel.setVisibility(View.GONE);
        awayPanel.setVisibility(View.GONE);
        collapsedView.setVisibility(View.GONE);
        countdownPanel.setVisibility(View.VISIBLE);
        // A fresh task each time, so a cancelled one left in the queue cannot carry on.
        countdownTask = new HudTickTask(this, 1);
        mainHandler.post(countdownTask);
    }

    public final void cancelFinishCountdown() {
        // Once finishing has begun, the countdown can no longer be cancelled.
        if (!countdownRunning || finishing) return;
        countdownRunning = false;
        if (countdownTask != null) {
            mainHandler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
        // While paused the game is not in front, so the away panel returns instead of the main
        // HUD.
        if (paused) {
            showAwayPanel();
        } else {
            restoreMainPanel();
        }
    }

    public final String gameLabel() {
        try {
            return getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(gamePackage, 0)).toString();
        } catch (Exception e) {
            // With no label available, the package name is shown.
            return gamePackage;
        }
    }

    public final Notification buildNotification() {
        Intent openIntent = new Intent(this, SwitcherActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26; creating one with an existing id leaves its user settings in
        // place.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.hud_notification_channel), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.hud_notification);
        builder.setContentIntent(contentIntent);
        builder.setColor(Color.parseColor("#1F1F1F"));
        builder.setContentTitle(getString(R.string.hud_notification_title));
        builder.setContentText(getString(R.string.hud_notification_text));
        builder.setOngoing(true);
        return builder.build();
    }

    @Override
    public final void onDestroy() {
        // Set first, so overlay retries that are still posted do nothing.
        stopping = true;
        // Removes every runnable on the main handler: the tick, poll and countdown tasks, the
        // overlay retries and pendingTask.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        pollTask = null;
        countdownTask = null;
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            frameCallback = null;
        }
        if (gameMonitor != null) {
            gameMonitor.stop();
            gameMonitor = null;
        }
        if (appMonitor != null) {
            // The flag is cleared before the interrupt, so the monitor sees it once it wakes.
            appMonitor.running = false;
            appMonitor.interrupt();
        }
        if (batteryReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered.
                unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (volumeBooster != null) volumeBooster.releaseEffect();
        if (overlayView != null && overlayView.isAttachedToWindow()) {
            try {
                windowManager.removeView(overlayView);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (workerExecutor != null) {
            // Samples still buffered belong to an unfinished session; they are written before the
            // worker ends.
            ArrayList<HudSampleRecord> rest;
            synchronized (bufferLock) {
                rest = new ArrayList<>(pendingSamples);
                pendingSamples.clear();
            }
            if (!rest.isEmpty()) workerExecutor.execute(new TaskDispatcher(17, this, rest));
            // Queued after the writes, so the store is closed once nothing uses it.
            if (sessionStore != null) workerExecutor.execute(sessionStore::close);
            // shutdown lets the queued writes and the close run, but accepts no new tasks.
            workerExecutor.shutdown();
        }
        super.onDestroy();
    }
}
