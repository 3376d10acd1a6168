/*
 * Tests the iteration maps in three ways: each map evaluated at a point where the result can be
 * worked out by hand, itineraries that begin with the seed and continue with its successive
 * images, and seeds or parameters outside a map's range, which construction refuses with an
 * exception whose message gives the bounds.
 */
package com.syrinor.math.iterator;

import static org.junit.Assert.*;

import org.junit.Test;

public class IterationFunctionTest {
	@Test
	public void mapsEvaluate() throws Exception {
		// With parameter -2, 1.5 squared is 2.25, and 2.25 minus 2 is 0.25.
		assertEquals(0.25, new SquaringFunction(0, -2).evaluate(1.5), 0);
		assertEquals(0.75, new LogisticFunction(0.5, 4).evaluate(0.25), 0);
		assertEquals(Math.PI, new SinFunction(Math.PI / 2, Math.PI).evaluate(Math.PI / 2), 0);
		assertEquals(-2.0, new CosFunction(0, 2).evaluate(Math.PI), 0);
		assertEquals(4.0, new LinearFunction(-3, -1).evaluate(-3), 0);
		DoublingFunction doubling = new DoublingFunction();
		// 0.7 doubles to 1.4 and -0.3 to -0.6, and both come back as 0.4; the tolerance allows for
		// rounding, because neither 0.7 nor 0.3 is exact as a double.
		assertEquals(0.4, doubling.evaluate(0.7), 1e-15);
		assertEquals(0.4, doubling.evaluate(-0.3), 1e-15);
	}

	@Test
	public void itineraryStartsAtTheSeed() throws Exception {
		assertArrayEquals(new double[] { -3, 4, -3, 4 }, new LinearFunction(-3, -1).generateItinerary(4), 0);
		// The default logistic map starts at 0.5 and behaves as with parameter 4: 4 · 0.5 · 0.5 =
		// 1, then 4 · 1 · 0 = 0.
		assertArrayEquals(new double[] { 0.5, 1, 0 }, new LogisticFunction().generateItinerary(3), 0);
	}

	@Test
	public void seedOrParameterOutsideTheRangeIsRefusedWithItsBounds() throws Exception {
		try {
			new LogisticFunction(1.5, 4);
			fail();
		} catch (SeedOutOfRangeException e) {
			assertEquals("The seed must be between 0.0 and 1.0", e.getMessage());
		}
		try {
			new DoublingFunction(-0.1);
			fail();
		} catch (SeedOutOfRangeException e) {
			assertEquals("The seed must be between 0.0 and 1.0", e.getMessage());
		}
		try {
			new SquaringFunction(0, 1);
			fail();
		} catch (ParameterOutOfRangeException e) {
			assertEquals("The parameter must be between -2.0 and 0.25", e.getMessage());
		}
	}
}
