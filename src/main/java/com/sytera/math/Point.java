/*
 * A mutable pair of float coordinates; the double constructor narrows both values to float.
 */
package com.sytera.math;

public class Point {

	public float x;
	public float y;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Point(double x, double y) {
		this((float) x, (float) y);
	}
}
