/*
 * Self-rescheduling task that advances a ViewPager2 through a list's pages every 3000 ms and wraps
 * to the first page. It re-posts itself on the activity's benefitsHandler until it is removed from
 * that handler.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;

import java.util.List;

public final class TaskRunnable2 implements Runnable {
    public final int taskType;

    public final Object target;
    public int count;
    public final Object payload;
    public final Object extra;

    @Override
    public final void run() {
        int taskType = this.taskType;
        Object extra = this.extra;
        Object payload = this.payload;
        Object target = this.target;
        // Only type 0 has work; the constructor always sets it, and any other value does nothing.
        switch (taskType) {
            case 0: {
                UpgradeActivity activity = (UpgradeActivity) extra;
                List list = (List) target;
                ViewPager2 pager = (ViewPager2) payload;
                // Wrap around to the first page after the last one
                if (count >= list.size()) {
                    count = 0;
                }

                pager.setCurrentItem(count++);
                activity.benefitsHandler.postDelayed(this, 3000);
                return;
            }
        }
    }

    public TaskRunnable2(UpgradeActivity activity, List list, ViewPager2 pager) {
        this.taskType = 0;
        this.extra = activity;
        this.target = list;
        this.payload = pager;
        this.count = 0;
    }
}
