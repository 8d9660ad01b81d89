package com.tornevik.wificonsole.util;

import android.graphics.Point;

/**
 * A point on the map with x, y and height. Two vectors with the same components are equal, so a
 * vector built again from the same coordinates finds the same HashMap entry.
 */
public class FloatVector {
	private float x;
	private float y;
	private float z;

	public FloatVector() {
	}

	public FloatVector(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Components are numbered from 1: 1 is x, 2 is y and 3 is the height.
	 */
	public void setComponent(int index, float value) {
		switch (index) {
		case 1:
			x = value;
			break;
		case 2:
			y = value;
			break;
		case 3:
			z = value;
			break;
		default:
			throw new IndexOutOfBoundsException("component " + index);
		}
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * Rounds x and y to the nearest pixel.
	 */
	public Point toPoint() {
		return new Point(Math.round(x), Math.round(y));
	}

	/**
	 * Distance in the x/y plane; the height is not used.
	 */
	public static float distance(FloatVector a, FloatVector b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FloatVector)) {
			return false;
		}
		FloatVector v = (FloatVector) o;
		return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
	}

	@Override
	public int hashCode() {
		int h = Float.floatToIntBits(x);
		h = 31 * h + Float.floatToIntBits(y);
		return 31 * h + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
