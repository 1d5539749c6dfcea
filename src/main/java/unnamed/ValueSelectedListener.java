/*
 * The chart calls onValueSelected when a point is tapped and onNothingSelected when the selection
 * is cleared. Both write to the same label, and a null label makes both do nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.eltevel.gamebooster.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** Kind 13: a report chart's tapped value goes to its label with the chart's unit; no selection shows "not selected". */
public final class ValueSelectedListener implements OnChartValueSelectedListener {
    public final int kind;
    public final TextView label;
    public final String unit;
    public final Context context;

    public ValueSelectedListener(int kind, TextView label, String unit, Context context) {
        this.kind = kind;
        this.label = label;
        this.unit = unit;
        this.context = context;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (label != null) {
            // The y value is rounded to a whole number before the unit, so 57.6 with unit "FPS"
            // shows "58 FPS".
            label.setText(Math.round(e.getY()) + " " + unit);
        }
    }

    @Override
    public void onNothingSelected() {
        if (label != null) {
            label.setText(context.getString(R.string.not_selected));
        }
    }
}
