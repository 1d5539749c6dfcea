// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (the library is not
// served here): the points of one line and how the LineChart stand-in draws them.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private float lineWidthDp = 1f;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean drawFilled;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Width in dp, as in the library. */
    public void setLineWidth(float width) {
        // Unlike MPAndroidChart, which converts the clamped width to pixels so getLineWidth
        // returns pixels, this stub keeps dp: a width of 12 is stored and returned as 10.
        this.lineWidthDp = Math.max(0.2f, Math.min(10f, width));
    }

    public float getLineWidth() {
        return lineWidthDp;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }
}
