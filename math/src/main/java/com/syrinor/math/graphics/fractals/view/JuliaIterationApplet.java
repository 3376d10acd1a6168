package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.graphics.coordinateGeometry.PointPlotCanvas;
import com.syrinor.math.graphics.coordinateGeometry.RealPoint;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.JuliaSet;
import com.syrinor.math.graphics.fractals.MandelbrotSet;
import com.syrinor.math.graphics.fractals.MouseMovementListener;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/** This class is the class that is displayed as an applet for the Julia/Mandelbrot
Set program.  It has a <CODE>JuliaCanvas</CODE> to depict the Julia Set; a 
<CODE>MouseClickMandelbrotCanvas</CODE> to depict the Mandelbrot Set; a
<CODE>PointPlotCanvas</CODE> to show a sequence of iteration; and a control panel
to let the user interactively zoom.
<P>
It extends <CODE>Applet</CODE> because it is the root container of the applet.
*/
public class JuliaIterationApplet
extends Applet
implements MouseMovementListener, MandelbrotMouseClickListener, ZoomBoxListener {
  
  /** The number of iteration points shown on the point plot canvas.*/
  private int numPoints;
  
  /** This is where the Julia Set is shown.*/
  private JuliaCanvas jCanvas;
  
  /** This is where the Mandelbrot Set is shown, and receives input for a Julia Set
  computation.*/
  private MouseClickMandelbrotCanvas mCanvas;
  
  /** This is the Julia Set entity.*/
  private JuliaSet jSet;
  
  /** This is the Mandelbrot Set entity.*/
  private MandelbrotSet mSet;
  
  /** This is what shows the sequence of iteration.*/
  private PointPlotCanvas pPlot;
  
  /** This is the container of controls for this applet.*/
  private Panel controlPanel;
  
  /** The first horizontal line of the control panel; contains buttons for
  <CODE>ZoomToBox</CODE>, <CODE>ZoomOut</CODE>, and <CODE>ResetZoom</CODE>.*/
  private Panel cpLine1;
  
  /** The second horizontal line of the control panel; contains a <CODE>Label</CODE>
  and a <CODE>TextField</CODE> for the iteration level.*/
  private Panel cpLine2;
  
  /** The third line of the control panel: a label that introduces the Julia Set
  description.*/
  private Panel cpLine3;
  
  /** The fourth line of the control panel.  Here the description of the Julia set
  is shown.*/
  private Panel cpLine4;
  
  /** The layout manager of the control panel.*/
  private LayoutManager cpLayout;
  
  /** The text field for the iteration level for the Mandelbrot Set Canvas.*/
  private TextField itTF;
  
  /** The button that zooms to the zoom box limits.  It is enabled only once the
  <CODE>zoomBoxChanged</CODE> method reports a zoom box.*/
  private Button zoomBoxButton;
  
  /** The button that zooms out of the Mandelbrot Set.*/
  private Button zoomOutButton;
  
  /** The button that resets the view of the Mandelbrot Set.*/
  private Button resetButton;
  
  /** This label is where the complex parameter of the Julia Set is shown.*/
  private Label cLabel;
  
  /** Creates the Mandelbrot and Julia Sets; in turn creates the Canvasses required to display
  the Mandelbrot and Julia sets; finally, creates a control panel, buttons, and text fields to 
  control the applet, and populates the applet with controls and canvasses.
<P>
  Section 1: <CODE>numPoints</CODE> determines how many points of the sequence of
  iteration are shown.
<P>
  Section 2: the objects that are needed to do the computation and show the Julia and
  Mandelbrot Sets are created.
<P>
  Section 3: the applet listens to the canvasses to show the sequence of iteration, to
  install new Julia Sets and to enable or disable controls.
<P>
  Section 4: the control panel is created and populated with controls.
<P>
  Section 5: the applet layout manager is set, and the controls and canvasses are added.*/
  public void init() {
    // section 1:
    numPoints = 25;
    
    // section 2:
    // Julia Set computation and fields
    jSet = new JuliaSet(256, 256, -0.125, 0.75);
    // The starting c value of -0.125 + 0.75i also appears in the plot point and in cLabel. All
    // three must change together.
    jCanvas = new JuliaCanvas(jSet);
    mSet = new MandelbrotSet(256, 256);
    mCanvas = new MouseClickMandelbrotCanvas(mSet);
    mCanvas.setPlotPoint(-0.125, 0.75);
    // The 256×256 size matches both set canvases, so the three views line up in the grid.
    pPlot = new PointPlotCanvas(256, 256);
    // section 3:
    // listener additions
    jCanvas.addMouseMovementListener(this);
    mCanvas.addMandelbrotMouseClickListener(this);
    mCanvas.addZoomBoxListener(this);
    // section 4:
    // control panel variables allocation
    controlPanel = new Panel();
    cpLayout = new FlowLayout();
    controlPanel.setLayout(cpLayout);
    cpLine1 = new Panel();
      cpLine1.setLayout(new FlowLayout(FlowLayout.CENTER));
      zoomBoxButton = new Button("Zoom to Box");
      // The zoom button starts disabled. zoomBoxChanged enables it once a box exists.
      zoomBoxButton.disable();
      zoomOutButton = new Button("Zoom Out");
      resetButton = new Button("Reset");
      cpLine1.add(zoomBoxButton);
      cpLine1.add(zoomOutButton);
      cpLine1.add(resetButton);
    cpLine2 = new Panel();
      cpLine2.setLayout(new FlowLayout(FlowLayout.CENTER));
      cpLine2.add(new Label("Iteration Level:", Label.RIGHT));
      itTF = new TextField("50", 6);
      cpLine2.add(itTF);
    cpLine3 = new Panel();
      cpLine3.setLayout(new FlowLayout(FlowLayout.CENTER));
      cpLine3.add(new Label("Current Julia Set:"));
    cpLine4 = new Panel();
      cpLine4.setLayout(new FlowLayout(FlowLayout.CENTER));
      cLabel = new Label("c = -0.125 + 0.75i");
      cLabel.resize(this.size().width / 2, cLabel.preferredSize().height);
      cpLine4.add(cLabel);
    // section 5:
    controlPanel.add(cpLine1);
    controlPanel.add(cpLine2);
    controlPanel.add(cpLine3);
    controlPanel.add(cpLine4);
    // A 2×2 GridLayout fills row by row. The add order puts controls top-left, Mandelbrot
    // top-right, the orbit plot bottom-left and the Julia set bottom-right.
    this.setLayout(new GridLayout(2, 2, 5, 5));
    this.add(controlPanel);
    this.add(mCanvas);
    this.add(pPlot);
    this.add(jCanvas);
  }
  
  /** Used to stop the concurrently running animation when the applet
  (for instance) leaves a web page.*/
  public void stop() {
    // This guards against stop arriving before init has created the set.
    if (jSet != null)
      jSet.stopAnimating();
  }
  
  /** The <CODE>MouseMovementListener</CODE> interface is implemented by this class so
  the <CODE>JuliaCanvas</CODE> object can tell this class whenever it needs to show
  a sequence of iterations from a point <I>z</I>.  The first <CODE>numPoints</CODE>
  values of <I>z(n+1) = z(n)^2 + c</I>, starting at the given point, are computed and
  shown on the point plot canvas.*/
  public void mouseMovedTo(double real, double imaginary) {
    // Each point is stored before stepping, so the plot holds the starting z plus numPoints-1
    // iterates. From z = 0 with c = -0.125 + 0.75i, the points run 0, then c, then -0.671875 +
    // 0.5625i.
    double cReal = jSet.getCReal();
    double cImaginary = jSet.getCImaginary();
    RealPoint xValues[] = new RealPoint[numPoints];
    double realSquared = real * real;
    double imagSquared = imaginary * imaginary;
    for (int i = 0; i < numPoints; i++) {
      xValues[i] = new RealPoint(real, imaginary);
      // The imaginary part must be updated first, while real still holds the old value. The
      // squares were taken before either update. Escaping orbits can reach Infinity or NaN and are
      // passed on unchanged.
      imaginary = 2 * real * imaginary + cImaginary;
      real = realSquared - imagSquared + cReal;
      realSquared = real * real;
      imagSquared = imaginary * imaginary;
    }
    // The previous orbit is cleared, so the plot shows only the points from this mouse position.
    pPlot.clearPoints();
    for (int i = 0; i < numPoints; i++)
      pPlot.addPoint(xValues[i]);
    pPlot.repaint();
  }
  
  /** This method, part of the <CODE>MandelbrotMouseClickListener</CODE> interface,
  is called when a Mandelbrot Canvas is double clicked.  In this case, a new
  <CODE>JuliaSet</CODE> is made with dimensions of 256 x 256 and a user-specified
  complex parameter.  A new Julia Set is then installed.<P>
  The new complex parameter value is also set to the <CODE>cLabel</CODE> field, and
  then the control panel is laid out again to make the label visible.*/
  public void mandelbrotMouseClicked(double real, double imaginary) {
    // jCanvas.newJSet stops the old set's animation before this replacement takes over.
    jSet = new JuliaSet(256, 256, real, imaginary);
    jCanvas.newJSet(jSet);
    mCanvas.setPlotPoint(real, imaginary);
    String message = "c = ";
    String realString = stringFormat(real, 6);
    // The absolute value is used so the sign appears as the operator. For example, -0.5 for the
    // imaginary part gives "c = x - 0.5 i". A zero imaginary part shows only the real part.
    String imagString = stringFormat(Math.abs(imaginary), 6);
    if (imaginary > 0)
      message = message + realString + " + " + imagString + " i";
    else if (imaginary < 0)
      message = message + realString + " - " + imagString + " i";
    else
      message = message + realString;
    cLabel.setText(message);
    // The label is widened to the panel before the layout is redone, so longer text is not
    // clipped.
    cLabel.resize(controlPanel.size().width, cLabel.preferredSize().height);
    cpLayout.layoutContainer(controlPanel);
    controlPanel.validate();
    controlPanel.repaint();
  }
  
  /** This method is called when the zoom box is changed on a zoomable coordinate plane
  (in this applet, that is a Mandelbrot Set).  The parameter describes whether or not a 
  zoom box exists in the first place; if it does, then the "Zoom to Box" button is enabled;
  otherwise, it is disabled.*/
  public void zoomBoxChanged(ZoomableCoordinatePlaneView view, Rectangle zoomBoxLimits) {
    if (zoomBoxLimits == null)
      zoomBoxButton.disable();
    else
      zoomBoxButton.enable();
  }
  
  /** Method that handles the event where a zoom button is clicked.
<P>
  The iteration level is read in, and the action is performed on the Mandelbrot canvas:
<UL>
<LI>if 'Zoom to Box' was clicked, we zoom to the box limits.  Then, we forbid
    another zoom to the same box by disabling the button.
<LI>if 'Zoom Out' was clicked, we zoom out!
<LI>if 'Reset' was clicked, we reset the coordinate plane limits/scaling.  Then,
    we forbid another action on the now zoom box-less Mandelbrot Canvas. 
</UL>
*/
  public boolean action(Event e, Object arg) {
    boolean status = false;
    if (e.target == zoomBoxButton) {
      // Each zoom action first applies the iteration level from the field, so the redrawn view
      // uses it.
      mCanvas.setIterationLevel(readItLevel());
      mCanvas.zoomToBox();
      status = true;
      // The box has been used up by the zoom, so the button stays off until a new box is drawn.
      zoomBoxButton.disable();
    }
    else if (e.target == zoomOutButton) {
      mCanvas.setIterationLevel(readItLevel());
      mCanvas.zoomOut();
      zoomBoxButton.disable();
      status = true;
    }
    else if (e.target == resetButton) {
      mCanvas.setIterationLevel(readItLevel());
      mCanvas.reset();
      zoomBoxButton.disable();
      status = true;
    }
    return status;
  }

/** This is used whenever it becomes necessary to read in an integer value from
  the <CODE>itTF</CODE> text field.  If the text cannot be parsed or is less than 5,
  then the current iteration level of <CODE>mCanvas</CODE> is returned, and the
  <CODE>itTF</CODE> text field is set to that value.*/
  private int readItLevel() {
    // The 50 is always overwritten. Unparsable text becomes 0, so it takes the same path as values
    // below 5.
    int maxIterations = 50; 
    try {
      maxIterations = Integer.parseInt(itTF.getText());
    } catch (NumberFormatException ex) {
      maxIterations = 0;
    }
    // For input "abc" or "3", the canvas's current level is returned and written back into the
    // field.
    if (maxIterations < 5) {
      maxIterations = mCanvas.getIterationLevel();
      itTF.setText(String.valueOf(maxIterations));
    }
    return maxIterations;
  }

  /** Used to display the real or imaginary part of the parameter of Julia Sets
  in this applet.  Two parameters are passed in: the double and the number of 
  decimals to keep; the formatted <CODE>String</CODE> is returned.<P>   
  Here is the mechanics:
<UL>
<LI>Convert the double to a <CODE>String</CODE>
<LI>Take out extraneous digits in decimal places after the decimal place.  If 
    the number includes an exponent, then it is correctly placed at the end of
    the trimmed down <CODE>String</CODE>.
</UL>
*/
  private String stringFormat(double d, int numbDecPlaces) {
    // Digits are truncated, not rounded. "0.123456789" becomes "0.123456", and "1.23456789E-5"
    // becomes "1.234567E-5". Text with no '.' (NaN, Infinity) is returned unchanged.
    String dString = String.valueOf(d);
    int decimalPointIndex = dString.indexOf(".");
    int exponentIndex = dString.indexOf("E");
    if (decimalPointIndex >= 0) {
      if (exponentIndex < 0) {
        if ((dString.length() - decimalPointIndex) > (numbDecPlaces + 1)) {
          dString = dString.substring(0, decimalPointIndex + numbDecPlaces + 1);
        }
      }
      else {
        if ((exponentIndex - decimalPointIndex) > (numbDecPlaces + 1)) {
          dString = dString.substring(0, decimalPointIndex + numbDecPlaces + 1) +
                    dString.substring(exponentIndex);
        }  
      }
    }
    return dString;
  }

}
