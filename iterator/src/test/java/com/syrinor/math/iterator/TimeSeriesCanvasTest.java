/*
 * Tests how the time series canvas steps, jumps, animates and repaints. The fixture's listener
 * keeps the latest offset in a field and logs animation start and stop events in a list, and the
 * tests compare these with the expected values, polling where the animation runs asynchronously.
 */
package com.syrinor.math.iterator;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class TimeSeriesCanvasTest {
	/**
	 * A synchronized Vector, because animation events may arrive on a thread other than the
	 * test's.
	 */
	private final List<String> heard = new Vector<>();
	private int offset;

	/** 20 values, 50 pixels apart, in a 600 pixel wide view: the last offset is 400. */
	private TimeSeriesCanvas timeSeries() {
		TimeSeriesCanvas ts = new TimeSeriesCanvas();
		ts.setSize(600, 300);
		ts.paint(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		ts.addItinerary(new double[20]);
		ts.addTimeSeriesListener(new TimeSeriesListener() {
			// Only the offset is kept; the maximum and visible values are ignored.
			public void timeSeriesUpdated(int x, int maximum, int visible) { offset = x; }
			public void animationStarted() { heard.add("started"); }
			public void animationStopped() { heard.add("stopped"); }
		});
		return ts;
	}

	@Test
	public void stepsStayBetweenTheStartAndTheEnd() {
		TimeSeriesCanvas ts = timeSeries();
		assertTrue(ts.atStart());
		ts.stepBackward();
		assertTrue(ts.atStart());
		for (int i = 0; i < 9; i++)
			ts.stepForward();
		// Nine steps of 50 would reach 450, but the offset stops at the last offset, 400.
		assertEquals(400, offset);
		assertTrue(ts.atEnd());
		ts.stepBackward();
		// One step back from 400 is 350, which is neither the start nor the end.
		assertEquals(350, offset);
		assertFalse(ts.atEnd() || ts.atStart());
		ts.moveToIteration(3);
		assertEquals(150, offset);
		// iteration 15 would leave less than a view's width of values
		ts.moveToIteration(15);
		// The offset stays at 150, because iteration 15 × 50 = 750 is past 400.
		assertEquals(150, offset);
	}

	@Test
	public void animationTellsItsListenersThatItStartedAndStopped() throws Exception {
		TimeSeriesCanvas ts = timeSeries();
		// Starts five pixels from the end, so the animation reaches the end and stops by itself.
		ts.moveTo(395);
		ts.animateForward();
		for (long end = System.currentTimeMillis() + 60000; !heard.contains("stopped"); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end);
		assertEquals(List.of("started", "stopped"), heard);
		assertTrue(ts.atEnd());
		assertFalse(ts.isAnimating());
	}

	@Test
	public void anAnimationStartedWhileAnotherRunsGoesOn() throws Exception {
		TimeSeriesCanvas ts = timeSeries();
		ts.moveTo(200);
		ts.animateForward();
		// Backward takes over from the running forward animation, and no stop is reported in
		// between.
		ts.animateBackward();
		// 20 ms a pixel: going back to the start takes four seconds
		Thread.sleep(500);
		assertTrue(ts.isAnimating());
		// About 500 ms at 20 ms a pixel moves the offset roughly 25 pixels back from 200.
		assertTrue(offset < 190);
		assertFalse(heard.contains("stopped"));
		// Stops the animation so it does not keep running after the test ends.
		ts.pauseAnimation();
	}

	@Test
	public void itinerariesOfOtherLengthsAreDrawnPastTheEndOfTheShorter() {
		TimeSeriesCanvas ts = timeSeries();
		// Itineraries of 1, 5 and 20 values follow the first; at offset 400 the two shorter ones
		// have ended.
		ts.addItinerary(new double[] { 0.5 });
		ts.addItinerary(new double[5]);
		double[] ones = new double[20];
		Arrays.fill(ones, 1.0);
		ts.addItinerary(ones);
		ts.moveTo(400);
		BufferedImage img = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
		ts.paint(img.getGraphics());
		// the last of four itineraries is red; 1.0 is drawn at y = 20
		assertEquals(0xffff0000, img.getRGB(75, 20));
	}

	@Test
	public void aResizedCanvasIsDrawnWhole() {
		TimeSeriesCanvas ts = new TimeSeriesCanvas();
		Frame frame = new Frame();
		frame.add(ts);
		// addNotify makes the canvas displayable inside the frame without showing the window.
		frame.addNotify();
		ts.setSize(200, 100);
		ts.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		ts.setSize(600, 300);
		BufferedImage img = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
		ts.paint(img.getGraphics());
		// A white pixel outside the old 200 by 100 area shows that painting after the resize
		// covers the whole new size.
		assertEquals(0xffffffff, img.getRGB(500, 150));
		frame.dispose();
	}
}
