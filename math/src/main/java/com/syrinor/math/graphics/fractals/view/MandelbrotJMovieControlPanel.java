/*
 * Lays out AWT controls in eight rows and keeps them in step with a Mandelbrot computation. As a
 * computation status listener, it locks input while a set is computing and unlocks it once the set
 * is complete or aborted, filling the fields from a finished image. As a zoom box listener, it
 * writes the center and size of a dragged box into the fields. Button presses and Enter in a field
 * reach action, which parses the fields and forwards requests to the controller, whose new
 * computation then reports back through the status callbacks.
 */
package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.IterationComputableImage;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * This class provides a panel for controlling the computation of Mandelbrot sets.
 */
public class MandelbrotJMovieControlPanel extends Panel
	implements ZoomBoxListener,
		ComputationStatusListener {
		
	private Panel panel1;
	private Panel panel2;
	private Panel panel3;
	private Panel panel4;
	private Panel panel5;
	private Panel panel6;
	private Panel panel7;
	private Panel panel8;
	
	private Button resetButton;
	private Button zOutButton;
	private Button previousButton;
	private Button computeButton;
	private Button stopButton;

	private TextField itTextField;
	private TextField xTextField;
	private TextField yTextField;
	private TextField sizeTextField;

	private Label statusLabel;

	private Checkbox movieCb;
	private Checkbox zoomCb;
	private CheckboxGroup cbGroup;
	
	private MandelbrotSetController controller;
	
	/**
	 * Constructs a Mandelbrot set control panel with a given controller.
	 * @param controller the controller.
	 */
	public MandelbrotJMovieControlPanel( MandelbrotSetController controller ) {
		super();
		
		this.controller = controller;
		
		// Both checkboxes join this group, so selecting one clears the other; movie mode starts
		// selected.
		cbGroup = new CheckboxGroup();
		
		panel1 = new Panel();
		movieCb = new Checkbox( "Make path for movie", cbGroup, true );
		panel1.add( movieCb );
		
		panel2 = new Panel();
		zoomCb = new Checkbox( "Zoom", cbGroup, false );
		panel2.add( zoomCb );
		
		panel3 = new Panel();
		resetButton = new Button( "Reset" );
		zOutButton = new Button( "Zoom Out" );
		previousButton = new Button( "Previous" );
		panel3.add( resetButton );
		panel3.add( zOutButton );
		panel3.add( previousButton );
		
		panel4 = new Panel();
		itTextField = new TextField( 8 );
		panel4.add( new Label( "Maximum Number of Iterations:", Label.RIGHT ) );
		panel4.add( itTextField );
		
		panel5 = new Panel();
		panel5.add( new Label( "Coordinates of Center:", Label.CENTER ) );
		
		panel6 = new Panel();
		xTextField = new TextField( 12 );
		yTextField = new TextField( 12 );
		panel6.add( new Label( "x=", Label.RIGHT ) );
		panel6.add( xTextField );
		panel6.add( new Label( "y=", Label.RIGHT ) );
		panel6.add( yTextField );
		
		panel7 = new Panel();
		sizeTextField = new TextField( 12 );
		computeButton = new Button( "Compute new M-Set" );
		stopButton = new Button( "Stop" );
		panel7.add( new Label( "Size:", Label.RIGHT ) );
		panel7.add( sizeTextField );
		panel7.add( computeButton );
		panel7.add( stopButton );
		
		panel8 = new Panel();
		statusLabel = new Label( "Initializing" );
		panel8.add( statusLabel );
		
		// Every button starts disabled and every field read-only. They are only unlocked when a
		// status callback reports COMPLETE or ABORTED.
		resetButton.disable();
		zOutButton.disable();
		previousButton.disable();
		computeButton.disable();
		stopButton.disable();
		
		xTextField.setEditable( false );
		yTextField.setEditable( false );
		sizeTextField.setEditable( false );
		itTextField.setEditable( false );
		
		// Eight rows in one column, one per sub-panel in the order added; GridLayout gives each
		// row equal height.
		setLayout( new GridLayout( 8, 1 ) );
		add( panel1 );
		add( panel2 );
		add( panel3 );
		add( panel4 );
		add( panel5 );
		add( panel6 );
		add( panel7 );
		add( panel8 );
	}
	
	/**
	 * Toggles the controls by status. COMPUTING locks input and enables only Stop, while COMPLETE
	 * or ABORTED reverses that. Any other status string changes nothing here.
	 */
	public void computationStatusChanged( Computable source, String status ) {
		statusLabel.invalidate();
		
		if ( status.equals( Computable.COMPUTING ) ) {
			resetButton.disable();
			zOutButton.disable();
			previousButton.disable();
			computeButton.disable();
			stopButton.enable();
			
			xTextField.setEditable( false );
			yTextField.setEditable( false );
			sizeTextField.setEditable( false );
			itTextField.setEditable( false );
				
			statusLabel.setText( status );
		}
		else if ( status.equals( Computable.COMPLETE ) || status.equals( Computable.ABORTED ) ) {
			resetButton.enable();
			zOutButton.enable();
			previousButton.enable();
			computeButton.enable();
			stopButton.disable();
				
			xTextField.setEditable( true );
			yTextField.setEditable( true );
			sizeTextField.setEditable( true );
			itTextField.setEditable( true );
	
			statusLabel.setText( status );
			
			// Fields are refilled from the image only on COMPLETE. After ABORTED they keep
			// whatever was last typed or written by the zoom box.
			if ( source instanceof IterationComputableImage && status.equals( Computable.COMPLETE ) ) {
				IterationComputableImage iterCompImg = (IterationComputableImage)source;
				
				iterCompImg.reportCenterX( xTextField );
				iterCompImg.reportCenterY( yTextField );
				iterCompImg.reportActualWidth( sizeTextField );
				iterCompImg.reportMaxIterations( itTextField );
			}
		}
	}
	
	/**
	 * Progress callback that changes only the label text; a value of 37 shows "Computation 37%
	 * complete". Revalidating the label's row lets the new text width be laid out.
	 */
	public void computationStatusChanged( Computable source, String status, int percentComplete ) {
		statusLabel.invalidate();
		
		if ( status.equals( Computable.COMPUTING ) ) {
			statusLabel.setText( "Computation " + percentComplete + "% complete" );
		}
		else {
			statusLabel.setText( status );
		}
		panel8.validate();
	}
	
	/**
	 * A null box leaves all fields unchanged.
	 */
	public void zoomBoxChanged( ZoomableCoordinatePlaneView source, Rectangle zoomBox ) {
		if ( zoomBox != null ) {
			// The center pixel uses integer division, so a box at x=10 with width 7 gives pixel 13
			// before conversion to a real coordinate.
			xTextField.setText( String.valueOf( source.convertToRealX( zoomBox.x + ( zoomBox.width / 2 ) ) ) );
			yTextField.setText(String.valueOf( source.convertToRealY( zoomBox.y + ( zoomBox.height / 2 ) ) ) );

			double	realLeft = source.convertToRealX( zoomBox.x );
			double	realRight = source.convertToRealX( zoomBox.x + zoomBox.width );
			double	realTop = source.convertToRealY( zoomBox.y );
			double	realBottom = source.convertToRealY( zoomBox.y + zoomBox.height );
			
			// Size is the larger of the two real extents; for a box 1.0 wide and 0.5 tall, 1.0 is
			// written.
			if ( realRight - realLeft > realBottom - realTop ) {
				sizeTextField.setText( String.valueOf( realRight - realLeft ) );
			}
			else {
				sizeTextField.setText( String.valueOf( realBottom - realTop ) );
			}
		}
	}
	
	public boolean isZoomMode() {
		return zoomCb.getState();
	}

	public boolean isMovieMode() {
		return movieCb.getState();
	}

	/**
	 * Dispatches on the component that fired the event and returns true in every case, so the
	 * event counts as handled.
	 */
	public boolean action( Event evt, Object what ) {
		if ( evt.target == previousButton ) {
			controller.previousMandelbrot();
		}
		else if ( evt.target == zOutButton ) {
			try {
				// If the iteration text does not parse as an integer, the click does nothing; the
				// exception is caught and ignored.
				int it = Integer.parseInt( itTextField.getText() );
				
				controller.zoomOutMandelbrot( it );				
			}
			catch( NumberFormatException nfe ) {
			}
		}
		else if ( evt.target == resetButton ) {
			controller.resetMandelbrot();
		}
		else if ( evt.target == stopButton ) {
			controller.stopMandelbrot();
		}
		else if ( evt.target instanceof TextField || evt.target == computeButton ) {
			try {
				int it = Integer.parseInt( itTextField.getText() );
				double x = Double.valueOf( xTextField.getText() ).doubleValue();
				double y = Double.valueOf( yTextField.getText() ).doubleValue();
				double size = Double.valueOf( sizeTextField.getText() ).doubleValue();

				// The single size is passed as both width and height, so the requested region is
				// square.
				controller.computeMandelbrot( x, y, size, size, it );				
			}
			catch( NumberFormatException nfe ) {
			}
		}
		return true;
	}
}
