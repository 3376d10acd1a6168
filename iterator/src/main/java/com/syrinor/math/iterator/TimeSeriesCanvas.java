package com.syrinor.math.iterator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/** Object for animating a sequence of iterations as a time-series.
    The animation displays as a standard graph with vertical and
    horizontal gradations, with the value of iteration <i>n</i>
    on the Y axis and the iteration number <i>n</i> on the X axis.
    Iterations are spaced a fixed number of pixels apart on the X axis.
  */
public class TimeSeriesCanvas extends Canvas implements java.lang.Runnable {
	/** Creates a new instance of TimeSeriesCanvas */
	public TimeSeriesCanvas () {
	}

	/**
	 * Holds the caller's arrays by reference. Removal matches by identity, so the same array
	 * instance must be passed back.
	 */
	private java.util.Vector itineraryList = new java.util.Vector ();
	private int maxItinLength = 0;
	/**
	 * Horizontal scroll in pixels. Iteration n is drawn at x = 50 + n * timeUnitLength - offset.
	 */
	private int offset = 0;
	private int timeUnitLength = 50;
	/**
	 * Created at the canvas size on a paint, then reused until the canvas is resized.
	 */
	private Image graph = null;
	private int graphWidth = 0, graphHeight = 0;
	private long animationDelay      = 20;  /* millis */
	private double minValue = 0.0;
	private double maxValue = 1.0;
	/**
	 * The run loop continues only while this names the running thread. Setting it to null, or
	 * starting a new thread, ends the old loop at its next check.
	 */
	private Thread animationThread = null;
	private int direction = 1;
	private boolean animating = false;
	private java.util.Vector listenerList = new java.util.Vector ();

	/** Add an itinerary to the time series
		@param itineraryData Iteration values to be graphed
	  */
	public void addItinerary (double [] itineraryData) {
		itineraryList.addElement (itineraryData);
		if (itineraryData.length > maxItinLength) maxItinLength = itineraryData.length;
		repaint ();
		fireUpdates ();
	}

	/** Remove an itinerary from the time series
		@param itineraryData Iteration values to be removed from graph
	  */
	public void removeItinerary (double [] itineraryData) {
		itineraryList.removeElement (itineraryData);

		/* Recalculate the maximum length if the removed
		   itinerary was longer than any other */
		if (itineraryData.length == maxItinLength) {
			maxItinLength = 0;
			for (int itinNum = 0; itinNum < itineraryList.size (); itinNum++) {
				double [] itineraryItem = (double []) itineraryList.elementAt (itinNum);
				if (itineraryItem.length > maxItinLength) maxItinLength = itineraryItem.length;
			}
		}

		repaint ();
		fireUpdates ();
	}

	/** Remove all itineraries
	  */
	public void removeAllItineraries () {
		itineraryList.removeAllElements ();
		maxItinLength = 0;
		repaint ();
		fireUpdates ();
	}

	/** Enforce that the vertical axis encompasses a particular level
		@param val Minimum value
		@see #setMinimumValue(double)
	  */
	public void ensureMinimumValue (double val) {
		if (minValue > val) minValue = val;
	}

	/** Enforce that the vertical axis encompasses a particular level
		@param val Maximum value
		@see #setMaximumValue(double)
	  */
	public void ensureMaximumValue (double val) {
		if (maxValue < val) maxValue = val;
	}

	/** Set the vertical scale minimum.
		@param val Minimum value
		@see #ensureMinimumValue
	  */
	public void setMinimumValue (double val) {
		minValue = val;
	}

	/** Set the vertical scale maximum.
		@param val Maximum value
		@see #ensureMaximumValue
	  */
	public void setMaximumValue (double val) {
		maxValue = val;
	}

	/** Draw everything to a graphics object
	  */
	private void drawGraph (Graphics g) {
		log ("Drawing graph dimensions ("+ graphWidth +","+ graphHeight +") to "+ g.toString ());
		log ("Offset = "+ offset);
		int numItins = itineraryList.size ();
		g.setColor (Color.white);
		g.fillRect (0, 0, graphWidth, graphHeight);

		g.setColor (Color.black);

		/* Draw axes */
		g.drawLine (50, 20, 50, graphHeight - 30);
		g.drawLine (50, graphHeight - 30, graphWidth, graphHeight - 30);

		// draw gradients
		double magnitude = Math.log (maxValue - minValue) / Math.log (10.0);
		int mantissa = 1;
		for (int i = 0; i < (int) magnitude; i++) {
			mantissa *= 10;
		}
		FontMetrics fm = g.getFontMetrics ();
		// First tick at or below minValue. For example, min -2.5 with spacing 1 gives (int)(-3.5)
		// = -3. Tick labels are integers.
		int pos = (int) (minValue / mantissa - 1.0) * mantissa;
		while (pos <= maxValue) {
			// Maps maxValue to y = 20 and minValue to y = graphHeight - 30, the horizontal axis.
			int height = graphHeight - 30 - ((int) ((graphHeight - 50) * (pos - minValue) / (maxValue - minValue)));
			g.drawLine (45, height, 55, height);
			String pos_str = String.valueOf (pos);
			g.drawString (pos_str, 45 - fm.stringWidth (pos_str), height + fm.getHeight () / 2);

			pos += mantissa;
		}

		// draw number scale
		int i = offset / timeUnitLength; /* The number corresponding to the first visible one */
		int xPos = 50 + i * timeUnitLength - offset;
		// The first candidate tick lies left of the axis when offset is not a multiple of the
		// unit. For example, offset 75 with unit 50 moves from x = 25 to x = 75, label 2.
		if (xPos < 50) {
			i++;
			xPos += timeUnitLength;
		}
		while (xPos <= graphWidth) {
			String inum = String.valueOf (i);
			g.drawLine (xPos, graphHeight - 25, xPos, graphHeight - 35);
			int width = fm.stringWidth (inum);
			int fontHeight = fm.getHeight ();
			g.drawString (inum, xPos - (width / 2), graphHeight - 25 + fontHeight);
			xPos += timeUnitLength;
			i++;
		}

		// draw each itinerary
		java.util.Enumeration itinEnum = itineraryList.elements ();
		float hue = 1.0f;
		while (itinEnum.hasMoreElements ()) {
			// Decremented before use, so 3 itineraries get hues 2/3, 1/3 and 0.
			hue -= (1.0f / numItins);
			g.setColor (Color.getHSBColor (hue, 1.0f, 1.0f));
			double [] itinArray = (double []) itinEnum.nextElement ();

			i = offset / timeUnitLength;
			int x = 50 - offset + (i * timeUnitLength);

			// An itinerary with fewer than i + 2 values has nothing left to draw from here.
			if (i > itinArray.length - 2) continue;
			int y = graphHeight - 30 - ((int) ((graphHeight - 50) * (itinArray[i] - minValue) / (maxValue - minValue)));
			int nextX = x + timeUnitLength;
			int nextY = graphHeight - 30 - ((int) ((graphHeight - 50) * (itinArray[i + 1] - minValue) / (maxValue - minValue)));
			if (x >= 50) g.fillOval (x - 2, y - 2, 4, 4);
			// Clips the first segment at the axis by interpolating y at x = 50. For example, x 25
			// -> 75 and y 100 -> 200 give y 150.
			g.drawLine (50, y + ((50 - x) * (nextY - y) / (nextX - x)), nextX, nextY);

			// Stops at the last value or once a point passes the right edge.
			while (nextX <= graphWidth &&
					i < (itinArray.length - 2)) {
				i++;
				g.fillOval (nextX - 2, nextY - 2, 4, 4);
				x = nextX; y = nextY;
				nextX = x + timeUnitLength;
				nextY = graphHeight - 30 - ((int) ((graphHeight - 50) * (itinArray[i + 1] - minValue) / (maxValue - minValue)));
				g.drawLine (x, y, nextX, nextY);
			}
		}
	}

	/** Called whenever the graph is refreshed
	  *  @param g Graphics to paint to
	  */
  	public void update(Graphics g) {
  		// Skips the default background clear. paint covers the whole area, so clearing would only
  		// add flicker.
  		paint(g);
  	}

	/** Paint the graph to the screen.
		This method double-buffers using an offscreen image.
		@param g Graphics object to paint to
	  */
	public void paint (Graphics g) {
		log ("Painting...");
		Graphics offscreenGraphics = null;
		// Refreshed on every paint. drawGraph, atEnd, stepForward and fireUpdates read these.
		graphWidth = size ().width; graphHeight = size ().height;
		if (graph == null || graph.getWidth (this) != graphWidth || graph.getHeight (this) != graphHeight) {
			graph = createImage (graphWidth, graphHeight); }
		if (graph != null) offscreenGraphics = graph.getGraphics ();
		// Draws directly when no offscreen image is available, for example before the canvas is
		// displayable.
		if (offscreenGraphics == null) offscreenGraphics = g;

		drawGraph (offscreenGraphics);

		if (offscreenGraphics != g) {
			g.drawImage (graph, 0, 0, this);
			offscreenGraphics.dispose ();
		}
	}

	/** etc. For event handling
	  */
	public void addTimeSeriesListener (TimeSeriesListener l) {
		if (! listenerList.contains (l))
			listenerList.addElement (l);
	}

	/** etc. For event handling
	  */
	public void removeTimeSeriesListener (TimeSeriesListener l) {
		if (listenerList.contains (l))
			listenerList.removeElement (l);
	}

	/** Runs animation */
	public void run () {
		fireAnimationStarted ();
		// The test runs before each step, so the loop exits one pixel past a limit. Going backward
		// from 0, for example, it stops at -1.
		while ((Thread.currentThread () == animationThread) &&
				(offset >= 0 || direction > 0) &&
				(offset <= timeUnitLength * maxItinLength - graphWidth || direction < 0)) {
			// An interrupt does not stop the loop. Only the conditions above do.
			try {Thread.sleep(animationDelay);} catch (InterruptedException e){};
			offset += direction;
	    	repaint ();
	    	fireUpdates ();
		}
		// A thread replaced by a newer one leaves the field and the listeners to it.
		if (animationThread == Thread.currentThread () || animationThread == null) {
			animationThread = null;
			fireAnimationStopped ();
		}
	}

	/** Starts forward animation */
	public void animateForward () {
		direction = 1;
		// Replacing the field makes any loop already running exit at its next check.
		animationThread = new Thread (this);
		animationThread.start();
	}

	/** Starts backward animation */
	public void animateBackward () {
		direction = -1;
		animationThread = new Thread (this);
		animationThread.start();
	}

	public void pauseAnimation () {
		animationThread = null;
	}

	public void resetAnimation () {
		animationThread = null;
		offset = 0;
		repaint ();
		fireUpdates ();
	}

	public void stepForward () {
		// The offset at which the last value reaches the right edge. For example, 20 values, unit
		// 50 and width 600 give 400.
		int maxX = timeUnitLength * maxItinLength - graphWidth;
		if (animationThread == null && offset < maxX) {
			offset += timeUnitLength;
			if (offset > maxX) offset = maxX;
			repaint (); fireUpdates ();
		}
	}

	public void stepBackward () {
		if (animationThread == null && offset > 0) {
			offset -= timeUnitLength;
			if (offset < 0) offset = 0;
			repaint (); fireUpdates ();
		}
	}

	public void moveTo (int offset) {
		this.offset = offset;
		repaint ();
		fireUpdates ();
	}

	public void moveToIteration (int i) {
		// Ignored when fewer iterations than fit in the width would remain after i.
		if (i < (maxItinLength - (size ().width / timeUnitLength))) moveTo (i * timeUnitLength);
	}

	/** Indicates whether the graph is showing the first iteration */
	public boolean atStart () {
		if (offset > 0) return false;
		return true;
	}

	/** Indicates whether the display is at the end
		(All iterations are completely visible.)
	  */
	public boolean atEnd () {
		// graphWidth stays 0 until the first paint, so this is false before then.
		if (graphWidth > 0 && offset >= (timeUnitLength * maxItinLength - graphWidth)) return true;
		return false;
	}

  /**
  * Finds out if the canvas is animating.
  *  @return current animating state
  */
	public boolean isAnimating () {
		return animating;
	}

	private void fireUpdates () {
		for (int i = 0; i < listenerList.size (); i++) {
			TimeSeriesListener l = (TimeSeriesListener) listenerList.elementAt (i);
			// For 20 values, unit 50 and width 600, this reports maximum 950 and visible 550
			// pixels, the area right of the axis.
			l.timeSeriesUpdated (offset, (maxItinLength - 1) * timeUnitLength, graphWidth - 50);
		}
	}

	private void fireAnimationStopped () {
		animating = false;
		for (int i = 0; i < listenerList.size (); i++) {
			TimeSeriesListener l = (TimeSeriesListener) listenerList.elementAt (i);
			l.animationStopped ();
		}
	}

	private void fireAnimationStarted () {
		animating = true;
		for (int i = 0; i < listenerList.size (); i++) {
			TimeSeriesListener l = (TimeSeriesListener) listenerList.elementAt (i);
			l.animationStarted ();
		}
	}

  private void log (String str) {
  }
  private static final boolean logging = false;
}
