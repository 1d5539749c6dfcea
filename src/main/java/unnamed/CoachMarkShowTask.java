/*
 * Builds and shows a CoachMark's popup. When the mark has a duration, a kind-1 copy of this task
 * is posted on the anchor to close it. The popup is stored on the CoachMark so that dismiss, from
 * a tap or from the timer, can close it and clear it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Kind 0 shows a CoachMark next to its anchor; kind 1 closes it when its time is up. */
public final class CoachMarkShowTask implements Runnable {
    public final CoachMark coachMark;
    public final int kind;

    public CoachMarkShowTask(CoachMark coachMark, int kind) {
        this.coachMark = coachMark;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 only dismisses.
        if (kind != 0) {
            coachMark.dismiss();
            return;
        }
        View anchor = coachMark.anchor;
        // Without a window token the anchor is not attached, so the popup has nowhere to show; a
        // finishing activity is skipped too. In both cases no seen flag is written.
        if (anchor.getWindowToken() == null || (coachMark.context instanceof Activity && ((Activity) coachMark.context).isFinishing())) {
            return;
        }
        float density = coachMark.context.getResources().getDisplayMetrics().density;
        TextView label = new TextView(coachMark.context);
        label.setText(coachMark.text);
        label.setTextColor(Color.WHITE);
        // The padding and corner radius are 12 dp in pixels: at density 2.75 the padding is 33 px.
        int padding = Math.round(12 * density);
        label.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6202020"));
        background.setCornerRadius(12 * density);
        label.setBackground(background);
        PopupWindow popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touchability follows dismissOnTouch. With it set, a tap on the label also closes
        // the hint through CoachMark.dismiss, which clears the stored popup.
        popup.setOutsideTouchable(coachMark.dismissOnTouch);
        if (coachMark.dismissOnTouch) {
            label.setOnClickListener(v -> coachMark.dismiss());
        }
        coachMark.popup = popup;
        if (coachMark.position == 4) {
            popup.showAsDropDown(anchor);
        } else {
            // The label is measured first so its height is known. The y offset of minus the anchor
            // height minus the label height lifts the drop-down to just above the anchor: an
            // anchor of 48 px and a label of 60 px give -108.
            label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - label.getMeasuredHeight());
        }
        // The seen flag is written only after the popup shows, and only for a key that is not
        // blank.
        if (coachMark.prefKey != null && !coachMark.prefKey.trim().isEmpty()) {
            coachMark.context.getSharedPreferences("view_coachmarks", Context.MODE_PRIVATE).edit().putBoolean(coachMark.prefKey, true).apply();
        }
        // A zero or negative duration leaves the hint up until it is dismissed.
        if (coachMark.durationMs > 0) {
            anchor.postDelayed(new CoachMarkShowTask(coachMark, 1), coachMark.durationMs);
        }
    }
}
