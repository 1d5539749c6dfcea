package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the text views of the home status line (RAM, battery and ping texts).
 */
public final class RamStatusViewFactory implements ViewSwitcher.ViewFactory {
    public final GameBoosterHomeFragment fragment;

    public RamStatusViewFactory(GameBoosterHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(fragment.requireContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(14);
        return textView;
    }
}
