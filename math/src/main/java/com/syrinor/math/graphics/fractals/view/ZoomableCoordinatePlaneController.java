package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;

/**
 * Receives mouse events from a ZoomableCoordinatePlaneView; each call passes the view that
 * generated it and integer coordinates.
 */
public interface ZoomableCoordinatePlaneController {
	/**
	 * The mouse has been "pressed" at the specified location.
	 *
	 * @param view The view which generated the event.
	 * @param xpos The x-coordinate of the position at which the event occured.
	 * @param ypos The y-coordinate of the position at which the event occured.
	 */
	public void mouseDown(ZoomableCoordinatePlaneView view, int xpos, int ypos);
	public void mouseDrag(ZoomableCoordinatePlaneView view, int xpos, int ypos);
	/**
	 * Release is the only event that also carries the click count.
	 */
	public void mouseUp(ZoomableCoordinatePlaneView view, int xpos, int ypos, int clickCount);
	public void mouseMove(ZoomableCoordinatePlaneView view, int xpos, int ypos);
}
