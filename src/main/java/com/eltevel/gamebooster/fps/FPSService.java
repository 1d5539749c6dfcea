/*
 * Runs a foreground service that shows the frame rate as a text overlay drawn over other apps.
 * onCreate adds the overlay TextView and starts FpsMeter with a listener that writes each reading
 * into that view. onStartCommand posts the ongoing notification and moves the service to the
 * foreground. onDestroy removes the same view, marks the feature off in prefs and stops the meter.
 */
package com.eltevel.gamebooster.fps;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.prefs.AppPrefs;
import com.eltevel.gamebooster.prefs.PrefKeys;
import com.eltevel.gamebooster.main.MainActivity;

import g.a.a.a_2;
import g.a.a.b_2;

public class FPSService extends Service {
    private WindowManager windowManager;
    private TextView fpsView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate() {
        super.onCreate();
        final AppPrefs prefs = new AppPrefs(FPSService.this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        fpsView = new TextView(this);
        fpsView.setTextSize(18);
        // This placeholder text shows until the first reading arrives. After that, the listener
        // also replaces the color and size with the user's prefs.
        fpsView.setText(getString(R.string.fps_starting));
        fpsView.setTypeface(null, Typeface.BOLD);
        int subColor = Color.parseColor("#F73829");
        fpsView.setTextColor(subColor);

        final WindowManager.LayoutParams liveParams = new WindowManager.LayoutParams();

        WindowManager.LayoutParams layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each assignment in the argument list stores WRAP_CONTENT into liveParams and also
            // passes that value as the width or height. From Android O, apps may draw over other
            // apps only with TYPE_APPLICATION_OVERLAY, so older versions take the other branch.
            layout = new WindowManager.LayoutParams(
                    liveParams.width = WindowManager.LayoutParams.WRAP_CONTENT,
                    liveParams.height = WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            layout = new WindowManager.LayoutParams(
                    liveParams.width = WindowManager.LayoutParams.WRAP_CONTENT,
                    liveParams.height = WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        layout.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        layout.flags = 312;
        layout.format = PixelFormat.TRANSLUCENT;
        // With RIGHT gravity, x counts inward from the right edge, so the text sits 20 px from the
        // right and 40 px below the top.
        layout.gravity = Gravity.TOP | Gravity.RIGHT;
        layout.x = 20;
        layout.y = 40;

        // This needs the draw-over-other-apps permission to be granted already; without it the
        // window manager rejects the view and onCreate fails.
        windowManager.addView(fpsView, layout);

        FpsMeter.Builder fpsViewLayout =
                FpsMeter.prepare(getApplication());

        fpsViewLayout.position(b_2.BOTTOM_RIGHT);
        fpsViewLayout.interval(250);
        fpsViewLayout.color(Color.GREEN);
        fpsViewLayout.size(18);
        fpsViewLayout.alpha(0.5f);
        fpsViewLayout.hide();
        // Runs for every reading. The value keeps one decimal, so 59.94 shows as "59.9fps", with
        // the separator taken from the default locale. Color and size are re-read from prefs each
        // time, so changed settings apply without a restart.
        fpsViewLayout.listener(new a_2() {
            @Override
            public void a(double fps) {
                fpsView.setText(String.format("%.1f", fps) + "fps");
                fpsView.setTextColor(prefs.getInt(PrefKeys.FPS_TEXT_COLOR, Color.RED));
                fpsView.setTextSize(prefs.getInt(PrefKeys.FPS_TEXT_SIZE, 18));
            }
        });
        fpsViewLayout.start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This differs from the ping service's 122, so both foreground notifications can be shown
        // at once.
        int NOTIFICATION_ID = 121;
        int currentApiVersion = Build.VERSION.SDK_INT;

        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pintent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_stat_fps);
        builder.setContentIntent(pintent);
        int subColor = Color.parseColor("#F73829");
        builder.setColor(subColor);
        builder.setContentTitle(getString(R.string.fps_noti_title));
        builder.setSound(null);
        builder.setContentText(getString(R.string.fps_service_running));

        Notification notification = builder.build();

        // From Android O a notification needs a channel to be shown. The channel is created here
        // (a repeat call with the same id only updates it), and the compat notification is
        // replaced by one built on that channel.
        if (currentApiVersion >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL = "serv_id_22";
            CharSequence NOTIFICATION_CHANNEL_NAME = "app_service_fps_gamesgo";
            int NOTIFICATION_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH;
            String description = "GamesGO - FPS";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, NOTIFICATION_IMPORTANCE);
            notificationChannel.setDescription(description);
            notificationChannel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL)
                    .setContentTitle(getString(R.string.fps_noti_title))
                    .setContentText(getString(R.string.fps_service_running))
                    .setSmallIcon(R.drawable.ic_stat_fps)
                    .setColor(Color.parseColor("#F73829"))
                    .setSound(null)
                    .setContentIntent(pintent);
            notification = notificationBuilder.build();
        }

        startForeground(NOTIFICATION_ID, notification);
        // The system recreates the service after killing it. onCreate then adds a fresh overlay,
        // and the null intent passed on restart is never read.
        return (START_STICKY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        windowManager.removeView(fpsView);
        AppPrefs prefs = new AppPrefs(FPSService.this);
        prefs.putBoolean(PrefKeys.FPS_STATUS, false);
        FpsMeter.stop();
    }
}
