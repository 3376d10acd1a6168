/*
 * Exercises JuliaSetMovie through recompute, step, stop and abortComputation, and
 * JMovieMakerMSetCanvas through its node path. Computation and playback run off the test thread,
 * so each test records the movie's events by name in heard and waits on them. Private state is
 * read with field, and showsBlack tells which frame is shown by painting it and sampling one
 * pixel.
 */
package com.syrinor.math.graphics.fractals.view;

import static com.syrinor.math.graphics.fractals.view.AppletHarness.*;
import static org.junit.Assert.*;

import com.syrinor.math.graphics.fractals.MandelbrotSet;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class JuliaSetMovieTest {
	private final JuliaSetMovie movie = new JuliaSetMovie();
	private final List<String> heard = JuliaMovieMakerAppletTest.listenTo(movie);

	@Test
	public void pathOfFewerThanTwoPointsIsRefused() {
		for (double[][] nodes : new double[][][] { {}, { { 0.0, 0.0 } } }) {
			try {
				movie.recompute(nodes, 50, 50, 20, 10.0);
				fail("a path of " + nodes.length + " points was taken");
			} catch (IllegalArgumentException e) {
				assertEquals("Need at least two points to create a Julia Set movie", e.getMessage());
			}
			// A refused path leaves no computation thread and fires no event.
			assertNull(field(movie, "computationThread"));
			assertTrue(heard.isEmpty());
		}
	}

	/** Whether the shown frame is black at z = 0.125, as it is for c = 0 and c = 0.25 but not 0.5. */
	private boolean showsBlack() {
		BufferedImage img = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
		movie.paint(img.getGraphics());
		return img.getRGB(170, 160) == 0xff000000;
	}

	@Test
	public void stepWrapsToTheFirstFrameAndStopReturnsToIt() {
		// Three frames along c = 0 to 0.5 are taken at c = 0, 0.25 and 0.5, so they show black,
		// black and not black; at 1000 fps the first playback ends almost at once.
		movie.recompute(new double[][] { { 0.0, 0.0 }, { 0.5, 0.0 } }, 50, 50, 3, 1000.0);
		waitFor("the movie to compute and play", () -> heard.contains("movieStopped"));
		movie.stop();
		assertTrue(showsBlack());
		movie.step();
		assertTrue(showsBlack());
		movie.step();
		assertFalse(showsBlack());
		// A step from the last frame wraps to the black first frame.
		movie.step();
		assertTrue(showsBlack());
		movie.step();
		movie.step();
		// Two steps leave the movie on the last, non-black frame, so black here shows that stop
		// rewinds to the first frame.
		movie.stop();
		assertTrue(showsBlack());
	}

	@Test
	public void aMovieOfOneFrameIsMadeAndOneOfNoFrameRefused() {
		try {
			movie.recompute(new double[][] { { 0.0, 0.0 }, { 0.5, 0.0 } }, 50, 50, 0, 10.0);
			fail("a movie of no frame was taken");
		} catch (IllegalArgumentException e) {
			assertEquals("Need at least one frame to create a Julia Set movie", e.getMessage());
		}
		// The one frame is black, as for the path's first point c = 0.
		movie.recompute(new double[][] { { 0.0, 0.0 }, { 0.5, 0.0 } }, 50, 50, 1, 1000.0);
		waitFor("the movie to compute and play", () -> heard.contains("movieStopped"));
		assertEquals(1, ((Object[]) field(movie, "frames")).length);
		assertTrue(showsBlack());
	}

	@Test
	public void aNewMovieReplacesOneStillComputing() {
		double[][] nodes = { { 0.0, 0.0 }, { 0.25, 0.0 } };
		// 5000 iterations keep the 20-frame movie computing long enough to be replaced.
		movie.recompute(nodes, 5000, 5000, 20, 1000.0);
		waitFor("the first movie to start", () -> heard.contains("movieComputationStarted"));
		movie.recompute(nodes, 5000, 5000, 3, 1000.0);
		waitFor("the movie to compute and play", () -> heard.contains("movieStopped"));
		assertNotNull(field(movie, "frames"));
		assertEquals(3, ((Object[]) field(movie, "frames")).length);
		// The replaced computation reports no end of its own.
		assertEquals(1, Collections.frequency(heard, "movieComputationEnded"));
	}

	@Test
	public void aMovieAbortedInItsLastFrameKeepsNoFrame() {
		// the last frame, at a million iterations, takes far longer than the first
		movie.recompute(new double[][] { { 0.0, 0.0 }, { 0.25, 0.0 } }, 1, 1000000, 2, 1000.0);
		waitFor("the last frame", () -> (int) field(movie, "currentFrame") == 1);
		movie.abortComputation();
		waitFor("the computation to end", () -> heard.contains("movieComputationEnded"));
		// The abort discards even the finished first frame.
		assertNull(field(movie, "frames"));
	}

	@Test
	public void pendingClearEmptiesThePathAtTheNextNodeOnly() {
		JMovieMakerMSetCanvas canvas = new JMovieMakerMSetCanvas(null, new MandelbrotSet(16, 16));
		canvas.addNode(1, 1);
		canvas.addNode(2, 2);
		// The clear applies only at the next addNode, so (3, 3) starts a new path and (4, 4) joins
		// it.
		canvas.setClearPathOnNextClick(true);
		canvas.addNode(3, 3);
		canvas.addNode(4, 4);
		double[][] nodes = canvas.getNodes();
		assertArrayEquals(new double[][] { { 3, 3 }, { 4, 4 } }, nodes);
		// getNodes hands out a copy, so writing to it leaves the canvas path unchanged.
		nodes[0][0] = 9;
		assertEquals(3, canvas.getNodes()[0][0], 0);
	}
}
