package com.syrinor.math.graphics.fractals.view;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/** This dialog allows the user to specify a <I>c</I> parameter for a Julia set
computation, and to set the maximum number of iterations for computation.*/
public class JuliaDialog
extends Dialog {
  
  /** Constructor: the dialog is given a reference to the parent <CODE>Frame</CODE> 
  object (<CODE>appletFrame</CODE>) and a reference to the controller 
  (<CODE>c</CODE>).  It adds the elements to the dialog.  After the object has
  been constructed, you must cause it to be shown, for example:
<PRE>
  JuliaDialog dialog = new JuliaDialog(controller, appletFrame);
  dialog.resize(appletFrame.preferredSize());
  dialog.show();
</PRE>*/
  public JuliaDialog(JuliaSetController c, Frame appletFrame) {
    // The dialog is modeless, so the Mandelbrot set can still be double-clicked while it is open.
    super(appletFrame, "Julia Set", false);
    this.controller = c;
    panel1 = new Panel();
    panel1.add(new Label("Double-Click on Mandelbrot Set or enter coordinates", Label.CENTER));
    panel2 = new Panel();
    panel2.add(new Label("c = ", Label.RIGHT));
    xTextField = new TextField("0.0", 12);
    panel2.add(xTextField);
    panel2.add(new Label(" + ", Label.CENTER));
    yTextField = new TextField("0.0", 12);
    panel2.add(yTextField);
    panel2.add(new Label(" i", Label.LEFT));  
    panel3 = new Panel();
    panel3.add(new Label("Maximum numbr of iterations:", Label.RIGHT));
    maxItTextField = new TextField("50", 4);
    panel3.add(maxItTextField);
    panel4 = new Panel();
    okButton = new Button("OK");
    panel4.add(okButton);
    cancelButton = new Button("Cancel");
    panel4.add(cancelButton);
    this.setLayout(new GridLayout(4, 1));
    this.add(panel1);
    this.add(panel2);
    this.add(panel3);
    this.add(panel4);
  }
  
  /** A reference to the controller.*/
  JuliaSetController controller;
  
  /** The leftmost button, which is to commit the changes.*/
  private Button okButton;
  
  /** The rightmost button, which is to cancel changes.*/
  private Button cancelButton;
  
  /** The text field where the user may enter the real coordinate.*/ 
  private TextField xTextField;
  
  /** The text field where the user may enter the imaginary coordinate.*/
  private TextField yTextField;
  
  /** The text field where the user may enter the maximum iteration level.*/
  private TextField maxItTextField;
  
  /** The first sub-panel.*/
  private Panel panel1;
  
  /** The second sub-panel.*/
  private Panel panel2;
  
  /** The third sub-panel.*/
  private Panel panel3;
  
  /** The last sub-panel.*/
  private Panel panel4;
  
  /** Sets the coordinate text fields to the given <CODE>String</CODE> parameters; each
  parameter is a textual representation of the real part/imaginary part.*/
  public void setCoordinateFields(String x, String y) {
    xTextField.setText(x);
    yTextField.setText(y);
    // Fields filled from outside (for example, by a click elsewhere) would otherwise update a
    // dialog hidden behind other windows.
    this.toFront();
  }
   
  /** The mechanics of this are as follows:<P>
  If the action was defined by clicking on the cancel button, then <CODE>hide()</CODE>
  is called and the method returns <CODE>true</CODE>.
  If the action was not defined by clicking the OK button or pressing the return key in
  one of the text fields, then the method returns <CODE>false</CODE>.  Otherwise the
  values are read in; if they can be parsed, the controller is called to do the
  computation and this dialog hides itself.  The method then returns <CODE>true</CODE>.*/
  public boolean action(Event event, Object arg) {
    double real;
    double imaginary;
    int maxIterations;
    // check to see if the action request is to hide the dialog:
    if (event.target == cancelButton) {
      hide();
    }
    // check to make sure it is one of the other possibilities: the ok button, or
    // if a carriage return was pressed from one of the text fields.  If not, then
    // return false.
    else if (event.target == okButton || event.target instanceof TextField) {
      try {
        // All three values are parsed before the controller is called. One bad field means nothing
        // is computed and the dialog stays open with its text. Double.valueOf trims surrounding
        // spaces, but Integer.parseInt rejects them.
        real = Double.valueOf(xTextField.getText()).doubleValue();
        imaginary = Double.valueOf(yTextField.getText()).doubleValue();
        maxIterations = Integer.parseInt(maxItTextField.getText());
        // start the computation:
        controller.doJuliaComputation(maxIterations, real, imaginary);
        // The dialog is hidden only if the controller call returned normally.
        hide();
      } catch (NumberFormatException e) { }
    }
    else { return false; }
    return true;
  }
}
