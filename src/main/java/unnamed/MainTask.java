package unnamed;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;

import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.tabs.TabLayout;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;

import java.util.ArrayList;

/**
 * Runnable posted against MainActivity. Type 0 builds the tab pager; any other value checks
 * subscription purchases.
 */
public final class MainTask implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainTask(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0: {
                int initMarker = MainActivity.INIT_MARKER;
                // Skipped once the activity is finishing or destroyed. isLaunch makes the pager
                // setup run at most once, even if this is posted more than once.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && !mainActivity.isLaunch) {
                    mainActivity.isLaunch = true;
                    PagerAdapter pagerAdapter = new PagerAdapter(mainActivity);
                    mainActivity.helperController = pagerAdapter;
                    pagerAdapter.fragments.add(new GameBoosterHomeFragment());
                    mainActivity.helperController.fragments.add(new MonitorFragment());
                    // The adapter must be set before the mediator attaches, because attach reads
                    // viewPager2.getAdapter() and only logs an error when it is null.
                    mainActivity.pager.setAdapter(mainActivity.helperController);
                    TabLayout tabLayout = mainActivity.tabLayout;
                    ViewPager2 viewPager2 = mainActivity.pager;
                    TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, new InsetsListener(9));
                    // attached keeps the same mediator from hooking its listeners twice.
                    if (!tabLayoutMediator.attached) {
                        if ((tabLayoutMediator.adapter = viewPager2.getAdapter()) != null) {
                            tabLayoutMediator.attached = true;
                            ((ArrayList) viewPager2.c.b).add(new TabSelectedListener(tabLayout));
                            PageChangeListener pageChangeListener = new PageChangeListener(viewPager2);
                            ArrayList selectedListeners = tabLayout.M;
                            // Listeners are added only when not already present, so repeated setup
                            // does not double the callbacks.
                            if (!selectedListeners.contains(pageChangeListener)) {
                                selectedListeners.add(pageChangeListener);
                            }
                            DataObserverTask dataObserver = new DataObserverTask(tabLayoutMediator, 1);
                            ((RecyclerAdapter) tabLayoutMediator.adapter).observable.registerObserver(dataObserver);
                            // Tabs are populated before the current page is selected, so a tab
                            // exists for the selected index.
                            tabLayoutMediator.populate();
                            tabLayout.i(viewPager2.getCurrentItem(), 0.0f, true, true, true);
                            // Tab 0 starts tinted with the accent color and tab 1 with white.
                            mainActivity.tintIcon(0, R.color.colorAccent);
                            mainActivity.tintIcon(1, R.color.white);
                            // The badge goes on tab index 1. If that tab is missing, neither the
                            // badge nor its listener is installed.
                            TabEntry tab = mainActivity.tabLayout.e(1);
                            if (tab != null) {
                                BadgeDrawable badgeDrawable = TabBadges.obtain(tab.view);
                                SavedState savedState = badgeDrawable.state;
                                TextDrawableHelper textDrawableHelper = badgeDrawable.textDrawableHelper;
                                Boolean visible = Boolean.TRUE;
                                // Each badge setting is written to both the current and the
                                // overriding state so the two stay in step.
                                savedState.current.visible = visible;
                                savedState.overriding.visible = visible;
                                badgeDrawable.setVisible(visible, false);
                                StateParams current = savedState.current;
                                StateParams overriding = savedState.overriding;
                                current.backgroundColor = -65536;
                                overriding.backgroundColor = -65536;
                                ColorStateList valueOf = ColorStateList.valueOf(savedState.overriding.backgroundColor);
                                ShapedDrawable shapedDrawable = badgeDrawable.shapeDrawable;
                                // The fill tint is replaced and the drawable redrawn only when the
                                // color list actually changes.
                                if (shapedDrawable.state.fillTint != valueOf) {
                                    shapedDrawable.setFillColor(valueOf);
                                    badgeDrawable.invalidateSelf();
                                }
                                if (textDrawableHelper.textPaint.getColor() != -1) {
                                    current.badgeTextColor = -1;
                                    overriding.badgeTextColor = -1;
                                    badgeDrawable.onTextColorUpdated();
                                }
                                // Evaluates to 2; the clamp keeps the offset non-negative.
                                int max = Math.max(0, 2);
                                if (overriding.verticalOffset != max) {
                                    current.verticalOffset = max;
                                    overriding.verticalOffset = max;
                                    // Text and position are recomputed right away only when the
                                    // state is not dirty.
                                    if (!savedState.isDirty()) {
                                        textDrawableHelper.textWidthDirty = true;
                                        badgeDrawable.updateText();
                                        badgeDrawable.updateCenter();
                                        badgeDrawable.invalidateSelf();
                                    }
                                }
                                TabLayout badgeTabLayout = mainActivity.tabLayout;
                                BadgeTabListener badgeTabListener = new BadgeTabListener(mainActivity, badgeDrawable);
                                ArrayList tabListeners = badgeTabLayout.M;
                                if (!tabListeners.contains(badgeTabListener)) {
                                    tabListeners.add(badgeTabListener);
                                }
                            }
                        } else {
                            ErrorLog.error("TabLayoutMediator attached before ViewPager2 has an adapter");
                        }
                    } else {
                        ErrorLog.error("TabLayoutMediator is already attached");
                    }
                }
                return;
            }
            default: {
                int initMarker = MainActivity.INIT_MARKER;
                // Runs only while the activity is alive and the KEY_SUBS preference is true. An
                // unset preference counts as false.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && ((SharedPreferences) mainActivity.prefsManager.preferences).getBoolean("KEY_SUBS", false)) {
                    BillingHolder billingHolder = mainActivity.billingHolder;
                    // BillingHolder is created lazily and cached on the activity, so later runs
                    // reuse one client.
                    if (billingHolder == null) {
                        billingHolder = new BillingHolder(mainActivity.getApplicationContext(), mainActivity.prefsManager);
                        mainActivity.billingHolder = billingHolder;
                    }
                    BillingClient billingClient = billingHolder.billingClient;
                    ActivityCallback activityCallback = new ActivityCallback(mainActivity, 21);
                    // A ready client queries "subs" purchases at once. Otherwise a connection is
                    // started, handed the same callback.
                    if (billingClient.isReady()) {
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new BillingCallback(4, billingHolder, activityCallback));
                    } else {
                        billingClient.startConnection(new GetConnectionIntentBulder(billingHolder, activityCallback));
                    }
                }
                return;
            }
        }
    }
}
