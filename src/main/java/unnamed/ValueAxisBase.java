/*
 * Base for a numeric chart axis that keeps the axis bounds and label entries, finds the widest
 * formatted label, and supplies a DecimalFormat-based formatter that is rebuilt only when the
 * decimal count changes.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class ValueAxisBase extends AxisBase {
    public float[] entries = new float[0];
    public int labelCount;
    public float axisMax = 0.0f;
    public float axisMin = 0.0f;
    public float axisRange = 0.0f;
    public int decimals;
    public final ArrayList limitLines;
    public FormatterCache cachedFormatter;

    public ValueAxisBase() {
        labelPadding = Utils.dp(10.0f);
        spaceTop = Utils.dp(5.0f);
        spaceBottom = Utils.dp(5.0f);
        this.limitLines = new ArrayList();
    }

    public void computeMinMax(float dataMin, float dataMax) {
        float min = dataMin - 0.0f;
        float max = dataMax + 0.0f;
        // A zero-width range is widened by 1 on each side, so data from 5 to 5 gives an axis from
        // 4 to 6 with range 2.
        if (Math.abs(max - min) == 0.0f) {
            min -= 1.0f;
            max += 1.0f;
        }
        this.axisMin = min;
        this.axisMax = max;
        this.axisRange = Math.abs(max - min);
    }

    public final String getLongestLabel() {
        String longest = "";
        int index = 0;
        while (true) {
            float[] values = this.entries;
            if (index >= values.length) {
                return longest;
            }
            String formattedLabel;
            if (index >= 0 && index < values.length) {
                formattedLabel = getFormatter().formatValue(this.entries[index]);
            } else {
                formattedLabel = "";
            }
            // Only a strictly longer label replaces the current one, so ties keep the earliest;
            // with no entries the result is the empty string.
            if (formattedLabel != null && longest.length() < formattedLabel.length()) {
                longest = formattedLabel;
            }
            index++;
        }
    }

    public final ValueFormatter getFormatter() {
        FormatterCache formatterCache = this.cachedFormatter;
        // The cache is rebuilt when it is missing or when decimals has changed since it was built.
        if (formatterCache == null || formatterCache.decimals != this.decimals) {
            int digits = this.decimals;
            FormatterCache newCache = new FormatterCache();
            newCache.decimals = digits;
            StringBuffer stringBuffer = new StringBuffer();
            for (int position = 0; position < digits; position++) {
                if (position == 0) {
                    stringBuffer.append(".");
                }
                stringBuffer.append("0");
            }
            // Example: decimals 2 gives the pattern ###,###,###,##0.00, which formats 1234.5 as
            // 1,234.50 in an English locale; zero or negative decimals add no fraction part.
            newCache.format = new DecimalFormat("###,###,###,##0" + stringBuffer.toString());
            this.cachedFormatter = newCache;
            return newCache;
        }
        return formatterCache;
    }
}
