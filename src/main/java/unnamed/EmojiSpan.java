/*
 * Draws a two-char entry from a char table as a text replacement span, in the entry's own
 * typeface. getSize measures the entry from the paint's font metrics and the entry's metadata,
 * storing a ratio and a width. draw then uses that stored width for its background rectangle;
 * before any getSize call the width is -1. When other character styles cover the span's range,
 * draw merges them into a reusable paint first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class EmojiSpan extends ReplacementSpan {
    public final CodepointTable rasterizer;
    /**
     * Reused across draw calls so styles can be merged without allocating a paint each time; it is
     * created on first need.
     */
    public TextPaint workPaint;
    /**
     * Filled by getSize from the paint, then copied into the caller's metrics.
     */
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * The scaled entry width from the last getSize call, or -1 before the first call.
     */
    public short width = -1;
    /**
     * The font height divided by the metadata height, as computed by the last getSize call.
     */
    public float ratio = 1.0f;

    public EmojiSpan(CodepointTable codepointTable) {
        ArgChecks.notNull(codepointTable, "rasterizer cannot be null");
        this.rasterizer = codepointTable;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        TextPaint textPaint = null;
        if (charSequence instanceof Spanned) {
            CharacterStyle[] characterStyleArr = (CharacterStyle[]) ((Spanned) charSequence).getSpans(i, i2, CharacterStyle.class);
            // With no styles, or only this span itself, the given paint is used as it is, provided
            // it is a TextPaint.
            if (characterStyleArr.length == 0 || (characterStyleArr.length == 1 && characterStyleArr[0] == this)) {
                if (paint instanceof TextPaint) {
                    textPaint = (TextPaint) paint;
                }
            } else {
                textPaint = this.workPaint;
                if (textPaint == null) {
                    textPaint = new TextPaint();
                    this.workPaint = textPaint;
                }
                // The work paint starts as a copy of the given paint and each style updates it in
                // turn, so later styles override earlier ones.
                textPaint.set(paint);
                for (CharacterStyle characterStyle : characterStyleArr) {
                    characterStyle.updateDrawState(textPaint);
                }
            }
        } else if (paint instanceof TextPaint) {
            textPaint = (TextPaint) paint;
        }
        Paint paint2 = textPaint;
        // Fills from x to x plus width, between top and bottom, with the background color. It then
        // restores the color and style, so the text is drawn with the paint's own settings.
        if (paint2 != null && textPaint.bgColor != 0) {
            float f2 = f + this.width;
            int color = paint2.getColor();
            Paint.Style style = paint2.getStyle();
            paint2.setColor(textPaint.bgColor);
            paint2.setStyle(Paint.Style.FILL);
            canvas.drawRect(f, i3, f2, i5, paint2);
            paint2.setStyle(style);
            paint2.setColor(color);
        }
        EmojiRegistry.get();
        float f3 = i4;
        // With neither a TextPaint nor a merged paint available, the plain paint is used.
        if (paint2 == null) {
            paint2 = paint;
        }
        CodepointTable codepointTable = this.rasterizer;
        SharedBuilder metadata = codepointTable.table;
        Typeface typeface = (Typeface) metadata.fourth;
        Typeface typeface2 = paint2.getTypeface();
        paint2.setTypeface(typeface);
        // Each entry takes two chars in the table; for example, index 5 starts at char 10.
        int i6 = codepointTable.index * 2;
        canvas.drawText((char[]) metadata.second, i6, 2, f, f3, paint2);
        // Restores the paint's previous typeface so the swap does not leak into later text.
        paint2.setTypeface(typeface2);
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        Paint.FontMetricsInt fontMetricsInt2 = this.fontMetrics;
        paint.getFontMetricsInt(fontMetricsInt2);
        // The font height from ascent to descent; for example, ascent -40 and descent 10 give 50.
        float fAbs = Math.abs(fontMetricsInt2.descent - fontMetricsInt2.ascent) * 1.0f;
        CodepointTable codepointTable = this.rasterizer;
        FlatTable item = codepointTable.getMetadata();
        int offset = item.fieldOffset(14);
        // Reads field 14 as a short, or 0 if the field is absent. For example, a height of 50 over
        // a stored 100 gives a ratio of 0.5.
        this.ratio = fAbs / (offset != 0 ? ((ByteBuffer) item.buffer).getShort(offset + item.position) : (short) 0);
        FlatTable item2 = codepointTable.getMetadata();
        int offset2 = item2.fieldOffset(14);
        if (offset2 != 0) {
            ((ByteBuffer) item2.buffer).getShort(offset2 + item2.position);
        }
        FlatTable item3 = codepointTable.getMetadata();
        int offset3 = item3.fieldOffset(12);
        short s = offset3 != 0 ? ((ByteBuffer) item3.buffer).getShort(offset3 + item3.position) : (short) 0;
        // The width is field 12 scaled by the ratio and truncated to a short; for example, 120
        // times 0.5 gives 60.
        short s2 = (short) (int) (s * this.ratio);
        this.width = s2;
        // The caller's metrics, when given, receive the paint's own ascent, descent, top and
        // bottom, so the span keeps the line's height.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetricsInt2.ascent;
            fontMetricsInt.descent = fontMetricsInt2.descent;
            fontMetricsInt.top = fontMetricsInt2.top;
            fontMetricsInt.bottom = fontMetricsInt2.bottom;
        }
        return s2;
    }
}
