package com.sytera.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AVMathFunctionsTest {

	@Test
	public void curveRunsFromStartThroughMidPullToEnd() {
		Point start = new Point(0, 0), mid = new Point(-250, -100), end = new Point(-500, 50);
		assertEquals(0, AVMathFunctions.bezierCurvePoint(start, mid, end, 0).x, 1e-4);
		assertEquals(50, AVMathFunctions.bezierCurvePoint(start, mid, end, 100).y, 1e-4);
		// halfway: a quarter of start and end, half of mid
		assertEquals(-37.5f, AVMathFunctions.bezierCurvePoint(start, mid, end, 50).y, 1e-4);
	}

	/** FireBall and Lazer step by (-cos, -sin) of this angle, TeslaTurret's beam points along +x rotated by it. */
	@Test
	public void angleGivesTheEngineRotationPointingFromToBackToFrom() {
		Point me = new Point(100, 100);
		assertEquals(0, AVMathFunctions.angleBetweenTwoPoints(me, new Point(0, 100)), 1e-9);
		assertEquals(90, AVMathFunctions.angleBetweenTwoPoints(me, new Point(100, 0)), 1e-9);
		double a = AVMathFunctions.degreesToRadians((float) AVMathFunctions.angleBetweenTwoPoints(me, new Point(40, 20)));
		// a FireBall step from me heads towards (40, 20): direction (-60, -80)
		assertEquals(-0.6, -Math.cos(a), 1e-6);
		assertEquals(-0.8, -Math.sin(a), 1e-6);
		assertEquals(100, AVMathFunctions.distanceBetweenPoints(me, new Point(40, 20)), 1e-6);
	}

	@Test
	public void commaCoderGroupsThousands() {
		assertEquals("999", AVMathFunctions.commaCoder(999));
		assertEquals("1,000", AVMathFunctions.commaCoder(1000));
		assertEquals("1,234,567", AVMathFunctions.commaCoder(1234567));
	}

	@Test
	public void roundDecimalRoundsAndTakesNaN() {
		assertEquals(66.67, AVMathFunctions.roundDecimal(200 / 3.0, 2), 1e-9);
		// accuracy before any shot is 0 / 0
		assertEquals(0, AVMathFunctions.roundDecimal(0f / 0f * 100f, 2), 0);
	}
}
