package unnamed;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;

/**
 * Tints the selected tab's icon with the accent color and the others white. The first time the
 * Monitor tab (1) is shown its badge is cleared.
 */
public final class BadgeTabListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;
    public final BadgeDrawable badge;

    public BadgeTabListener(MainActivity activity, BadgeDrawable badge) {
        this.activity = activity;
        this.badge = badge;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.tintIcon(tab.getPosition(), R.color.colorAccent);
        if (tab.getPosition() == 1) {
            tab.removeBadge();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.tintIcon(tab.getPosition(), R.color.white);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
