package com.sytera.math;

import java.util.Locale;

/**
 * Geometry and number formatting helpers. Angles are in degrees, measured the way the engine
 * rotates (clockwise on screen, since y grows downwards).
 */
public class AVMathFunctions {

	/**
	 * The point of the quadratic Bezier curve start-mid-end at progress 0 (start) to 100 (end).
	 */
	public static Point bezierCurvePoint(Point start, Point mid, Point end, float progress) {
		float t = progress / 100f;
		float u = 1 - t;
		return new Point(u * u * start.x + 2 * u * t * mid.x + t * t * end.x,
				u * u * start.y + 2 * u * t * mid.y + t * t * end.y);
	}

	/**
	 * The direction, in degrees from -180 to 180, that points from "to" back towards "from": 0
	 * when "to" lies straight left of "from", 90 when it lies straight above. Art that faces left
	 * takes this as its rotation to face "to"; art that faces right takes it to face "from".
	 */
	public static double angleBetweenTwoPoints(Point from, Point to) {
		return Math.toDegrees(Math.atan2(from.y - to.y, from.x - to.x));
	}

	public static double distanceBetweenPoints(Point a, Point b) {
		return Math.hypot(b.x - a.x, b.y - a.y);
	}

	public static double degreesToRadians(float degrees) {
		return Math.toRadians(degrees);
	}

	/** Groups the digits in threes with commas: 1234567 gives "1,234,567". */
	public static String commaCoder(int value) {
		return String.format(Locale.US, "%,d", value);
	}

	/** Rounds half up to the given decimal places. NaN (for example 0 / 0) gives 0. */
	public static double roundDecimal(double value, int places) {
		double factor = Math.pow(10, places);
		return Math.round(value * factor) / factor;
	}
}
