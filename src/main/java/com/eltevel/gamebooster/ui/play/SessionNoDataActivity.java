/*
 * Shows the result screen for a play session that produced no data. It draws edge to edge with
 * light bar icons, pads the scroll view from the window insets, and fills in a fixed two-minute
 * minimum plus the played minutes passed in the intent. It then logs an analytics event and sets
 * up a banner only for non-subscribers. The lifecycle methods act on the banner only once
 * bannerAdView has been assigned, and onPause and onResume also need bannerActive to be true.
 */
package com.eltevel.gamebooster.ui.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import unnamed.ActionClickListener;
import unnamed.InsetsPaddingListener;
import unnamed.TopBarInsetsListener;
import unnamed.Analytics;
import unnamed.TaskRunner;

public class SessionNoDataActivity extends AppCompatActivity {
	public static final int ZERO = 0;

	/**
	 * Null until a banner is assigned. onDestroy detaches the listener, destroys the view and
	 * nulls the field, so later lifecycle calls skip it.
	 */
	public LevelPlayBannerAdView bannerAdView;
	public ViewGroup adContainer;
	public boolean bannerActive = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_no_data);

		NestedScrollView scrollView = findViewById(R.id.nested_scroll);

		Window window = getWindow();

		// Edge-to-edge hazırlığı
		EdgeToEdge.enable(this);

		// Root view'ı al
		View rootView = findViewById(R.id.main);

		WindowInsetsControllerCompat styleController = WindowCompat.getInsetsController(window, window.getDecorView());

		// Passing false asks for light icons on both bars, which suits the dark background behind
		// them.
		styleController.setAppearanceLightStatusBars(false);
		styleController.setAppearanceLightNavigationBars(false);

		// InsetsApplier başlat
		InsetsPaddingListener insetsApplier =
				new InsetsPaddingListener(
						scrollView,
						1
				);

		// Insets dinle
		ViewCompat.setOnApplyWindowInsetsListener(rootView,insetsApplier);

		// Scroll içeriğinin padding alanında da görünür kalması için
		scrollView.setClipToPadding(false);

		// İlk layout uygula
		rootView.requestApplyInsets();

		Toolbar toolbar = findViewById(R.id.topAppBar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new ActionClickListener(this, 1));
		AppBarLayout topbar = findViewById(R.id.topbar);

		ViewCompat
				.setOnApplyWindowInsetsListener(
						topbar,
						new TopBarInsetsListener(18)
				);

		TextView textView = findViewById(R.id.textview_session);
		Bundle extras = getIntent().getExtras();
		TextView minimumText = findViewById(R.id.minimum_min);
		// The minimum is fixed at 2 and passed with the localized minute unit into the same format
		// string used for the played time below.
		minimumText.setText(
				getString(
						R.string.minutes_value_format,
						2,
						getString(
								R.string.min_clock
						)
				)
		);
		MaterialButton okButton = findViewById(R.id.ok_button);
		okButton.setOnClickListener(new ActionClickListener(this, 0));

		// A missing or empty bundle shows the not-available text. A bundle that has other keys but
		// no "playMinutes" falls to the default 0 and shows zero minutes instead.
		if (extras == null || extras.isEmpty()) {
			textView.setText(R.string.not_available_short);
		} else {
			long playMinutes = extras.getLong("playMinutes", 0L);
			textView.setText(
					getString(
							R.string.minutes_value_format,
							playMinutes,
							getString(
									R.string.min_clock
							)
					)
			);
		}
		Analytics.logEvent("no_data", "game_success_activity", "service");


		Context context = getApplicationContext();
		// This file name matches the one Android's default shared preferences use, so it reads the
		// same store where "KEY_SUBS" is kept.
		SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName() +
				"_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPrefs.edit();


		adContainer = findViewById(R.id.container_ad);

		// Subscribers get no ad space. Others get the ad work deferred through App.runWhenReady.
		// Without an App instance there is nothing to wait on, so the container is hidden as well.
		if (sharedPrefs.getBoolean("KEY_SUBS", false)) {
			adContainer.setVisibility(View.GONE);
		} else if (App.instance != null) {
			App.instance.runWhenReady(this, new TaskRunner(this, 6));
		} else {
			adContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDestroy() {

		super.onDestroy();

		// super.onDestroy runs first, and the listener is cleared before destroy() so no callback
		// reaches the finished activity.
		if (bannerAdView != null) {
			bannerAdView.setBannerListener(null);
			bannerAdView.destroy();
			bannerAdView = null;
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Auto-refresh is paused only for a banner marked active, so a view that never became
		// active is left alone.
		if (bannerActive && bannerAdView != null) {
			bannerAdView.pauseAutoRefresh();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (bannerActive && bannerAdView != null) {
			bannerAdView.resumeAutoRefresh();
		}
	}
}
