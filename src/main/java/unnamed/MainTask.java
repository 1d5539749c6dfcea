/*
 * Runnable posted against a MainActivity that does one of two jobs chosen by type. Type 0 builds
 * the main screen once: a two-fragment pager adapter, a TabLayoutMediator that links the tabs to
 * the pager, icon tints, and a badge on the second tab. Any other type runs only when the stored
 * subscription flag is set; it reuses or creates the activity's BillingHolder, then queries
 * subscription purchases or first starts the billing connection. Both jobs skip an activity that
 * is finishing or destroyed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;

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
                // Skipped once the activity is finishing or destroyed. launchedFlag makes the pager
                // setup run at most once, even if this is posted more than once.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && !mainActivity.launchedFlag) {
                    mainActivity.launchedFlag = true;
                    PagerAdapter pagerAdapter = new PagerAdapter(mainActivity);
                    mainActivity.helperController = pagerAdapter;
                    // Fragment order fixes tab positions: the home fragment is tab 0 and the
                    // monitor fragment is tab 1, which the tints and badge below rely on.
                    pagerAdapter.fragments.add(new GameBoosterHomeFragment());
                    mainActivity.helperController.fragments.add(new MonitorFragment());
                    // The adapter must be set before the mediator attaches, because attach reads
                    // viewPager2.getAdapter().
                    mainActivity.pager.setAdapter(mainActivity.helperController);
                    TabLayout tabLayout = mainActivity.tabLayout;
                    ViewPager2 viewPager2 = mainActivity.pager;
                    new TabLayoutMediator(tabLayout, viewPager2, new TabConfigurator(mainActivity)).attach();
                    mainActivity.tintIcon(0, R.color.colorAccent);
                    mainActivity.tintIcon(1, R.color.white);
                    TabLayout.Tab tab = mainActivity.tabLayout.getTabAt(1);
                    // getTabAt returns null when tab 1 does not exist, and then no badge or
                    // listener is added.
                    if (tab != null) {
                        BadgeDrawable badgeDrawable = tab.getOrCreateBadge();
                        badgeDrawable.setVisible(true);
                        badgeDrawable.setBackgroundColor(Color.RED);
                        badgeDrawable.setBadgeTextColor(Color.WHITE);
                        badgeDrawable.setVerticalOffset(2);
                        mainActivity.tabLayout.addOnTabSelectedListener(new BadgeTabListener(mainActivity, badgeDrawable));
                    }
                }
                return;
            }
            default: {
                // KEY_SUBS defaults to false, so the billing work is skipped when no value is
                // stored.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && ((SharedPreferences) mainActivity.prefsManager.prefs).getBoolean("KEY_SUBS", false)) {
                    BillingHolder billingHolder = mainActivity.billingHolder;
                    // A holder is created only when none is cached, so later runs reuse the same
                    // billing client.
                    if (billingHolder == null) {
                        billingHolder = new BillingHolder(mainActivity.getApplicationContext(), mainActivity.prefsManager);
                        mainActivity.billingHolder = billingHolder;
                    }
                    BillingClient billingClient = billingHolder.billingClient;
                    // A ready client is queried right away; otherwise startConnection is called
                    // with a listener that is given the holder and the activity.
                    if (billingClient.isReady()) {
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new TaskDispatcher2(4, billingHolder, mainActivity));
                    } else {
                        billingClient.startConnection(new GetConnectionIntentBulder(billingHolder, mainActivity));
                    }
                }
                return;
            }
        }
    }
}
