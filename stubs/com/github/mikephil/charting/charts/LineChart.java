// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (the library is not
// served here): a View that draws its data sets as polylines (optionally filled below, with dots),
// shows the no-data text when empty, keeps at most visibleXRangeMaximum x units in view, and reports
// the point nearest to a tap to its OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX = -Float.MAX_VALUE;
    private Entry highlighted;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.rgb(247, 189, 51));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * density);
        highlightPaint.setColor(Color.RED);
        highlightPaint.setStrokeWidth(density);
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        this.data = null;
        this.highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
        invalidate();
    }

    /** Scrolls so that the view starts at x (or as far right as the data allows). */
    public void moveViewToX(float x) {
        this.lowestVisibleX = x;
        invalidate();
    }

    private float[] xBounds() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                min = Math.min(min, x);
                max = Math.max(max, x);
            }
        }
        float range = Math.min(max - min, visibleXRangeMaximum);
        float start = Math.max(min, Math.min(lowestVisibleX, max - range));
        return new float[]{start, start + range};
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        float[] xs = xBounds();
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() >= xs[0] && e.getX() <= xs[1]) {
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (yMax - yMin < 1e-3f) {
            yMin -= 1f;
            yMax += 1f;
        }
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 4f * density, right = getWidth() - getPaddingRight() - 4f * density;
        float top = getPaddingTop() + 4f * density, bottom = getHeight() - getPaddingBottom() - 4f * density;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            float firstX = 0f, lastX = 0f;
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < xs[0] || e.getX() > xs[1]) {
                    continue;
                }
                float px = xs[1] > xs[0] ? left + (e.getX() - xs[0]) / (xs[1] - xs[0]) * (right - left) : (left + right) / 2f;
                float py = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (!started) {
                    path.moveTo(px, py);
                    firstX = px;
                    started = true;
                } else {
                    path.lineTo(px, py);
                }
                lastX = px;
                if (set.isDrawCirclesEnabled()) {
                    fillPaint.setColor(set.getColor());
                    canvas.drawCircle(px, py, 3f * density, fillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.valueOf(Math.round(e.getY())), px, py - 6f * density, textPaint);
                }
                if (e == highlighted) {
                    canvas.drawLine(px, top, px, bottom, highlightPaint);
                    canvas.drawLine(left, py, right, py, highlightPaint);
                }
            }
            if (!started) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    // Without a fill drawable, this stub fills with the line colour; the library
                    // uses the set's separate fill colour instead.
                    fillPaint.setColor(set.getColor());
                    fillPaint.setAlpha(85);
                    canvas.drawPath(fill, fillPaint);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finished tap is handled, and it always selects the entry nearest in x across all
        // sets. MPAndroidChart also drags and pinch-zooms, and it only selects a value that lies
        // within its highlight distance.
        if (!hasEntries() || event.getAction() != MotionEvent.ACTION_UP) {
            return hasEntries() || super.onTouchEvent(event);
        }
        float[] xs = xBounds();
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 4f * density, right = getWidth() - getPaddingRight() - 4f * density;
        float x = right > left ? xs[0] + (event.getX() - left) / (right - left) * (xs[1] - xs[0]) : xs[0];
        Entry nearest = null;
        int nearestSet = 0;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            LineDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        highlighted = nearest;
        invalidate();
        if (selectionListener != null) {
            if (nearest != null) {
                selectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
            } else {
                selectionListener.onNothingSelected();
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
