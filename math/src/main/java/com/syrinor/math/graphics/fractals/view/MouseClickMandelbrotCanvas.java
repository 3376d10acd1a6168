package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.MandelbrotSet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Shows one Mandelbrot set, with a progress message while computing, and reports short clicks as
 * complex coordinates.
 */
public class MouseClickMandelbrotCanvas extends Canvas
	implements ComputationStatusListener, ZoomBoxListener {
	/**
	 * Constructs a mouse-click Mandelbrot canvas.
	 */
	public MouseClickMandelbrotCanvas( MandelbrotSet mSet ) {
		super();

		this.mSet = mSet;
		this.mSet.addComputationStatusListener( this );
		this.mSet.addZoomBoxListener( this );

		mandelbrotMouseClickListenerList = new Vector();
		zoomListenerList = new Vector();
		zoomBox = null;
		boxCenter = null;

		// Iteration count used for every set that setMSet creates.
		iterationLevel = MandelbrotSet.defaultMaxIterations;
	}

	public void update( Graphics g ) {
		paint( g );
	}
	
	private String message = "Computing: 0%";
	/**
	 * Starts true, so the progress text is shown until "Computation complete" arrives.
	 */
	private boolean computing = true;
	private MandelbrotSet mSet;
	private Vector mandelbrotMouseClickListenerList;
	private Rectangle zoomBox;
	private Point boxCenter;
	private int iterationLevel;
	private Vector zoomListenerList;
	private double plotPointX;
	private double plotPointY;

	public void setIterationLevel( int it ) {
		iterationLevel = it;
	}
	
	public int getIterationLevel() {
		return iterationLevel;
	}
	
	public void setPlotPoint( double x, double y ) {
		plotPointX = x;
		plotPointY = y;
		repaint();
	}

	public void paint( Graphics g ) {
		if ( computing ) {
			g.setColor( getBackground() );
			g.fillRect( 0, 0, size().width, size().height );
			g.setColor( getForeground() );
			g.setPaintMode();

			FontMetrics fm = g.getFontMetrics();
			int len = fm.stringWidth( message );
			int height = fm.getHeight();
			// The text is centered on the set's pixel size, not the canvas size, and y is used as
			// the baseline.
			int x = ( mSet.getWidth() - len ) / 2;
			int y = ( mSet.getHeight() - height ) / 2;

			g.drawString( message, x, y );
		}
		else {
			g.setColor( getForeground() );
			g.setPaintMode();

			mSet.drawToGraphics( this, g );
			
			// The plot point defaults to 0.0, 0.0 until setPlotPoint is called.
			int x = mSet.convertRealToX( plotPointX );
			int y = mSet.convertRealToY( plotPointY );
			
			// Mark the plot point with an XOR-drawn dot.
			g.setXORMode( Color.white );
			// An 8x8 dot centered on the point. XOR with white keeps it visible on both dark and
			// light pixels.
			g.fillOval( x - 4, y - 4, 8, 8 );
		}
	}

	/**
	 * Returns the preferred size of this canvas. The preferred size is the bounds of the
	 * Mandelbrot set.
	 * @return the dimensions of the preferred size.
	 */
	public Dimension preferredSize() {
		return new Dimension( mSet.getWidth(), mSet.getHeight() );
	}
	
	/**
	 * Returns the minimum size of this canvas. The minimum size is the same as the
	 * preferred size.
	 * @return the dimensions of the minimum size.
	 */
	public Dimension minimumSize() {
		return preferredSize();
	}

	/**
	 * Implements mouseUp to intercept mouse-up events. This fires off a mouse click
	 * to all listeners.
	 * @param evt the event passed in from the system.
	 * @param x the x-coordinate where the mouse click occurred.
	 * @param y the y-coordinate where the mouse click occurred.
	 * @returns true if the mouse click is handled, false otherwise.
	 */
	public boolean mouseUp( Event evt, int x, int y ) {
		boolean handled = false;

		if ( !computing ) {
			// A release counts as a click only within 2 pixels of the press on both axes. A press
			// at (100,100) and a release at (102,99) is a click; a release at (103,100) is not.
			if ( ( boxCenter != null ) && ( x - boxCenter.x <= 2 ) && ( x - boxCenter.x >= -2 ) && ( y - boxCenter.y <= 2 ) && ( y - boxCenter.y >= -2 ) ) {
				double real = mSet.convertToRealX( x );
				double imaginary = mSet.convertToRealY( y );
				Enumeration listeners = mandelbrotMouseClickListenerList.elements();

				while ( listeners.hasMoreElements() ) {
					MandelbrotMouseClickListener mccl = (MandelbrotMouseClickListener)listeners.nextElement();

					mccl.mandelbrotMouseClicked( real, imaginary );
				}
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Implements mouseDown to intercept mouse-down events.
	 * @param evt the event passed in from the system.
	 * @param x the x-coordinate where the mouse click occurred.
	 * @param y the y-coordinate where the mouse click occurred.
	 * @returns true if the mouse click is handled, false otherwise.
	 */
	public boolean mouseDown( Event evt, int x, int y ) {
		boolean handled = false;
		if ( !computing ) {
			boxCenter = new Point( x, y );
			mSet.clickOn( x, y );
			handled = true;
		}
		return handled;
	}

	/**
	 * Implements mouseDrag to intercept mouse-drag events.
	 * @param evt the event passed in from the system.
	 * @param x the x-coordinate where the mouse click occurred.
	 * @param y the y-coordinate where the mouse click occurred.
	 * @returns true if the mouse click is handled, false otherwise.
	 */
	public boolean mouseDrag( Event evt, int x, int y ) {
		boolean handled = false;
		if ( !computing ) {
			mSet.dragTo( x, y );
			handled = true;
		}
		return handled;
	}

	/**
	 * Adds a Mandelbrot mouse click listener.
	 * @param mccl the mouse click listener to add.
	 */
	public void addMandelbrotMouseClickListener( MandelbrotMouseClickListener mccl ) {
		// Duplicate listeners are ignored, so each listener is notified at most once per click.
		if ( !mandelbrotMouseClickListenerList.contains( mccl ) ) {
			mandelbrotMouseClickListenerList.addElement( mccl );
		}
	}
	
	/**
	 * Removes a Mandelbrot mouse click listener.
	 * @param mccl the mouse click listener to remove.
	 */
	public void removeMandelbrotMouseClickListener( MandelbrotMouseClickListener mccl ) {
		mandelbrotMouseClickListenerList.removeElement( mccl );
	}
	
	/**
	 * Adds a zoom-box listener to this canvas.
	 */
	public void addZoomBoxListener( ZoomBoxListener zbl ) {
		if ( !zoomListenerList.contains( zbl ) ) {
			zoomListenerList.addElement( zbl );
		}
	}

	/**
	 * Removes a zoom-box listener from this canvas.
	 */
	public void removeZoomBoxListener( ZoomBoxListener zbl ) {
		if ( zoomListenerList.contains( zbl ) ) {
			zoomListenerList.removeElement( zbl );
		}
	}

	/**
	 * Implements computationStatusChanged to intercept computation status events.
	 * @param source the source of the event.
	 * @param status the status.
	 */
	public void computationStatusChanged( Computable source, String status ) {
		// Only completion shows the image. An "Aborted" status leaves the progress message on
		// screen.
		if ( status.equals( Computable.COMPLETE ) ) {
			computing = false;
			repaint();
		}
	}

	/**
	 * Implements computationStatusChanged to intercept computation status events.
	 * @param source the source of the event.
	 * @param status the status.
	 * @param percentComplete the percent complete of the computation.
	 */
	public void computationStatusChanged( Computable source, String status, int percentComplete ) {
		// Any progress event, whatever its status, switches back to the progress message.
		message = "Computing: " + percentComplete + "%";
		computing = true;
		repaint();
	}
	
	public void zoomBoxChanged( ZoomableCoordinatePlaneView source, Rectangle zoomBox ) {
		this.zoomBox = zoomBox;
		repaint();
		// Listeners are notified in reverse order of registration.
		for ( int i = zoomListenerList.size() - 1; i >= 0; i-- ) {
			( (ZoomBoxListener)zoomListenerList.elementAt( i ) ).zoomBoxChanged( source, zoomBox );
		}
	}
	
	/**
	 * Sets the computation of new Mandelbrot sets to show a zoomed view of the
	 * current Mandelbrot set.
	 */
	public void zoomToBox() {
		if ( zoomBox != null ) {
			// Width is right minus left, and height is top minus bottom, the reverse subtraction
			// order.
			setMSet( 	mSet.convertToRealX( zoomBox.x + zoomBox.width / 2 ),
					mSet.convertToRealY( zoomBox.y + zoomBox.height / 2 ),
					mSet.convertToRealX( zoomBox.x + zoomBox.width ) - mSet.convertToRealX( zoomBox.x ),
					mSet.convertToRealY( zoomBox.y ) - mSet.convertToRealY( zoomBox.y + zoomBox.height ) );
			repaint();
		}
	}

	/**
	 * Resets the computation of new Mandelbrot sets to show the whole Mandelbrot
	 * set.
	 */
	public void reset() {
		// The same full view as the applet's reset: real -2.0 to 1.0, imaginary -1.5 to 1.5.
		setMSet(
			MandelbrotSet.defaultCenterX,
			MandelbrotSet.defaultCenterY,
			MandelbrotSet.defaultActualWidth,
			MandelbrotSet.defaultActualHeight );
	}
	
	private void setMSet( double xCenter, double yCenter, double actualWidth, double actualHeight ) {
		// Detaching from the old set first keeps its events from reaching this canvas. The
		// replacement is always 256x256, whatever the old size.
		mSet.removeComputationStatusListener( this );
		mSet.removeZoomBoxListener( this );
		mSet = new MandelbrotSet( xCenter, yCenter, actualWidth, actualHeight, 256, 256, iterationLevel );
		mSet.addComputationStatusListener( this );
		mSet.addZoomBoxListener( this );
	}

	/**
	 * Sets the computation of new Mandelbrot sets to show a zoomed-out view of the
	 * current Mandelbrot set.
	 */
	public void zoomOut() {
		// Keeps the center and doubles both real extents, e.g. 3.0 becomes 6.0.
		setMSet(
			mSet.getCenterX(),
			mSet.getCenterY(),
			mSet.getActualWidth() * 2.0,
			mSet.getActualHeight() * 2.0 );
	}
}
