/*
 * Runs a foreground service that shows network latency in a small overlay at the top-left of the
 * screen. onCreate styles the TextView from stored ping theme values, adds it as an untouchable
 * overlay and starts a PingMonitor on its own thread; results from that thread reach the view
 * through the main handler. onStartCommand posts the foreground notification. onDestroy stops the
 * thread, drops pending posts, removes the overlay and writes PING_STATUS false.
 */
package com.eltevel.gamebooster.service;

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
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import unnamed.DeferredTask;
import unnamed.FpsPrefs;
import unnamed.PingMonitor;
import unnamed.TaskRunner;

public class PingService extends Service {

    /**
     * The handler runs on the main looper, and each result from the ping thread is posted to it
     * before the view is touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WindowManager windowManager;
    public TextView textView;
    public PingMonitor pinger;
    public FpsPrefs prefs;

    public static final int ZERO = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        prefs = new FpsPrefs(this, 13);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        textView = new TextView(this);
        // With no stored ping theme the defaults are 14 and red. The text shows the not-available
        // label until the first result arrives.
        textView.setTextSize(prefs.prefs.getInt("CURRENT_PING_THEME_TEXT_SIZE_2", 14));
        textView.setText(R.string.not_available_short);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(prefs.prefs.getInt("CURRENT_PING_THEME_COLOR_INT", Color.RED));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        // These flags replace the constructor's flags and make the overlay unfocusable and
        // untouchable.
        overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        overlayParams.format = PixelFormat.TRANSLUCENT;
        // The position is fixed at top-left, 20 px across and 40 px down, and unlike the FPS
        // overlay it is not read from preferences.
        overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
        overlayParams.x = 20;
        overlayParams.y = 40;
        try {
            // Without overlay permission addView throws, and the service stops before any ping
            // thread starts, so onDestroy finds pinger null.
            windowManager.addView(textView, overlayParams);
        } catch (RuntimeException unused) {
            Toast.makeText(getApplicationContext(), R.string.ping_service_permission_error, Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        // Results arrive off the main thread and are posted to the handler, which also applies the
        // stored colour and size. A 42 ms result shows "42ms", and a failure shows the
        // not-available text.
        pinger = new PingMonitor(rm -> handler.post(new DeferredTask(5, this,
                rm.success ? rm.latencyMs + "ms" : getString(R.string.not_available_short))), 5000);
        // Start the ping thread unless it is already running
        if (!pinger.running) {
            pinger.running = true;
            Thread thread = new Thread(new TaskRunner(pinger, 0));
            pinger.thread = thread;
            thread.start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pinger != null) {
            // Clearing running and interrupting the thread are the two stop signals given to the
            // ping thread. Interrupting also wakes it from any sleep or wait, and both references
            // are dropped afterwards.
            pinger.running = false;
            Thread thread = (Thread) pinger.thread;
            if (thread != null) {
                thread.interrupt();
                pinger.thread = null;
            }
            pinger = null;
        }
        // Removing every queued message keeps a result that was posted just before shutdown from
        // reaching the view after it has been removed and nulled.
        handler.removeCallbacksAndMessages(null);
        if (windowManager != null && textView != null) {
            try {
                // removeView throws when the view was never added, as after the permission failure
                // in onCreate, so errors here are ignored.
                windowManager.removeView(textView);
            } catch (Exception unused) {}
            textView = null;
        }
        if (prefs != null) {
            prefs.putBoolean("PING_STATUS", false);
        }
        prefs = null;
    }

    @Override
    public final int onStartCommand(Intent startIntent, int flags, int startId) {
        Intent intent = new Intent(this, SwitcherActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // This compat notification has no channel and is used only below API 26. From API 26 it is
        // replaced by a platform notification on channel serv_id_23, which is created with its
        // sound turned off.
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, (String) null);
        compatBuilder.setSmallIcon(R.drawable.ping_24px_notify);
        compatBuilder.setContentIntent(pi);
        compatBuilder.setColor(Color.parseColor("#1F1F1F"));
        compatBuilder.setContentTitle(getString(R.string.ping_monitor));
        compatBuilder.setSubText(null);
        compatBuilder.setContentText("Ping Running");
        Notification notificationCompat = compatBuilder.build();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("serv_id_23", "app_service_ping_gamesgo", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Game Assistant - PING");
            notificationChannel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(this, "serv_id_23");
            notificationCompat = builder.setContentTitle(getString(R.string.ping_monitor))
                    .setContentText("Ping running")
                    .setSmallIcon(R.drawable.ping_24px_notify)
                    .setColor(Color.parseColor("#1F1F1F"))
                    .setSound(null)
                    .setContentIntent(pi)
                    .build();
        }
        // ID 0x7A differs from the FPS service's 0x79, so one service's foreground notification
        // does not replace the other's.
        ServiceCompat.startForeground(this, 0x7A, notificationCompat, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        return START_NOT_STICKY;
    }
}
