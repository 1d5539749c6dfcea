/*
 * Draws line-chart value labels and area fills onto a Canvas. drawValues maps each visible data
 * set's entries through the transformer's matrices into pixel positions, then writes a formatted
 * label above every point that falls inside the content rectangle. drawLinearFill closes a path
 * down to the fill level and paints it either with a Drawable through drawFilledPath or with a
 * clipped solid color.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.github.mikephil.charting.charts.LineChart;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class LineChartRenderer extends SeriesRenderer {
    public WeakReference bitmapRef;
    public Bitmap.Config bitmapConfig;
    public Canvas bitmapCanvas;
    public VisibleRange bounds;
    public LineChart chart;
    public Path cubicFillPath;
    public float[] lineBuffer;
    public Paint paint;
    public Path cubicPath;
    public Path filledPath;
    public Path linePath;
    public HashMap imageCaches;
    public float[] circleBuffer;

    public LineChartRenderer(Object viewport) {
        super(viewport);
    }

    @Override
    public final void drawValues(Canvas canvas) {
        AnimationState animator = this.animator;
        Paint valuePaint = this.valuePaint;
        VisibleRange bounds = this.bounds;
        LineChart chart = this.chart;
        float entryCount = chart.getData().c();
        float maxVisibleCount = chart.getMaxVisibleCount();
        Viewport viewport = (Viewport) this.viewport;
        // Labels are drawn only while getData().c() is below the max visible count times the
        // horizontal scale; e.g. a max of 100 at scaleX 2 allows values under 200.
        if (entryCount < maxVisibleCount * viewport.scaleX) {
            ArrayList dataSets = chart.getLineData().i;
            for (int setIndex = 0; setIndex < dataSets.size(); setIndex++) {
                LineSeries dataSet = (LineSeries) dataSets.get(setIndex);
                if (dataSet.visible && (dataSet.drawValues || dataSet.drawIcons) && dataSet.entries.size() >= 1) {
                    valuePaint.setTypeface(null);
                    valuePaint.setTextSize(dataSet.valueTextSize);
                    ValueTransformer transformer = chart.f(dataSet.axisDependency);
                    // The label gap is the circle radius times 1.75, truncated, and halved when
                    // circles are off; a radius of 4 gives 7 units, or 3 without circles.
                    int valueOffset = (int) (dataSet.circleRadius * 1.75F);
                    if (!dataSet.drawCircles) {
                        valueOffset /= 2;
                    }
                    // bounds is refreshed for this set first, because min and max below are read
                    // from it.
                    bounds.update(chart, dataSet);
                    animator.getClass();
                    int min = bounds.min;
                    // Two floats per entry from min to max inclusive; e.g. min 10 and max 14 give
                    // 10 floats. The transformer's buffer is reused when its length already
                    // matches.
                    int size = ((int) ((bounds.max - min) * 1.0F) + 1) * 2;
                    float[] positions = (float[]) transformer.valueBuffer;
                    if (positions.length != size) {
                        positions = new float[size];
                        transformer.valueBuffer = positions;
                    }
                    for (int j = 0; j < size; j += 2) {
                        DataPoint entry = dataSet.entryAt(j / 2 + min);
                        // A missing entry leaves 0,0 in its slot so later pairs keep their index.
                        if (entry != null) {
                            positions[j] = entry.x;
                            positions[j + 1] = entry.y * 1.0F;
                        } else {
                            positions[j] = 0.0F;
                            positions[j + 1] = 0.0F;
                        }
                    }
                    Matrix mapMatrix = (Matrix) transformer.mapMatrix;
                    // The value matrix applies first, then the touch matrix, then the offset
                    // matrix, because each postConcat appends after what is already there;
                    // mapPoints then rewrites the buffer in place.
                    mapMatrix.set((Matrix) transformer.valueMatrix);
                    mapMatrix.postConcat(((Viewport) transformer.viewport).touchMatrix);
                    mapMatrix.postConcat((Matrix) transformer.offsetMatrix);
                    mapMatrix.mapPoints(positions);
                    ValueLabelFormatter formatter = dataSet.valueFormatter;
                    if (formatter == null) {
                        formatter = ChartUtils.defaultValueFormatter;
                    }
                    PooledPoint iconsOffset = dataSet.iconsOffset;
                    // The pooled point holds the icon offset converted from dp to pixels and goes
                    // back to the pool after the loop.
                    PooledPoint offset = (PooledPoint) PooledPoint.pool.acquire();
                    float offsetX = offset.x = iconsOffset.x;
                    offset.y = iconsOffset.y;
                    offset.x = ChartUtils.convertDpToPixel(offsetX);
                    offset.y = ChartUtils.convertDpToPixel(offset.y);
                    for (int j = 0; j < positions.length; j += 2) {
                        float x = positions[j];
                        float y = positions[j + 1];
                        // The loop ends at the first point past the right edge, so points must
                        // come in ascending x; points left of the edge are skipped but scanning
                        // goes on.
                        if (!viewport.isInBoundsRight(x)) {
                            break;
                        }
                        if (viewport.isInBoundsLeft(x)) {
                            RectF contentRect = viewport.contentRect;
                            // Top is compared to y as is and bottom to y truncated to two
                            // decimals, e.g. 120.456 becomes 120.45.
                            if (contentRect.top <= y && contentRect.bottom >= (int) (y * 100.0F) / 100.0F) {
                                int index = j / 2;
                                DataPoint entry = dataSet.entryAt(bounds.min + index);
                                if (dataSet.drawValues) {
                                    formatter.getClass();
                                    String label = formatter.getFormattedValue(entry.y);
                                    ArrayList colors = dataSet.valueColors;
                                    // Colors cycle by entry index, so with three colors the fourth
                                    // label reuses the first.
                                    valuePaint.setColor(((Integer) colors.get(index % colors.size())).intValue());
                                    canvas.drawText(label, x, y - valueOffset, valuePaint);
                                }
                                entry.getClass();
                            }
                        }
                    }
                    PooledPoint.pool.release(offset);
                }
            }
        }
    }

    public final void drawLinearFill(Canvas canvas, LineSeries dataSet, Path path, ValueTransformer transformer, VisibleRange visibleRange) {
        FillLevelProvider fillFormatter = dataSet.fillFormatter;
        LineChart chart = this.chart;
        fillFormatter.getClass();
        float fillLevel = FillLevelProvider.getFillLinePosition(dataSet, chart);
        // The path is extended to the fill level under the last visible entry (min plus range),
        // back under the first (min), and closed, then converted from values to pixels.
        path.lineTo(dataSet.entryAt(visibleRange.min + visibleRange.range).x, fillLevel);
        path.lineTo(dataSet.entryAt(visibleRange.min).x, fillLevel);
        path.close();
        transformer.pathValueToPixel(path);
        Drawable fillDrawable = dataSet.fillDrawable;
        // A fill drawable takes precedence over the color fill.
        if (fillDrawable != null) {
            drawFilledPath(canvas, path, fillDrawable);
            return;
        }
        // The color keeps fillColor's RGB and takes fillAlpha as its alpha; e.g. 0xFF3366CC with
        // alpha 85 gives 0x553366CC.
        int color = dataSet.fillColor & 0xffffff | dataSet.fillAlpha << 24;
        DisplayMetrics metrics = ChartUtils.metrics;
        // Saving before clipping and restoring to that count keeps the clip from affecting later
        // drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(color);
        canvas.restoreToCount(save);
    }

    public final void drawFilledPath(Canvas canvas, Path path, Drawable drawable) {
        DisplayMetrics metrics = ChartUtils.metrics;
        int save = canvas.save();
        canvas.clipPath(path);
        RectF contentRect = ((Viewport) this.viewport).contentRect;
        // The drawable is stretched over the whole content rectangle, and the clip limits what
        // shows to the path.
        drawable.setBounds((int) contentRect.left, (int) contentRect.top, (int) contentRect.right, (int) contentRect.bottom);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
