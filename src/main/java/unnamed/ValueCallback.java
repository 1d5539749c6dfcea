package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.widget.NestedScrollView;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;
import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

/**
 * Callback of several screens: target is the screen and kind the role it plays.
 */
public final class ValueCallback implements OnApplyWindowInsetsListener, NestedScrollView.OnScrollChangeListener, android.webkit.ValueCallback<Object> {
    public final Object target;
    public final int kind;

    public ValueCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (target instanceof GfxProfileActivity) {
            // Kind 14, GfxProfileActivity's root: the content keeps clear of the side and bottom
            // system bars; the top bar pads itself for the status bar.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, view.getPaddingTop(), bars.right, bars.bottom);
            return insets;
        }
        return insets;
    }

    /** Kind 11, GameProfileActivity's page: the game's name and icon join the toolbar once the header has scrolled away. */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        GameProfileActivity activity = (GameProfileActivity) target;
        boolean show = activity.gameNameText != null && scrollY > activity.gameNameText.getBottom();
        // sessionsLoaded records that the toolbar shows them; TaskDispatcher kind 4 hides them after a fade only while it is false.
        if (show != activity.sessionsLoaded) {
            activity.sessionsLoaded = show;
            activity.setViewVisibility(activity.toolbarGameNameText, show, true);
            activity.setViewVisibility(activity.toolbarGameIcon, show, true);
        }
    }

    /** Kind 12, GameProfileHubActivity's list: a tapped profile opens through the hub's free-view check. */
    @Override
    public void onReceiveValue(Object value) {
        GameProfileHubActivity activity = (GameProfileHubActivity) target;
        activity.selectedPackage = ((ProfileSummary) value).packageName;
        activity.updateGameList();
    }
}
