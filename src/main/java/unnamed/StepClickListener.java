package unnamed;

import android.view.View;

/**
 * CheckFragment's buttons: kind 0 opens the chosen preset's details, 1 (continue on the success
 * screen) and 2 (done on the details) end the check.
 */
public final class StepClickListener implements View.OnClickListener {
    public final CheckFragment fragment;
    public final int kind;

    public StepClickListener(CheckFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            if (fragment.currentResult != null) {
                fragment.showResult(fragment.currentResult);
            }
            return;
        }
        fragment.finishCheck();
    }
}
