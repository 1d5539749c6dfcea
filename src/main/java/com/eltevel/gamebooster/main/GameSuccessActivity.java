/*
 * Shows a summary of a finished game session from the intent extras: play time, the game's label
 * and icon looked up by package name, and FPS and ping charts with their minimum and maximum
 * values. onCreate fills the views once. The close icon, the finish button and the back key all go
 * through requestReviewAndFinish, which asks for an in-app review before closing. The analyse
 * button opens AnalyseActivity and closes without a review. If the extras are missing or empty, or
 * the package is not installed, the screen finishes instead.
 */
package com.eltevel.gamebooster.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.majorik.sparklinelibrary.SparkLineLayout;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.boost.AnalyseActivity;

import java.util.ArrayList;
import java.util.Collections;

import common.AppPrefs;

public
class GameSuccessActivity extends AppCompatActivity {

    ImageView gameIconView;
    TextView timeText;
    Button finishButton, analyseButton;
    ArrayList fpsValues, pingValues;
    TextView gameNameText, minFpsText, maxFpsText;
    SparkLineLayout fpsChart;
    SparkLineLayout pingChart;
    AppPrefs prefs;
    TextView minFpsSummaryText, maxFpsSummaryText, minPingText, maxPingText, fpsNoDataText, pingNoDataText;
    ImageView cancelImageView;
    ScrollView scrollView;
    private ReviewManager reviewManager;
    /**
     * Set only at the end of onDestroy and returned by the isDestroyed override in place of the
     * platform's own state.
     */
    private boolean destroyed = false;

    private void onFinishClicked() {
        requestReviewAndFinish();
    }

    public void showInfoDialog() {
        Dialog infoDialog = new Dialog(this, R.style.TransparentDialog);
        infoDialog.setContentView(R.layout.info_dialog);
        infoDialog.setCancelable(true);
        infoDialog.findViewById(R.id.ok_button).setOnClickListener(v -> {
            infoDialog.cancel();
        });
        infoDialog.show();
    }

    /**
     * Finishes only from inside the completion callbacks, so the screen stays open until the
     * review request has completed, and also the review flow when one is launched.
     */
    public void requestReviewAndFinish() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                // The flow's completion listener calls finish without checking whether the flow
                // succeeded.
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    finish();
                });
            } else {
                // Leave the screen even when no review can be shown
                finish();
            }
        });
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public void onBackPressed() {
        requestReviewAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_success);
        // The screen is fixed to portrait and fullscreen, with sticky immersive mode hiding the
        // navigation bar. The action bar is hidden when one is present.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View v =  getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        prefs=new AppPrefs(getApplicationContext());
        // Needed by requestReviewAndFinish, which every close control reaches.
        reviewManager = ReviewManagerFactory.create(this);

        Bundle extras = getIntent().getExtras();
        // These start as empty lists and are replaced by the arrays from the extras below, so
        // onDestroy has lists to clear even when the screen finishes early.
        fpsValues = new ArrayList();
        pingValues = new ArrayList();
        if (extras != null) {
            // An extras bundle with no entries is treated like no extras at all: the screen closes
            // before any view is bound.
            if (extras.isEmpty()) {
                finish();
                return;
            }

            gameIconView = (ImageView) findViewById(R.id.game_icon);
            timeText = (TextView) findViewById(R.id.game_success_time);
            minFpsText = (TextView) findViewById(R.id.game_min_fps);
            maxFpsText = (TextView) findViewById(R.id.game_max_fps);
            gameNameText = (TextView) findViewById(R.id.game_name);
            finishButton = (Button) findViewById(R.id.finish_button);
            analyseButton = (Button) findViewById(R.id.analyse_button);
            fpsChart = findViewById(R.id.spark_chart);
            minFpsSummaryText = (TextView) findViewById(R.id.game_min_fps_s);
            maxFpsSummaryText = (TextView) findViewById(R.id.game_max_fps_s);
            minPingText = (TextView) findViewById(R.id.game_min_ping_s);
            maxPingText = (TextView) findViewById(R.id.game_max_ping_s);
            pingNoDataText = (TextView) findViewById(R.id.ping_no_data);
            fpsNoDataText = (TextView) findViewById(R.id.fps_no_data);
            pingChart = findViewById(R.id.spark_chart_ping);
            cancelImageView = (ImageView) findViewById(R.id.cancel_action_imageview);
            scrollView = (ScrollView) findViewById(R.id.main_scroll);

            gameNameText.setOnClickListener(clicked -> showInfoDialog());
            cancelImageView.setOnClickListener(cancel -> {
                onFinishClicked();
            });
            finishButton.setOnClickListener(cancel -> {
                onFinishClicked();
            });
            // Goes straight to the analysis screen without asking for a review.
            analyseButton.setOnClickListener(cancel -> {
                Intent finishedIntent = new Intent(getApplicationContext(), AnalyseActivity.class);
                startActivity(finishedIntent);
                finish();
            });

            timeText.setText(extras.getString("keyGameTime"));
            String packageName = "";
            packageName = extras.getString("gamePackage");
            fpsValues = extras.getIntegerArrayList("fpstalk");
            pingValues = extras.getIntegerArrayList("pingtalk");

            // Two or fewer FPS samples count as too few for a chart. With [58, 60] the no-data
            // label is shown, the chart is hidden and the min/max texts stay unset. With an empty
            // list neither branch runs, so the chart keeps its layout visibility.
            if (!fpsValues.isEmpty()) {
                if (fpsValues.size() <= 2) {
                    fpsNoDataText.setVisibility(View.VISIBLE);
                    fpsChart.setVisibility(View.INVISIBLE);
                } else {
                    fpsChart.setData(fpsValues);
                    // The FPS minimum and maximum come ready-made from the extras rather than from
                    // the sample list, unlike ping below.
                    minFpsSummaryText.setText(extras.getString("keyLowFps"));
                    maxFpsSummaryText.setText(extras.getString("keyMaxFps"));
                    minFpsText.setText(extras.getString("keyLowFps"));
                    maxFpsText.setText(extras.getString("keyMaxFps"));
                }

            }

            if (!pingValues.isEmpty()) {
                pingChart.setData(pingValues);
                // Ping extremes are computed from the samples themselves: [40, 55, 38] gives
                // "38ms" and "55ms".
                minPingText.setText(Collections.min(pingValues) + "ms");
                maxPingText.setText(Collections.max(pingValues) + "ms");
            } else {
                pingChart.setVisibility(View.INVISIBLE);
                pingNoDataText.setVisibility(View.VISIBLE);
            }

            try {
                // The label lookup and the icon lookup each query the package manager. An
                // uninstalled package throws NameNotFoundException and the screen closes, even
                // though the charts have already been filled.
                gameNameText.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)));
                ApplicationInfo ai = getPackageManager().getApplicationInfo(packageName, 0);
                Drawable icon = getPackageManager().getApplicationIcon(ai);
                gameIconView.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                finish();
            }

        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the references to the charts, sample lists and preferences after the platform
        // teardown, then marks the activity destroyed for isDestroyed.
        super.onDestroy();

        if(fpsChart != null){
            fpsChart = null;
        }

        if(pingChart != null){
            pingChart = null;
        }

        if(fpsValues != null){
            fpsValues.clear();
            fpsValues = null;
        }

        if(pingValues != null){
            pingValues.clear();
            pingValues = null;
        }

        if(prefs != null){
            prefs = null;
        }

        destroyed = true;
    }
}
