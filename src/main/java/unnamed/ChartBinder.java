package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.eltevel.gamebooster.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * The report's sample charts (the app part of DeviceUtils.bindChartData, written against the
 * LineChart API): one gold line over the samples in order, scrolled to the latest point, and the
 * tapped value shown in the chart's value text.
 */
public final class ChartBinder {

    public static void bindChartData(Context context, LineChart chart, ArrayList<?> samples, String label, TextView valueText, String unit) {
        if (chart == null) return;

        chart.setOnChartValueSelectedListener(null);
        chart.clear();

        // The label is reset before the early returns below, so empty input never leaves a
        // stale selection shown.
        if (valueText != null) {
            valueText.setText(context.getString(R.string.not_selected));
        }

        if (samples == null || samples.isEmpty()) {
            chart.setNoDataText(context.getString(R.string.chart_no_data));
            chart.invalidate();
            return;
        }

        ArrayList<Entry> entries = new ArrayList<>();
        for (Object sample : samples) {
            // Null, NaN and infinite values are dropped, and x is the index among kept points,
            // so gaps close up: [3, null, NaN, 7] plots (0, 3) and (1, 7).
            if (!(sample instanceof Number)) continue;
            float value = ((Number) sample).floatValue();
            if (Float.isNaN(value) || Float.isInfinite(value)) continue;
            entries.add(new Entry(entries.size(), value));
        }

        if (entries.isEmpty()) {
            chart.setNoDataText(context.getString(R.string.chart_no_data));
            chart.invalidate();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(Color.parseColor("#FFD700"));
        dataSet.setLineWidth(2.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(context.getDrawable(R.drawable.fps_gradient));

        chart.setData(new LineData(dataSet));
        // At most 100 x units are visible at once; the view starts at the latest samples.
        chart.setVisibleXRangeMaximum(100f);
        chart.moveViewToX(entries.size());
        chart.setOnChartValueSelectedListener(new ValueSelectedListener(13, valueText, unit, context));
        chart.invalidate();
    }
}
