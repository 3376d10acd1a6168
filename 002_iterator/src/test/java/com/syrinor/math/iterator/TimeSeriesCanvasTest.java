package com.syrinor.math.iterator;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class TimeSeriesCanvasTest {
	private final List<String> heard = new Vector<>();
	private int offset;

	/** 20 values, 50 pixels apart, in a 600 pixel wide view: the last offset is 400. */
	private TimeSeriesCanvas timeSeries() {
		TimeSeriesCanvas ts = new TimeSeriesCanvas();
		ts.setSize(600, 300);
		ts.paint(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		ts.addItinerary(new double[20]);
		ts.addTimeSeriesListener(new TimeSeriesListener() {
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
		assertEquals(400, offset);
		assertTrue(ts.atEnd());
		ts.stepBackward();
		assertEquals(350, offset);
		assertFalse(ts.atEnd() || ts.atStart());
		ts.moveToIteration(3);
		assertEquals(150, offset);
		// iteration 15 would leave less than a view's width of values
		ts.moveToIteration(15);
		assertEquals(150, offset);
	}

	@Test
	public void animationTellsItsListenersThatItStartedAndStopped() throws Exception {
		TimeSeriesCanvas ts = timeSeries();
		ts.moveTo(395);
		ts.animateForward();
		for (long end = System.currentTimeMillis() + 60000; !heard.contains("stopped"); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end);
		assertEquals(List.of("started", "stopped"), heard);
		assertTrue(ts.atEnd());
		assertFalse(ts.isAnimating());
	}
}
