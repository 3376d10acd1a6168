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
	/** Hears the statuses of a computation, and aborts it at its first report when asked to. */
	static class Statuses implements ComputationStatusListener {
		final List<String> heard = new Vector<>();
		final CountDownLatch ended = new CountDownLatch(1);
		final boolean abort;

		Statuses(IterationComputableImage image, boolean abort) throws InterruptedException {
			this.abort = abort;
			image.addComputationStatusListener(this);
			assertTrue(ended.await(60, TimeUnit.SECONDS));
		}

		public void computationStatusChanged(Computable c, String s) {
			heard.add(s);
			if (abort)
				c.abortComputation();
			if (s.equals(Computable.COMPLETE) || s.equals(Computable.ABORTED))
				ended.countDown();
		}

		public void computationStatusChanged(Computable c, String s, int percent) {
			if (abort)
				c.abortComputation();
		}
	}

	private static final List<String> IN_ORDER = List.of(Computable.COMPUTING, Computable.FORMATTING_RESULTS, Computable.COMPLETE);

	@Test
	public void mandelbrotPointInsideIsBlackAndOutsideTakesItsPaletteColour() throws Exception {
		MandelbrotSet set = new MandelbrotSet(-0.5, 0, 3, 3, 300, 300, 50);
		assertEquals(IN_ORDER, new Statuses(set, false).heard);
		assertNotNull(set.image);
		// pixel (150, 150) is c = -0.5, in the main cardioid
		assertEquals(0xff000000, set.pixels[150 + 150 * 300]);
		// pixel (250, 150) is c = 0.5, which escapes after 4 iterations; 255 colours over 50
		// iterations step by 6
		assertEquals(set.palette[24], set.pixels[250 + 150 * 300]);
		assertNotEquals(0xff000000, set.palette[24]);
	}

	@Test
	public void juliaPointInsideIsBlackAndOutsideTakesItsPaletteColour() throws Exception {
		JuliaSet set = new JuliaSet(320, 320, 0.0, 0.0);
		assertEquals(IN_ORDER, new Statuses(set, false).heard);
		set.stopAnimating();
		// for c = 0 the set is the unit disc: pixel (160, 160) is 0, pixel (280, 160) is 1.5,
		// which escapes after one iteration
		assertEquals(0xff000000, set.pixels[160 + 160 * 320]);
		assertEquals(set.palette[1], set.pixels[280 + 160 * 320]);
	}

	private static void assertAborts(IterationComputableImage image) throws InterruptedException {
		List<String> heard = new Statuses(image, true).heard;
		assertEquals(Computable.ABORTED, heard.get(heard.size() - 1));
		assertFalse(heard.contains(Computable.COMPLETE));
		assertNull(image.image);
	}

	@Test
	public void abortedComputationReportsAbortedAndBuildsNoImage() throws Exception {
		assertAborts(new MandelbrotSet(-0.5, 0, 3, 3, 1000, 1000, 50));
		JuliaSet julia = new JuliaSet(1000, 1000, 50, -1.0, 0.0);
		assertAborts(julia);
		julia.stopAnimating();
	}

	@Test
	public void pointerMoveReachesListenersInPlaneCoordinates() {
		MouseAwareJuliaSet set = new MouseAwareJuliaSet(-0.75, 0.1);
		List<double[]> moves = new Vector<>();
		set.addMouseMovementListener((x, y) -> moves.add(new double[] { x, y }));
		// 320 pixels over the plane from -2 to 2
		set.mouseMove(null, 80, 240);
		assertArrayEquals(new double[] { -1.0, -1.0 }, moves.get(0), 0);
		set.abortComputation();
	}
}
