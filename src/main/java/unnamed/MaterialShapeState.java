/*
 * Holds the appearance settings a ShapedDrawable draws from, so every drawable made from one
 * instance shares that state. The shape-model constructor starts from defaults, the copy
 * constructor duplicates another state, and newDrawable wraps this state in a fresh
 * ShapedDrawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialShapeState extends Drawable.ConstantState {
    public ShapeAppearanceModel shapeModel;
    public ColorStateList fillTint;
    public ColorStateList strokeTint;
    public ColorStateList shadowTint;
    public ColorStateList iconTint;
    public PorterDuff.Mode tintMode;
    public Rect bounds;
    public float scaleX;
    public float scaleY;
    public int alpha;
    public float translationX;
    public float translationY;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public Paint.Style paintStyle;
    public MaterialShapeRenderer shapeRenderer;
    public float elevation;

    @Override
    public final int getChangingConfigurations() {
        // Returning 0 reports no configuration changes that this state depends on.
        return 0;
    }

    public MaterialShapeState(ShapeAppearanceModel shapeAppearanceModel) {
        this.fillTint = null;
        this.strokeTint = null;
        this.shadowTint = null;
        this.iconTint = null;
        // Defaults are no tints, SRC_IN tint mode, unit scale, full alpha of 255, no translation
        // or padding, and FILL_AND_STROKE paint; elevation is never set here and stays 0.
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.bounds = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = shapeAppearanceModel;
        this.shapeRenderer = null;
    }

    public MaterialShapeState(MaterialShapeState source) {
        // Defaults are written first and then overwritten from the source, so every field ends up
        // with the source's value.
        this.fillTint = null;
        this.strokeTint = null;
        this.shadowTint = null;
        this.iconTint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.bounds = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = source.shapeModel;
        this.shapeRenderer = source.shapeRenderer;
        this.elevation = source.elevation;
        // Tints, shape model and renderer are assigned by reference, so both states share those
        // objects.
        this.fillTint = source.fillTint;
        this.strokeTint = source.strokeTint;
        this.tintMode = source.tintMode;
        this.iconTint = source.iconTint;
        this.alpha = source.alpha;
        this.scaleX = source.scaleX;
        this.paddingRight = source.paddingRight;
        this.paddingLeft = source.paddingLeft;
        this.scaleY = source.scaleY;
        this.translationX = source.translationX;
        this.translationY = source.translationY;
        this.paddingTop = source.paddingTop;
        this.shadowTint = source.shadowTint;
        this.paintStyle = source.paintStyle;
        // Only bounds gets its own Rect, so changing one state's bounds leaves the other's
        // unchanged; null source bounds stay null.
        if (source.bounds != null) {
            this.bounds = new Rect(source.bounds);
        }
    }

    @Override
    public Drawable newDrawable() {
        ShapedDrawable newDrawable = new ShapedDrawable(this);
        // Each call returns a separate drawable backed by this same state object.
        newDrawable.initialized = true;
        newDrawable.dirty = true;
        return newDrawable;
    }
}
