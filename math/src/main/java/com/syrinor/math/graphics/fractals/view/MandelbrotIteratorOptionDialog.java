/*
 * Separate window that edits the period finder's timeout, maximum period and tolerance and hands
 * them to the controller. OK or Enter in any field parses all three and calls setIteratorOptions,
 * converting the timeout from seconds to milliseconds. Cancel only hides the window, and Defaults
 * only refills the fields.
 */
package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.graphics.fractals.MandelbrotPeriodFinder;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Dialog box for MandelbrotIterator Applet
 */
public class MandelbrotIteratorOptionDialog extends Frame {

    MandelbrotIteratorController controller;

    private Button okButton;
    private Button cancelButton;
    private Button defaultsButton;
    private TextField timeoutTextField, maxPeriodTextField, toleranceTextField;
    private Panel panel1, panel2, panel3, panel4;

    public MandelbrotIteratorOptionDialog(MandelbrotIteratorController controller) {
	super("Change Options");
	this.controller=controller;

	panel1 = new Panel();
	panel1.add( new Label("Maximum period seek time (seconds):",Label.RIGHT));
	// The field shows seconds, and the default of 60.0 is also written at the Defaults branch, so
	// the two must match.
	timeoutTextField = new TextField(String.valueOf(60.0),6);
	panel1.add(timeoutTextField);

	panel2 = new Panel();
	panel2.add(new Label("Maximum Period:", Label.RIGHT));
	maxPeriodTextField = new TextField(String.valueOf(MandelbrotPeriodFinder.defaultMaxPeriod), 6);
	panel2.add(maxPeriodTextField);

	panel3 = new Panel();
	panel3.add(new Label("Tolerance:", Label.RIGHT));
	toleranceTextField = new TextField(String.valueOf(MandelbrotPeriodFinder.defaultTolerance), 6);
	panel3.add(toleranceTextField);

	panel4 = new Panel();
	okButton = new Button("OK");
	panel4.add(okButton);
	cancelButton = new Button("Cancel");
	panel4.add(cancelButton);
	defaultsButton = new Button("Defaults");
	panel4.add(defaultsButton);

	setLayout(new GridLayout(4,1));
	add(panel1);
	add(panel2);
	add(panel3);
	add(panel4);
	// Sizes the frame to fit its four rows before it is ever shown.
	pack();
    }

    public boolean action(Event e, Object arg) {

	if (e.target == cancelButton)  {

	    // Nothing is applied, and the edited text stays in the fields the next time the window is
	    // shown.
	    hide();

	} else if (e.target == okButton || e.target instanceof TextField) {

	    // Any unparsable field throws before setIteratorOptions, so nothing is applied and the
	    // window stays open. The long cast truncates the timeout: 2.5 seconds becomes 2500 ms, and
	    // 0.0005 becomes 0.
	    try {
		long timeoutInMilliseconds = (long)(1000.0*Double.valueOf(timeoutTextField.getText()).doubleValue());
		double tolerance = Double.valueOf(toleranceTextField.getText()).doubleValue();
		int maxPeriod = Integer.parseInt(maxPeriodTextField.getText());

		controller.setIteratorOptions(timeoutInMilliseconds,maxPeriod,tolerance);

		hide();

		//Invalid input errors (number format exception) can occur with a
		//variety of controls
	    } catch (NumberFormatException num) { }
	} else if (e.target == defaultsButton) {
	    // The fields are only refilled here; nothing is applied until OK.
	    timeoutTextField.setText(String.valueOf(60.0));
	    maxPeriodTextField.setText(String.valueOf(MandelbrotPeriodFinder.defaultMaxPeriod));
	    toleranceTextField.setText(String.valueOf(MandelbrotPeriodFinder.defaultTolerance));
	} else {
	    // Returning false lets AWT pass events that this dialog does not handle on to other
	    // handlers.
	    return false;
	}
	return true;
    }

}//MandelbrotIteratorOptionDialog
