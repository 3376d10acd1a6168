package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A canvas that shows a two dimensional zoomable coordinate plane and
 * passes mouse events on to its controller.
 */
public class ZoomableCoordinatePlaneCanvas extends Canvas
	implements ZoomBoxListener {

	/**
	 * A canvas shows a single view; the applet builds a new canvas rather than retargeting this
	 * one.
	 */
	private ZoomableCoordinatePlaneController controller;
	private ZoomableCoordinatePlaneView coordPlane;
	private Rectangle zoomBox;
	
	public ZoomableCoordinatePlaneCanvas(
		ZoomableCoordinatePlaneController controller,
		ZoomableCoordinatePlaneView view ) {
		super();
		
		this.controller = controller;
		coordPlane = view;
		// Registers with the view so any zoom-box change triggers a repaint.
		coordPlane.addZoomBoxListener( this );

		setBackground( Color.white );

		zoomBox = null;
	}

	protected ZoomableCoordinatePlaneView getCoordPlane() {
		return coordPlane;
	}
	
	protected ZoomableCoordinatePlaneController getController() {
		return controller;
	}
	
	/**
	 * Implements mouseDown to hook mouse-down events.
	 * @param evt the event passed in from the system.
	 * @param x, y the x- and y-coordinate where the mouse click occurred.
	 * @returns true always.
	 */
	public boolean mouseDown( Event evt, int x, int y ) {
		// All mouse handling is left to the controller. Returning true stops the event from
		// passing to the parent container.
		controller.mouseDown( coordPlane, x, y );
		return true;
	}

	/**
	 * Implements mouseDrag to hook mouse-drag events.
	 * @param evt the event passed in from the system.
	 * @param x, y the x- and y-coordinate where the mouse click occurred.
	 * @returns true always.
	 */
	public boolean mouseDrag( Event evt, int x, int y ) {
		controller.mouseDrag( coordPlane, x, y );
		return true;
	}

	/**
	 * Implements mouseUp to hook mouse-up events.
	 * @param evt the event passed in from the system.
	 * @param x, y the x- and y-coordinate where the mouse click occurred.
	 * @returns true always.
	 */
	public boolean mouseUp( Event evt, int x, int y ) {
		controller.mouseUp( coordPlane, x, y, evt.clickCount );
		return true;
	}
	
	/**
	 * Implements mouseMove to hook mouse-move events.
	 * @param evt the event passed in from the system.
	 * @param x, y the x- and y-coordinate of the mouse.
	 * @returns true always.
	 */
	public boolean mouseMove( Event evt, int x, int y ) {
		controller.mouseMove( coordPlane, x, y );
		return true;
	}
	
	public void update( Graphics g ) {
		// Paints without clearing first, so drawToGraphics has to cover the whole area.
		paintAll( g );
	}

	public void paint( Graphics g ) {
		coordPlane.drawToGraphics( this, g );
	}
	
	public void zoomBoxChanged( ZoomableCoordinatePlaneView source, Rectangle zoomBox ) {
		repaint();
	}
	
	public Dimension preferredSize() {
		// Preferred and minimum size both equal the view's pixel size, so the layout neither
		// stretches nor shrinks the image.
		return new Dimension( coordPlane.getWidth(), coordPlane.getHeight() );
	}
	
	public Dimension minimumSize() {
		return preferredSize();
	}
}
