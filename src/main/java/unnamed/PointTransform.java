/*
 * Tracks a point and a direction vector in two-element arrays and transforms them together. rotate
 * maps both through a rotation matrix, and scale stretches both along y. advance steps the point
 * perpendicular to the direction, translate shifts the point along x, and reset restores the
 * origin with direction (1, 0).
 */
package unnamed;

import android.graphics.Matrix;

import java.util.Arrays;

public final class PointTransform
{
	public final float[] points = new float[2];
	public final float[] basePoints = new float[2];
	public final Matrix matrix;

	public PointTransform(final float[] source, final float[] direction)
	{
		super();
		// Copies the first two values, so later changes to the caller's arrays do not affect this
		// object; shorter arrays throw.
		System.arraycopy(source, 0, this.points, 0, 2);
		System.arraycopy(direction, 0, this.basePoints, 0, 2);
		this.matrix = new Matrix();
	}

	public PointTransform()
	{
		super();
		// Defaults the direction to (1, 0), with the point at the origin.
		this.basePoints[0] = 1;
		this.matrix = new Matrix();
	}
	public void advance(final float dist)
	{
		// Moves perpendicular to the direction vector.
		final float angle = (float) (Math.atan2(this.basePoints[1], this.basePoints[0]) + (Math.PI / 2));
		this.points[0] += dist * Math.cos(angle);
		// Example: direction (1, 0) gives angle pi/2, so advance(2) adds about 2 to y and nothing
		// to x.
		this.points[1] += dist * Math.sin(angle);
	}
	public void reset()
	{
		Arrays.fill(this.points, 0);
		Arrays.fill(this.basePoints, 0);
		this.basePoints[0] = 1;
		this.matrix.reset();
	}
	public void rotate(final float angle)
	{
		this.matrix.reset();
		this.matrix.setRotate(angle);
		this.matrix.mapPoints(this.points);
		this.matrix.mapPoints(this.basePoints);
	}
	public void scale(final float sy)
	{
		this.points[0] *= 1.0f;
		this.points[1] *= sy;
		this.basePoints[0] *= 1.0f;
		this.basePoints[1] *= sy;
	}
	public void translate(final float dist)
	{
		this.points[0] += dist;
		this.points[1] += 0;
	}
}
