/*
 * Base for animators holding value ranges, an interpolator, an enabled flag and a mode; subclasses
 * handle steps and progress.
 */
package unnamed;

public abstract class InterpolatedAnimator {
    public FloatRange startValue;
    public FloatRange endValue;
    public Interpolator interpolator;
    public boolean enabled;
    public int mode;

    public abstract void onStep(float f);

    public abstract void onProgress(float f);
}
