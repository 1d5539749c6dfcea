/*
 * Keeps a tinted crosshair image drawn over other apps while the service runs, alongside an
 * FpsMonitor it configures and starts. onCreate reads the stored crosshair id, sets up the
 * FpsMonitor builder and gives it a listener whose callback builds the overlay. The first callback
 * adds an ImageView window using the stored image number, color and size. Later callbacks rebuild
 * it only when CROSSHAIR_ID in the preferences differs from lastCrosshairId. onStartCommand puts
 * the service in the foreground with a notification, and onDestroy stops the monitor, removes the
 * overlay and stores CROSSHAIR_ENABLED as false.
 */
package com.eltevel.gamebooster.crosshair;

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
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.fps.FpsMonitor;
import com.eltevel.gamebooster.main.MainActivity;
import com.eltevel.gamebooster.prefs.AppPrefs;
import com.eltevel.gamebooster.prefs.PrefKeys;

import g.a.a.a_2;
import g.a.a.b_2;

public class CrosshairService extends Service {
    /**
     * The overlay currently added to the window manager; each rebuild removes it and creates a new
     * view rather than updating it.
     */
    private ImageView crosshairView;
    /**
     * Null until the first overlay is built; a non-null value tells the removal code that there
     * may be a view to remove.
     */
    private WindowManager windowManager;
    /**
     * After the first build, a change in the stored CROSSHAIR_ID is the only thing that triggers a
     * rebuild; changing image, color or size alone is not picked up until the id also changes.
     */
    int lastCrosshairId = 0;
    /**
     * 0 until the first overlay is added, then 1; nothing in this class sets it back to 0.
     */
    int viewAttached = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service cannot be bound; it is used only as a started service.
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        super.onCreate();

        AppPrefs prefs = new AppPrefs(this);

        // Seeds the id comparison so the first rebuild check does not fire for the value already
        // stored.
        lastCrosshairId = prefs.getInt(PrefKeys.CROSSHAIR_ID, 0);

        // The monitor is configured with a 1000 interval, white 14-size text at half alpha, then
        // shown; the listener is set before start() is called.
        FpsMonitor.FpsMonitorBuilder builder = FpsMonitor.createBuilder(getApplication());
        builder.setPosition(b_2.BOTTOM_RIGHT);
        builder.setInterval(1000);
        builder.setColor(Color.WHITE);
        builder.setTextSize(14);
        builder.setAlpha(0.5f);
        builder.show();

        // The crosshair overlay is (re)built from the frame callback whenever it is missing or the chosen crosshair changed
        builder.setListener(new a_2() {
            @Override
            public void a(double fpsValue) {
                int SDK_INT = Build.VERSION.SDK_INT;

                // First-build branch; it runs until one addView succeeds.
                if (viewAttached == 0) {
                    if (windowManager != null) {
                        try {
                            // removeView throws when the view is not attached, and that is
                            // swallowed so the rebuild continues.
                            windowManager.removeView(crosshairView);

                        } catch (Exception e) {

                        }
                    }

                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    crosshairView = new ImageView(getApplicationContext());

                    // Stored image numbers 1 to 8 select ic_ch1 to ic_ch8; any other value,
                    // including a missing key, falls back to ic_ch1.
                    if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 1) {
                        crosshairView.setImageResource(R.drawable.ic_ch1);
                    } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 2) {
                        crosshairView.setImageResource(R.drawable.ic_ch2);
                    } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 3) {
                        crosshairView.setImageResource(R.drawable.ic_ch3);
                    } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 4) {
                        crosshairView.setImageResource(R.drawable.ic_ch4);
                    } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 5) {
                        crosshairView.setImageResource(R.drawable.ic_ch5);
                    } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 6) {
                        crosshairView.setImageResource(R.drawable.ic_ch6);
                    } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 7) {
                        crosshairView.setImageResource(R.drawable.ic_ch7);
                    } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 8) {
                        crosshairView.setImageResource(R.drawable.ic_ch8);
                    } else {
                        crosshairView.setImageResource(R.drawable.ic_ch1);
                    }
                    // Tints the image with the stored color; the default is red.
                    crosshairView.setColorFilter(prefs.getInt(PrefKeys.CROSSHAIR_COLOR, Color.RED));

                    WindowManager.LayoutParams mParam = new WindowManager.LayoutParams();

                    mParam.width = prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50);
                    mParam.height = prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50);

                    WindowManager.LayoutParams params;
                    // From Android O onward overlays must use TYPE_APPLICATION_OVERLAY; older
                    // versions use TYPE_SYSTEM_ERROR.
                    if (SDK_INT >= Build.VERSION_CODES.O) {
                        // The window is the stored size plus 50 on each side; with the default of
                        // 50 it is 100 by 100 pixels.
                        params = new WindowManager.LayoutParams((prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50), (prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50),
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                PixelFormat.TRANSLUCENT);
                    } else {
                        params = new WindowManager.LayoutParams((prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50), (prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50),
                                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                PixelFormat.TRANSLUCENT);
                    }

                    // Keeps the overlay visible over the lock screen.
                    params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

                    // Both branches make the window untouchable and unfocusable, so touches and
                    // keys reach the app underneath; the no-limits option also adds
                    // FLAG_LAYOUT_IN_SCREEN.
                    if (prefs.getBoolean(PrefKeys.CROSSHAIR_NO_LIMITS, false)) {
                        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    } else {
                        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    }

                    // Unlike removeView, addView is not wrapped, so a refusal, for example without
                    // overlay permission, propagates out of the callback and viewAttached stays 0.
                    windowManager.addView(crosshairView, params);

                    viewAttached = 1;

                } else {

                    // Rebuild branch: it runs only when the stored id no longer matches the one
                    // last used.
                    if (lastCrosshairId != prefs.getInt(PrefKeys.CROSSHAIR_ID, 0)) {
                        // Records the new id first, so a failing rebuild is not retried on the
                        // next callback.
                        lastCrosshairId = prefs.getInt(PrefKeys.CROSSHAIR_ID, 0);

                        if (windowManager != null) {
                            try {
                                // Removes the old overlay before a new one is added, so two
                                // crosshairs are not shown at once.
                                windowManager.removeView(crosshairView);
                            } catch (Exception e) {

                            }
                        }

                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                        crosshairView = new ImageView(getApplicationContext());

                        // Same image mapping as the first build: 1 to 8 select ic_ch1 to ic_ch8,
                        // anything else selects ic_ch1.
                        if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 1) {
                            crosshairView.setImageResource(R.drawable.ic_ch1);
                        } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 2) {
                            crosshairView.setImageResource(R.drawable.ic_ch2);
                        } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 3) {
                            crosshairView.setImageResource(R.drawable.ic_ch3);
                        } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 4) {
                            crosshairView.setImageResource(R.drawable.ic_ch4);
                        } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 5) {
                            crosshairView.setImageResource(R.drawable.ic_ch5);
                        } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 6) {
                            crosshairView.setImageResource(R.drawable.ic_ch6);
                        } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 7) {
                            crosshairView.setImageResource(R.drawable.ic_ch7);
                        } else if (prefs.getInt(PrefKeys.CROSSHAIR_IMAGE, 1) == 8) {
                            crosshairView.setImageResource(R.drawable.ic_ch8);
                        } else {
                            crosshairView.setImageResource(R.drawable.ic_ch1);
                        }
                        crosshairView.setColorFilter(prefs.getInt(PrefKeys.CROSSHAIR_COLOR, Color.RED));

                        WindowManager.LayoutParams mParam = new WindowManager.LayoutParams();

                        mParam.width = prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50);
                        mParam.height = prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50);

                        WindowManager.LayoutParams params;
                        // Same window type choice and size rule as the first build.
                        if (SDK_INT >= Build.VERSION_CODES.O) {
                            params = new WindowManager.LayoutParams((prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50), (prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50),
                                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    PixelFormat.TRANSLUCENT);
                        } else {
                            params = new WindowManager.LayoutParams((prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50), (prefs.getInt(PrefKeys.CROSSHAIR_SIZE, 50) + 50),
                                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    PixelFormat.TRANSLUCENT);
                        }

                        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

                        // Same flag rules as the first build, read again so a changed no-limits
                        // setting takes effect.
                        if (prefs.getBoolean(PrefKeys.CROSSHAIR_NO_LIMITS, false)) {
                            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        } else {
                            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        }

                        // viewAttached is already 1 here, so it is left unchanged.
                        windowManager.addView(crosshairView, params);

                    }
                }

            }
        });
        builder.start();
    }

    @Override
    public void onDestroy() {
        // Stops the monitor first so its listener does not rebuild the overlay after it is
        // removed.
        FpsMonitor.stop();
        if (windowManager != null) {
            try {
                // The try absorbs the exception thrown when no overlay is attached.
                windowManager.removeView(crosshairView);
            } catch (Exception e) {
            }
        }

        AppPrefs prefs = new AppPrefs(this);
        // Writes the enabled flag as false whenever the service is destroyed.
        prefs.putBoolean(PrefKeys.CROSSHAIR_ENABLED, false);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

            //Intent to open game booster activity from notification preview
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Tapping the notification opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            //Notification builder
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_stat_crosshair_theme);
            builder.setContentIntent(pendingIntent);
            builder.setColor(Color.parseColor("#F73829"));
            builder.setContentTitle(getString(R.string.gamebooster_crosshair));
            builder.setSound(null);
            builder.setContentText(getString(R.string.crosshair_indicator_is_active));
            Notification notification = builder.build();

            if (SDK_INT >= Build.VERSION_CODES.O) {

                //Notification and notification channel setup
                String CHANNEL_ID = "serv_id_2773";
                String ChannelName = "app_service_crosshair_gamesgo";
                // High importance with the sound set to null, so the channel is prominent but
                // silent.
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, ChannelName, importance);
                notificationChannel.setDescription("Game Booster - Crosshair");
                notificationChannel.setSound(null, null);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose ID already exists does not add a second one, so this
                // can run on every start command.
                notificationManager.createNotificationChannel(notificationChannel);

                Notification.Builder builderya = new Notification.Builder(this, CHANNEL_ID)
                        .setContentTitle(getString(R.string.gamebooster_crosshair))
                        .setContentText(getString(R.string.crosshair_indicator_is_active))
                        .setSmallIcon(R.drawable.ic_stat_crosshair_theme)
                        //Color of notification application logo and app name
                        .setColor(Color.parseColor("#F73829"))
                        .setSound(null)
                        .setContentIntent(pendingIntent);

                // Replaces the compat notification with one bound to the channel created above.
                notification = builderya.build();
            }

            // startForeground needs a non-zero notification id; this fixed id is reused on every
            // start command.
            startForeground(177, notification);

        // START_STICKY asks the system to recreate the service after killing it; the intent is not
        // read here, so a null redelivery makes no difference.
        return START_STICKY;
    }

}
