/*
 * Corner size that scales with the bounds: percent times the shorter side. Two instances are equal
 * when their percents are equal, and toString shows the percent as a whole number.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/** A {@link CornerSize} relative to its buffered bounds (smallest bounds dimension). */
public final class PercentCornerSize implements com.google.android.material.shape.CornerSize {
  public final float percent;

  public PercentCornerSize(float percent) {
    this.percent = percent;
  }

  @Override
  public float getCornerSize(RectF bufferedBounds) {
    // For a 200 by 100 rect and a percent of 0.25, min(200, 100) = 100 gives a corner of 25.
    return percent * Math.min(bufferedBounds.width(), bufferedBounds.height());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PercentCornerSize)) {
      return false;
    }
    PercentCornerSize that = (PercentCornerSize) o;

    return percent == that.percent;
  }

  @Override
  public int hashCode() {
    // Hashes the boxed percent, so equal percents give equal hashes.
    return Arrays.hashCode(new Object[] {percent});
  }

  @Override
  public String toString() {
    // Truncates toward zero, so 0.255 prints as 25%.
    return (int) (percent * 100) + "%";
  }
}
