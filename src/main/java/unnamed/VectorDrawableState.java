/*
 * Wraps another ConstantState so that every drawable it creates comes back as a
 * CompatVectorDrawable around the platform VectorDrawable. Theme and configuration queries go
 * straight to the delegate.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorDrawableState
        extends Drawable.ConstantState {

    public final Drawable.ConstantState delegate;

    public VectorDrawableState(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean canApplyTheme() {
        return delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        // Makes a fresh wrapper on each call; the cast throws ClassCastException if the delegate
        // produces anything other than a VectorDrawable.
        VectorDrawableBase wrapper = new CompatVectorDrawable();
        wrapper.platformDrawable = (VectorDrawable) delegate.newDrawable();
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        // Wraps the same way, passing res through to the delegate.
        VectorDrawableBase wrapper = new CompatVectorDrawable();
        wrapper.platformDrawable = (VectorDrawable) delegate.newDrawable(res);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        // Wraps the same way again, passing both res and theme to the delegate.
        VectorDrawableBase wrapper = new CompatVectorDrawable();
        wrapper.platformDrawable = (VectorDrawable) delegate.newDrawable(res, theme);
        return wrapper;
    }
}
