/*
 * Runs a foreground service that shows the measured round-trip time as a text overlay in the
 * top-left corner. PingTask takes one measurement, or reports no connection, then sleeps one
 * second. Its onPostExecute then starts a fresh PingTask and stores it in pingTask, so updates
 * repeat until the service stops. onDestroy cancels whichever task pingTask holds, removes the
 * overlay and writes "PING_STATUS" false. onStartCommand promotes the service to the foreground
 * with its own notification id and channel.
 */
package com.eltevel.gamebooster.ping;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import c.c.a.b_2;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.prefs.AppPrefs;
import com.eltevel.gamebooster.prefs.PrefKeys;
import com.eltevel.gamebooster.main.MainActivity;

import java.net.UnknownHostException;

public class PingService extends Service {

    private WindowManager windowManager;
    private TextView pingView;
    private PingTask pingTask;

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception,
     * such as a SecurityException without network-state permission, is logged and counts as
     * offline.
     */
    public boolean isInternetAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            Log.e("isInternetAvailable:", e.toString());
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        pingView = new TextView(this);
        pingView.setTextSize(14);
        pingView.setText(getString(R.string.ping_waiting));
        pingView.setTypeface(null, Typeface.BOLD);
        int subColor = Color.parseColor("#F73829");
        pingView.setTextColor(subColor);

        final WindowManager.LayoutParams pingParams = new WindowManager.LayoutParams();

        WindowManager.LayoutParams layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layout = new WindowManager.LayoutParams(
                    pingParams.width = WindowManager.LayoutParams.WRAP_CONTENT,
                    pingParams.height = WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            layout = new WindowManager.LayoutParams(
                    pingParams.width = WindowManager.LayoutParams.WRAP_CONTENT,
                    pingParams.height = WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        layout.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        layout.flags = 312;
        layout.format = PixelFormat.TRANSLUCENT;
        // With LEFT gravity, x counts from the left edge, so this overlay sits in the opposite top
        // corner from the FPS one.
        layout.gravity = Gravity.TOP | Gravity.LEFT;
        layout.x = 20;
        layout.y = 40;

        windowManager.addView(pingView, layout);

        // Starts the first iteration; each finished task starts the next.
        pingTask = new PingTask();
        pingTask.execute((Void) null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the loop so no further task is started.
        if (pingTask != null) {
            // cancel(true) interrupts a sleeping worker, whose InterruptedException is caught. A
            // cancelled task gets onCancelled instead of onPostExecute, which is the only place
            // the next task is created.
            pingTask.cancel(true);
        }

        windowManager.removeView(pingView);
        AppPrefs prefs = new AppPrefs(PingService.this);
        prefs.putBoolean("PING_STATUS", false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This differs from the FPS service's 121, so both foreground notifications can coexist.
        int NOTIFICATION_ID = 122;
        int currentApiVersion = Build.VERSION.SDK_INT;

        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pintent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_stat_ping);
        builder.setContentIntent(pintent);
        int subColor = Color.parseColor("#F73829");
        builder.setColor(subColor);
        builder.setContentTitle(getString(R.string.ping_noti_title));
        builder.setSound(null);
        builder.setContentText(getString(R.string.ping_service_running));

        Notification notification = builder.build();

        if (currentApiVersion >= Build.VERSION_CODES.O) {

            // This channel id is distinct from the FPS channel, so each keeps its own settings.
            String NOTIFICATION_CHANNEL = "serv_id_23";
            CharSequence NOTIFICATION_CHANNEL_NAME = "app_service_ping_gamesgo";
            int NOTIFICATION_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH;
            String description = "GamesGO - PING";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, NOTIFICATION_IMPORTANCE);
            notificationChannel.setDescription(description);
            notificationChannel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL)
                    .setContentTitle(getString(R.string.ping_noti_title))
                    .setContentText(getString(R.string.ping_service_running))
                    .setSmallIcon(R.drawable.ic_stat_ping)
                    .setColor(Color.parseColor("#F73829"))
                    .setSound(null)
                    .setContentIntent(pintent);
            notification = notificationBuilder.build();
        }

        startForeground(NOTIFICATION_ID, notification);
        // After the system kills and recreates the service, onCreate adds a new overlay and starts
        // a new loop.
        return (START_STICKY);
    }

    /**
     * Each instance runs once, since an AsyncTask cannot be executed twice; the loop therefore
     * creates a new instance per iteration.
     */
    public class PingTask extends AsyncTask<Void, String, Void> {

        AppPrefs prefs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Prefs are created on the main thread before the worker starts, for use in
            // onProgressUpdate.
            prefs = new AppPrefs(getApplicationContext());
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (isInternetAvailable()) {
                try {
                    b_2 pingResult = b_2.b("google.com");
                    pingResult.e(1000);
                    float timing = pingResult.a().a();

                    // %.0f rounds to a whole number, so 23.6 becomes "24ms". An
                    // UnknownHostException skips this, and the overlay keeps its last text.
                    publishProgress(String.format("%.0f", timing) + "ms");
                } catch (UnknownHostException e) {
                    e.printStackTrace();

                }
                try {
                    // The sleep paces the loop at roughly one reading per second plus the time the
                    // measurement takes.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                publishProgress(getString(R.string.no_connection));
                // wait before the next check so the task does not spin while offline
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Returning normally leads to onPostExecute, which starts the next iteration.
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The field is updated so that onDestroy cancels the task that is currently running.
            pingTask = new PingTask();
            pingTask.execute((Void) null);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // This runs on the main thread, so the overlay view can be changed here. Color comes
            // from PrefKeys.PING_TEXT_COLOR and size from "CURRENT_PING_THEME_TEXT_SIZE", both
            // re-read on each update.
            pingView.setText(values[0]);
            pingView.setTextColor(prefs.getInt(PrefKeys.PING_TEXT_COLOR, Color.RED));
            pingView.setTextSize(prefs.getInt("CURRENT_PING_THEME_TEXT_SIZE", 14));
        }
    }
}
