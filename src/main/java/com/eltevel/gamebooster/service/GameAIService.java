/*
 * Runs a foreground service that draws a draggable overlay panel over other apps and fills it with
 * live readings while a stored game package runs. onCreate inflates and places the overlay, binds
 * its views, and wires the touch and click handlers. It also starts three feeds: a callback
 * registered through the c_2 builder chain that tracks current, lowest and highest values, a
 * battery broadcast receiver, and a main-thread tick that refreshes memory, elapsed time and
 * temperature and starts PingTask runs. Alongside these, a chain of UsageCheckThread runs keeps
 * polling usage stats and hands each result through resultReceiver to the main thread. There the
 * code either keeps the panel showing or, one second later, switches to the finish screen when the
 * foreground package no longer contains the stored game package, then starts the next poll.
 * Finishing opens GameSuccessActivity with the gathered texts and lists and stops the service, and
 * onDestroy removes both overlay windows.
 */
package com.eltevel.gamebooster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.Service;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;

import com.eltevel.gamebooster.main.GameSuccessActivity;

import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import preferences.AppPrefs;
import preferences.PrefKey;

import y2.c_2;

public class GameAIService extends Service {

    /**
     * Unit labels indexed by the power of 1024 that formatSize computes, so index 0 is bytes and
     * index 4 the largest unit.
     */
    private static final String[] SIZE_UNITS = {"B","KB","M","G","TB"};
    /**
     * Shared by formatSize to print two decimals, e.g. 1.50.
     */
    private static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.00");
    private android.view.WindowManager windowManager;
    private android.view.View floatingView;
    CircleProgressView progressView1,progressView2;
    TextView maxFpsView,currentFpsView,gameTitleView;
    TextView boostPercentView, freeRamView, gameTimeView, minFpsView, batteryTempView;
    TextView miniInfoView, extraTextView1, extraTextView2, pingTextView;
    Button finishButton, pauseButton, finishGameButton;
    LinearLayout panelLayout,finishScreen;
    Button gotoGameButton;
    Runnable tickRunnable;
    android.os.Handler handler;
    Random random;
    ImageView closeRingView,closeButtonView,swrapView;
    /**
     * Each starts at an extreme so the first accepted sample replaces it: minFps at the largest
     * float, maxFps at Float.MIN_VALUE, the smallest positive float, which any positive sample
     * exceeds.
     */
    float minFps = Float.MAX_VALUE,maxFps = Float.MIN_VALUE;
    /**
     * Gates the progress animation and the rescheduling of the tick; the shown code only ever sets
     * it to true.
     */
    boolean isActive = true;
    String pingResult,gamePackage,batteryTemp,fpsLabel,spacerText;
    UsageCheckThread usageThread;
    /**
     * fpsList collects one int per sample after a leading 0; pingList collects successful ping
     * times in milliseconds. Both go to GameSuccessActivity as extras.
     */
    ArrayList fpsList,pingList;
    ResultReceiver resultReceiver;
    List excludedPackages;
    AppPrefs prefs;
    long startTime;
    /**
     * Last foreground package found by UsageCheckThread, written on that worker thread and read by
     * the main-thread result callback; it stays unchanged when the newest usage entry is an
     * excluded package.
     */
    String detectedPackage;
    /**
     * isPaused, set by the pause button, keeps the delayed check from counting toward or showing
     * the finish screen; isFinishing records whether the last check found the game missing.
     */
    boolean isPaused, isFinishing;
    /**
     * refreshCount paces ping requests across ticks; finishCount counts consecutive missing-game
     * checks so the finish screen is switched in only on the first of them.
     */
    int refreshCount, finishCount;
    /**
     * One bundle reused by every UsageCheckThread run as the payload of its result.
     */
    Bundle resultBundle;
    BatteryReceiver batteryReceiver;

    @Override
    public android.os.IBinder onBind(android.content.Intent p1){
        // Returning null means the service can't be bound, so it runs only through start commands.
        return null;
    }
    @Override
    public void onCreate(){
        super.onCreate();
        // Reference point for the elapsed-time text built on each tick.
        startTime = System.currentTimeMillis();
        isPaused = false;
        isFinishing = false;
        resultBundle = new Bundle();
        refreshCount = 0;
        finishCount = 0;
        detectedPackage = "";
        fpsList = new ArrayList();
        // Seeds fpsList with a 0 before any sample; openResultScreen appends another, so the list
        // passed on starts and ends with 0.
        fpsList.add(0);
        pingList = new ArrayList();
        prefs = new AppPrefs (getApplicationContext());
        excludedPackages = new ArrayList();
        // Packages ignored when they are the most recently used entry, so these system and helper
        // packages never replace detectedPackage.
        excludedPackages.add("com.android.vending");
        excludedPackages.add("com.google.android.inputmethod.latin");
        excludedPackages.add("com.android.chrome");
        excludedPackages.add("com.android.systemui");
        excludedPackages.add("android");
        random = new Random();
        // Falls back to the marker null_game when no game was stored; the title code below checks
        // for that marker.
        gamePackage = prefs.getString(PrefKey.CURENT_GAME.getKey(), "null_game");
        // Created on the main thread, so the tick runnable posted to it runs there and may touch
        // views.
        handler = new android.os.Handler ();
        floatingView = android.view.LayoutInflater.from(this).inflate(com.eltevel.gamebooster.R.layout.layout_floating_widget, null);
        android.view.WindowManager.LayoutParams params;

        // From Android O overlays use TYPE_APPLICATION_OVERLAY, before that the older system
        // window type; FLAG_NOT_FOCUSABLE lets key input reach the app underneath.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            params = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.graphics.PixelFormat.TRANSLUCENT);
        }else{
            params = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT);
        }
        // Anchored top-right, so params.x counts from the right edge and params.y is 150 pixels
        // down from the top; the drag handlers rely on x growing leftward.
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
        params.x = 0;
        params.y = 150;
        windowManager = (android.view.WindowManager) getSystemService (Context.WINDOW_SERVICE);
        // bindViews must run after the inflate because it looks views up inside floatingView, and
        // before anything uses those fields, including closeRingView, which it creates.
        windowManager.addView(floatingView,params);
        bindViews();
        try {
            // The marker value shows N/A; any other stored package shows the installed app's label
            // as the title.
            if(!gamePackage.contains("null_game")){
                gameTitleView.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(gamePackage, 128)));
            }else{
                gameTitleView.setText("N/A");
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // A stored package that is no longer installed also shows N/A as the title.
            gameTitleView.setText("N/A");
        }
        // Created here but started only after resultReceiver is assigned, because sendResult skips
        // sending while the receiver is null.
        usageThread = new UsageCheckThread();
        View collapseView = floatingView.findViewById(com.eltevel.gamebooster.R.id.collapse_view);
        final View expandedContainer = floatingView.findViewById(com.eltevel.gamebooster.R.id.expanded_container);

        // Its Handler is built on the main thread, so onReceiveResult runs on the main looper
        // after each UsageCheckThread run; both branches end by starting a fresh thread, which
        // makes the thread and this receiver a continuous polling loop.
        resultReceiver = new android.os.ResultReceiver(new android.os.Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, android.os.Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);

                new android.app.Activity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The game counts as in front when the detected package contains the
                            // stored package name; when it doesn't, the decision waits one second
                            // before acting.
                            if(!detectedPackage.contains(gamePackage)){
                                final android.os.Handler backChecker = new android.os.Handler ();
                                backChecker.postDelayed(new Runnable(){
                                    @Override
                                    public void run() {

                                        // Not paused: the first missed check hides the panel and
                                        // shows the finish screen with the expanded container
                                        // open, and later misses only raise finishCount, so the
                                        // screen isn't re-shown. Paused: nothing changes on
                                        // screen.
                                        if(!isPaused){
                                            isFinishing = true;
                                            isActive = true;
                                            finishCount++;
                                            if(finishCount == 1){
                                                panelLayout.setVisibility(View.GONE);
                                                finishScreen.setVisibility(View.VISIBLE);
                                                expandedContainer.setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            isFinishing = true;
                                            isActive = true;
                                        }
                                        // Each poll needs a new thread object, since a Thread that
                                        // has run can't be started again.
                                        usageThread = null;
                                        usageThread = new UsageCheckThread();
                                        usageThread.start();
                                        backChecker.removeCallbacks(this);
                                    }
                                }, 1000);
                            }else{
                                // Game back in front: the miss count resets so a later miss shows
                                // the finish screen again, and the panel returns if isActive.
                                isFinishing = false;
                                finishCount = 0;
                                if(isActive){
                                    panelLayout.setVisibility(View.VISIBLE);
                                    finishScreen.setVisibility(View.GONE);
                                }
                                // Starts the next poll at once, without the one-second wait of the
                                // other branch.
                                usageThread = null;
                                usageThread = new UsageCheckThread();
                                usageThread.start();
                            }
                        }
                    });
            }
        };
        usageThread.start();
        // closeRingView becomes its own bottom-centered overlay window that serves as the drop
        // target for closing, hidden until the close button is pressed.
        closeRingView.setImageResource(com.eltevel.gamebooster.R.drawable.ic_close_ring);
        closeRingView.setPadding(80,80,80,120);

        android.view.WindowManager.LayoutParams ringparams;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ringparams = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.graphics.PixelFormat.TRANSLUCENT);
        }else{
            ringparams = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT);
        }
        ringparams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        windowManager.addView(closeRingView,ringparams);
        closeRingView.setVisibility(View.GONE);
        
        // Captured so the anonymous listeners and the lambda below reach the service's fields
        // explicitly.
        final GameAIService service = this;
        // Placeholders so the mini info view has text to show before the first ping result or
        // sample arrives.
        spacerText = " ";
        pingResult = " ";
        fpsLabel = " ";
        // The callback given to i receives a value named fps here. Values of 5 or less never lower
        // minFps, while any value above the current maximum raises maxFps; each value is appended
        // to fpsList truncated to int and shown in the current label and in fpsLabel. Example:
        // values 60.4, 3.0, 48.9 leave min 48.9 and max 60.4 and append 60, 3, 48.
        c_2.b(this.getApplication())
                .l(v3.b_2.BOTTOM_RIGHT)
                .g(2000)
                .d(Color.GREEN)
                .m(18)
                .c(0.5f)
                .f()
                .i(fps -> {
                    float fpsValue = (float) fps;
                    if(fpsValue < service.minFps && fpsValue > 5){
                        service.minFps = fpsValue;
                        service.minFpsView.setText(String.format("%.1f", fps)+"FPS");
                    }
                    if(fpsValue > service.maxFps){
                        service.maxFps = fpsValue;
                        service.maxFpsView.setText(String.format("%.1f", fps)+"FPS");
                    }
                    service.fpsList.add((int) fpsValue);
                    service.fpsLabel = String.format("%.1f", fps)+"\nFPS";
                    service.currentFpsView.setText(String.format("%.1f", fps)+"FPS");
                })
                .j();

        //battery listener
        batteryReceiver = new BatteryReceiver();
        // batteryTemp stays null until the receiver's first onReceive, and the tick copies
        // whatever it holds into its label.
        registerReceiver(batteryReceiver, new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        // One ping runs right away; after that, the tick starts one on every second run.
        PingTask task = new PingTask ();
        task.execute((Void) null);
        // Clearing the handler first leaves a single tick chain running.
        stopUpdates();
        startUpdates();
        // Reused by the touch handlers each time they read the screen width.
        final android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        final android.os.Vibrator mv = (android.os.Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The close button drags the overlay, toggles the expanded panel on a tap shorter than 100
        // ms, and stops the service when a drag is released over the ring.
        closeButtonView.setOnTouchListener(new android.view.View.OnTouchListener (){
                private int startParamX;
                private int startParamY;
                private float touchStartX;
                private float touchStartY;
                private long touchDownTime;

                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    switch (event.getAction()) {
                        case android.view.MotionEvent.ACTION_DOWN:
                            closeRingView.setVisibility(View.VISIBLE);
                            touchDownTime = System.currentTimeMillis();
                            // Start values for the drag: the window offset and the raw touch
                            // point, so each move applies the total distance from the press.
                            startParamX = params.x;
                            startParamY = params.y;
                            touchStartX = event.getRawX();
                            touchStartY = event.getRawY();
                            return true;
                        case android.view.MotionEvent.ACTION_UP:
                            closeRingView.setVisibility(View.GONE);
                            if (System.currentTimeMillis() - touchDownTime < 100) {
                                service.windowManager.getDefaultDisplay().getMetrics(metrics);
                                int screenWidth = metrics.widthPixels;
                                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) collapseView.getLayoutParams();
                                // With END gravity a large x means the window sits in the left
                                // half, so the collapse view aligns to START there and to END
                                // otherwise. Example: width 1080 and x 700 give START.
                                if (params.x > screenWidth / 2) {
                                    params2.gravity = android.view.Gravity.START;
                                } else {
                                    params2.gravity = android.view.Gravity.END;
                                }
                                collapseView.setLayoutParams(params2);
                                if (expandedContainer.getVisibility() == android.view.View.GONE) {
                                    expandedContainer.setVisibility(android.view.View.VISIBLE);
                                } else {
                                    expandedContainer.setVisibility(android.view.View.GONE);
                                }
                            } else {
                                // A longer press counts as a drag release: the expanded container
                                // closes and the window snaps to the nearer edge. Example: width
                                // 1080, view 120, x 300 compares 300 with 660 and snaps to x 0,
                                // the right edge; x 700 compares 700 with 260 and snaps to 960,
                                // the left edge.
                                expandedContainer.setVisibility(View.GONE);
                                service.windowManager.getDefaultDisplay().getMetrics(metrics);
                                int screenWidth2 = metrics.widthPixels;
                            
                                if ((Math.abs(params.x)) < Math.abs(screenWidth2 - (params.x + v.getWidth()))) {
                                    params.x = 0;
                                } else {
                                    params.x = screenWidth2 - v.getWidth();
                                }
                                int[] ringLocations = new int[2];
                                closeRingView.getLocationOnScreen(ringLocations);
                                int ringX = ringLocations[0];
                                int ringY = ringLocations[1];
                                // A release inside the ring's on-screen bounds hides the overlay,
                                // stops the service and vibrates for 70 ms; the layout update
                                // below still runs in this same call.
                                if (event.getRawX() > ringX && event.getRawX() < (ringX + closeRingView.getWidth())
                                    && event.getRawY() > ringY && event.getRawY() < (ringY + closeRingView.getHeight())) {
                                    floatingView.setVisibility(View.GONE);
                                    stopSelf();
                                    mv.vibrate(70);
                                }
                                service.windowManager.updateViewLayout(service.floatingView, params);
                            }
                            return true;
                        case android.view.MotionEvent.ACTION_MOVE:
                            closeRingView.setVisibility(View.VISIBLE);
                            // x subtracts the horizontal distance because it counts from the right
                            // edge, while y adds it. Example: start x 0 and a finger moved 200 px
                            // left give x 200.
                            params.x = startParamX - (int) (event.getRawX() - touchStartX);
                            params.y = startParamY + (int) (event.getRawY() - touchStartY);
                            service.windowManager.updateViewLayout(service.floatingView, params);
                            return true;
                    }
                    return false;
                }
            });

        // Same drag, tap and snap logic as the close button, but with a 150 ms tap limit and no
        // ring, so releasing this view never stops the service.
        miniInfoView.setOnTouchListener(new android.view.View.OnTouchListener () {
                private int startParamX;
                private int startParamY;
                private float touchStartX;
                private float touchStartY;
                private long touchDownTime;

                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    switch (event.getAction()) {
                        case android.view.MotionEvent.ACTION_DOWN:
                            touchDownTime = System.currentTimeMillis();
                            startParamX = params.x;
                            startParamY = params.y;
                            touchStartX = event.getRawX();
                            touchStartY = event.getRawY();
                            return true;
                        case android.view.MotionEvent.ACTION_UP:
                            if (System.currentTimeMillis() - touchDownTime < 150) {
                                service.windowManager.getDefaultDisplay().getMetrics(metrics);
                                int screenWidth = metrics.widthPixels;
                                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) collapseView.getLayoutParams();
                                if (params.x > screenWidth / 2) {
                                    params2.gravity = android.view.Gravity.START;
                                } else {
                                    params2.gravity = android.view.Gravity.END;
                                }
                                collapseView.setLayoutParams(params2);
                                if (expandedContainer.getVisibility() == android.view.View.GONE) {
                                    expandedContainer.setVisibility(android.view.View.VISIBLE);
                                } else {
                                    expandedContainer.setVisibility(android.view.View.GONE);
                                }
                            } else {
                                expandedContainer.setVisibility(View.GONE);
                                service.windowManager.getDefaultDisplay().getMetrics(metrics);
                                int screenWidth2 = metrics.widthPixels;
                                if ((Math.abs(params.x)) < Math.abs(screenWidth2 - (params.x + v.getWidth()))) {
                                    params.x = 0;
                                } else {
                                    params.x = screenWidth2 - v.getWidth();
                                }
                                service.windowManager.updateViewLayout(service.floatingView, params);
                            }
                            return true;
                        case android.view.MotionEvent.ACTION_MOVE:
                            params.x = startParamX - (int) (event.getRawX() - touchStartX);
                            params.y = startParamY + (int) (event.getRawY() - touchStartY);
                            service.windowManager.updateViewLayout(service.floatingView, params);
                            return true;
                    }
                    return false;
                }
            });


        // The root container moves the window on release only, and subtracts the x delta as the
        // other two handlers do.
        floatingView.findViewById(com.eltevel.gamebooster.R.id.root_container).setOnTouchListener(new android.view.View.OnTouchListener () {
                private int startParamX;
                private int startParamY;
                private float touchStartX;
                private float touchStartY;

                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    switch (event.getAction()) {
                        case android.view.MotionEvent.ACTION_DOWN:
                            // Store the initial touch and window position
                            startParamX = params.x;
                            startParamY = params.y;
                            touchStartX = event.getRawX();
                            touchStartY = event.getRawY();
                            return true;
                        case android.view.MotionEvent.ACTION_UP:
                            // Move the window by the distance dragged
                            params.x = startParamX - (int) (event.getRawX() - touchStartX);
                            params.y = startParamY + (int) (event.getRawY() - touchStartY);
                            service.windowManager.updateViewLayout(service.floatingView, params);
                            return true;
                    }
                    return false;
                }
            });

        
        // Launches the stored game; a package with no launch intent gets a short error toast
        // instead.
        gotoGameButton.setOnClickListener(new android.view.View.OnClickListener (){

                @Override
                public void onClick(android.view.View p1){

                    android.content.Intent intent = service.getPackageManager().getLaunchIntentForPackage(service.gamePackage);
                    if (intent == null) {
                        android.widget.Toast.makeText(getApplicationContext(), com.eltevel.gamebooster.R.string.app_boost_error, 0).show();
                        return;
                    }
                    intent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
                    service.startActivity(intent);
                }
            });

        finishButton.setOnClickListener(new android.view.View.OnClickListener (){

                @Override
                public void onClick(android.view.View p1){

                    service.openResultScreen();
                }
            });
        
        finishGameButton.setOnClickListener(new android.view.View.OnClickListener (){

                @Override
                public void onClick(android.view.View p1){

                    service.openResultScreen();
                }
            });
        
        pauseButton.setOnClickListener(new android.view.View.OnClickListener (){

                @Override
                public void onClick(android.view.View p1){

                    // The button hides and only onCreate sets isPaused back to false, so pausing
                    // holds for the rest of the service's life.
                    service.isPaused = true;
                    service.pauseButton.setVisibility(View.GONE);
                }
            });
    }

    
    /**
     * One poll of the foreground app: detect it, then hand the outcome to the main thread through
     * resultReceiver.
     */
    public class UsageCheckThread extends Thread {
        @Override
        public void run() {
            super.run();
            detectForegroundGame();
            sendResult();
        }

        /**
         * Reads usage stats for the last five seconds and keeps the entry with the latest
         * last-used time; a null or empty list leaves detectedPackage unchanged. Example: entries
         * last used at 100, 250 and 180 pick index 1.
         */
        private void detectForegroundGame() {
            android.app.usage.UsageStatsManager usm = (android.app.usage.UsageStatsManager) getApplicationContext()
                .getSystemService("usagestats");
            long mi = System.currentTimeMillis();

            List<android.app.usage.UsageStats> as = usm
                .queryUsageStats(android.app.usage.UsageStatsManager.INTERVAL_BEST, mi - (5 * 1000L), mi);
            if (as != null && !as.isEmpty()) {
                int i = 0;
                for (int ii = 0; ii < as.size(); ii++) {
                    // The strict comparison keeps the earliest entry among ties.
                    if (as.get(ii).getLastTimeUsed() > as.get(i).getLastTimeUsed()) {
                        i = ii;
                    }
                }
                if (!excludedPackages.contains(as.get(i).getPackageName())) {
                    detectedPackage = as.get(i).getPackageName();
                }
            }
        }

        private void sendResult() {
            // The bundle's content is fixed; the receiver ignores it and reads the outcome from
            // detectedPackage.
            resultBundle.putString("result", "result");
            if (resultReceiver != null) {
                resultReceiver.send(android.app.Activity.RESULT_OK, resultBundle);
            }
        }

    }

    /**
     * Keeps the last reported battery temperature, which BatteryManager gives in tenths of a
     * degree, and publishes a formatted string in batteryTemp for the tick to display.
     */
    private class BatteryReceiver extends android.content.BroadcastReceiver {
        int temperature = 0;

        float readTemperature() {
            // Example: 312 becomes 31.2.
            return temperature / 10f;
        }
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            temperature = intent.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 0);
            // Appends a unit character after the number; a missing extra gives 0 and so 0.0.
            batteryTemp = readTemperature() + Character.toString((char) 0x00B0);

        }
    }
    
    /**
     * Runs one ping off the main thread and delivers the text on the main thread; a new task is
     * made for each run, since an AsyncTask executes only once.
     */
    public class PingTask extends android.os.AsyncTask<Void,Void,String>{

        int pingMs = 0;
        
        protected String doInBackground(Void[] p1){

            try {
                // The local named pingResult shadows the service field, which changes only in
                // onPostExecute. The value from a() prints as whole milliseconds, e.g. 42.6 gives
                // 43ms; an unknown host returns n/c and leaves pingMs at 0.
                g3.b_2 pingResult = f3.b_2.b("google.com").e(1000).a();
                pingMs = (int) pingResult.a();
                return String.format("%.0f", pingResult.a())+"ms";
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return "n/c";
            }
        }

        @Override
        protected void onPreExecute(){

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void[] p1){

            super.onProgressUpdate(p1);
        }

        @Override
        protected void onPostExecute(String result){

            super.onPostExecute(result);
            pingResult = result;
            // Only non-zero times go into pingList, so failed pings leave no entry.
            if(pingMs != 0){
                pingList.add(pingMs);
            }
            // The n/c marker maps to the no-connection string resource.
            if(pingResult.contains("n/c")){
                pingTextView.setText(com.eltevel.gamebooster.R.string.no_conn);
            }else{
                pingTextView.setText(""+pingResult);
            }

        }

        @Override
        protected void onCancelled(String s){

            super.onCancelled(s);
        }
    }
    
    
    /**
     * Picks the power of 1024 from the logarithm and divides by it. Example: 1536 gives a log
     * ratio of about 1.06, group 1, and 1.50 KB; 5 gives 5.00 B; anything below 1 returns 0B
     * before the logarithm, which can't take 0.
     */
    public String formatSize(long size) {
        if (size < 1)
            return "0B";
        int digitGroups = (int) (Math.log(size) / Math.log(1024));
        return SIZE_FORMAT.format(size / Math.pow(1024, digitGroups)) + " " + SIZE_UNITS[digitGroups];
    }
    
    /**
     * Builds the tick that runs on the main handler; each run reads memory, updates the labels
     * and, while isActive, reschedules itself after 1 or 2 seconds.
     */
    private void startUpdates() {
        final android.app.ActivityManager activityManager = (android.app.ActivityManager) getSystemService("activity");
        final android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
        final android.animation.ObjectAnimator anim = android.animation.ObjectAnimator.ofFloat(closeButtonView, "rotation", 0f, 360f);
        tickRunnable = new Runnable (){

                @Override
                public void run(){

                    // A ping starts on every second tick: the count goes to 1, then to 2, which
                    // fires the task and resets it to 0.
                    refreshCount++;
                    if(refreshCount > 1){
                        new PingTask().execute((Void) null);
                        refreshCount = 0;
                    }
                    
                    activityManager.getMemoryInfo(memoryInfo);
                    long freeMemory = memoryInfo.availMem;
                    long totalMemory = memoryInfo.totalMem;
                    double d = freeMemory;
                    double d2 = totalMemory;
                    // The shown boost is the used share of memory. Example: 1.5 GB free of 4 GB is
                    // 37.5, rounded to 38, so 62%.
                    long round = Math.round((d / d2) * 100.0d);
                    int boostPercent = (100 - ((int) round));
                    boostPercentView.setText(""+boostPercent+"%");
                    freeRamView.setText(formatSize(freeMemory));
                    
                    // About one tick in 30 spins the close button three times at 110 ms each,
                    // since a repeat count of 2 adds two plays.
                    if((random.nextInt(30)) == 8){
                        anim.setDuration(110);
                        anim.setRepeatCount(2);
                        anim.start();
                    }

                    // Elapsed time since onCreate as hours, minutes and seconds, with hours not
                    // wrapped. Example: 3,725,000 ms shows 01:02:05.
                    final long timePlayedMillis = System.currentTimeMillis() - startTime;
                    long timePlayedMilli = java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(timePlayedMillis);
                    long timePlayed = java.util.concurrent.TimeUnit.MILLISECONDS.toHours(timePlayedMillis);
                    long timePlayedsec = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(timePlayedMillis);
                    gameTimeView.setText(String.format("%02d:%02d:%02d",timePlayed,timePlayedMilli % 60,timePlayedsec % 60));
                    batteryTempView.setText(batteryTemp);
                    if(isActive){
                        progressView1.setValueAnimated(boostPercent);
                        progressView2.setValueAnimated(boostPercent);
                    }
                    // About one tick in 25 shows the mini info view for 2 seconds; a random 1 to 4
                    // picks fpsLabel, free memory, ping or temperature, while 0 changes nothing
                    // but still waits 2 seconds. Other ticks hide the mini view, show the close
                    // button and wait 1 second.
                    if(isActive){
                        if((random.nextInt(25)) == 6){
                            int rand = random.nextInt(5);
                            if(rand == 1){
                                //fps text mini
                                miniInfoView.setText(fpsLabel);
                                closeButtonView.setVisibility(View.INVISIBLE);
                                miniInfoView.setVisibility(View.VISIBLE);
                            }else if(rand == 2){
                                //freeram
                                miniInfoView.setText(formatSize(freeMemory));
                                closeButtonView.setVisibility(View.INVISIBLE);
                                miniInfoView.setVisibility(View.VISIBLE);
                            }else if(rand == 3){
                                //ping
                                miniInfoView.setText(pingResult);
                                closeButtonView.setVisibility(View.INVISIBLE);
                                miniInfoView.setVisibility(View.VISIBLE);
                            }else if(rand == 4){
                                //temp
                                miniInfoView.setText(batteryTemp);
                                closeButtonView.setVisibility(View.INVISIBLE);
                                miniInfoView.setVisibility(View.VISIBLE);
                            }
                            // Rescheduling happens only inside the isActive check, so the tick
                            // chain ends on any run that finds isActive false.
                            handler.postDelayed(this, 2000);
                        }else{
                            miniInfoView.setText("");
                            miniInfoView.setVisibility(View.GONE);
                            closeButtonView.setVisibility(View.VISIBLE);
                            handler.postDelayed(this, 1000);
                        }
                    }
                }
            };
        handler.post(tickRunnable);
    }
    
    private void stopUpdates() {
        // Removes every pending callback and message on handler, tickRunnable included.
        handler.removeCallbacksAndMessages ((Object)null);
    }
    
    /**
     * Hands the collected label texts and lists to GameSuccessActivity and stops the service;
     * FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to start into.
     */
    private void openResultScreen(){
        android.content.Intent intent = new android.content.Intent(getApplicationContext(), GameSuccessActivity.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isService", "true");
                    intent.putExtra("keyGameTime", "" + gameTimeView.getText());
                    intent.putExtra("keyLowFps","" + minFpsView.getText());
                    intent.putExtra("keyMaxFps", "" + maxFpsView.getText());
                    intent.putExtra("gamePackage",gamePackage);
                    // Raw ArrayLists go through the Serializable putExtra overload.
                    intent.putExtra("pingtalk",pingList);
                    fpsList.add(0);
                    intent.putExtra("fpstalk",fpsList);
                    
                    startActivity(intent);
                    stopSelf();

    }
    
    private void bindViews() {
        progressView1 = floatingView.findViewById(com.eltevel.gamebooster.R.id.progress_current1);
        progressView2 = floatingView.findViewById(com.eltevel.gamebooster.R.id.progress_current2);
        boostPercentView = floatingView.findViewById(com.eltevel.gamebooster.R.id.fl_boost);
        panelLayout = floatingView.findViewById(com.eltevel.gamebooster.R.id.view_panel);
        // Not part of the inflated layout; onCreate adds it as its own overlay window.
        closeRingView = new android.widget.ImageView (this);
        closeButtonView = floatingView.findViewById(com.eltevel.gamebooster.R.id.close_btn);
        freeRamView = floatingView.findViewById(com.eltevel.gamebooster.R.id.free_ram);
        extraTextView1 = floatingView.findViewById(com.eltevel.gamebooster.R.id.textView53);
        extraTextView2 = floatingView.findViewById(com.eltevel.gamebooster.R.id.textView54);
        swrapView = floatingView.findViewById(com.eltevel.gamebooster.R.id.swrap);
        miniInfoView = floatingView.findViewById(com.eltevel.gamebooster.R.id.mini_info);
        pingTextView = floatingView.findViewById(com.eltevel.gamebooster.R.id.ping_text);
        gameTimeView = floatingView.findViewById(com.eltevel.gamebooster.R.id.game_time);
        currentFpsView = floatingView.findViewById(com.eltevel.gamebooster.R.id.current_fps);
        minFpsView = floatingView.findViewById(com.eltevel.gamebooster.R.id.min_fps);
        maxFpsView = floatingView.findViewById(com.eltevel.gamebooster.R.id.max_fps);
        batteryTempView = floatingView.findViewById(com.eltevel.gamebooster.R.id.battery_temp);
        finishScreen = floatingView.findViewById(com.eltevel.gamebooster.R.id.finish_screen);
        gotoGameButton = floatingView.findViewById(com.eltevel.gamebooster.R.id.goto_game);
        finishGameButton = floatingView.findViewById(com.eltevel.gamebooster.R.id.finish_game_button);
        finishButton = floatingView.findViewById(com.eltevel.gamebooster.R.id.finish);
        pauseButton = floatingView.findViewById(com.eltevel.gamebooster.R.id.pause);
        gameTitleView = floatingView.findViewById(com.eltevel.gamebooster.R.id.game_title);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops the tick chain before the views go away, and unregisters the receiver that
        // onCreate registered.
        handler.removeCallbacksAndMessages ((Object)null);
        unregisterReceiver (batteryReceiver);
        if(usageThread != null){
            usageThread = null;
        }
        if(resultReceiver != null){
            resultReceiver = null;
        }
        if(floatingView != null){
            // Both overlay windows are removed here, so stopping the service through stopSelf also
            // clears them from the screen.
            windowManager.removeView(floatingView);
        }
        if(closeRingView != null){
            windowManager.removeView(closeRingView);
        }
        if(prefs != null){
            prefs = null;
        }

            c_2.a();

    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {

        // On Android 13 and later startForeground is called whether or not POST_NOTIFICATIONS is
        // granted. Without it, the notification is simply not shown.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
                // Tapping the notification opens MainActivity; from Android 12 a PendingIntent
                // must state its mutability, hence FLAG_IMMUTABLE.
                android.content.Intent i = new android.content.Intent(this,com.eltevel.gamebooster.main.MainActivity.class);

                android.app.PendingIntent pi = android.app.PendingIntent.getActivity(this,0,i,android.app.PendingIntent.FLAG_IMMUTABLE);

                // Creating the channel on every start is harmless, since an existing channel id is
                // kept rather than duplicated.
                String channelId = "service_id_345";
                String name = "Game Analyser";
                int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                channel.setDescription(getString(com.eltevel.gamebooster.R.string.real2_time1_boost2));
                android.app.NotificationManager manager = (android.app.NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                startForeground(121,
                        new Notification.Builder(this, channelId)
                                .setContentTitle(getString(com.eltevel.gamebooster.R.string.real2_time1_boost2))
                                .setContentText(getString(com.eltevel.gamebooster.R.string.rt_boost_working))
                                .setSmallIcon(com.eltevel.gamebooster.R.drawable.ic_stat_smartaiboost)
                                .setColor(android.graphics.Color.parseColor("#1F1F1F"))
                                .setSound(null)
                                .setContentIntent(pi)
                                .build());


        }else{
            // Below Android 13 the notification is first built with NotificationCompat; from
            // Android O it is rebuilt on the channel those versions require, and before O the
            // compat one is used as is.
            android.content.Intent i = new android.content.Intent(this,com.eltevel.gamebooster.main.MainActivity.class);
            android.app.PendingIntent pi = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pi = android.app.PendingIntent.getActivity(this,0,i,android.app.PendingIntent.FLAG_IMMUTABLE);
            }else{
                pi = android.app.PendingIntent.getActivity(this,0,i,0);
            }

            android.app.Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(com.eltevel.gamebooster.R.drawable.ic_stat_smartaiboost)
                    .setContentIntent(pi)
                    .setColor(android.graphics.Color.parseColor("#1F1F1F"))
                    .setContentTitle(getString(com.eltevel.gamebooster.R.string.rt_sub_1))
                    .setSound(null)
                    .setContentText(getString(com.eltevel.gamebooster.R.string.rt_boost_working))
                    .build();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = "service_id_345";
                String name = "Game Analyser";
                int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                channel.setDescription(getString(com.eltevel.gamebooster.R.string.real2_time1_boost2));
                android.app.NotificationManager manager = (android.app.NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                notification = new Notification.Builder(this, channelId)
                        .setContentTitle(getString(com.eltevel.gamebooster.R.string.rt_sub_1))
                        .setContentText(getString(com.eltevel.gamebooster.R.string.rt_boost_working))
                        .setSmallIcon(com.eltevel.gamebooster.R.drawable.ic_stat_smartaiboost)
                        .setColor(android.graphics.Color.parseColor("#1F1F1F"))
                        .setSound(null)
                        .setContentIntent(pi)
                        .build();
            }
            startForeground(121, notification);


        }
        // The system won't recreate the service after killing it, so the overlay returns only when
        // something starts the service again.
        return android.app.Service.START_NOT_STICKY;
    }
}
