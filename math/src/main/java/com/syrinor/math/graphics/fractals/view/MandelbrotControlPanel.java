package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.IterationComputableImage;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * <code>MandelbrotControlPanel</code> is the separate panel where data necessary to compute and view <code>MandelbrotSet</code>s
 * can be manipulated or read. This includes:
 * <ul>
 * <li> 4 buttons for resetting, zooming out, going back to the previous set, and generating a <code>JuliaSet</code>.
 * <li> A text field to show and allow editing of the maximum number of iterations of the computation.
 * <li> Text fields for the real and imaginary coordinates of the center.
 * <li> A text field for the size, and buttons for computing a <code>MandelbrotSet</code> based on the information in the
 *      fields above, or stopping the computation.
 * <li> A label reporting the current status of the computation.
 * </ul>
 * The events are handled as follows:
 * <ul>
 * <li> <code>zoomBoxChanged()</code>: The text fields for the real and imaginary parts of the center, and the size, are all
 *      set to their values for the zoom rectangle.
 * <li> <code>computationStatusChanged()</code>: The status label is updated, and the editability and enabled status of the buttons
 *      and text fields are adjusted accordingly.
 * <li> <code>action()</code>: Button presses and text field entries are delegated to the parent
 *      <code>MandelbrotSetController</code>.
 * </ul>
 */
public class MandelbrotControlPanel extends Panel
                      implements ZoomBoxListener, ComputationStatusListener
{
	// graphical components
	Panel panel1, panel2, panel3, panel4, panel5, panel6;
	Button resetButton,
	       zOutButton,
		   previousButton,
		   juliaButton,
	       computeButton,
	       stopButton;
	TextField itTextField,
	          xTextField,
	          yTextField,
	          sizeTextField;
	Label statusLabel;
	
	// the parent controller
	MandelbrotSetController controller;
	
	/**
	 * Constructs a MandelbrotControlPanel - all fields are initialized, and all buttons are disabled.
	 */
	public MandelbrotControlPanel(MandelbrotSetController controller)
	{
		// store controller
		this.controller = controller;
		
		// initialize reset, zoom out, previous, and Julia Set buttons
		panel1 = new Panel();
		resetButton = new Button("Reset");
		zOutButton = new Button("Zoom Out");
		previousButton = new Button("Previous");
		juliaButton = new Button("Julia Set");
		panel1.add(resetButton);
		panel1.add(zOutButton);
		panel1.add(previousButton);
		panel1.add(juliaButton);
		
		// initialize maximum number of iterations computed per pixel
		panel2 = new Panel();
		itTextField = new TextField(8);
		panel2.add(new Label("Maximum Number of Iterations:",Label.RIGHT));
		panel2.add(itTextField);
		
		// initialize label for center
		panel3 = new Panel();
		panel3.add(new Label("Coordinates of Center:",Label.CENTER));
		
		// initialize real and imaginary coordinates of center
		panel4 = new Panel();
		xTextField = new TextField(12);
		yTextField = new TextField(12);
		panel4.add(new Label("x=",Label.RIGHT));
		panel4.add(xTextField);
		panel4.add(new Label("y=",Label.RIGHT));
		panel4.add(yTextField);
		
		// initialize size field with compute and stop buttons
		panel5 = new Panel();
		sizeTextField = new TextField(12);
		computeButton = new Button("Compute");
		stopButton = new Button("Stop");
		panel5.add(new Label("Size:",Label.RIGHT));
		panel5.add(sizeTextField);
		panel5.add(computeButton);
		panel5.add(stopButton);
		
		// initialize status label
		panel6 = new Panel();
		statusLabel = new Label("Initializing");
		panel6.add(statusLabel);
		
		// disable reset, zoom out, previous, and Julia Set buttons
		resetButton.disable();
		// Everything starts disabled and read-only until the first "Computation complete" or
		// "Aborted" report unlocks the controls.
		zOutButton.disable();
		previousButton.disable();
		juliaButton.disable();
	
		// disable compute and stop buttons
		computeButton.disable();
		stopButton.disable();
		
		// do not allow user to edit text boxes until a computation has finished
		xTextField.setEditable(false);
		yTextField.setEditable(false);
		sizeTextField.setEditable(false);
		itTextField.setEditable(false);
		
		// create a grid of rows
		setLayout(new GridLayout(6,1));
		
		// add panels with their respective contents
		add(panel1);
		// GridLayout fills its six rows from top to bottom in the order the panels are added.
		add(panel2);
		add(panel3);
		add(panel4);
		add(panel5);
		add(panel6);
	}
	
	/* ---------------------------------- ComputationStatusListener Method Implementations ------------------------------------ */
	
    /*
     * Updates the controls for the new status; after a completed computation of an IterationComputableImage
     * its parameters are copied into the text fields.
     * 
     * @see ComputationStatusListener
     */
	public void computationStatusChanged(Computable object, String status)
	{
		// The label is invalidated before its text changes, so a longer status gets room at the
		// next layout.
		statusLabel.invalidate();
		
		// While computing only Stop is usable, and no parameter can be edited.
		if ( status.equals(Computable.COMPUTING) )
		{
			// disable reset, zoom out, previous, Julia, and compute buttons
			resetButton.disable();
			zOutButton.disable();
			previousButton.disable();
			juliaButton.disable();
			computeButton.disable();
			stopButton.enable();
			
			// disallow editing of parameters for the computation 
            xTextField.setEditable(false);
            yTextField.setEditable(false);
            sizeTextField.setEditable(false);
            itTextField.setEditable(false);
            
            statusLabel.setText(status);
		}
		else if ( status.equals(Computable.COMPLETE) || status.equals(Computable.ABORTED) )
		{
			// enable reset, zoom out, previous, Julia, and compute buttons
			resetButton.enable();
			// A finished and an aborted computation both unlock every control and disable Stop.
			zOutButton.enable();
			previousButton.enable();
			juliaButton.enable();
			computeButton.enable();
			stopButton.disable();
			
			// allow editing of parameters for the next computation
            xTextField.setEditable(true);
            yTextField.setEditable(true);
            sizeTextField.setEditable(true);
            itTextField.setEditable(true);
            
            statusLabel.setText(status);
		}
		
		// The fields are refilled from the result only after a completed IterationComputableImage;
		// after an abort they keep whatever was typed or taken from a zoom box.
		if ( (object instanceof IterationComputableImage) &&
			 (status.equals(Computable.COMPLETE)) )
		{
			IterationComputableImage exportable = (IterationComputableImage)object;
			
			// update the text fields with the current center of the set and its actual width
			exportable.reportCenterX(xTextField);
			exportable.reportCenterY(yTextField);
			exportable.reportActualWidth(sizeTextField);
			exportable.reportMaxIterations(itTextField);
        }
	} // end computationStatusChanged(Computable object,String status)
	
	public void computationStatusChanged(Computable object, String status, int percentComplete)
	{
		statusLabel.invalidate();
		if ( status.equals(Computable.COMPUTING) )
		    statusLabel.setText("Computation "+percentComplete+"% complete");
		else
			statusLabel.setText(status);
			
		// Only the status row is laid out again so the label fits its new text.
		panel6.validate();
	}

	/* --------------------------------- ZoomBoxListener Method Implementations ----------------------------------------------- */

	/**
	 * The coordinates (real and imaginary) of the center of the rectangle being dragged out by the user, and
	 * the real-valued actual width of the zoomed set if computed, are copied into their text fields.
	 * Precondition: assume that the object is a canvas whose actual width and height
	 * are equal - this precondition is satisfied if the object is a ZoomableCoordinatePlane view since its
	 * actual width and height are always equal (never a reason to make the rectangle with actual width and
	 * height anything other than a square).
	 */
    public void zoomBoxChanged(ZoomableCoordinatePlaneView object, Rectangle zoomBox)
    {
    	// only render the changes to the text fields for defined zoom rectangles
    	if ( zoomBox != null )
    	{
        	// convert the zoom box center to real space and write to text boxes
        	xTextField.setText(String.valueOf(object.convertToRealX(zoomBox.x+zoomBox.width/2)));
        	// The box centre is converted from pixels to real coordinates; integer halving rounds
        	// the centre pixel down.
        	yTextField.setText(String.valueOf(object.convertToRealY(zoomBox.y+zoomBox.height/2)));
        	
        	// figure out which dimension (width or height) of the rectangle is bigger and compute the actual
        	// width based on it
        	double left = object.convertToRealX(zoomBox.x);
        	double right = object.convertToRealX(zoomBox.x+zoomBox.width);
        	double bottom = object.convertToRealY(zoomBox.y);
        	double top = object.convertToRealY(zoomBox.y+zoomBox.height);

        	// The larger of the two real differences becomes the size, which the compute action
        	// uses as both width and height.
        	if ( right - left > top - bottom )
        	{
        		sizeTextField.setText(String.valueOf(right-left));
        	}
        	else
        	{
        		sizeTextField.setText(String.valueOf(top-bottom));
        	}
        }
        // end if ( zoomBox != null )
    }

	public boolean action(Event e, Object arg)
	{
		if ( e.target == previousButton )
		{
			// Previous, Reset, Julia Set and Stop go straight to the controller without reading
			// any field.
			controller.previousMandelbrot();
		}
		else if ( e.target == zOutButton  )
		{
			// zoom out using the maximum number of iterations from the text field;
			// invalid input is ignored
			try
			{
				// Non-numeric or blank iteration text makes the press do nothing, and no message
				// is shown.
				int iterations = Integer.parseInt(itTextField.getText());
				
				controller.zoomOutMandelbrot(iterations);
			
			}
			catch (NumberFormatException nfe)
			{}
		}
		else if ( e.target == resetButton )
		{
			controller.resetMandelbrot();
		}
		else if ( e.target == juliaButton )
		{
			controller.juliaFromMandelbrot();
		}
		else if ( e.target == stopButton )
		{
			controller.stopMandelbrot();
		}
		else if ( (e.target instanceof TextField) || (e.target == computeButton)  )
		{
			// compute with the values of the text fields; invalid input is ignored
			try
			{
				// the parameters must be obtained from the text fields and formatted correctly
				// into ints and doubles
				int it = Integer.parseInt(itTextField.getText());
				// Enter in any text field fires an action event, so it computes just like the
				// Compute button. All four values are parsed before the call, so one bad field
				// cancels the whole request. Double.valueOf ignores surrounding spaces, but
				// Integer.parseInt does not.
				double xCenter = Double.valueOf(xTextField.getText()).doubleValue();
				double yCenter = Double.valueOf(yTextField.getText()).doubleValue();
				double size = Double.valueOf(sizeTextField.getText()).doubleValue();

				// the size will be used as both the width and the height
				controller.computeMandelbrot(xCenter,
											 yCenter,
											 size,
											 size,
											 it);

			} // end try (...parse)
			catch (NumberFormatException nfe)
			{} // end catch (..parse)
		} // end if (something fits for the event )
		
		// Every event returns true, handled or not, so none reaches the parent.
		return true;
	} // end action(Event e, Object arg)
} // end MandelbrotControlPanel
