/*
 * Shows a statistics screen for one game, chosen by the "packageName" string extra of the
 * launching intent. onCreate binds the views, sets up edge-to-edge insets and listeners, and then
 * takes one of two paths. The "_preview_game" entry is filled with fixed sample numbers; any other
 * package has its label and icon resolved through PackageManager and one GAME_PROFILE_SUMMARY row
 * read from GameStatsDatabase. A found row goes to bindSummary and then loadRecentSessions, which
 * reuses the avgFps, avgPing and fpsSource fields that bindSummary set; with no row, or on a
 * failure, showEmptyState runs instead. onDestroy cancels toolbar animations and closes the
 * database helper.
 */
package com.eltevel.gamebooster.ui.play.profile.game;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.eltevel.gamebooster.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ValueCallback;
import unnamed.TaskDispatcher;
import unnamed.ClearProfileClickListener;
import unnamed.ViewPaddingInsetsListener;
import unnamed.GameStatsDatabase;
import unnamed.SessionRecord;
import unnamed.SessionHistoryAdapter;

public class GameProfileActivity extends AppCompatActivity {

	private static final double DEMO_FPS = 58.0;
	private static final double DEMO_PING = 42.0;

	/**
	 * 67,020,000 ms is 67,020 s, which is 18 h with 2,220 s left over, so formatDuration shows it
	 * in the hours-and-minutes form as 18 h 37 min.
	 */
	private static final long DEMO_PLAY_TIME_MS = 67_020_000L;

	/**
	 * 2,820,000 ms is 2,820 s, so formatDuration uses the minutes-and-seconds form: 47 minutes and
	 * 0 seconds.
	 */
	private static final long DEMO_LAST_PLAY_TIME_MS = 2_820_000L;

	private static final double DEMO_LAST_AVG_FPS = 61.0;

	private static final double DEMO_LAST_AVG_PING = 39.0;

	/**
	 * Base padding used in onCreate when the top bar or scroll view is missing from the layout.
	 */
	public static final int ZERO_VALUE = 0;


	public View rootView;
	public AppBarLayout topBar;
	public MaterialToolbar toolbar;
	public NestedScrollView scrollView;

	public TextView toolbarTitleText;
	public TextView toolbarGameNameText;
	public ImageView toolbarGameIcon;

	public TextView gameNameText;
	public ImageView gameIcon;
	public TextView sessionCountText;
	public TextView totalPlayTimeText;
	public TextView avgFpsText;
	public TextView avgPingText;
	public TextView lastPlayedText;

	public TextView profileScoreText;
	public TextView profileScoreLabelText;
	public TextView profileScoreDetailsText;

	public TextView batteryDrainText;
	public TextView batteryDrainLabelText;

	public TextView lastAvgFpsText;
	public TextView lastAvgPingText;
	public TextView lastPlayTimeText;

	public TextView performanceSummaryText;

	public RecyclerView recentSessionsRecycler;
	public SessionHistoryAdapter sessionAdapter;
	public MaterialButton clearProfileButton;

	public GameStatsDatabase dbHelper;

	public String packageName;

	/**
	 * The whole-profile averages. They are written by the preview branch, by bindSummary or by
	 * showEmptyState, and then passed to SessionHistoryAdapter.updateSessions together with the
	 * session list.
	 */
	public double avgFps = 0.0;
	public double avgPing = 0.0;

	/**
	 * Picks the number format in formatFpsOrHz and the wording in buildSummaryText: "Hz",
	 * "TAKT_LEGACY" or anything else. It must be set before those calls, which is why bindSummary
	 * reads it first and showEmptyState resets it.
	 */
	public String fpsSource = "FPS";

	public boolean sessionsLoaded = false;

	/**
	 * Holds the name shown in both title views. It starts empty and is replaced in onCreate by the
	 * unknown-game string, the app label or the preview name.
	 */
	public String gameName = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_profile);

		// A missing or blank extra ends the activity before any view is looked up. The return is
		// needed because finish() does not stop the rest of onCreate from running.
		packageName =
				getIntent().getStringExtra("packageName");

		if (packageName == null || packageName.trim().isEmpty()) {
			finish();
			return;
		}

		gameName = getString(R.string.game_profile_unknown_game);

		// findViewById returns null when the layout lacks an id, so most later uses check for
		// null. bindSummary and showEmptyState write to several of these views without checking.
		rootView =
				findViewById(R.id.root_layout);

		topBar =
				findViewById(R.id.topbar);

		toolbar =
				findViewById(R.id.topAppBar);

		scrollView =
				findViewById(R.id.profile_scroll);

		toolbarTitleText =
				findViewById(R.id.toolbar_title_text);

		toolbarGameNameText =
				findViewById(R.id.toolbar_game_name_text);

		toolbarGameIcon =
				findViewById(R.id.toolbar_game_icon_image);

		gameNameText =
				findViewById(R.id.game_name_text);

		sessionCountText =
				findViewById(R.id.session_count_text);

		totalPlayTimeText =
				findViewById(R.id.total_play_time_text);

		avgFpsText =
				findViewById(R.id.avg_fps_text);

		avgPingText =
				findViewById(R.id.avg_ping_text);

		lastPlayedText =
				findViewById(R.id.last_played_text);

		profileScoreText =
				findViewById(R.id.profile_score_text);

		profileScoreLabelText =
				findViewById(R.id.profile_score_label_text);

		profileScoreDetailsText =
				findViewById(R.id.profile_score_details_text);

		batteryDrainText =
				findViewById(R.id.battery_drain_text);

		batteryDrainLabelText =
				findViewById(R.id.battery_drain_label_text);

		lastAvgFpsText =
				findViewById(R.id.last_avg_fps_text);

		lastAvgPingText =
				findViewById(R.id.last_avg_ping_text);

		lastPlayTimeText =
				findViewById(R.id.last_play_time_text);

		performanceSummaryText =
				findViewById(R.id.performance_summary_text);

		gameIcon =
				findViewById(R.id.game_icon_image);

		recentSessionsRecycler =
				findViewById(R.id.recent_sessions_recycler);

		clearProfileButton =
				findViewById(R.id.clear_profile_data_button);

		Window window =
				getWindow();

		// Edge-to-edge drawing is turned on before the bar appearance is set. Passing false asks
		// for light-coloured bar icons, which suit a dark background.
		EdgeToEdge.enable(this);

		View decorView =
				window.getDecorView();

		WindowInsetsControllerCompat windowStyleController =
				WindowCompat.getInsetsController(window, decorView);

		windowStyleController.setAppearanceLightStatusBars(false);
		windowStyleController.setAppearanceLightNavigationBars(false);

		// The paddings are read once here, before any insets have been applied, and are handed to
		// ViewPaddingInsetsListener as base values. requestApplyInsets then makes the current
		// insets reach that listener.
		if (rootView != null) {
			int topbarTopPadding =
					topBar != null ? topBar.getPaddingTop() : ZERO_VALUE;

			int scrollBottomPadding =
					scrollView != null ? scrollView.getPaddingBottom() : ZERO_VALUE;

			ViewCompat.setOnApplyWindowInsetsListener(
					rootView,
					new ViewPaddingInsetsListener(
							this,
							topbarTopPadding,
							scrollBottomPadding
					)
			);

			rootView.requestApplyInsets();

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		}

		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(
					new ClearProfileClickListener(this, 1));
		}

		if (toolbarTitleText != null) {
			toolbarTitleText.setText(
					getString(R.string.game_profile_title));
		}

		// The toolbar name and icon start hidden without animation: GONE and alpha 0.
		setViewVisibility(toolbarGameNameText, false, false);
		setViewVisibility(toolbarGameIcon, false, false);

		if (scrollView != null) {
			scrollView.setOnScrollChangeListener(
					new ValueCallback(this, 11));
		}

		// The helper is created before the preview branch, so onDestroy has something to close on
		// both paths.
		dbHelper =
				new GameStatsDatabase(getApplicationContext(), 1);

		sessionAdapter =
				new SessionHistoryAdapter();

		if (recentSessionsRecycler != null) {
			recentSessionsRecycler.setLayoutManager(
					new LinearLayoutManager(this));

			// With nested scrolling off, the list moves with the outer NestedScrollView instead of
			// scrolling on its own.
			recentSessionsRecycler.setNestedScrollingEnabled(false);
			recentSessionsRecycler.setAdapter(sessionAdapter);
		}

		if (clearProfileButton != null) {
			clearProfileButton.setOnClickListener(
					new ClearProfileClickListener(this, 0));
		}

		// The preview entry shows fixed sample data instead of stored statistics.
		if ("_preview_game".equals(packageName)) {
			gameName =
					getString(R.string.preview_game);

			Drawable previewIcon =
					getDrawable(R.drawable.ic_play_game);

			if (gameIcon != null) {
				gameIcon.setImageDrawable(previewIcon);
			}

			if (toolbarGameIcon != null) {
				toolbarGameIcon.setImageDrawable(previewIcon);
			}

			if (gameNameText != null) {
				gameNameText.setText(gameName);
			}

			if (toolbarGameNameText != null) {
				toolbarGameNameText.setText(gameName);
			}

			// The fields are set so that updateSessions below receives the same averages that the
			// cards display.
			avgFps = DEMO_FPS;
			avgPing = DEMO_PING;

			if (sessionCountText != null) {
				// The 24 sessions also feed buildSummaryText. There the average length is
				// 67,020,000 / 24 = 2,792,500 ms, which is 2,792 s, shown as 46 min 32 s.
				sessionCountText.setText(String.valueOf(24));
			}

			if (totalPlayTimeText != null) {
				totalPlayTimeText.setText(formatDuration(DEMO_PLAY_TIME_MS));
			}

			if (avgFpsText != null) {
				avgFpsText.setText(formatFps(DEMO_FPS));
			}

			if (avgPingText != null) {
				avgPingText.setText(formatPing(DEMO_PING));
			}

			if (lastAvgFpsText != null) {
				lastAvgFpsText.setText(formatFps(DEMO_LAST_AVG_FPS));
			}

			if (lastAvgPingText != null) {
				lastAvgPingText.setText(formatPing(DEMO_LAST_AVG_PING));
			}

			if (lastPlayTimeText != null) {
				lastPlayTimeText.setText(formatDuration(DEMO_LAST_PLAY_TIME_MS));
			}

			// 7,200,000 ms is two hours, so "last played" shows the current time minus two hours.
			if (lastPlayedText != null) {
				lastPlayedText.setText(
						getString(
								R.string.game_profile_last_played_format,
								formatLastPlayed(
										System.currentTimeMillis()
												- 7_200_000L
								)
						)
				);
			}

			// With these sample values, 84 rounds to 84 and is labelled stable, since it is at
			// least 70 and below 85. A drain of 11.8 rounds to 12 and is labelled low usage, since
			// it is at most 12.
			bindScores(
					84.0,
					86.0,
					91.0,
					82.0,
					11.8
			);

			// Tracing the sample values: the last-session FPS differs by (61 - 58) / 58 = +5.2%
			// and the ping by (39 - 42) / 42 = -7.1%. Both are inside ±10%, so both lines read
			// close to usual.
			if (performanceSummaryText != null) {
				performanceSummaryText.setText(
						buildSummaryText(
								24,
								DEMO_PLAY_TIME_MS,
								DEMO_FPS,
								DEMO_PING,
								DEMO_LAST_AVG_FPS,
								DEMO_LAST_AVG_PING,
								84.0,
								11.8
						)
				);
			}

			if (sessionAdapter != null) {
				List<SessionRecord> demoSessions =
						new ArrayList<>();

				long now =
						System.currentTimeMillis();

				// Five sample sessions, started 2 hours and 1, 2, 3 and 5 days before now
				// (86,400,000 ms is one day). The first reuses the last-session constants, so the
				// list matches the cards.
				demoSessions.add(
						new SessionRecord(
								now - 7_200_000L,
								DEMO_LAST_PLAY_TIME_MS,
								2,
								8,
								DEMO_LAST_AVG_PING,
								DEMO_LAST_AVG_FPS,
								87,
								11.2
						)
				);

				demoSessions.add(
						new SessionRecord(
								now - 86_400_000L,
								56L * 60_000L,
								1,
								10,
								44.0,
								57.0,
								81,
								12.4
						)
				);

				demoSessions.add(
						new SessionRecord(
								now - 2L * 86_400_000L,
								38L * 60_000L,
								1,
								7,
								41.0,
								59.0,
								85,
								10.8
						)
				);

				demoSessions.add(
						new SessionRecord(
								now - 3L * 86_400_000L,
								60L * 60_000L,
								2,
								13,
								46.0,
								55.0,
								78,
								14.1
						)
				);

				demoSessions.add(
						new SessionRecord(
								now - 5L * 86_400_000L,
								32L * 60_000L,
								1,
								6,
								37.0,
								62.0,
								90,
								9.7
						)
				);

				sessionAdapter.updateSessions(
						demoSessions,
						avgFps,
						avgPing,
						"FPS"
				);
			}

			// There is nothing stored to clear for the preview, so the button is hidden. The
			// return skips the PackageManager lookup and the database read.
			if (clearProfileButton != null) {
				clearProfileButton.setVisibility(View.GONE);
			}

			return;
		}

		// getApplicationInfo throws when the package is not installed. The catch then shows the
		// unknown-game name and leaves both icon views as the layout set them.
		try {
			PackageManager packageManager =
					getPackageManager();

			ApplicationInfo applicationInfo =
					packageManager.getApplicationInfo(packageName, 0);

			Drawable icon =
					packageManager.getApplicationIcon(applicationInfo);

			CharSequence label =
					packageManager.getApplicationLabel(applicationInfo);

			gameName = label.toString();

			if (gameIcon != null) {
				gameIcon.setImageDrawable(icon);
			}

			if (toolbarGameIcon != null) {
				toolbarGameIcon.setImageDrawable(icon);
			}

			if (gameNameText != null) {
				gameNameText.setText(gameName);
			}

			if (toolbarGameNameText != null) {
				toolbarGameNameText.setText(gameName);
			}

		} catch (Exception exception) {

			gameName =
					getString(R.string.game_profile_unknown_game);

			if (gameNameText != null) {
				gameNameText.setText(gameName);
			}

			if (toolbarGameNameText != null) {
				toolbarGameNameText.setText(gameName);
			}
		}

		Cursor cursor =
				null;

		try {

			// The selection binds packageName as an argument, and the limit "1" returns at most
			// one summary row.
			cursor =
					dbHelper.getReadableDatabase().query(
							"GAME_PROFILE_SUMMARY",
							null,
							"PACKAGE_NAME=?",
							new String[]{packageName},
							null,
							null,
							null,
							"1"
					);

			// bindSummary must run before loadRecentSessions, because the latter passes the
			// avgFps, avgPing and fpsSource values that bindSummary has just stored.
			if (cursor != null && cursor.moveToFirst()) {
				bindSummary(cursor);
				loadRecentSessions();
			} else {
				showEmptyState();
			}

		} catch (Exception exception) {

			// This catch also covers failures in getReadableDatabase and anything thrown while
			// binding the views, and it falls back to the empty state.
			exception.printStackTrace();

			showEmptyState();

		} finally {

			// Only this summary cursor is closed here; loadRecentSessions opens and closes its
			// own.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Cancelling the animations keeps pending fade end actions from running on a destroyed
	 * activity. Setting dbHelper to null makes a later loadRecentSessions call return early. After
	 * the early finish in onCreate all of these are null, so the checks skip everything.
	 */
	@Override
	public final void onDestroy() {

		if (toolbarGameNameText != null) {
			toolbarGameNameText
					.animate()
					.cancel();
		}

		if (toolbarGameIcon != null) {
			toolbarGameIcon
					.animate()
					.cancel();
		}

		if (dbHelper != null) {
			try {
				dbHelper.close();
			} catch (Exception ignored) {
			}

			dbHelper =
					null;
		}

		super.onDestroy();
	}

	/**
	 * Expects the cursor to be positioned on a row. The name comes from the stored GAME_NAME when
	 * that is non-blank; otherwise from the text already shown, such as the PackageManager label;
	 * and only then from the gameName field.
	 */
	public final void bindSummary(Cursor cursor) {

		String currentGameName =
				getStringColumn(
						cursor,
						"GAME_NAME",
						gameNameText != null
								&& gameNameText.getText() != null
								&& !gameNameText.getText().toString().trim().isEmpty()
								? gameNameText.getText().toString()
								: gameName
				);

		int sessionCount =
				getIntColumn(cursor, "SESSION_COUNT");

		long totalPlayTime =
				getLongColumn(cursor, "TOTAL_PLAY_TIME_MS");

		long lastPlayTime =
				getLongColumn(cursor, "LAST_PLAY_TIME_MS");

		long lastPlayedAt =
				getLongColumn(cursor, "LAST_PLAYED_AT");

		double currentAvgFps =
				getDoubleColumn(cursor, "AVG_FPS_ALL");

		// fpsSource is assigned before the formatFpsOrHz and buildSummaryText calls below, all of
		// which read it.
		fpsSource = getStringColumn(cursor, "FPS_SOURCE", "FPS");

		double currentAvgPing =
				getDoubleColumn(cursor, "AVG_PING_ALL");

		double lastAvgFps =
				getDoubleColumn(cursor, "LAST_AVG_FPS");

		double lastAvgPing =
				getDoubleColumn(cursor, "LAST_AVG_PING");

		double avgFpsStability =
				getDoubleColumn(cursor, "AVG_FPS_STABILITY");

		double avgPingStability =
				getDoubleColumn(cursor, "AVG_PING_STABILITY");

		double avgRamScore =
				getDoubleColumn(cursor, "AVG_RAM_SCORE");

		double avgPerformanceScore =
				getDoubleColumn(cursor, "AVG_PERFORMANCE_SCORE");

		double avgBatteryDrainPerHour =
				getDoubleColumn(cursor, "AVG_BATTERY_DRAIN_PER_HOUR");

		// The averages and the name are kept in fields for loadRecentSessions and showEmptyState.
		avgFps =
				currentAvgFps;

		avgPing =
				currentAvgPing;

		gameName =
				currentGameName;

		gameNameText.setText(currentGameName);

		if (toolbarGameNameText != null) {
			toolbarGameNameText.setText(currentGameName);
		}

		sessionCountText.setText(String.valueOf(sessionCount));

		totalPlayTimeText.setText(formatDuration(totalPlayTime));

		avgFpsText.setText(formatFpsOrHz(currentAvgFps, fpsSource));

		avgPingText.setText(formatPing(currentAvgPing));

		lastAvgFpsText.setText(formatFpsOrHz(lastAvgFps, fpsSource));

		lastAvgPingText.setText(formatPing(lastAvgPing));

		lastPlayTimeText.setText(formatDuration(lastPlayTime));

		lastPlayedText.setText(
				getString(
						R.string.game_profile_last_played_format,
						formatLastPlayed(lastPlayedAt)
				)
		);

		bindScores(
				avgPerformanceScore,
				avgFpsStability,
				avgPingStability,
				avgRamScore,
				avgBatteryDrainPerHour
		);

		performanceSummaryText.setText(
				buildSummaryText(
						sessionCount,
						totalPlayTime,
						currentAvgFps,
						currentAvgPing,
						lastAvgFps,
						lastAvgPing,
						avgPerformanceScore,
						avgBatteryDrainPerHour
				)
		);
	}

	/**
	 * A value of zero or below counts as having no data, and each view gets a placeholder. For
	 * example, an overall score of 72.4 shows 72 and is labelled stable, while 0 shows the empty
	 * out-of-100 text and the no-score label.
	 */
	public final void bindScores(
			double overallScore,
			double fpsStability,
			double pingStability,
			double ramScore,
			double batteryDrainPerHour
	) {

		if (profileScoreText != null) {
			if (overallScore > 0.0) {
				profileScoreText.setText(
						getString(
								R.string.game_profile_score_out_of_100_format,
								Math.round(overallScore)
						)
				);
			} else {
				profileScoreText.setText(
						getString(R.string.game_profile_score_empty_out_of_100)
				);
			}
		}

		if (profileScoreLabelText != null) {
			profileScoreLabelText.setText(
					getStabilityLabel(overallScore)
			);
		}

		if (profileScoreDetailsText != null) {
			profileScoreDetailsText.setText(
					getString(
							R.string.game_profile_score_details_format,
							formatPercent(fpsStability),
							formatPercent(pingStability),
							formatPercent(ramScore)
					)
			);
		}

		if (batteryDrainText != null) {
			batteryDrainText.setText(
					batteryDrainPerHour <= 0.0
							? getString(R.string.game_profile_empty_value)
							: getString(
							R.string.game_profile_battery_drain_format,
							Math.round(batteryDrainPerHour)
					)
			);
		}

		if (batteryDrainLabelText != null) {
			batteryDrainLabelText.setText(
					getBatteryLabel(batteryDrainPerHour)
			);
		}
	}

	/**
	 * Builds a text of several lines, adding each line only when its value is positive. A
	 * sessionCount of zero or below returns early, which also prevents dividing by zero below.
	 */
	public final String buildSummaryText(
			int sessionCount,
			long totalPlayTime,
			double currentAvgFps,
			double currentAvgPing,
			double lastAvgFps,
			double lastAvgPing,
			double performanceScore,
			double batteryDrainPerHour
	) {

		if (sessionCount <= 0) {
			return getString(R.string.game_profile_summary_no_profile_created);
		}

		// Integer division truncates: 100,001 ms over 2 sessions gives 50,000 ms.
		long averageSessionLength =
				totalPlayTime / sessionCount;

		StringBuilder builder =
				new StringBuilder();

		// The plural form is chosen by sessionCount. The count and the formatted total are its
		// format arguments.
		builder.append(
				getResources().getQuantityString(
						R.plurals.game_profile_summary_based_on,
						sessionCount,
						sessionCount,
						formatDuration(totalPlayTime)
				)
		);

		// The average can be 0 even when sessions exist: 3 ms over 5 sessions truncates to 0, and
		// then this line is left out.
		if (averageSessionLength > 0) {
			builder.append("\n\n");
			builder.append(
					getString(
							R.string.game_profile_summary_average_session_length,
							formatDuration(averageSessionLength)
					)
			);
		}

		if (performanceScore > 0.0) {
			builder.append("\n");
			builder.append(
					getString(
							R.string.game_profile_summary_profile_stability,
							Math.round(performanceScore),
							getStabilityLabel(performanceScore)
					)
			);
		}

		if (batteryDrainPerHour > 0.0) {
			builder.append("\n");
			builder.append(
					getString(
							R.string.game_profile_summary_average_battery_drain,
							batteryDrainPerHour <= 0.0
									? getString(R.string.game_profile_empty_value)
									: getString(
									R.string.game_profile_battery_drain_format,
									Math.round(batteryDrainPerHour)
							),
							getBatteryLabel(batteryDrainPerHour)
					)
			);
		}

		if (currentAvgFps > 0.0) {
			builder.append("\n");

			// An "Hz" source (in any letter case) uses a fixed English prefix; every other source
			// uses the FPS string resource.
			if ("Hz".equalsIgnoreCase(fpsSource)) {
				builder.append(
						"Average Hz: "
								+ formatFpsOrHz(currentAvgFps, fpsSource)
				);
			} else {
				builder.append(
						getString(
								R.string.game_profile_summary_average_fps,
								formatFpsOrHz(currentAvgFps, fpsSource)
						)
				);
			}
		}

		if (currentAvgPing > 0.0) {
			builder.append("\n");
			builder.append(
					getString(
							R.string.game_profile_summary_average_ping,
							formatPing(currentAvgPing)
					)
			);
		}

		// The threshold is ±10% of the average and includes the boundary. A last value of 66
		// against an average of 60 is +10%, so it reads 10% better. A last value of 50 against 60
		// is -16.7%, which rounds to 17% lower.
		if (lastAvgFps > 0.0 && currentAvgFps > 0.0) {
			double fpsDifferencePercent =
					currentAvgFps <= 0.0
							? 0.0
							: ((lastAvgFps - currentAvgFps) / currentAvgFps) * 100.0;

			builder.append("\n\n");

			builder.append(
					"Hz".equalsIgnoreCase(fpsSource)
							? getString(R.string.game_profile_summary_last_session_hz_prefix)
							: getString(R.string.game_profile_summary_last_session_fps_prefix)
			);

			if (fpsDifferencePercent >= 10.0) {
				builder.append(
						getString(
								R.string.game_profile_summary_percent_better_than_usual,
								Math.round(fpsDifferencePercent)
						)
				);
			} else if (fpsDifferencePercent <= -10.0) {
				builder.append(
						getString(
								R.string.game_profile_summary_percent_lower_than_usual,
								Math.abs(Math.round(fpsDifferencePercent))
						)
				);
			} else {
				builder.append(getString(R.string.game_profile_summary_close_to_usual_average));
			}
		}

		// Ping uses the reverse direction. A last ping of 36 against 45 is -20% and reads 20%
		// better. A last ping of 50 against 45 is +11.1% and reads 11% higher.
		if (lastAvgPing > 0.0 && currentAvgPing > 0.0) {
			double pingDifferencePercent =
					currentAvgPing <= 0.0
							? 0.0
							: ((lastAvgPing - currentAvgPing) / currentAvgPing) * 100.0;

			builder.append("\n");
			builder.append(
					getString(R.string.game_profile_summary_last_session_ping_prefix)
			);

			// A lower ping than usual counts as better.
			if (pingDifferencePercent <= -10.0) {
				builder.append(
						getString(
								R.string.game_profile_summary_percent_better_than_usual,
								Math.abs(Math.round(pingDifferencePercent))
						)
				);
			} else if (pingDifferencePercent >= 10.0) {
				builder.append(
						getString(
								R.string.game_profile_summary_percent_higher_than_usual,
								Math.round(pingDifferencePercent)
						)
				);
			} else {
				builder.append(getString(R.string.game_profile_summary_close_to_usual_average));
			}
		}

		return builder.toString();
	}

	/**
	 * Returns without touching the adapter when there is no helper, no package name or no adapter.
	 * Each row of queryRecentSessions becomes a SessionRecord that carries its own FPS source. The
	 * avgPing and avgFps locals inside the loop hide the fields, so the final call passes the
	 * profile-wide field values.
	 */
	public final void loadRecentSessions() {

		if (dbHelper == null
				|| packageName == null
				|| packageName.trim().isEmpty()
				|| sessionAdapter == null) {
			return;
		}

		List<SessionRecord> sessions =
				new ArrayList<>();

		Cursor cursor =
				null;

		try {

			cursor =
					dbHelper.queryRecentSessions(packageName);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					long startTime =
							getLongColumn(cursor, "START_TIME");

					long playTimeMs =
							getLongColumn(cursor, "PLAY_TIME_MS");

					getLongColumn(cursor, "ACTIVE_TIME_MS");

					getLongColumn(cursor, "PAUSE_TIME_MS");

					int pauseCount =
							getIntColumn(cursor, "PAUSE_COUNT");

					int batteryUsagePercent =
							getIntColumn(cursor, "BATTERY_USAGE");

					double avgPing =
							getDoubleColumn(cursor, "AVG_PING");

					double avgFps =
							getDoubleColumn(cursor, "AVG_FPS");

					getIntColumn(cursor, "FPS_STABILITY");

					getIntColumn(cursor, "PING_STABILITY");

					int performanceScore =
							getIntColumn(cursor, "PERFORMANCE_SCORE");

					double batteryDrainPerHour =
							getDoubleColumn(cursor, "BATTERY_DRAIN_PER_HOUR");

					String sessionFpsSource =
							getStringColumn(cursor, "FPS_SOURCE", "FPS");

					sessions.add(
							new SessionRecord(
									startTime,
									playTimeMs,
									pauseCount,
									batteryUsagePercent,
									avgPing,
									avgFps,
									performanceScore,
									batteryDrainPerHour,
									sessionFpsSource
							)
					);
				}
			}

		} catch (Exception exception) {

			// The list is declared outside the try. Rows read before a failure are therefore still
			// passed to the adapter below.
			exception.printStackTrace();

		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}

		sessionAdapter.updateSessions(
				sessions,
				avgFps,
				avgPing,
				fpsSource
		);
	}

	/**
	 * Fills every card with a zero or placeholder text, resets fpsSource and both averages, and
	 * empties the session list. This keeps a later reader of these fields from seeing values from
	 * an earlier bind.
	 */
	public final void showEmptyState() {
		fpsSource = "FPS";

		sessionCountText.setText(getString(R.string.game_profile_zero));

		totalPlayTimeText.setText(getString(R.string.game_profile_duration_zero));

		avgFpsText.setText(getString(R.string.game_profile_empty_value));

		avgPingText.setText(getString(R.string.game_profile_empty_value));

		if (profileScoreText != null) {
			profileScoreText.setText(getString(R.string.game_profile_score_empty_out_of_100));
		}

		if (profileScoreLabelText != null) {
			profileScoreLabelText.setText(getString(R.string.game_profile_no_profile_yet));
		}

		if (profileScoreDetailsText != null) {
			profileScoreDetailsText.setText(getString(R.string.game_profile_create_stability_data_hint));
		}

		if (batteryDrainText != null) {
			batteryDrainText.setText(getString(R.string.game_profile_empty_value));
		}

		if (batteryDrainLabelText != null) {
			batteryDrainLabelText.setText(getString(R.string.game_profile_no_battery_data));
		}

		lastAvgFpsText.setText(getString(R.string.game_profile_empty_value));

		lastAvgPingText.setText(getString(R.string.game_profile_empty_value));

		lastPlayTimeText.setText(getString(R.string.game_profile_empty_value));

		lastPlayedText.setText(getString(R.string.game_profile_last_played_format, getString(R.string.game_profile_empty_value)));

		performanceSummaryText.setText(getString(R.string.game_profile_no_profile_data_summary));

		avgFps =
				0.0;

		avgPing =
				0.0;

		// Only the toolbar name is refreshed here. gameNameText keeps whatever onCreate set.
		if (toolbarGameNameText != null) {
			toolbarGameNameText.setText(gameName);
		}

		if (sessionAdapter != null) {
			sessionAdapter.updateSessions(
					new ArrayList<>(),
					0.0,
					0.0,
					"FPS"
			);
		}
	}

	/**
	 * Zero or a negative timestamp gives the empty placeholder. Otherwise the time is formatted
	 * with the device's default locale and time zone, for example "05 Mar 2024 14:30" in an
	 * English locale.
	 */
	public final String formatLastPlayed(long timestamp) {
		if (timestamp <= 0) {
			return getString(R.string.game_profile_empty_value);
		}

		try {
			return new SimpleDateFormat(
					"dd MMM yyyy HH:mm",
					Locale.getDefault()
			).format(new Date(timestamp));
		} catch (Exception exception) {
			return getString(R.string.game_profile_empty_value);
		}
	}

	/**
	 * The input is cut to whole seconds first, which selects one of three forms. For example,
	 * 3,725,000 ms is 3,725 s, which shows 1 h 2 min with the seconds dropped. 999 ms is above
	 * zero but truncates to 0 s, so it shows the seconds form with 0.
	 */
	public final String formatDuration(long durationMs) {

		if (durationMs <= 0) {
			return getString(R.string.game_profile_duration_zero);
		}

		long totalSeconds =
				durationMs / 1000L;

		long hours =
				totalSeconds / 3600L;

		long minutes =
				(totalSeconds % 3600L)
						/ 60L;

		long seconds =
				totalSeconds % 60L;

		if (hours > 0) {
			return getString(
					R.string.game_profile_duration_hours_minutes_format,
					hours,
					minutes
			);
		}

		if (minutes > 0) {
			return getString(
					R.string.game_profile_duration_minutes_seconds_format,
					minutes,
					seconds
			);
		}

		return getString(
				R.string.game_profile_duration_seconds_format,
				seconds
		);
	}

	/**
	 * Math.round rounds halves up, so 59.5 shows 60 and 59.4 shows 59. Zero or below gives the
	 * placeholder.
	 */
	public final String formatFps(double fps) {
		if (fps <= 0) {
			return getString(R.string.game_profile_empty_value);
		}

		return getString(
				R.string.game_profile_fps_value_format,
				Math.round(fps)
		);
	}

	public final String formatPing(double ping) {
		if (ping <= 0) {
			return getString(R.string.game_profile_empty_value);
		}

		return getString(
				R.string.game_profile_ping_value_format,
				Math.round(ping)
		);
	}

	/**
	 * The source is compared without regard to case. "Hz" appends a literal " Hz", "TAKT_LEGACY"
	 * shows the bare rounded number, and any other source, including null, goes through formatFps.
	 * The first two use their own dash placeholders instead of the string resource.
	 */
	public final String formatFpsOrHz(double value, String source) {

		if ("Hz".equalsIgnoreCase(source)) {
			if (value > 0.0) {
				return Math.round(value) + " Hz";
			}

			return "- Hz";
		}

		if ("TAKT_LEGACY".equalsIgnoreCase(source)) {
			if (value > 0.0) {
				return String.valueOf(Math.round(value));
			}

			return "-";
		}

		return formatFps(value);
	}

	/**
	 * Zero or below shows the placeholder. Otherwise the rounded value goes into the percent
	 * resource, so 86.5 becomes 87.
	 */
	public final String formatPercent(double value) {
		if (value <= 0) {
			return getString(R.string.game_profile_empty_value);
		}

		return getString(
				R.string.game_profile_percent_format,
				Math.round(value)
		);
	}

	/**
	 * The score is compared unrounded, so the label can disagree with the number shown: 84.6
	 * displays 85 but is labelled stable, while exactly 85 is very stable.
	 */
	public final String getStabilityLabel(double score) {
		if (score <= 0) {
			return getString(R.string.game_profile_score_label_no_score_yet);
		}

		if (score >= 85) {
			return getString(R.string.game_profile_score_label_very_stable);
		}

		if (score >= 70) {
			return getString(R.string.game_profile_score_label_stable);
		}

		if (score >= 55) {
			return getString(R.string.game_profile_score_label_playable);
		}

		if (score >= 40) {
			return getString(R.string.game_profile_score_label_unstable);
		}

		return getString(R.string.game_profile_score_label_needs_attention);
	}

	/**
	 * The upper bounds are inclusive. For example, 12 is low usage, 12.1 and 22 are normal, 35 is
	 * high, and anything above 35 is very high.
	 */
	public final String getBatteryLabel(double drainPerHour) {
		if (drainPerHour <= 0) {
			return getString(R.string.game_profile_no_battery_data);
		}

		if (drainPerHour <= 12) {
			return getString(R.string.game_profile_battery_label_low_usage);
		}

		if (drainPerHour <= 22) {
			return getString(R.string.game_profile_battery_label_normal_usage);
		}

		if (drainPerHour <= 35) {
			return getString(R.string.game_profile_battery_label_high_usage);
		}

		return getString(R.string.game_profile_battery_label_very_high_usage);
	}

	/**
	 * Multiplies by the display density and rounds. For example, 16 dp at a density of 2.75 gives
	 * 44 px.
	 */
	public final int dpToPx(int dp) {
		return Math.round(
				dp * getResources()
						.getDisplayMetrics()
						.density
		);
	}

	public final void setViewVisibility(
			View view,
			boolean visible,
			boolean animate
	) {

		if (view == null) {
			return;
		}

		// Any running fade is cancelled first, so that an old animation cannot finish after the
		// new state is set.
		view
				.animate()
				.cancel();

		if (!animate) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
			view.setAlpha(visible ? 1.0f : 0.0f);
			return;
		}

		if (visible) {
			// When fading in, the view is made visible at alpha 0 before the 150 ms fade, so it
			// does not flash at full opacity.
			view.setVisibility(View.VISIBLE);
			view.setAlpha(0.0f);

			view
					.animate()
					.alpha(1.0f)
					.setDuration(150)
					.start();
		} else {
			// When fading out, the view stays VISIBLE during the 120 ms fade. The TaskDispatcher
			// end action receives this activity and the view.
			view
					.animate()
					.alpha(0.0f)
					.setDuration(120)
					.withEndAction(
							new TaskDispatcher(
									4,
									this,
									view
							)
					)
					.start();
		}
	}

	/**
	 * getColumnIndex returns -1 for an absent column. An absent column, SQL NULL or a blank value
	 * all give the fallback. Non-blank values are returned untrimmed.
	 */
	public static String getStringColumn(
			Cursor cursor,
			String column,
			String fallback
	) {

		int index =
				cursor.getColumnIndex(column);

		if (index < 0 || cursor.isNull(index)) {
			return fallback;
		}

		String value =
				cursor.getString(index);

		if (value == null || value.trim().isEmpty()) {
			return fallback;
		}

		return value;
	}

	/**
	 * An absent column or SQL NULL gives 0, the same as a stored zero. The format helpers then
	 * show both as the empty placeholder.
	 */
	public static double getDoubleColumn(
			Cursor cursor,
			String column
	) {

		int index =
				cursor.getColumnIndex(column);

		if (index < 0 || cursor.isNull(index)) {
			return 0;
		}

		return cursor.getDouble(index);
	}

	public static int getIntColumn(
			Cursor cursor,
			String column
	) {

		int index =
				cursor.getColumnIndex(column);

		if (index < 0 || cursor.isNull(index)) {
			return 0;
		}

		return cursor.getInt(index);
	}

	public static long getLongColumn(
			Cursor cursor,
			String column
	) {

		int index =
				cursor.getColumnIndex(column);

		if (index < 0 || cursor.isNull(index)) {
			return 0;
		}

		return cursor.getLong(index);
	}
}
