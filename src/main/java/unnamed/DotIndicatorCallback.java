/*
 * On every page selection of the upgrade screen's pager, resets each dot's drawable so that only
 * the dot whose index equals the selected position is shown as active.
 */
package unnamed;

import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

/**
 * Marks the dot of the shown benefit page as active.
 */
public final class DotIndicatorCallback extends ViewPager2.OnPageChangeCallback {
    public final UpgradeActivity activity;
    public final ImageView[] dots;

    public DotIndicatorCallback(UpgradeActivity activity, ImageView[] dots) {
        this.activity = activity;
        this.dots = dots;
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is redrawn, so the previous position never needs to be tracked. With 3 dots
        // and position 1, dot 1 becomes active and dots 0 and 2 become inactive.
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageDrawable(activity.getDrawable(i == position ? R.drawable.dot_active : R.drawable.dot_inactive));
        }
    }
}
