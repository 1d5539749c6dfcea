/*
 * Runs a short boost screen before opening the game package stored under CURENT_GAME. onCreate
 * shows that game's icon and label and starts a timer that moves a picture about once a second.
 * onResume starts a CleaningTask, which on a background thread walks recently active packages,
 * shows each label in statusText and asks the system to kill their background processes. When the
 * task ends it stops the animation and, if the activity is still in the foreground, opens the
 * game, first going through an in-app review when LAUNCH_COUNT is at least 2. The resumed flag,
 * set by the lifecycle methods and read in onPostExecute, decides whether that final step happens.
 */
package com.eltevel.gamebooster.boost;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.prefs.AppPrefs;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BoostToStartGameActivity extends AppCompatActivity {
    /**
     * Position of the detective view read in onCreate and passed as the starting values of every
     * TranslateAnimation.
     */
    float startX;
    float startY;
    /**
     * Cleared by onPostExecute; the timer keeps firing until onDestroy, but its task stops
     * starting animations.
     */
    boolean animating = true;
    /**
     * Replaced by a new instance on every onResume, because an AsyncTask can be executed only
     * once.
     */
    CleaningTask cleaningTask;
    Timer timer;
    /**
     * Read once in onCreate and used by every launch path in onPostExecute.
     */
    String selectedGamePackage;

    /**
     * Written by onProgressUpdate and onPostExecute, both of which run on the UI thread.
     */
    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_to_start_game_x);
        AppPrefs mAppPrefs = new AppPrefs(getApplicationContext());
        // When nothing is stored the value is "null_game", which the lookups below normally fail
        // to find.
        selectedGamePackage = mAppPrefs.getString("CURENT_GAME","null_game");
        ImageView boosting_game_icon = findViewById(R.id.boosting_game_icon);
        TextView boosting_game_title = findViewById(R.id.boosting_game_title);
        // A package that is not installed throws NameNotFoundException, so the icon and title keep
        // their layout defaults and the screen still runs.
        try {
            boosting_game_icon.setImageDrawable(getPackageManager().getApplicationIcon(selectedGamePackage));
            // The title is the game's label with " Boosting" appended.
            String appTitle = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(selectedGamePackage,PackageManager.GET_META_DATA)) + " Boosting" ;
            boosting_game_title.setText(appTitle);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        bindStatusText();
        final ImageView detective = findViewById(R.id.detective);
        startX = detective.getX();
        startY = detective.getY();
        timer = new Timer();
        // TimerTask runs on the Timer's own thread, so view work is posted through runOnUiThread.
        TimerTask updateTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animating) {
                            Random rnd = new Random();
                            // nextInt(100) gives target offsets from 0 to 99 pixels.
                            int currentY = rnd.nextInt(100);
                            int currentX = rnd.nextInt(100);

                            TranslateAnimation anim = new TranslateAnimation(startY, currentY, startX, currentX);
                            // The 1000 ms duration matches the timer period, so each animation
                            // ends about when the next one starts.
                            anim.setDuration(1000);
                            detective.startAnimation(anim);
                        }
                    }
                });
            }
        };
        // First run after 1 ms, then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(updateTask, 1, 1000L);

    }

    private void bindStatusText() {
        statusText = findViewById(R.id.cleaning_app);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
        // Stops the timer thread so it no longer posts work to this activity.
        timer.cancel();
    }

    /**
     * Read by onPostExecute; while it is false, finishing the task neither shows a review nor
     * opens the game.
     */
    boolean resumed = true;

    @Override
    protected void onPause() {
        super.onPause();
        // If the task finishes while the user is away, for example in the usage-access settings,
        // the launch step is skipped.
        resumed = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A new task is needed on each resume since an executed AsyncTask cannot be executed
        // again.
        cleaningTask = new CleaningTask();

        // Before Lollipop there is no usage-access check, so the task starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cleaningTask.execute();
        } else {
            try {
                // Without access the task is not run; the user is sent to settings, and coming
                // back triggers onResume again, which rechecks.
                if (!hasUsageAccess()) {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast_permission_custom,
                            (ViewGroup) findViewById(R.id.toast_layout_root));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);

                    toast.show();

                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } else {
                    cleaningTask.execute();
                }
            } catch (Exception e) {
                // Any failure here is only logged, and the task is not started for this resume.
                e.printStackTrace();
            }
        }


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasUsageAccess() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        // Queries every interval from time 0 to now and treats an empty list as missing usage
        // access.
        List<UsageStats> mUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());

        if (!mUsageStats.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Compares the package's first signing certificate with that of the "android" package; returns
     * false when the package is missing or has no signatures. The task uses it to leave
     * platform-signed packages alone.
     */
    public boolean isPlatformSigned(String package_name) {
        boolean res = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(package_name, PackageManager.GET_SIGNATURES);
            PackageInfo sys = getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);

            if (info != null && info.signatures != null) {
                if (sys.signatures[0].equals(info.signatures[0])) {
                    res = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return res;
    }

    @SuppressLint("StaticFieldLeak")
    private class CleaningTask extends AsyncTask<Void, String, Void> {

        ActivityManager activityManager;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, which reuses this ActivityManager for
            // every kill.
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the app label; the package name sent as values[1] is not displayed.
            statusText.setText(values[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    final Context context = getApplicationContext();
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Looks at up to 128 running tasks and uses the package of each one's base
                    // activity.
                    List<ActivityManager.RunningTaskInfo> procInfos = am.getRunningTasks(128);
                    for (final ActivityManager.RunningTaskInfo runningTaskInfo : procInfos) {
                        String pName = runningTaskInfo.baseActivity.getPackageName();
                        PackageManager pm = (PackageManager) getPackageManager();
                        if (!isPlatformSigned(pName)) {
                            try {
                                // If the label cannot be found, continue skips the package, so it
                                // is neither shown nor killed.
                                publishProgress((String) pm.getApplicationLabel(pm.getApplicationInfo(pName, PackageManager.GET_META_DATA)), pName);
                            } catch (PackageManager.NameNotFoundException e) {
                                continue;
                            }
                            activityManager.killBackgroundProcesses(pName);
                            // The 100 ms pause keeps each label visible briefly; for example, 15
                            // packages take about 1.5 seconds.
                            Thread.sleep(100);
                        }
                    }
                } else {
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                    final long timeNow = new Date().getTime();
                    // Asks for packages with usage in the last 60000 ms, that is, the last minute.
                    List<UsageStats> stats = mUsageStatsManager.queryUsageStats(
                            UsageStatsManager.INTERVAL_DAILY, timeNow - 60000, timeNow);

                    for (android.app.usage.UsageStats usageStats : stats) {
                        String pName = usageStats.getPackageName();
                        if (!isPlatformSigned(pName)) {
                            PackageManager pm = (PackageManager) getPackageManager();
                            try {
                                publishProgress((String) pm.getApplicationLabel(pm.getApplicationInfo(pName, PackageManager.GET_META_DATA)), pName);
                            } catch (PackageManager.NameNotFoundException e) {
                                continue;
                            }
                            activityManager.killBackgroundProcesses(pName);
                            Thread.sleep(100);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop early, but null is still returned, so onPostExecute
                // runs and the launch step still happens.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            statusText.setText(R.string.acc_was_sccess);
            animating = false;
            // Skips review and launch when the activity is paused, destroyed or finishing.
            if (resumed && !isFinishing()) {
                AppPrefs preferences = new AppPrefs(BoostToStartGameActivity.this.getApplicationContext());
                // With LAUNCH_COUNT at 0 or 1 the game opens directly; at 2 or more the review
                // flow runs first.
                if(preferences.getInt("LAUNCH_COUNT",0)>=2){
                    final ReviewManager reviewManager = ReviewManagerFactory.create(BoostToStartGameActivity.this);
                    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                        @Override
                        public void onComplete(Task<ReviewInfo> task) {
                            // An unsuccessful request does nothing here; the failure listener
                            // attached to the request opens the game instead.
                            if (task.isSuccessful()) {
                                // We can get the ReviewInfo object
                                final ReviewInfo reviewInfo = task.getResult();
                                Task<Void> flow = reviewManager.launchReviewFlow(BoostToStartGameActivity.this, reviewInfo);
                                // If the review flow fails, this listener opens the game; the
                                // completion listener checks isSuccessful, so only one of the two
                                // paths launches it.
                                flow.addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        if (selectedGamePackage != null) {
                                            // A package with no launch intent, such as "null_game"
                                            // when no such app is installed, gets an error toast
                                            // and the screen closes.
                                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(selectedGamePackage);
                                            if (LaunchIntent == null) {
                                                Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                                                finish();
                                                return;
                                            }
                                            // Adds the launcher category to the intent before
                                            // starting the game.
                                            LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            startActivity(LaunchIntent);
                                            finish();
                                        }
                                    }
                                }).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // Opens the game only after the review flow completes
                                        // successfully; the failure case is handled by the
                                        // listener above.
                                        if (task.isSuccessful() && selectedGamePackage != null) {
                                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(selectedGamePackage);
                                            if (LaunchIntent == null) {
                                                Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                                                finish();
                                                return;
                                            }
                                            LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            startActivity(LaunchIntent);
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Opens the game directly when the review request itself fails.
                            if (selectedGamePackage != null) {
                                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(selectedGamePackage);
                                if (LaunchIntent == null) {
                                    Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }
                                LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                startActivity(LaunchIntent);
                                finish();
                            }
                        }
                    });
                }else{
                    // Below the LAUNCH_COUNT threshold the game opens without any review.
                    if (selectedGamePackage != null) {
                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(selectedGamePackage);
                        if (LaunchIntent == null) {
                            Toast.makeText(getApplicationContext(), R.string.app_boost_error, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(LaunchIntent);
                        finish();
                    }
                }
            }
        }
    }

}
