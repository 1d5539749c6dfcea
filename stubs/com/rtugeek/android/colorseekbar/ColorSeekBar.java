// A stand-in for rtugeek's ColorSeekBar (com.rtugeek.android:colorseekbar), which is not served
// here: a small View that draws a bar of colours with a marker at the picked one, and reports the
// colour picked by a touch to its listener.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int progress, int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    private static final int MAX = 255;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int progress;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only View's own attributes take effect here; the library's custom attributes, such as its
     * colours, are read from attrs in the library but ignored in this stub.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the marker to the bar position whose colour is closest to the given one. */
    public void setColor(int color) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int p = 0; p <= MAX; p++) {
            int c = colorAt(p);
            long dr = Color.red(c) - Color.red(color);
            long dg = Color.green(c) - Color.green(color);
            long db = Color.blue(c) - Color.blue(color);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p;
            }
        }
        progress = best;
        invalidate();
    }

    public int getColor() {
        return colorAt(progress);
    }

    /** The colour at a position 0..255 along the bar. */
    public static int colorAt(int position) {
        float f = Math.max(0, Math.min(MAX, position)) / (float) MAX * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = markerPaint.getStrokeWidth();
        float width = getWidth() - 2 * inset;
        barPaint.setShader(new LinearGradient(inset, 0, inset + width, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(inset, getHeight() / 4f, inset + width, getHeight() * 3 / 4f, barPaint);
        float x = inset + width * progress / MAX;
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 2f - inset, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float inset = markerPaint.getStrokeWidth();
        float width = Math.max(1, getWidth() - 2 * inset);
        progress = Math.max(0, Math.min(MAX, Math.round((event.getX() - inset) / width * MAX)));
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(progress, getColor());
        }
        return true;
    }
}
