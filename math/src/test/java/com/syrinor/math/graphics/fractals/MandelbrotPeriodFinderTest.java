/*
 * Checks the period finder on points whose outcome is known. Each finder reports through a
 * callback, first COMPUTING_PERIOD and then a period or an outcome code, and periodOf reads both
 * from a queue.
 */
package com.syrinor.math.graphics.fractals;

import static com.syrinor.math.graphics.fractals.MandelbrotPeriodFinder.*;
import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MandelbrotPeriodFinderTest {
	private static int periodOf(double cx, double cy, long timeout) throws InterruptedException {
		BlockingQueue<Integer> told = new LinkedBlockingQueue<>();
		// Constructing the finder starts it, and its reports arrive asynchronously, so they are
		// passed through a blocking queue.
		new MandelbrotPeriodFinder(cx, cy, timeout, defaultMaxPeriod, defaultTolerance, (p, zx, zy) -> told.add(p));
		assertEquals(COMPUTING_PERIOD, (int) told.poll(60, TimeUnit.SECONDS));
		return told.poll(60, TimeUnit.SECONDS);
	}

	@Test
	public void findsTheAttractingCycleOfTheOrbitOfZero() throws Exception {
		assertEquals(1, periodOf(0, 0, defaultTimeOut));
		assertEquals(2, periodOf(-1, 0, defaultTimeOut));
		// For c = 0 the point 0 is fixed and for c = −1 the orbit of 0 alternates between 0 and
		// −1; the third point lies in a bulb of period 3.
		assertEquals(3, periodOf(-0.1226, 0.7449, defaultTimeOut));
	}

	@Test
	public void reportsEscapeAndTimeOut() throws Exception {
		assertEquals(ESCAPES_TO_INFINITY, periodOf(1, 0, defaultTimeOut));
		// the orbit of 0 for c = i lands on a repelling cycle, which is never accepted
		assertEquals(TIMED_OUT, periodOf(0, 1, 200));
	}
}
