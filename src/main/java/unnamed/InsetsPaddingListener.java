/*
 * Keeps a NestedScrollView's bottom padding in step with the window's bottom inset. Whenever
 * insets are applied, the scroll view takes its left, top and right padding from the view that
 * received the insets, and its bottom padding from the inset's bottom value. The four type
 * branches all apply this same update.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.eltevel.gamebooster.ui.play.SessionNoDataActivity;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;
import com.eltevel.gamebooster.ui.set.feedback.FeedbackActivity;
import com.eltevel.gamebooster.ui.set.volume.VolumeActivity;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int type;
    public final NestedScrollView scrollView;

    public InsetsPaddingListener(NestedScrollView nestedScrollView, int type) {
        this.type = type;
        this.scrollView = nestedScrollView;
    }

    // Insets type 2 is the system bars; their bottom inset becomes the bottom padding.
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Padding is set on the scroll view, but the left, top and right values are read from the
        // view passed in, which may be a different view.
        View target = this.scrollView;
        switch (this.type) {
            case 0: {
                int feedbackValue = FeedbackActivity.DEFAULT_FEEDBACK_VALUE;
                // Example: a bottom inset of 48 px sets the bottom padding to 48, replacing the
                // previous bottom padding.
                int bottom = insets.getInsets(2).bottom;
                target.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                // The insets are returned unchanged, so the rest of the hierarchy still receives
                // them.
                return insets;
            }
            case 1: {
                int sessionValue = SessionNoDataActivity.ZERO;
                int bottom = insets.getInsets(2).bottom;
                target.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                return insets;
            }
            case 2: {
                int settingsValue = SettingsActivity.NONE;
                int bottom = insets.getInsets(2).bottom;
                target.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                return insets;
            }
            default: {
                int volumeValue = VolumeActivity.ZERO;
                int bottom = insets.getInsets(2).bottom;
                target.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                return insets;
            }
        }
    }
}
