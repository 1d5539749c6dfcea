// Stand-in for at.grabner:circleprogress's CircleProgressView (the library is not served here):
// a View that draws an arc for its value out of maxValue, with the value as text in the middle
// (no unit text is drawn; the unit colour is kept only because callers set it).
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float maxValue = 100f;
    private float currentValue;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(6f * density);
        rimPaint.setColor(0x40FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(6f * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF00A8FF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        unitPaint.setTextAlign(Paint.Align.LEFT);
        unitPaint.setColor(Color.BLACK);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setValue(float value) {
        if (animator != null) {
            animator.cancel();
        }
        currentValue = Math.min(value, maxValue);
        invalidate();
    }

    public void setValueAnimated(float value) {
        setValueAnimated(value, 900L);
    }

    public void setValueAnimated(float value, long durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentValue, Math.min(value, maxValue));
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> {
            currentValue = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Only the first colour is used here; the library builds a gradient along the bar when several
     * colours are given, and this stub ignores every colour after the first.
     */
    public void setBarColor(int... colors) {
        if (colors.length > 0) {
            barPaint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setUnitColor(int color) {
        unitPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = barPaint.getStrokeWidth();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        arcBounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(arcBounds, 0f, 360f, false, rimPaint);
        float sweep = maxValue > 0f ? 360f * Math.max(0f, currentValue) / maxValue : 0f;
        canvas.drawArc(arcBounds, -90f, sweep, false, barPaint);
        textPaint.setTextSize(size / 3.5f);
        String text = String.valueOf(Math.round(currentValue));
        float textY = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, arcBounds.centerX(), textY, textPaint);
    }
}
