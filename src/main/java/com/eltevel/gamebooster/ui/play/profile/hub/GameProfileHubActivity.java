/*
 * Shows the game-profile hub: a two-column grid of per-game summaries, a sort selector, a weekly
 * chart and a guide card that depends on the HUD setting and on whether any session history
 * exists. Each onResume queues a background task on a single-thread executor, rereads the
 * subscription and HUD preferences, refreshes the guide card and logs when the HUD was turned on
 * since the last resume. updateGameList publishes a sorted copy of gameList to the adapter and
 * toggles the empty state. If the intent named a package, it opens that profile once, gated by
 * subscription, a reward unlock or two free views. KindUtils.hubVisible is true only between
 * onResume and the next onPause or onDestroy.
 */
package com.eltevel.gamebooster.ui.play.profile.hub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Analytics;
import unnamed.CoachMark;
import unnamed.ValueCallback;
import unnamed.FpsPrefs;
import unnamed.GameStatsDatabase;
import unnamed.GameProfileAdapter;
import unnamed.GameProfileHubInsetsListener;
import unnamed.HubClickListener;
import unnamed.HudController;
import unnamed.KindUtils;
import unnamed.ProfileComparator;
import unnamed.ProfileHubTask;
import unnamed.ProfileSummary;
import unnamed.ProfileSwitchListener;
import unnamed.ProfileUnlockCallback;

public class GameProfileHubActivity extends AppCompatActivity {
	public static final int DEFAULT_MODE = 0;
	/**
	 * 1 sorts by play count; any other value sorts A–Z.
	 */
	public int sortMode = DEFAULT_MODE;

	/**
	 * Refreshed from "KEY_SUBS" on every onResume. When true, updateGameList opens a requested
	 * profile without the free-view limit.
	 */
	public boolean subscribed = false;
	public View rootLayout;
	public AppBarLayout topBar;

	public MaterialToolbar topAppBar;
	public MaterialCardView weeklyChartCard;
	public TextView weeklyChartSummaryText;
	public TextView weeklyChartTooltipText;
	public View weeklyDayItem1;
	public View weeklyDayItem2;
	public View weeklyDayItem3;
	public View weeklyDayItem4;
	public View weeklyDayItem5;
	public View weeklyDayItem6;
	public View weeklyDayItem7;
	public View weeklyBar1;
	public View weeklyBar2;
	public View weeklyBar3;
	public View weeklyBar4;
	public View weeklyBar5;
	public View weeklyBar6;
	public View weeklyBar7;
	public TextView weeklyDay1Text;
	public TextView weeklyDay2Text;
	public TextView weeklyDay3Text;
	public TextView weeklyDay4Text;
	public TextView weeklyDay5Text;
	public TextView weeklyDay6Text;
	public TextView weeklyDay7Text;
	public MaterialCardView sortCard;
	public TextView sortText;
	public RecyclerView profileRecycler;
	public GameProfileAdapter profileAdapter;
	public View emptyLayout;
	public CoachMark progressDialog;
	public FpsPrefs prefsHelper;
	public HudController hudChecker;
	public GameStatsDatabase historyDatabase;

	public MaterialCardView hudDisableCard;
	public MaterialButton chooseGameButton;

	public View insightStepHud;
	public View insightStepGame;
	public View insightStepPlay;

	public MaterialSwitch hudSwitch;
	/**
	 * Null until the first onResume, which only records a baseline. A later false-to-true change
	 * logs "hud_enabled".
	 */
	public Boolean lastHudEnabled;
	/**
	 * Holds the last guide state that was logged, so trackGuideState logs each state only when it
	 * changes.
	 */
	public String lastGuideState;
	public TextView insightsBadge;
	public View firstInsightGuide;
	public View insightsPausedGuide;
	public ImageView insightHudIcon;
	public TextView insightHudLabel;
	public TextView insightHudStatus;
	public TextView insightGameStatus;
	public TextView insightPlayStatus;

	public TextView insightInstruction;
	/**
	 * Source list for the grid. updateGameList sorts a copy and never reorders this list.
	 */
	public final ArrayList<ProfileSummary> gameList = new ArrayList<>();
	/**
	 * One thread, so the tasks queued on each resume run one at a time in order. onDestroy shuts
	 * it down.
	 */
	public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Package named by the intent. It stays set until updateGameList finds it in the list, then it
	 * is cleared so the profile opens only once.
	 */
	public String selectedPackage;
	/**
	 * When true, a requested profile opens without using up a free view.
	 */
	public boolean rewardUnlocked = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_profile_hub);

		rootLayout = findViewById(R.id.root_layout);
		topBar = findViewById(R.id.topbar);
		topAppBar = findViewById(R.id.topAppBar);
		weeklyChartCard = findViewById(R.id.weekly_chart_card);
		weeklyChartSummaryText = findViewById(R.id.weekly_chart_summary_text);
		weeklyChartTooltipText = findViewById(R.id.weekly_chart_tooltip_text);
		weeklyDayItem1 =
				findViewById(
						R.id.weekly_day_item_1
				);
		weeklyDayItem2 =
				findViewById(
						R.id.weekly_day_item_2
				);
		weeklyDayItem3 =
				findViewById(
						R.id.weekly_day_item_3
				);
		weeklyDayItem4 =
				findViewById(
						R.id.weekly_day_item_4
				);
		weeklyDayItem5 =
				findViewById(
						R.id.weekly_day_item_5
				);
		weeklyDayItem6 =
				findViewById(
						R.id.weekly_day_item_6
				);
		weeklyDayItem7 =
				findViewById(
						R.id.weekly_day_item_7
				);
		weeklyBar1 = findViewById(R.id.weekly_bar_1);
		weeklyBar2 = findViewById(R.id.weekly_bar_2);
		weeklyBar3 = findViewById(R.id.weekly_bar_3);
		weeklyBar4 = findViewById(R.id.weekly_bar_4);
		weeklyBar5 = findViewById(R.id.weekly_bar_5);
		weeklyBar6 = findViewById(R.id.weekly_bar_6);
		weeklyBar7 = findViewById(R.id.weekly_bar_7);
		weeklyDay1Text =
				findViewById(
						R.id.weekly_day_1_text
				);
		weeklyDay2Text =
				findViewById(
						R.id.weekly_day_2_text
				);
		weeklyDay3Text =
				findViewById(
						R.id.weekly_day_3_text
				);
		weeklyDay4Text =
				findViewById(
						R.id.weekly_day_4_text
				);
		weeklyDay5Text =
				findViewById(
						R.id.weekly_day_5_text
				);
		weeklyDay6Text =
				findViewById(
						R.id.weekly_day_6_text
				);
		weeklyDay7Text =
				findViewById(
						R.id.weekly_day_7_text
				);
		sortCard = findViewById(R.id.sort_card);
		sortText =
				findViewById(
						R.id.sort_text
				);

		profileRecycler =
				findViewById(
						R.id.profile_recycler
				);
		emptyLayout =
				findViewById(
						R.id.empty_layout
				);

		hudDisableCard = findViewById(R.id.card_hud_disable);
		hudSwitch = findViewById(R.id.hud_switch_settings);

		insightHudIcon =
				findViewById(R.id.insight_hud_icon);

		insightHudLabel =
				findViewById(R.id.insight_hud_label);

		insightInstruction = findViewById(R.id.insight_instruction);

		chooseGameButton = findViewById(R.id.button_choose_game);

		insightStepHud =
				findViewById(
						R.id.insight_step_hud
				);

		insightStepGame =
				findViewById(
						R.id.insight_step_game
				);

		insightStepPlay =
				findViewById(
						R.id.insight_step_play
				);

		insightsBadge =
				findViewById(R.id.insights_badge);
		firstInsightGuide = findViewById(R.id.first_insight_guide);
		insightsPausedGuide = findViewById(R.id.insights_paused_guide);
		insightHudStatus = findViewById(R.id.insight_hud_status);
		insightGameStatus = findViewById(R.id.insight_game_status);
		insightPlayStatus = findViewById(R.id.insight_play_status);

		Window window = getWindow();

		EdgeToEdge.enable(this);

		WindowInsetsControllerCompat styleController =
				WindowCompat.getInsetsController(window, window.getDecorView());

		styleController.setAppearanceLightStatusBars(false);
		styleController.setAppearanceLightNavigationBars(false);

		// The paddings are read before the listener is installed and insets are requested, so the
		// listener gets the layout's own values rather than ones that already include insets.
		if (rootLayout != null) {
			int initialTopPadding = topBar != null
					? topBar.getPaddingTop()
					: 0;

			int initialBottomPadding = profileRecycler != null
					? profileRecycler.getPaddingBottom()
					: 0;

			int initialEmptyBottomPadding = emptyLayout != null
					? emptyLayout.getPaddingBottom()
					: 0;

			GameProfileHubInsetsListener insetsApplier = new GameProfileHubInsetsListener(
					this,
					initialTopPadding,
					initialBottomPadding,
					initialEmptyBottomPadding
			);

			ViewCompat.setOnApplyWindowInsetsListener(
					rootLayout,
					insetsApplier
			);

			rootLayout.requestApplyInsets();

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		}

		if (topAppBar != null) {
			topAppBar.setNavigationOnClickListener(new HubClickListener(this, 3));
		}


		// sortMode still holds its initial 0 at this point, so the A–Z label is shown first.
		if (sortText != null) {
			if (sortMode == 1) {
				sortText.setText(getString(R.string.game_profiles_sorted_by_play_count));
			} else {
				sortText.setText(getString(R.string.game_profiles_sorted_by_a_z));
			}
		}

		if (sortCard != null) {
			sortCard.setOnClickListener(new HubClickListener(this, 2));
		}

		selectedPackage =
				getIntent().getStringExtra(
						"packageName"
				);

		prefsHelper = new FpsPrefs(getApplicationContext(), 13);
		hudChecker = new HudController(getApplicationContext(), this, false);

		// Every creation of the hub resets this flag to false.
		prefsHelper.putBoolean(
				"DETAILED_ANALYSE_NOTIFICATION",
				false
		);

		profileAdapter = new GameProfileAdapter(
				this, new ValueCallback(this, 12));

		// Two columns.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

		profileRecycler.setLayoutManager(layoutManager);

		profileRecycler.setHasFixedSize(true);
		// Items can scroll through the bottom padding the insets listener sets.
		profileRecycler.setClipToPadding(false);

		profileRecycler.setAdapter(
				profileAdapter
		);

		historyDatabase = new GameStatsDatabase(
				getApplicationContext(),
				1
		);

		hudDisableCard.setOnClickListener(new HubClickListener(this, 0));

		chooseGameButton.setOnClickListener(new HubClickListener(this, 1));

		String assistiveText =
				"Game Performance HUD";
		// The span covers indices 17 to 19 of "Game Performance HUD" (the end index 20 is
		// exclusive), so only "HUD" is colored.
		SpannableString spannable =
				new SpannableString(assistiveText);
		spannable.setSpan(
				new ForegroundColorSpan(
						Color.parseColor("#00FF0A")
				),
				17,20,
				Spannable
						.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		hudSwitch.setText(
				spannable
		);
		hudSwitch.setOnCheckedChangeListener(
				new ProfileSwitchListener(this,1)
		);
	}

	public final void updateGameList() {

		// Yerel listenin bir kopyasını oluşturarak orijinal listeyi değiştirmekten kaçınıyoruz.
		ArrayList<ProfileSummary> listToSort = new ArrayList<>(gameList);

		if (sortMode == 1) {
			// Oyunları oynama sayısına göre sırala.
			Collections.sort(listToSort, new ProfileComparator(this, 5));
		} else {
			// Oyunları isme göre alfabetik sırala.
			Collections.sort(listToSort, new ProfileComparator(this, 4));
		}


		// The adapter's own list is refilled in place, and a full refresh follows because the
		// order may have changed throughout.
		ArrayList items = profileAdapter.items;
		items.clear();
		items.addAll(listToSort);
		profileAdapter.notifyDataSetChanged();

		// A blank or null package skips the deep-link handling entirely.
		if (selectedPackage != null && !selectedPackage.trim().isEmpty()) {
			boolean packageFound = false;

			for (ProfileSummary game : listToSort) {
				if (selectedPackage.equals(game.packageName)) {
					String targetPackage = game.packageName;
					packageFound = true;

					if (subscribed || rewardUnlocked) {
						openProfile(targetPackage);
					} else {
						// Note the putInt argument order, value before key. Starting from 0, the
						// first two opens raise the count to 1 and then 2. On the third request
						// the count is 2, so the rewarded prompt is shown instead.
						int viewCount =
								((SharedPreferences) prefsHelper.prefs)
										.getInt("free_profile_view_count", 0);

						if (viewCount < 2) {
							prefsHelper.putInt(
									viewCount + 1,
									"free_profile_view_count"
							);

							openProfile(targetPackage);

						} else {
							KindUtils.showRewardedUnlock(
									this,
									getString(
											R.string.rewarded_view_game_profile,
											game.gameName
									),
									"REWARDED_AD_UNIT_ID",
									new ProfileUnlockCallback(
											this,
											targetPackage
									)
							);
						}
					}

					// Only the first matching entry is acted on.
					break;
				}
			}

			// The package is cleared only on a match. If the list has not loaded it yet, a later
			// call tries again.
			if (packageFound) {
				selectedPackage = null;
			}
		}

		// With no profiles, the sort and chart cards are hidden too, and the progress dialog
		// closes.
		if (listToSort.isEmpty()) {
			emptyLayout.setVisibility(
					View.VISIBLE
			);

			profileRecycler.setVisibility(
					View.GONE
			);

			if (sortCard != null) {
				sortCard.setVisibility(
						View.GONE
				);
			}

			if (weeklyChartCard != null) {
				weeklyChartCard.setVisibility(
						View.GONE
				);
			}

			dismissProgress();
		} else {
			emptyLayout.setVisibility(
					View.GONE
			);

			profileRecycler.setVisibility(
					View.VISIBLE
			);

			if (sortCard != null) {
				sortCard.setVisibility(
						View.VISIBLE
				);
			}

			// A single profile flagged as a single session posts a task to run after layout, and
			// the progress dialog is not dismissed here. Any other non-empty list dismisses it.
			if (listToSort.size() == 1
					&& listToSort.get(0).singleSession) {
				if (profileRecycler == null) {
					return;
				}

				profileRecycler.post(
						new ProfileHubTask(this, 2)
				);
			} else {
				dismissProgress();
			}
		}
	}

	/**
	 * Safe to call repeatedly: the field is nulled after dismissal, so later calls do nothing.
	 */
	public final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public final void onDestroy() {
		// The dialog is closed and the executor, database and visibility flag are handled before
		// super.onDestroy runs.
		dismissProgress();

		if (!backgroundExecutor.isShutdown()) {
			// shutdownNow also interrupts a task that is still running and drops queued ones.
			backgroundExecutor.shutdownNow();
		}

		if (historyDatabase != null) {
			// Errors from close are ignored, and the field is nulled either way.
			try {
				historyDatabase.close();
			} catch (Exception ignored) {
			}
			historyDatabase = null;
		}

		KindUtils.hubVisible = false;

		super.onDestroy();
	}

	@Override
	public final void onPause() {
		dismissProgress();

		super.onPause();

		KindUtils.hubVisible = false;
	}

	@Override
	public final void onResume() {
		super.onResume();

		ProfileHubTask task =
				new ProfileHubTask(this, 0);

		// A new task is queued on every resume, behind any earlier one that has not finished.
		backgroundExecutor.execute(task);

		subscribed = ((SharedPreferences) prefsHelper.prefs).getBoolean("KEY_SUBS", false);

		if (hudSwitch != null && prefsHelper != null) {

			boolean isHudEnabled = prefsHelper.prefs.getBoolean(
					"HUD_ENABLED",
					false
			);

			hudSwitch.setChecked(isHudEnabled);
		}

		KindUtils.hubVisible = true;
		refreshInsightState();
		// The HUD counts as on only when the preference is set and the controller reports it
		// ready.
		boolean hudOnResume = prefsHelper.prefs.getBoolean("HUD_ENABLED", false)
				&& hudChecker.isHudReady();
		if (lastHudEnabled == null) {
			lastHudEnabled = hudOnResume;
		} else if (!lastHudEnabled && hudOnResume) {
			Analytics.logEvent("hud_enabled", "game_profile_hub", "settings_return");
			lastHudEnabled = hudOnResume;
		} else {
			lastHudEnabled = hudOnResume;
		}


	}

	/**
	 * Non-positive durations give the zero text. Anything shorter than a minute rounds up to 1:
	 * 30,000 ms gives 1 minute. 5,400,000 ms is 90 minutes, shown as 1 hour 30 minutes. 7,200,000
	 * ms is 120 minutes, shown as 2 hours only. 2,700,000 ms gives 45 minutes.
	 */
	public final String formatDuration(long durationMillis) {
		if (durationMillis <= 0L) {
			return getString(R.string.game_profile_duration_zero);
		} else {
			long totalMinutes = Math.max(
					1L,
					durationMillis / (1000L * 60L)
			);

			long hours = totalMinutes / 60L;
			long minutes = totalMinutes % 60L;

			if (hours > 0L) {
				if (minutes > 0L) {
					return getString(
							R.string.game_profile_duration_hours_minutes_format,
							hours,
							minutes
					);
				} else {
					return getString(
							R.string.game_profile_short_duration_hours_format,
							hours
					);
				}
			} else {
				return getString(
						R.string.game_profile_short_duration_minutes_format,
						totalMinutes
				);
			}
		}
	}

	public final void trackGuideState(String guideState) {
		// guideState must be non-null, because equals is called on it.
		if (guideState.equals(lastGuideState)) {
			return;
		}

		lastGuideState = guideState;
		Analytics.logEvent("insight_guide_viewed", "game_profile_hub", guideState);
	}

	public final void openProfile(String targetPackage) {
		// Logs the open before starting the profile screen with the package as its extra.
		Analytics.logEvent("insight_opened", "game_profile_hub", "real");
		Intent profileIntent = new Intent(
				GameProfileHubActivity.this,
				GameProfileActivity.class
		);

		profileIntent.putExtra(
				"packageName",
				targetPackage
		);

		startActivity(profileIntent);
	}

	public final void refreshInsightState() {
		if (prefsHelper == null
				|| hudChecker == null
				|| hudDisableCard == null) {
			// Returns early unless the preferences, the HUD controller and the card view all
			// exist.
			return;
		}

		boolean userEnabledHud = prefsHelper.prefs.getBoolean(
				"HUD_ENABLED",
				false
		);

		boolean hudReady =
				hudChecker.isHudReady();

		boolean hasInsightData = false;
		if (historyDatabase != null) {
			Cursor cursor = null;
			try {
				// Asks only whether any history row exists. A query failure is printed and treated
				// as no data.
				cursor = historyDatabase.getReadableDatabase().rawQuery(
						"SELECT 1 FROM GAME_SESSION_HISTORY LIMIT 1",
						null
				);
				hasInsightData = cursor != null && cursor.moveToFirst();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		SharedPreferences preferences = prefsHelper.prefs;
		// The first visit logs whether insight data existed and remembers whether it was missing.
		// After a first visit without data, the first later visit that finds data logs the return
		// once.
		if (!preferences.getBoolean("analytics_insight_hub_first_visit_recorded_v1", false)) {
			Analytics.logEvent(
					"insight_hub_initial_state",
					"game_profile_hub",
					hasInsightData ? "with_insight" : "without_insight"
			);
			prefsHelper.putBoolean("analytics_insight_hub_first_visit_recorded_v1", true);
			prefsHelper.putBoolean(
					"analytics_insight_hub_first_visit_without_insight_v1",
					!hasInsightData
			);
		} else if (preferences.getBoolean("analytics_insight_hub_first_visit_without_insight_v1", false)
				&& hasInsightData
				&& !preferences.getBoolean("analytics_insight_hub_return_completed_v1", false)) {
			Analytics.logEvent(
					"insight_hub_returned_with_insight",
					"game_profile_hub",
					"initially_without_insight"
			);
			prefsHelper.putBoolean("analytics_insight_hub_return_completed_v1", true);
		}

		int accentColor = getColor(R.color.colorAccent);

		int neutralColor = Color.parseColor("#78FFFFFF");

		if (insightsBadge != null) {
			// The badge shows whenever the HUD is not both ready and enabled.
			insightsBadge.setVisibility(hudReady && userEnabledHud ? View.GONE : View.VISIBLE);
		}

		// There are three states. Data with the HUD on hides the card. Data with the HUD off shows
		// the paused guide. No data shows the first guide in either its "hud_required" or its
		// "waiting_insight" form.
		if (hasInsightData) {
			if (hudReady && userEnabledHud) {
				hudDisableCard.setVisibility(View.GONE);
			} else {
				trackGuideState("paused");
				hudDisableCard.setVisibility(View.VISIBLE);
				firstInsightGuide.setVisibility(View.GONE);
				insightsPausedGuide.setVisibility(View.VISIBLE);
			}
		} else {
			hudDisableCard.setVisibility(View.VISIBLE);
			insightsPausedGuide.setVisibility(View.GONE);
			firstInsightGuide.setVisibility(View.VISIBLE);
			if (!hudReady || !userEnabledHud) {
				trackGuideState("hud_required");
				chooseGameButton.setVisibility(View.GONE);
				insightHudIcon.setImageResource(R.drawable.ic_hud_off);
				insightHudLabel.setText(R.string.turn_on_hud
				);
				insightHudStatus.setText(R.string.insight_status_now);
				insightHudStatus.setTextColor(accentColor);
				insightGameStatus.setText(R.string.insight_status_next);
				insightGameStatus.setTextColor(neutralColor);
				insightPlayStatus.setText(R.string.insight_status_then);
				insightPlayStatus.setTextColor(neutralColor);
				insightInstruction.setText(
						R.string.turn_on_hud_above
				);
				// Full opacity marks the current step, and later steps are dimmed.
				setViewAlpha(insightStepHud, 1f);
				setViewAlpha(insightStepGame, 0.55f);
				setViewAlpha(insightStepPlay, 0.55f);
			} else {
				trackGuideState("waiting_insight");
				chooseGameButton.setVisibility(View.VISIBLE);
				insightHudIcon.setImageResource(R.drawable.done_check);
				insightHudLabel.setText(R.string.hud_on);
				insightHudStatus.setText(R.string.analyze_status_ready);
				insightHudStatus.setTextColor(accentColor);
				insightGameStatus.setText(R.string.insight_status_play_next);
				insightGameStatus.setTextColor(accentColor);
				insightPlayStatus.setText(R.string.insight_status_creates_insight);
				insightPlayStatus.setTextColor(neutralColor);
				insightInstruction.setText(R.string.insight_waiting_instruction);
				setViewAlpha(insightStepHud, 1f);
				setViewAlpha(insightStepGame, 1f);
				setViewAlpha(insightStepPlay, 0.68f);
			}
		}
	}

	/**
	 * Returns local midnight of today shifted by dayOffset days, using the default time zone. For
	 * example, -1 gives the start of yesterday, and Calendar handles month and year rollover.
	 */
	public static long dayStartMillis(
			int dayOffset
	) {
		Calendar calendar =
				Calendar.getInstance();

		calendar.add(
				Calendar.DAY_OF_YEAR,
				dayOffset
		);

		calendar.set(
				Calendar.HOUR_OF_DAY,
				0
		);

		calendar.set(
				Calendar.MINUTE,
				0
		);

		calendar.set(
				Calendar.SECOND,
				0
		);

		calendar.set(
				Calendar.MILLISECOND,
				0
		);

		return calendar.getTimeInMillis();
	}

	public static void setViewAlpha(
			View view,
			float alphaValue
	) {
		// A missing view is ignored.
		if (view == null) {
			return;
		}

		view.setAlpha(alphaValue);
	}

	public static String normalizeKey(
			String text
	) {
		// Null or blank input gives "". Otherwise the text is trimmed and lowercased with the
		// default locale, so "  Foo " becomes "foo".
		if (text == null || text.trim().isEmpty()) {
			return "";
		}

		return text.trim()
				.toLowerCase(Locale.getDefault());
	}

	public static String getStringColumn(
			Cursor cursor,
			String columnName,
			String fallbackValue
	) {
		int columnIndex =
				cursor.getColumnIndex(
						columnName
				);

		// A column that is absent (index -1), an SQL NULL or a blank value all return
		// fallbackValue. A non-blank value is returned untrimmed.
		if (columnIndex < 0 || cursor.isNull(columnIndex)) {
			return fallbackValue;
		}

		String value =
				cursor.getString(columnIndex);

		if (value == null || value.trim().isEmpty()) {
			return fallbackValue;
		}

		return value;
	}

	public static double getDoubleColumn(
			Cursor cursor,
			String columnName
	) {
		int columnIndex =
				cursor.getColumnIndex(
						columnName
				);

		// A missing column and an SQL NULL both read as 0.0, so they cannot be told apart from a
		// stored zero.
		if (columnIndex < 0 || cursor.isNull(columnIndex)) {
			return 0d;
		}

		return cursor.getDouble(
				columnIndex
		);
	}

}
