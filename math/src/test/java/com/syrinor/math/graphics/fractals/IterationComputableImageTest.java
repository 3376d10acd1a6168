/*
 * Runs Mandelbrot and Julia computations, which start when constructed and finish in the
 * background, and checks several things: the order of the statuses they report, sample pixel
 * colours, the single status a late listener is told, aborting from a listener, and pointer
 * positions converted to plane coordinates. Statuses are watched by overriding setStatus or
 * through listeners, and every wait ends after at most 60 seconds.
 */
package com.syrinor.math.graphics.fractals;

import static org.junit.Assert.*;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IterationComputableImageTest {
	/** Aborts a computation at its first report, and hears the statuses that follow. */
	static class Aborter implements ComputationStatusListener {
		final List<String> heard = new Vector<>();
		final CountDownLatch ended = new CountDownLatch(1);

		public void computationStatusChanged(Computable c, String s) {
			heard.add(s);
			c.abortComputation();
			// Either end status releases the latch, so a computation that finished despite the
			// abort request cannot hang the test.
			if (s.equals(Computable.ABORTED) || s.equals(Computable.COMPLETE))
				ended.countDown();
		}

		public void computationStatusChanged(Computable c, String s, int percent) {
			c.abortComputation();
		}
	}

	/**
	 * The statuses a completed computation reports, in this order.
	 */
	private static final List<String> IN_ORDER = List.of(Computable.INITIALIZING, Computable.COMPUTING,
		Computable.FORMATTING_RESULTS, Computable.COMPLETE);

	private static void awaitComplete(List<String> heard) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; !heard.contains(Computable.COMPLETE); Thread.sleep(10))
			assertTrue(System.currentTimeMillis() < end);
	}

	@Test
	public void mandelbrotPointInsideIsBlackAndOutsideTakesItsPaletteColour() throws Exception {
		List<String> heard = new Vector<>();
		MandelbrotSet set = new MandelbrotSet(-0.5, 0, 3, 3, 300, 300, 50) {
			protected void setStatus(String s) {
				heard.add(s);
				super.setStatus(s);
			}
		};
		awaitComplete(heard);
		assertEquals(IN_ORDER, heard);
		assertNotNull(set.image);
		// pixel (150, 150) is c = -0.5, in the main cardioid
		assertEquals(0xff000000, set.pixels[150 + 150 * 300]);
		// pixel (250, 150) is c = 0.5, which escapes after 4 iterations; 255 colours over 50
		// iterations step by 6
		assertEquals(set.palette[24], set.pixels[250 + 150 * 300]);
		// The palette colour for that escape count is not black, so the two pixel checks tell
		// points inside the set from points outside it.
		assertNotEquals(0xff000000, set.palette[24]);
	}

	@Test
	public void juliaPointInsideIsBlackAndOutsideTakesItsPaletteColour() throws Exception {
		List<String> heard = new Vector<>();
		JuliaSet set = new JuliaSet(320, 320, 0.0, 0.0) {
			protected void setStatus(String s) {
				heard.add(s);
				super.setStatus(s);
			}
		};
		awaitComplete(heard);
		assertEquals(IN_ORDER, heard);
		// Stops the Julia set's animation once its statuses are checked.
		set.stopAnimating();
		// for c = 0 the set is the unit disc: pixel (160, 160) is 0, pixel (280, 160) is 1.5,
		// which escapes after one iteration
		assertEquals(0xff000000, set.pixels[160 + 160 * 320]);
		assertEquals(set.palette[1], set.pixels[280 + 160 * 320]);
	}

	@Test
	public void listenerAddedAfterCompletionHearsItOnce() throws Exception {
		List<String> heard = new Vector<>();
		MandelbrotSet set = new MandelbrotSet(16, 16) {
			protected void setStatus(String s) {
				// super.setStatus runs before the status is recorded, so when the test sees
				// COMPLETE the set has already stored it for the late listener.
				super.setStatus(s);
				heard.add(s);
			}
		};
		awaitComplete(heard);
		List<String> late = new Vector<>();
		ComputationStatusListener listener = new ComputationStatusListener() {
			public void computationStatusChanged(Computable c, String s) {
				late.add(s);
			}

			public void computationStatusChanged(Computable c, String s, int percent) {
			}
		};
		set.addComputationStatusListener(listener);
		// Added twice, yet COMPLETE is heard only once.
		set.addComputationStatusListener(listener);
		assertEquals(List.of(Computable.COMPLETE), late);
	}

	/**
	 * The aborter is added after construction, once the computation is under way; the test then
	 * waits up to 60 seconds for an end status.
	 */
	private static void assertAborts(Aborter aborter, IterationComputableImage image) throws InterruptedException {
		image.addComputationStatusListener(aborter);
		assertTrue(aborter.ended.await(60, TimeUnit.SECONDS));
		assertEquals(Computable.ABORTED, aborter.heard.get(aborter.heard.size() - 1));
		assertFalse(aborter.heard.contains(Computable.COMPLETE));
		// An aborted computation leaves no image.
		assertNull(image.image);
	}

	@Test
	public void abortedComputationReportsAbortedAndBuildsNoImage() throws Exception {
		// computations of seconds, as progress is told at most every 125 ms
		assertAborts(new Aborter(), new MandelbrotSet(-0.75, 0.1, 0.05, 0.05, 1000, 1000, 1000));
		JuliaSet julia = new JuliaSet(1000, 1000, 1000, -1.0, 0.0);
		assertAborts(new Aborter(), julia);
		julia.stopAnimating();
	}

	@Test
	public void pointerMoveReachesListenersInPlaneCoordinates() {
		MouseAwareJuliaSet set = new MouseAwareJuliaSet(-0.75, 0.1);
		List<double[]> moves = new Vector<>();
		set.addMouseMovementListener((x, y) -> moves.add(new double[] { x, y }));
		// 320 pixels over the plane from -2 to 2
		set.mouseMove(null, 80, 240);
		// 80 × 4 / 320 = 1 from −2 gives x = −1; y runs down from 2, so 2 − 240 × 0.0125 = −1.
		assertArrayEquals(new double[] { -1.0, -1.0 }, moves.get(0), 0);
		// Aborts the computation the constructor started.
		set.abortComputation();
	}
}
