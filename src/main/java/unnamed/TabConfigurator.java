/*
 * TabLayoutMediator calls this once per tab position while it builds the tabs for the pager's
 * pages, to set that tab's icon and title.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;

/**
 * Gives the main screen's two tabs their icon and title: 0 Home, 1 Monitor.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final MainActivity activity;

    public TabConfigurator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Only position 0 is checked, so every other position, not just 1, gets the Monitor icon
        // and title.
        if (position == 0) {
            tab.setIcon(R.drawable.ic_tab_home);
            tab.setText(R.string.tab_home);
        } else {
            tab.setIcon(R.drawable.ic_tab_monitor);
            tab.setText(R.string.tab_monitor);
        }
    }
}
