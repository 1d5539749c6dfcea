package unnamed;

import android.view.View;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;

public final class AddGameCallbacks implements CompletionListener, FinishListener, WindowInsetsListener {

    public final AddGameActivity activity;

    public AddGameCallbacks(AddGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        int zeroValue = AddGameActivity.ZERO_VALUE;
        onComplete();
    }

    @Override
    public void onComplete() {
        activity.finish();
    }

    @Override
    public InsetsSnapshot onApplyWindowInsets(View v, InsetsSnapshot insets) {
        int zeroValue = AddGameActivity.ZERO_VALUE;
        int bottomInset = insets.impl.getInsets(2).bottom;
        activity.recyclerView.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);
        activity.recyclerView.setClipToPadding(false);
        return insets;
    }
}
