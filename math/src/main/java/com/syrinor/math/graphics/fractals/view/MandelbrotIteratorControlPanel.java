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
 * Control panel for MandelbrotIterator.
 */
public class MandelbrotIteratorControlPanel extends Panel
    implements ZoomBoxListener, ComputationStatusListener {

    Panel panel1,panel2,panel3,panel4,panel5,panel6;
    Panel leftPanel,rightPanel;
    Button resetButton,zOutButton,previousButton,optionsButton,computeButton,stopButton;
    TextField itTextField,xTextField,yTextField,sizeTextField;
    Label statusLabel;
    MandelbrotIteratorController controller;

    /**
     * Until the first status message only Options is usable; all other buttons are disabled and
     * the text fields are read-only.
     */
    public MandelbrotIteratorControlPanel(MandelbrotIteratorController controller) {
	this.controller=controller;

	//Initialize panel 1 (top control buttons)
	panel1= new Panel();
	resetButton = new Button("Reset");
	zOutButton = new Button("Zoom Out");
	previousButton = new Button("Previous");
	optionsButton= new Button("Options");

	//Add buttons to panel 1
	panel1.add(resetButton);
	panel1.add(zOutButton);
	panel1.add(previousButton);
	panel1.add(optionsButton);

	//Initialize panel 2
	panel2= new Panel();
	itTextField = new TextField(8);
	panel2.add(new Label("Maximum Number of Iterations:",Label.RIGHT));
	panel2.add(itTextField);

	//Initialize panel 3
	panel3= new Panel();
	panel3.add(new Label("Coordinates of Center:",Label.CENTER));
	panel4 = new Panel();

	//Initialize panel 4
	xTextField=new TextField(12);
	yTextField=new TextField(12);
	//Add coordinates of center to panel 4
	panel4.add(new Label("x=",Label.RIGHT));
	panel4.add(xTextField);
	panel4.add(new Label("y=",Label.RIGHT));
	panel4.add(yTextField);

	//Initialize panel 5
	panel5=new Panel();
	sizeTextField=new TextField(12);
	computeButton=new Button("Compute");
	stopButton=new Button("Stop");
	//Add size, Compute, Stop to panel 5
	panel5.add(new Label("Size:",Label.RIGHT));
	panel5.add(sizeTextField);
	panel5.add(computeButton);
	panel5.add(stopButton);

	//Initialize panel 6
	panel6= new Panel();

	//Initialize status label;
	statusLabel=new Label("Initializing");

	//Add status info to panel 6
	panel6.add(statusLabel);

	//Disable text fields and buttons
	resetButton.disable();
	zOutButton.disable();
	previousButton.disable();
	optionsButton.enable();
	computeButton.disable();
	stopButton.disable();
	xTextField.setEditable(false);
	yTextField.setEditable(false);
	sizeTextField.setEditable(false);
	itTextField.setEditable(false);

	// A 3x2 grid filled row by row: buttons beside the center label, iterations beside x and y,
	// then size with Compute and Stop beside the status.
	setLayout(new GridLayout(3,2));
	add(panel1);
	add(panel3);
	add(panel2);
	add(panel4);
	add(panel5);
	add(panel6);
    }

    public void computationStatusChanged(Computable image,String statusMessage) {
	statusLabel.invalidate();
	if (statusMessage.equals(Computable.COMPUTING)) {
	    //Disable buttons etc
	    resetButton.disable();
	    zOutButton.disable();
	    previousButton.disable();
	    computeButton.disable();
	    stopButton.enable();
	    xTextField.setEditable(false);
	    yTextField.setEditable(false);
	    sizeTextField.setEditable(false);
	    itTextField.setEditable(false);

	    statusLabel.setText(statusMessage);
	} else if (statusMessage.equals(Computable.COMPLETE) || statusMessage.equals(Computable.ABORTED)) {
	    //Enable buttons etc
	    resetButton.enable();
	    zOutButton.enable();
	    previousButton.enable();
	    computeButton.enable();
	    stopButton.disable();
	    xTextField.setEditable(true);
	    yTextField.setEditable(true);
	    sizeTextField.setEditable(true);
	    itTextField.setEditable(true);


	    statusLabel.setText(statusMessage);

	    //For a completed image, show:
	    // center x value
	    // center y value
	    // actual width
	    // maximum number of iterations

	    if (image instanceof IterationComputableImage && statusMessage.equals(Computable.COMPLETE)) {
		IterationComputableImage computedImage = (IterationComputableImage)image;
	        computedImage.reportCenterX(xTextField);
		computedImage.reportCenterY(yTextField);
		computedImage.reportActualWidth(sizeTextField);
		computedImage.reportMaxIterations(itTextField);
	    }
	}
    }

    /**
     * Percent is shown only while computing; any other message is shown as sent.
     */
    public void computationStatusChanged(Computable image,String statusMessage,int percentDone) {
	statusLabel.invalidate();
	if (statusMessage.equals(Computable.COMPUTING)) {

	    statusLabel.setText("Computation "+percentDone+"% complete");
	} else {
	    statusLabel.setText(statusMessage);
	}
    }

    /**
     * Fills the center fields from the box's midpoint in plane coordinates, and the size field
     * from the larger of its two spans.
     */
    public void zoomBoxChanged(ZoomableCoordinatePlaneView image, Rectangle zoomBox) {
	if (zoomBox != null) {
	    xTextField.setText(String.valueOf(image.convertToRealX(zoomBox.x + zoomBox.width/2)));
	    yTextField.setText(String.valueOf(image.convertToRealY(zoomBox.y + zoomBox.height/2)));
	    double left = image.convertToRealX(zoomBox.x);
	    double right = image.convertToRealX(zoomBox.x + zoomBox.width);
	    double bottom = image.convertToRealY(zoomBox.y);
	    double top = image.convertToRealY(zoomBox.y + zoomBox.height);
	    if (right-left > top-bottom) {
		sizeTextField.setText(String.valueOf(right-left));
	    } else {
		sizeTextField.setText(String.valueOf(top-bottom));
	    }
	}
    }

    /**
     * Action events are sent by buttons and text fields
     */
    public boolean action(Event e, Object arg) {

	if (e.target == previousButton) {
	    controller.previousMandelbrot();
	} else if (e.target == zOutButton) {
	    try {
		//Get max # iterations and attempt to perform zoom out computation
		int maxIterations=Integer.parseInt(itTextField.getText());
		controller.zoomOutMandelbrot(maxIterations);
		//Invalid input errors (number format exception) can occur with a variety of controls
	    } catch (NumberFormatException num) { }
	} else if (e.target == resetButton) {
	    /*resetButton calls method that will perform the computation using the default
	     *values.
	     */
	    controller.resetMandelbrot();
	} else if (e.target == optionsButton) {
	    controller.changeIteratorOptions();
	} else if (e.target == stopButton) {
	    controller.stopMandelbrot();
	} else if (e.target instanceof TextField
		   || e.target == computeButton) {
	    //Attempt to perform new computation with user entered values
	    try {
		//Get max# iterations
		int maxIterations = Integer.parseInt(itTextField.getText());
		//Get coordinates for center of box
		double centerX = Double.valueOf(xTextField.getText()).doubleValue();
		double centerY = Double.valueOf(yTextField.getText()).doubleValue();
		//Get square box size
		double size = Double.valueOf(sizeTextField.getText()).doubleValue();
		controller.computeMandelbrot(centerX,centerY,size,size,maxIterations);
		//Invalid input errors (number format exception) can occur with a
		//variety of controls
	    } catch (NumberFormatException num) { }
	}

	return true;
    }
}//ControlPanel
