/*
 * Shows a boost screen that measures network ping, reads free external storage, and displays
 * battery state and a frame rate while a progress layout is visible. An AsyncTask pings a fixed
 * host up to ten times and then reads free space. It publishes status lines to one text view and,
 * when done, fills the ping and storage fields. Battery values arrive through a receiver
 * registered for battery broadcasts, and the frame rate comes from a choreographer callback posted
 * in onResume and removed in onPause. Non-subscribers get an interstitial ad loaded at creation
 * and shown when the task ends, before the result view appears.
 */
package com.eltevel.gamebooster.boost;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.Choreographer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.eltevel.gamebooster.R;

import ping.PingClient;
import pingresult.PingResult;
import prefs.AppPrefs;
import prefs.PrefKey;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

public class AnalyseActivity extends AppCompatActivity {

    LinearLayout boostLayout;
    AppPrefs settings;
    TextView cleaningText;
    ScrollView finishView;
    BatteryReceiver batteryReceiver;
    TextView batteryHealthText;
    TextView batteryLevelText;
    TextView batteryTempText;
    TextView freeMemoryText;
    TextView fpsText;
    TextView pingText;
    CleanTask cleanTask;
    ProgressBar progressBar;
    private Choreographer.FrameCallback fpsCallback;
    /**
     * Package-visible so FpsCallback can read and update it. A value of 0 means no frame has been
     * seen since the last resume.
     */
    long lastFrameTime;
    /**
     * Set when the task ends; onResume checks it so the task is not started again.
     */
    private boolean scanFinished=false;
    /**
     * Starts at 888 so the first frame-rate update comes after 112 frames instead of 1000.
     * FpsCallback resets it to 0 after each update.
     */
    int frameCount=888;
    /**
     * False between onPause and onResume; onPostExecute reads it to decide whether the ad may be
     * shown.
     */
    private boolean resumed = true;
    /**
     * True while the task runs, and onBackPressed refuses to leave while it is set.
     */
    boolean cleaning = false;
    private InterstitialAd interstitialAd;
    private void bindViews() {
        finishView=findViewById(R.id.view_finish);
        cleaningText=findViewById(R.id.cleaning_app);
        boostLayout=findViewById(R.id.layout_of_boost_screen);
        batteryHealthText=findViewById(R.id.battery_health);
        batteryLevelText=findViewById(R.id.battery_level);
        batteryTempText=findViewById(R.id.battery_temperature);
        freeMemoryText=findViewById(R.id.free_memory);
        fpsText=findViewById(R.id.text_fps);
        pingText =findViewById(R.id.ping_text);
        progressBar =findViewById(R.id.progress_analyse);
    }
    public void showInfoDialog() {
        Dialog info_dialog = new Dialog(AnalyseActivity.this,R.style.TransparentDialog);
        info_dialog.setContentView(R.layout.info_dialog);
        info_dialog.setCancelable(true);

        info_dialog.findViewById(R.id.ok_button).setOnClickListener(v -> {
            info_dialog.cancel();
        });
        info_dialog.show();
    }
    /**
     * Returns false when there is no active network, which makes the task skip pinging and report
     * N/C.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Holds the progress layout through a weak reference, so each use checks for null. Other views
     * and flags are reached through the outer activity.
     */
    private class CleanTask extends AsyncTask<Void, String, Void> {
        private WeakReference<LinearLayout> layoutRef;
        String pingResult=" ";
        String freeSpace=" ";
        float totalPing = 0;
        int okPings = 0;
        public CleanTask(LinearLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }
        @Override
        protected Void doInBackground(Void... params) {
            if (isNetworkConnected(getApplicationContext())) {
                int count = 1;
                // Stops after ten attempts or once the task is cancelled. Each attempt is followed
                // by a 420 ms pause, so the pauses alone add 4.2 seconds to a full run.
                while (count <= 10 && !isCancelled()) {
                    try {
                        PingResult pingResultProcess;
                        pingResultProcess = PingClient.forHost("google.com")
                                .setTimeout(1000)
                                .ping();
                        // Only successful pings add to totalPing and okPings. An unknown host
                        // publishes a failure line instead and is not counted.
                        totalPing += pingResultProcess.getTimeMillis();
                        okPings++;
                        publishProgress("#" + count + " " + getString(R.string.ping_calc) + ": " + String.format("%.0f", pingResultProcess.getTimeMillis()) + "ms");
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        publishProgress(getString(R.string.ping_n_calc));
                    }
                    try {
                        Thread.sleep(420);
                        count++;
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Dividing by at least 1 avoids dividing by zero. With no successful ping the
                // total stays 0 and the field reads 0ms; three successes totalling 150 ms give
                // 50ms.
                publishProgress(getString(R.string.ping_calc));
                // The total is averaged over the successful pings; for example, 430 ms over ten gives "43ms".
                pingResult=String.format("%.0f",(totalPing/Math.max(okPings, 1)))+"ms";
            } else {
                pingResult="N/C";
                publishProgress("No-connection");
            }
            try {
                publishProgress("Scanning storage");
                File file = Environment.getExternalStorageDirectory();
                // A fixed 1.5 second pause comes before the free space of the external storage
                // root is read and formatted as a readable size.
                Thread.sleep(1500);
                String freespace_str = Formatter.formatFileSize(getApplicationContext(), file.getFreeSpace());
                freeSpace = freespace_str;

                publishProgress("Scanning storage... "+freespace_str+ " is empty.");
            } catch (InterruptedException e) {
                // An interrupted pause still reads and publishes the free space before the
                // interruption is rethrown as an unchecked exception.
                publishProgress("Scanning storage...");
                File file = Environment.getExternalStorageDirectory();
                String freespace_str = Formatter.formatFileSize(getApplicationContext(), file.getFreeSpace());
                freeSpace = freespace_str;
                publishProgress("Scanning storage... "+freespace_str+ " is empty.");
                throw new RuntimeException(e);
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread; only the first value is shown, and it replaces the previous
            // status line.
            cleaningText.setText(values[0]);
        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread when execute is called. It shows the progress layout and
            // sets cleaning, so back is refused until onPostExecute.
            super.onPreExecute();
            LinearLayout layout = layoutRef.get();
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            cleaning = true;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cleaning = false;
            // cleaning is reset before this check, so returning early for a finishing activity
            // leaves no stale flag. A finishing activity gets no results and no ad.
            if (isFinishing()) {
                return;
            }
            freeMemoryText.setText(freeSpace);
            pingText.setText(pingResult);
            scanFinished = true;
            // Subscribers go straight to the result view. Others see the ad first when it has
            // loaded and the activity is resumed, and the result view otherwise.
            if (settings.getBoolean(PrefKey.KEY_SUBS.getKey(), false)) {
                finishView.setVisibility(View.VISIBLE);
                LinearLayout layout = layoutRef.get();
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
            } else {
                // Kullanıcı abone değilse reklamı göster
                if (interstitialAd != null) {
                    // The callback is set before show, so both dismissal and a failure to show
                    // hide the progress layout and reveal the results.
                    if (resumed) {
                        // The result view appears after the ad is dismissed or fails to show.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                LinearLayout layout = layoutRef.get();
                                if (layout != null) {
                                    layout.setVisibility(View.GONE);
                                }
                                finishView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Continues as if the ad had been dismissed.
                                onAdDismissedFullScreenContent();
                            }
                        });
                        interstitialAd.show(AnalyseActivity.this);
                    } else {
                        // Activity is paused: show the result without the ad
                        LinearLayout layout = layoutRef.get();
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                        }
                        finishView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Interstitial reklam yüklenmemişse (hata oluşmuş ya da yükleme devam ediyor olabilir)
                    LinearLayout layout = layoutRef.get();
                    if (layout != null) {
                        layout.setVisibility(View.GONE);
                    }
                    finishView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Registered for the sticky battery broadcast, so it receives the current state right at
     * registration and again on each change.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        int health = 1;
        int level = 0;
        @Override
        public void onReceive(Context context, Intent intent) {
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Temperature arrives in tenths of a degree, so 315 is shown as 31.5 followed by the
            // degree sign.
            batteryTempText.setText(temp/10.0f+Character.toString((char)0xB0));
            // Apply health data to views
            batteryHealthText.setText("");
            // Set battery level
            batteryLevelText.setText(level+"%");
            // A health code with no case below leaves the status text empty.
            String batteryHealthStatus = "";
            switch (health){
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    batteryHealthStatus = "Unknown";
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealthStatus = "Cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealthStatus = "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealthStatus = "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealthStatus = "Over voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealthStatus = "OverHeat";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    batteryHealthStatus ="U-Failure";
                    break;
            }
            batteryHealthText.setText(batteryHealthStatus);

        }
    }

    @Override
    public void onBackPressed(){
        // While the task runs, back shows a toast instead of leaving.
        if (cleaning){
            Toast.makeText(getApplicationContext(),"Please wait while the process continues.",Toast.LENGTH_SHORT).show();
        }else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settings=new AppPrefs(getApplicationContext());
        bindViews();
        // The frame callback is created here but posted only in onResume.
        fpsCallback=new FpsCallback(this);
        batteryReceiver=new BatteryReceiver();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Built once per activity instance. An AsyncTask can run only once, which is why onResume
        // checks scanFinished before executing it.
        cleanTask=new CleanTask(boostLayout);
        // Requested only for non-subscribers. interstitialAd stays null until onAdLoaded, so a
        // scan that ends first shows its results without an ad.
        if (!scanFinished && !settings.getBoolean(PrefKey.KEY_SUBS.getKey(),false)) {
            // Reklamı yükleyin
            InterstitialAd.load(AnalyseActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad; // Reklamı saklayın
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            interstitialAd = null; // Reklamı temizleyin
                        }
                    });
        }
        // Offers the share text through the system chooser.
        findViewById(R.id.share_action_boost).setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Game Booster Share");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            startActivity(Intent.createChooser(shareIntent, "Sharing Option"));
        });

        findViewById(R.id.ok_boost).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.boost_info_1).setOnClickListener(view -> {
            showInfoDialog();
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
        if (settings != null) {
            settings = null;
        }
        // Only a running task is cancelled, with interruption, which can break into its sleeps.
        if (cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
            cleanTask.cancel(true);
            cleanTask = null;
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is ignored here.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } catch (IllegalArgumentException e) {
        }

        // InterstitialAd referansını temizle
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Removing the callback stops the frame loop, because doFrame reposts itself on every
        // frame.
        Choreographer.getInstance().removeFrameCallback(fpsCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!scanFinished) {
            try {
                // Calling execute on an AsyncTask that is running or already ran throws
                // IllegalStateException, which is caught here. That happens when the activity
                // resumes again before the scan has finished.
                cleanTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Choreographer'a fps callback'ini ekleyin
        lastFrameTime = 0;
        // lastFrameTime was zeroed just above, so the first frame after a resume only records its
        // time. The gap across the pause is never counted as a frame interval.
        Choreographer.getInstance().postFrameCallback(fpsCallback);
    }
}
