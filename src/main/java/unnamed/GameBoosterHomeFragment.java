/*
 * Builds the game booster home screen and keeps it current across the fragment lifecycle. onCreate
 * prepares the memory reader, preferences, a battery-change receiver, the RAM monitor and the HUD
 * controller; onCreateView binds views into fields, sets up a four-column game grid and click
 * listeners, then fills the GFX preset card and widget suggestion. onResume posts a refresh task
 * 250 ms later, starts a RAM refresh when needsRamRefresh is set, and re-reads HUD and insight
 * state from SharedPreferences. onPause and onDestroy remove that pending task; onDestroy also
 * cancels and releases the monitor, unregisters the receiver and shuts down the executor.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.helper.dialogs.widget.WidgetSuggestionHelper;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameBoosterHomeFragment extends Fragment {
    /**
     * Indexed by the base-1024 exponent computed in formatBytes: 0 for bytes up to 4 for
     * terabytes.
     */
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    /**
     * Always two decimal places, so 1.5 prints as "1.50".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    public ProgressBar scanProgressBar;
    public RecyclerView appRecyclerView;
    public NestedScrollView nestedScrollView;
    public CircleProgressView ramProgressView;
    public TextView netRamText;
    public TextView ramPercentText;
    public TextView ramInfoText;
    public SwipeRefreshLayout refreshLayout;
    public TextSwitcher statusRamTextSwitcher;
    public HomeActionButton insightsButton;
    public HomeActionButton analyseButton;
    public TextView insightsBadge;
    public MaterialCardView hudDisableCard;

    public LinearLayout addToHomeLayout;

    public GameAppsAdapter appAdapter;
    public MemoryReader memoryInfoHolder;
    public GfxProfileManager presetManager;
    public AnimationState ramMonitor;
    public String notAvailableText;
    public FpsPrefs preferencesHolder;
    public boolean wasPaused;
    public String calculatingText;
    public View rootView;
    public MaterialCardView presetCard;
    public MaterialTextView presetSubtitleText;
    public MaterialTextView presetEmptyText;
    public LinearLayout valuesArea;
    public MaterialTextView presetText;
    public MaterialTextView graphicsText;
    public MaterialTextView fpsText;
    public MaterialTextView heatText;
    public MaterialButton viewAllButton;
    public MaterialButton retestButton;
    public SystemEventReceiver batteryReceiver;
    public HudController hudHelper;
    /**
     * A single worker thread, so tasks run one at a time; onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String unknownText = "N/A";
    /**
     * Set together with refreshTask in onResume and cleared together in onPause and onDestroy;
     * onResume treats either being null as the cue to schedule a new task.
     */
    public Handler refreshHandler;
    public ObfuscatedTask refreshTask;
    /**
     * Set to true in onDestroy once the monitor has been cancelled and released.
     */
    public boolean destroyed = false;

    public GameBoosterHomeFragment() {

        this.notAvailableText = "N/A";
        this.wasPaused = true;
        this.calculatingText = "Calculating";
    }

    /**
     * Takes the whole part of log base 1024 as the unit index, then scales by that power. Example:
     * 1536 gives log ratio about 1.06, exponent 1, and 1536 / 1024 = 1.5, so the result is "1.50
     * KB". Zero and negative inputs return "0B", which has no space, unlike every other result.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1) {
            return "0B";
        }
        int exponent = (int) (Math.log(bytes) / Math.log(1024.0d));
        return DECIMAL_FORMAT.format(bytes / Math.pow(1024.0d, exponent)) + " " + UNITS[exponent];
    }

    /**
     * Trims before each check, so null, blank text, "-" and "null" in any case (for example " NULL
     * ") all count as empty.
     */
    public static boolean isEmptyValue(String value) {
        return value == null || value.trim().length() == 0 || value.trim().equals("-") || value.trim().equalsIgnoreCase("null");
    }

    public final void openSetupActivity(GameItem item) {
        Intent intent = new Intent(requireContext(), GameLaunchSetupActivity.class);
        // GameLaunchSetupActivity receives the package name under the extra key "packKey".
        intent.putExtra("packKey", item.packageName);
        startActivity(intent);
    }

    /**
     * Returns at once while the monitor reports busy, so repeated calls never start a second run.
     * Callers must ensure ramMonitor is set.
     */
    public final void requestRamRefresh() {
        if (this.ramMonitor.busy) {
            return;
        }
        this.ramMonitor.start(new GameListCallback(this));
    }

    /**
     * Starts true so the first resume triggers a RAM refresh; onResume sets it again whenever the
     * game list is empty.
     */
    public boolean needsRamRefresh = true;
    public int counterA = 0;
    public int counterB = 0;

    public boolean firstRun = true;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = requireContext();
        // Its context, activityManager and memoryInfo are assigned directly here, and onDestroy
        // nulls the last two.
        MemoryReader memoryReader = new MemoryReader(3);
        memoryReader.context = context;
        memoryReader.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryReader.memoryInfo = new ActivityManager.MemoryInfo();
        this.memoryInfoHolder = memoryReader;
        // Its prefs field supplies the HUD_ENABLED and INSIGHTS_TOTAL values read in onResume and
        // updateInsightsBadge.
        this.preferencesHolder = new FpsPrefs(getContext(), 13);
        this.batteryReceiver = new SystemEventReceiver(this, 1);
        // BATTERY_CHANGED is a sticky broadcast, so the receiver can get the current battery state
        // right after registering. onDestroy unregisters it.
        requireContext().registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Only created when absent, so a monitor already set is kept.
        if (this.ramMonitor == null) {
            this.ramMonitor = new AnimationState(requireContext(), App.getSdkHolder());
        }
        this.hudHelper = new HudController(getContext(), getActivity(), false);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View layout = layoutInflater.inflate(R.layout.fragment_app, viewGroup, false);
        this.rootView = layout;
        this.scanProgressBar = (ProgressBar) layout.findViewById(R.id.scan_progres_now);
        this.appRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.appRecyclerView);
        this.nestedScrollView = (NestedScrollView) this.rootView.findViewById(R.id.nested_scroll);
        this.ramProgressView = (CircleProgressView) this.rootView.findViewById(R.id.progress_circular_ram);
        this.netRamText = (TextView) this.rootView.findViewById(R.id.net_ram);
        this.ramPercentText = (TextView) this.rootView.findViewById(R.id.ram_percent);
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.scroll_to_refresh_games);
        this.statusRamTextSwitcher = (TextSwitcher) this.rootView.findViewById(R.id.status_ram_text);
        this.insightsButton = (HomeActionButton) this.rootView.findViewById(R.id.insights_button);
        this.insightsBadge = (TextView) this.rootView.findViewById(R.id.insights_badge);
        this.analyseButton = (HomeActionButton) this.rootView.findViewById(R.id.analyse_button);
        this.hudDisableCard = (MaterialCardView) this.rootView.findViewById(R.id.card_hud_disable);
        this.addToHomeLayout = (LinearLayout) this.rootView.findViewById(R.id.game_launcher_add_to_home);
        ViewCompat.setOnApplyWindowInsetsListener(this.nestedScrollView, new InsetsHandler(25));
        // Asks for a fresh insets pass so the listener just installed runs; with clipToPadding
        // off, children may draw inside the padding area.
        this.nestedScrollView.requestApplyInsets();
        this.nestedScrollView.setClipToPadding(false);
        App.getSdkHolder();
        // With nested scrolling off, the grid scrolls as part of the outer NestedScrollView rather
        // than on its own.
        this.appRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        this.appRecyclerView.setLayoutManager(gridLayoutManager);
        // Starts with an empty list; onResume treats an empty adapter as a reason to refresh RAM.
        GameAppsAdapter adapter = new GameAppsAdapter(new ArrayList(), requireContext(), this);
        this.appAdapter = adapter;
        this.appRecyclerView.setAdapter(adapter);
        // The factory must be set before the switcher is given text, since it supplies the views
        // the switcher swaps between.
        this.statusRamTextSwitcher.setFactory(new RamStatusViewFactory(this));
        // Copies the analyse button's width once it has been laid out.
        this.analyseButton.post(() -> this.insightsButton.setWidth(this.analyseButton.getWidth()));
        // Each control gets a HudClickListener built with its own integer from 0 to 5. The only
        // shared one is 0, used by both the preset card and the view-all button.
        this.insightsButton.setOnClickListener(new HudClickListener(this, 2));
        this.refreshLayout.setOnRefreshListener(new GamesRefreshListener(this));
        this.analyseButton.setOnClickListener(new HudClickListener(this, 3));
        this.hudDisableCard.setOnClickListener(new HudClickListener(this, 4));
        MaterialSwitch materialSwitch = (MaterialSwitch) this.rootView.findViewById(R.id.hud_switch_settings);
        // The span bounds below depend on this exact text: "Game Performance " is 17 characters,
        // so "HUD" covers indices 17 to 19 and the end index 20 is exclusive. Changing the wording
        // needs new bounds.
        SpannableString spannableString = new SpannableString("Game Performance HUD");
        // Highlight the trailing "HUD" in green
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00FF0A")), 17, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        materialSwitch.setText(spannableString);
        // The listener is given the switch itself as well as this fragment.
        materialSwitch.setOnCheckedChangeListener(new HudSwitchListener(this, materialSwitch));
        View view = this.rootView;
        this.presetCard = (MaterialCardView) view.findViewById(R.id.home_gfx_preset_card);
        this.presetSubtitleText = (MaterialTextView) view.findViewById(R.id.home_gfx_subtitle_text);
        this.presetEmptyText = (MaterialTextView) view.findViewById(R.id.home_gfx_empty_text);
        this.valuesArea = (LinearLayout) view.findViewById(R.id.home_gfx_values_area);
        this.presetText = (MaterialTextView) view.findViewById(R.id.home_gfx_preset_text);
        this.graphicsText = (MaterialTextView) view.findViewById(R.id.home_gfx_graphics_text);
        this.fpsText = (MaterialTextView) view.findViewById(R.id.home_gfx_fps_text);
        this.heatText = (MaterialTextView) view.findViewById(R.id.home_gfx_heat_text);
        this.viewAllButton = (MaterialButton) view.findViewById(R.id.home_gfx_view_all_button);
        this.retestButton = (MaterialButton) view.findViewById(R.id.home_gfx_retest_button);
        // Built from the application context rather than the Activity; updatePresetCard recreates
        // it the same way if it is null.
        this.presetManager = new GfxProfileManager(requireContext().getApplicationContext(), 23);
        HudClickListener hudClickListener = new HudClickListener(this, 0);
        HudClickListener hudClickListener2 = new HudClickListener(this, 1);
        View view3 = this.presetCard;
        // findViewById returns null when the layout lacks the id, so each optional view is checked
        // before a listener is attached.
        if (view3 != null) {
            view3.setOnClickListener(hudClickListener);
        }
        View view4 = this.viewAllButton;
        if (view4 != null) {
            view4.setOnClickListener(hudClickListener);
        }
        View view5 = this.retestButton;
        if (view5 != null) {
            view5.setOnClickListener(hudClickListener2);
        }
        // Runs only after every preset view is bound, because updatePresetCard returns early if
        // any of them is null.
        updatePresetCard();
        updateWidgetSuggestion();
        View view6 = this.addToHomeLayout;
        if (view6 != null) {
            view6.setOnClickListener(new HudClickListener(this, 5));
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AnimationState monitor = this.ramMonitor;
        if (monitor != null) {
            // Cancels before releasing; nulling the handler and task afterwards lets a later check
            // see that nothing is scheduled.
            monitor.cancel();
            this.ramMonitor.release();
        }
        this.destroyed = true;
        Handler handler = this.refreshHandler;
        if (handler != null) {
            Runnable runnable = this.refreshTask;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        this.refreshHandler = null;
        this.refreshTask = null;
        MemoryReader memoryReader = this.memoryInfoHolder;
        if (memoryReader != null) {
            if (memoryReader.activityManager != null) {
                memoryReader.activityManager = null;
            }
            if (memoryReader.memoryInfo != null) {
                memoryReader.memoryInfo = null;
            }
            this.memoryInfoHolder = null;
        }
        // getContext() is null once the fragment is detached, so unregistering is skipped in that
        // case.
        if (this.batteryReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(this.batteryReceiver);
        }
        ExecutorService executorService = this.executor;
        if (executorService != null && !executorService.isShutdown()) {
            // shutdown lets queued tasks finish but rejects new ones.
            this.executor.shutdown();
        }
    }

    /**
     * Only cancels the monitor; releasing it is left to onDestroy, because the fragment can
     * outlive its view and create a new one.
     */
    @Override
    public final void onDestroyView() {
        AnimationState monitor = this.ramMonitor;
        if (monitor != null) {
            monitor.cancel();
        }
        this.rootView = null;
        super.onDestroyView();
    }

    /**
     * Clears any loading state so the screen is not stuck mid-refresh on return: spinner off,
     * progress bar gone, list and scroll view shown. It also drops the pending refresh task so
     * onResume schedules a fresh one.
     */
    @Override
    public final void onPause() {
        super.onPause();
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        ProgressBar progressBar = this.scanProgressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = this.appRecyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        NestedScrollView scrollView = this.nestedScrollView;
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        Handler handler = this.refreshHandler;
        if (handler != null) {
            Runnable runnable = this.refreshTask;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        this.refreshHandler = null;
        this.refreshTask = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        GameAppsAdapter adapter = this.appAdapter;
        // An empty game list forces a RAM refresh on this resume.
        if (adapter != null && adapter.items.size() == 0) {
            this.needsRamRefresh = true;
        }
        if (getActivity() != null) {
            if (this.refreshHandler == null || this.refreshTask == null) {
                Handler handler = new Handler(Looper.getMainLooper());
                this.refreshHandler = handler;
                ObfuscatedTask runnable = new ObfuscatedTask(this, 0);
                this.refreshTask = runnable;
                handler.postDelayed(runnable, 250L);
            }
            if (this.needsRamRefresh) {
                AnimationState monitor = this.ramMonitor;
                // Checking for null and busy here avoids calling requestRamRefresh when it would
                // throw or do nothing.
                if (monitor != null && !monitor.busy) {
                    requestRamRefresh();
                }
            }
        }
        boolean hudEnabled = this.preferencesHolder.prefs.getBoolean("HUD_ENABLED", false);
        // The card is hidden only when the HUD is both active and enabled in preferences; any
        // other combination shows it.
        if (this.hudHelper.isHudActive() && hudEnabled) {
            this.hudDisableCard.setVisibility(View.GONE);
        } else {
            this.hudDisableCard.setVisibility(View.VISIBLE);
        }
        updateInsightsBadge();
        updatePresetCard();
        updateWidgetSuggestion();
    }

    /**
     * The isAdded check comes first because requireContext throws when the fragment is not
     * attached.
     */
    public final void updateWidgetSuggestion() {
        if (!isAdded() || this.addToHomeLayout == null) {
            return;
        }

        Context context = requireContext();

        // Hidden when a game launcher widget already exists, or when "dont_show_again" is set in
        // the "widget_suggestion_dialog" preferences.
        boolean hide = context == null
                || WidgetSuggestionHelper.hasGameLauncherWidget(context)
                || context.getSharedPreferences("widget_suggestion_dialog", Context.MODE_PRIVATE)
                        .getBoolean("dont_show_again", false);

        this.addToHomeLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows saved values only when all four preset fields pass isEmptyValue. Example: a profile
     * whose fpsTarget is "-" falls through to the empty state, just as a missing profile does. The
     * retest button gets the same text in both cases.
     */
    public final void updatePresetCard() {
        if (!isAdded()) {
            return;
        }
        GfxProfileManager manager = this.presetManager;
        if (manager == null) {
            manager = new GfxProfileManager(requireContext().getApplicationContext(), 23);
            this.presetManager = manager;
        }
        if (this.presetSubtitleText == null || this.presetEmptyText == null || this.valuesArea == null || this.presetText == null || this.graphicsText == null || this.fpsText == null || this.heatText == null || this.retestButton == null) {
            return;
        }
        GfxPresetProfile profile = manager.getSavedPreset();
        if (profile != null) {
            String heat = profile.thermalRisk;
            String fps = profile.fpsTarget;
            String graphics = profile.graphicsQuality;
            String preset = profile.presetName;
            if (!isEmptyValue(preset) && !isEmptyValue(graphics) && !isEmptyValue(fps) && !isEmptyValue(heat)) {
                this.presetSubtitleText.setText(getString(R.string.home_gfx_preset_subtitle_ready));
                this.presetEmptyText.setVisibility(View.GONE);
                this.valuesArea.setVisibility(View.VISIBLE);
                this.presetText.setText(preset);
                this.graphicsText.setText(graphics);
                this.fpsText.setText(fps);
                this.heatText.setText(heat);
                // Same green as the "#00FF0A" span on the HUD switch label (0x0A is 10).
                this.fpsText.setTextColor(Color.rgb(0, 255, 10));
                this.retestButton.setText(getString(R.string.run_again));
                return;
            }
        }
        this.presetSubtitleText.setText(getString(R.string.home_gfx_preset_subtitle_empty));
        this.valuesArea.setVisibility(View.GONE);
        this.presetEmptyText.setVisibility(View.VISIBLE);
        this.presetEmptyText.setText(getString(R.string.home_gfx_preset_status_empty));
        this.retestButton.setText(getString(R.string.run_again));
    }

    /**
     * A positive insight count takes priority over HUD state. Example: 7 shows "7", while 150
     * shows the overflow string because anything above 99 is capped. With a count of 0, the badge
     * is hidden if the HUD is active and enabled; otherwise it shows the exclamation symbol.
     */
    public final void updateInsightsBadge() {
        boolean hudEnabled = this.preferencesHolder.prefs.getBoolean("HUD_ENABLED", false);
        boolean hudActive = this.hudHelper.isHudActive();
        int insightCount = this.preferencesHolder.prefs.getInt("INSIGHTS_TOTAL", 0);
        if (insightCount > 0) {
            this.insightsBadge.setText(insightCount > 99 ? getString(R.string.insight_count_overflow) : String.valueOf(insightCount));
            this.insightsBadge.setVisibility(View.VISIBLE);
        } else if (hudActive && hudEnabled) {
            this.insightsBadge.setVisibility(View.GONE);
        } else {
            this.insightsBadge.setText(R.string.symbol_exclamation);
            this.insightsBadge.setVisibility(View.VISIBLE);
        }
    }
}
