/*
 * Runs a foreground service that floats a small frame-rate readout over other apps. onCreate picks
 * one of three sources from a mode override: samples from ForegroundFpsProvider for REAL_FPS,
 * Choreographer frame counting for TAKT_LEGACY, and otherwise the display refresh rate polled each
 * second. The legacy and refresh-rate sources write to the shared TextView on the main handler and
 * then call updatePosition, which moves the overlay when the stored FPS_POSITION changes.
 * FPS_STATUS becomes true only once the overlay is added and a source is started. Early exits set
 * it false, directly or through onDestroy, except after the restart action.
 */
package com.eltevel.gamebooster.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import unnamed.DeviceUtil;
import unnamed.ForegroundFpsProvider;
import unnamed.FpsPrefs;
import unnamed.ShizukuClient;
import unnamed.TaskDispatcher;

public class FpsService extends Service {

    public static final int ZERO = 0;

    private static final String CHANNEL_ID = "serv_id_22";
    private static final int NOTIF_ID = 0x79;

    /**
     * The handler runs on the main looper. Provider samples and legacy frame-rate results are
     * posted to it, and pollRunnable runs on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WindowManager windowManager;
    public TextView textView;
    public WindowManager.LayoutParams layoutParams;
    public ForegroundFpsProvider surfaceMonitor;
    public Choreographer.FrameCallback frameCallback;

    /**
     * These fields are used only in TAKT_LEGACY mode. They hold the start of the current
     * one-second counting window, with 0 meaning no window is open yet, and the number of frames
     * counted in it.
     */
    public long lastFrameTime;
    public int frameCounter;

    /**
     * This is the last refresh rate drawn by pollRunnable. The starting -1 means nothing is shown
     * yet, so the first positive reading always differs and is drawn.
     */
    public double fps = -1;
    /**
     * This is the position code now applied to the overlay, and it stays -1 until onCreate reads
     * FPS_POSITION.
     */
    public int position = -1;

    public boolean advancedMode;
    public boolean legacyTakt;
    /**
     * The restart action sets this so that onDestroy leaves FPS_STATUS as it is.
     */
    public boolean restarting;

    public FpsPrefs prefs;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        prefs = new FpsPrefs(this, 13);
        advancedMode = "REAL_FPS".equals(DeviceUtil.readFpsModeOverride(this));
        legacyTakt = "TAKT_LEGACY".equals(DeviceUtil.readFpsModeOverride(this));
        if (legacyTakt) {
            advancedMode = false;
        }
        try {
            ServiceCompat.startForeground(this, NOTIF_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } catch (ForegroundServiceStartNotAllowedException ignored) {
            if (prefs != null) prefs.putBoolean("FPS_STATUS", false);
            stopSelf();
            return;
        }
        // REAL_FPS mode stops here unless ShizukuClient reports status 4 and usage-stats access is
        // granted. The check runs after entering the foreground but before any view is created.
        if (advancedMode && (ShizukuClient.getServiceStatus(this) != 4 || !ShizukuClient.hasUsageStatsPermission(this))) {
            prefs.putBoolean("FPS_STATUS", false);
            stopSelf();
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        textView = new TextView(this);
        applyTextStyle();
        // The first text depends on the mode. It is a searching message until the provider's first
        // sample, a short legacy label until one full second has been counted, or else the current
        // refresh rate, or "—".
        textView.setText(advancedMode
                ? getString(R.string.fps_searching_surface)
                : legacyTakt
                    ? getString(R.string.fps_legacy_takt_short)
                    : refreshRateText());
        textView.setTypeface(null, Typeface.BOLD);
        // TYPE_APPLICATION_OVERLAY is required from API 26; older releases use TYPE_SYSTEM_ERROR.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // The overlay is unfocusable and untouchable, so touches reach the game underneath.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // The default 2 places the overlay top-right with a 20,40 offset. Storing the code in
        // position lets updatePosition skip relayout until the stored value changes.
        position = prefs.prefs.getInt("FPS_POSITION", 2);
        applyPosition(position);
        try {
            // addView fails when overlay permission is missing. stopSelf then leads to onDestroy,
            // which finds the view unattached and writes FPS_STATUS false.
            windowManager.addView(textView, layoutParams);
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.fps_overlay_permission_missing, Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        if (advancedMode) {
            // The provider reports from its own thread, so each sample is posted to the main
            // handler, where TaskDispatcher kind 0 shows it.
            surfaceMonitor = new ForegroundFpsProvider(this, null, sample -> handler.post(new TaskDispatcher(0, this, sample)));
            surfaceMonitor.start();
        } else if (legacyTakt) {
            lastFrameTime = 0L;
            frameCounter = 0;
            frameCallback = new Choreographer.FrameCallback() {
                public void doFrame(long frameTimeNanos) {
                    // The first frame only opens the window, and later frames are counted. Once at
                    // least a second has passed, the rate is frames per elapsed time: for example,
                    // 60 frames 16.67 ms apart span 1.0002 s, giving 59.99, which is shown as 60.
                    if (lastFrameTime != 0) {
                        frameCounter++;
                        if (frameTimeNanos - lastFrameTime >= 1000000000L) {
                            double fps = (frameCounter * 1000000000.0) / (frameTimeNanos - lastFrameTime);
                            frameCounter = 0;
                            // The frame that closes a window also opens the next one, so no time
                            // falls between windows.
                            lastFrameTime = frameTimeNanos;
                            handler.post(() -> {
                                textView.setText(""+Math.round(fps));
                                updatePosition();
                            });
                        }
                    } else {
                        lastFrameTime = frameTimeNanos;
                    }
                    // A frame callback fires once, so each frame registers it again, and counting
                    // goes on until onDestroy removes it.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            };
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else {
            handler.post(pollRunnable);
        }
        prefs.putBoolean("FPS_STATUS", true);
    }

    @Override
    public final void onDestroy() {
        // Each mode's repeating work is stopped: the poll, the provider and the frame callback.
        // Only the one that was started is non-null or pending.
        handler.removeCallbacks(pollRunnable);
        if (surfaceMonitor != null) {
            surfaceMonitor.stop();
        }
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            frameCallback = null;
        }
        if (windowManager != null && textView != null) {
            try {
                // The attachment check covers an onCreate that stopped before addView succeeded.
                if (textView.isAttachedToWindow()) {
                    windowManager.removeView(textView);
                }
            } catch (IllegalArgumentException ignored) {}
        }
        if (prefs != null && !restarting) {
            prefs.putBoolean("FPS_STATUS", false);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The restart action stops the service with restarting set, so the stored FPS_STATUS is
        // kept.
        if (intent != null && "com.eltevel.gamebooster.action.RESTART_FPS_MODE".equals(intent.getAction())) {
            restarting = true;
            stopSelf();
            return START_NOT_STICKY;
        }
        // The REAL_FPS requirements are checked again on every start command, so a start after
        // access is lost stops the service.
        if (advancedMode && (ShizukuClient.getServiceStatus(this) != 4 || !ShizukuClient.hasUsageStatsPermission(this))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            ServiceCompat.startForeground(this, NOTIF_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } catch (ForegroundServiceStartNotAllowedException ignored) {
            if (prefs != null) prefs.putBoolean("FPS_STATUS", false);
            stopSelf();
            return START_NOT_STICKY;
        }
        // With START_NOT_STICKY, the system does not recreate the service by itself after its
        // process is killed.
        return START_NOT_STICKY;
    }

    public final Runnable pollRunnable = new Runnable() {
        public void run() {
            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
            // Below API 23 the poll never changes the text, which keeps the value refreshRateText
            // gave it at start.
            if (display != null && Build.VERSION.SDK_INT >= 23) {
                float rate = display.getRefreshRate();
                // A rate of zero or less keeps the previous value. For example, starting from -1,
                // a 59.94 Hz reading rounds to 60 and is drawn, while a later 60.0 also rounds to
                // 60 and causes no redraw or relayout.
                double value = rate > 0f ? Math.round(rate) : fps;
                if (value >= 0 && value != fps) {
                    fps = value;
                    textView.setText(""+Math.round(fps));
                    updatePosition();
                }
            }
            // The runnable reschedules itself every second whether or not the value changed, until
            // onDestroy removes it.
            handler.postDelayed(this, 1000L);
        }
    };

    public final String refreshRateText() {
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        float rate = display != null ? display.getRefreshRate() : 0f;
        return rate > 0f ? String.valueOf(Math.round(rate)) : "—";
    }

    public final void updatePosition() {
        // The stored code is read again on each displayed update, so a changed setting moves the
        // overlay without a restart. position is recorded only after updateViewLayout succeeds, so
        // a failed attempt is tried again next time.
        int pos = prefs.prefs.getInt("FPS_POSITION", 2);
        if (pos != position) {
            applyPosition(pos);
            try {
                windowManager.updateViewLayout(textView, layoutParams);
                position = pos;
            } catch (IllegalArgumentException ignored) {}
        }
    }

    public final void applyPosition(int pos) {
        // x and y are reset first, so the bottom corners sit flush with the edges and only the top
        // corners get the 20,40 offset.
        layoutParams.x = ZERO;
        layoutParams.y = ZERO;
        switch (pos) {
            case 1:
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.x = 20;
                layoutParams.y = 40;
                break;
            case 3:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 4:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            // Code 2 and any unknown value fall back to top-right.
            default:
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams.x = 20;
                layoutParams.y = 40;
                break;
        }
    }

    public final void applyTextStyle() {
        // The defaults are 18 and red; setTextSize with one argument takes scaled pixels.
        textView.setTextSize(prefs.prefs.getInt("CURRENT_FPS_THEME_TEXT_SIZE_2", 18));
        textView.setTextColor(prefs.prefs.getInt("CURRENT_FPS_THEME_COLOR_INT", Color.RED));
    }

    public final Notification buildNotification() {
        Intent openIntent = new Intent(this, SwitcherActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Low importance keeps this ongoing notification silent.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.fps_noti_title), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.fps_notification_channel_description));
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.fps_24px);
        builder.setContentIntent(contentIntent);
        builder.setColor(Color.parseColor("#1F1F1F"));
        builder.setContentTitle(getString(R.string.fps_noti_title));
        builder.setContentText(getString(R.string.fps_service_running));
        builder.setSubText(null);
        // Ongoing, so the user cannot swipe it away.
        builder.setOngoing(true);
        return builder.build();
    }
}
