package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.JuliaSet;
import com.syrinor.math.graphics.fractals.MandelbrotSet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * This is the top-level view class of an applet that computes and shows
 * Mandelbrot and related Julia sets.
 */
public class MandelbrotSetApplet extends Applet
	implements ZoomableCoordinatePlaneController, MandelbrotSetController, JuliaSetController,
		   ComputationStatusListener, ZoomBoxListener {
		   	
	private ZoomableCoordinatePlaneCanvas canvas;
	private MandelbrotSet currentSet;
	private MandelbrotSet previousSet;
	private MandelbrotSet nextSet;
	private MandelbrotControlPanel mSetControlPanel;
	private JuliaWindow jWindow;
	private JuliaDialog jDialog;
	private GridBagLayout layout;
	
	private int imageSize;

	private static final int defaultImageSize = 320;

	/**
	 * Initializes the applet, setting up all of the components.
	 */
	public void init() {
		// The "imagesize" parameter is used only if it is an integer of at least 16; otherwise the
		// default of 320 stays.
		imageSize = defaultImageSize;

		String imageSizeStr = getParameter( "imagesize" );
		
		if ( imageSizeStr != null ) {
			try {
				int size = Integer.parseInt( imageSizeStr );
				
				if ( size >= 16 ) {
					imageSize = size;
				}
			}
			catch( NumberFormatException nfe ) {
			}
		}
		
		setBackground( Color.white );
		
		layout = new GridBagLayout();
		
		setLayout( layout );
		
		mSetControlPanel = new MandelbrotControlPanel( this );
		jWindow = new JuliaWindow( this, imageSize, imageSize );
		jDialog = new JuliaDialog( this, jWindow );
		
		// The first set gets only its pixel size. currentSet stays null until this set reports
		// completion.
		nextSet = new MandelbrotSet( imageSize, imageSize );
		
		currentSet = null;
		previousSet = null;
		
		canvas = new ZoomableCoordinatePlaneCanvas( this, nextSet );

		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets( 0, 0, 0, 0 );
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		
		layout.setConstraints( mSetControlPanel, gbc );
		add( mSetControlPanel );

		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx++;
		
		layout.setConstraints( canvas, gbc );
		add( canvas );

		// Both listeners are needed: the applet swaps in the finished set, and the control panel
		// updates buttons and fields. They come after the layout, as a set already complete is
		// swapped in at once.
		nextSet.addComputationStatusListener( this );
		nextSet.addComputationStatusListener( mSetControlPanel );

		repaint();
	}
	
	public void destroy() {
		jDialog.dispose();
		jWindow.dispose();
		super.destroy();
	}
	
	/**
	 * Handles a change in the computation status of the current Mandelbrot
	 * set.
	 * @param source the Mandelbrot set whose computation status has changed.
	 * @param status the new status of the set.
	 */
	public void computationStatusChanged( Computable source, String status ) {
		if ( status.equals( Computable.COMPLETE ) ) {
			// Only one step of history is kept: the displayed set becomes previous and the
			// finished set becomes current.
			previousSet = currentSet;
			// Removing the old set's zoom-box listeners keeps its events from reaching the panel.
			if ( previousSet != null ) {
				previousSet.removeZoomBoxListener( this );
				previousSet.removeZoomBoxListener( mSetControlPanel );
			}
			currentSet = (MandelbrotSet)source;
			// The old canvas's constraints are copied before removal so the new canvas takes the
			// same grid cell.
			GridBagConstraints gbc = layout.getConstraints( canvas );
			remove( canvas );
			canvas = new ZoomableCoordinatePlaneCanvas( this, currentSet );
			layout.setConstraints( canvas, gbc );
			add( canvas );
			invalidate();
			canvas.repaint();
			repaint();
			currentSet.addZoomBoxListener( this );
			currentSet.addZoomBoxListener( mSetControlPanel );
		}
	}
	
	public void computationStatusChanged( Computable source, String status, int percentComplete ) {
	}
	
	/**
	 * Repaints without clearing the background first.
	 */
	public void update( Graphics g ) {
		paintAll( g );
	}
	
	public void mouseDown( ZoomableCoordinatePlaneView source, int x, int y ) {
		// Manage the box by default.
		
		if ( jDialog.isVisible() ) {
			// While the Julia dialog is visible, mouse input fills its coordinate fields and the
			// zoom box is left alone.
			jDialog.setCoordinateFields(
				String.valueOf( source.convertToRealX( x ) ),
				String.valueOf( source.convertToRealY( y ) ) );
		}
		else {
			source.clickOn( x, y );
		}
	}

	public void mouseDrag( ZoomableCoordinatePlaneView source, int x, int y ) {
		// Manage the box.
		
		if ( jDialog.isVisible() ) {
			jDialog.setCoordinateFields(
				String.valueOf( source.convertToRealX( x ) ),
				String.valueOf( source.convertToRealY( y ) ) );
		}
		else {
			source.dragTo( x, y );
		}
	}

	public void mouseUp( ZoomableCoordinatePlaneView source, int x, int y, int clickCount ) {
	}

	public void mouseMove( ZoomableCoordinatePlaneView source, int x, int y ) {
	}

	public void zoomBoxChanged( ZoomableCoordinatePlaneView source, Rectangle zoomBox ) {
		// Draw the zoom box directly onto the canvas in XOR mode.
		
		if ( zoomBox != null ) {
			Graphics g = canvas.getGraphics();
			// XOR with white means drawing the same rectangle again erases it.
			g.setXORMode( Color.white );
			g.drawRect( zoomBox.x, zoomBox.y, zoomBox.width, zoomBox.height );
			g.dispose();
		}
	}

	/**
	 * Returns to the previous computed Mandelbrot set, if one exists.
	 */
	public void previousMandelbrot() {
		if ( previousSet != null ) {
			// Current and previous are swapped, so pressing Previous again returns to the set that
			// was shown.
			currentSet.removeZoomBoxListener( this );
			currentSet.removeZoomBoxListener( mSetControlPanel );
	
			MandelbrotSet temp = currentSet;
	
			currentSet = previousSet;
			currentSet.addZoomBoxListener( this );
			currentSet.addZoomBoxListener( mSetControlPanel );
	
			previousSet = temp;
			remove( canvas );
			canvas = new ZoomableCoordinatePlaneCanvas( this, currentSet );
			add( canvas );
			canvas.repaint();
			// A synthetic completion status re-enables the panel's controls and refills its fields
			// from the restored set.
			mSetControlPanel.computationStatusChanged( currentSet,
				Computable.COMPLETE );
			repaint();
		}
	}

	/**
	 * Resets the computation of new Mandelbrot sets to show the whole Mandelbrot
	 * set.
	 */
	public void resetMandelbrot() {
		// Center -0.5 with size 3.0 spans real -2.0 to 1.0 and imaginary -1.5 to 1.5, at 50
		// iterations.
		computeMandelbrot(
			MandelbrotSet.defaultCenterX,
			MandelbrotSet.defaultCenterY,
			MandelbrotSet.defaultActualWidth,
			MandelbrotSet.defaultActualHeight,
			MandelbrotSet.defaultMaxIterations );
	}

	/**
	 * Computes a new Mandelbrot set around the same center as the current one,
	 * with twice its width and height.
	 */
	public void zoomOutMandelbrot( int newIt ) {
		// Needs a completed set, because currentSet is null until the first computation completes.
		computeMandelbrot(
			currentSet.getCenterX(),
			currentSet.getCenterY(),
			currentSet.getActualWidth() * 2.0,
			currentSet.getActualHeight() * 2.0,
			newIt );
	}

	/**
	 * Shows the Julia set window and the dialog for the Julia set settings.
	 */
	public void juliaFromMandelbrot() {
		jWindow.show();
		jDialog.pack();
		jDialog.show();
	}
	
	/**
	 * Stops and aborts the current computation, if any.
	 */
	public void stopMandelbrot() {
		// Aborts the most recently created set, whether or not it is still running.
		if ( nextSet != null ) {
			nextSet.abortComputation();
		}
	}
	
	/**
	 * Computes a new Mandelbrot set.
	 * @param xCenter the real part of the center of the Mandelbrot set.
	 * @param yCenter the imaginary part of the center of the Mandelbrot set.
	 * @param actualWidth the actual width of the Mandelbrot set.
	 * @param actualHeight the actual height of the Mandelbrot set.
	 * @param maxIterations the number of iterations to compute.
	 */
	public void computeMandelbrot( double xCenter, double yCenter, double actualWidth, double actualHeight, int maxIterations ) {
		// The new set replaces nextSet, but the display changes only when it reports "Computation
		// complete".
		nextSet = new MandelbrotSet( xCenter, yCenter, actualWidth, actualHeight, imageSize, imageSize, maxIterations );

		nextSet.addComputationStatusListener( this );
		nextSet.addComputationStatusListener( mSetControlPanel );
	}

	/**
	 * Computes a new Julia set and shows it in the Julia set window.
	 * @param iterations the number of iterations to compute.
	 * @param real the real part of the computation.
	 * @param imag the imaginary part of the computation.
	 */
	public void doJuliaComputation( int iterations, double real, double imag ) {
		// Only the Julia window listens to this set, and no reference to it is kept here.
		JuliaSet jSet = new JuliaSet( imageSize, imageSize, iterations, real, imag );

		jSet.addComputationStatusListener( jWindow );

		jWindow.show();
	}
}
