/*
 * Shows a computed Mandelbrot image beside a panel that iterates a chosen point c and reports the
 * period of its orbit. Each compute request from the control panel creates a new set in nextSet.
 * When that set reports COMPLETE, computationStatusChanged moves the shown set to previousSet,
 * installs the new one as currentSet in a fresh canvas and moves the zoom-box listeners to it. A
 * press, drag and release on the current set draws a zoom box, while a plain click picks c:
 * mouseUp maps the pixel to the plane, rebuilds the iteration canvas and starts a new period
 * finder that reports back through periodChanged. The option dialog passes new finder settings to
 * setIteratorOptions, which restarts the search for the same c.
 */
package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.MandelbrotPeriodFinder;
import com.syrinor.math.graphics.fractals.MandelbrotSet;
import com.syrinor.math.graphics.fractals.PeriodListener;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Applet demonstrating iterative use of the Mandelbrot set. A period finder tries
 * to determine if c is in the Mandelbrot set and to determine the period of the associated cycle.
 * If the period is found, it will be reported and the periodic orbit will be shown.
 */
public class MandelbrotIteratorApplet extends Applet
    implements ZoomableCoordinatePlaneController, MandelbrotIteratorController, PeriodListener,
    ComputationStatusListener, ZoomBoxListener {

    /**
     * Holds the image shown in column 1. It is replaced by a new canvas in the same grid cell
     * whenever a different set is displayed.
     */
    private ZoomableCoordinatePlaneCanvas mandelbrotCanvas;
    /**
     * The last completed set, which is the only one whose clicks and drags are handled. It stays
     * null until the first set completes.
     */
    private MandelbrotSet currentSet;
    /**
     * The set shown before currentSet, kept for Previous. It is non-null only when currentSet is
     * too.
     */
    private MandelbrotSet previousSet;
    /**
     * The most recently requested set. Each compute request replaces it, and it is the set that
     * Stop aborts.
     */
    private MandelbrotSet nextSet;
    private MandelbrotIteratorControlPanel mSetControlPanel;
    private MandelbrotIteratorOptionDialog optionDialog;

    private MandelbrotIterationCanvas iterationCanvas;
    private MandelbrotPeriodFinder periodFinder;
    private java.awt.Panel iterationPanel;
    private java.awt.Label cLabel;
    private java.awt.Label periodLabel;
    private java.awt.GridBagLayout layout;
    /**
     * Set by a drag and cleared by a press, so mouseUp can tell whether the release ends a zoom
     * box or picks c.
     */
    private boolean drawingZoomBox;

    //Image width=imageSize pixels, height = imageSize pixels
    private int imageSize;
    private final static int defaultImageSize=256;

    //Parameters used by PeriodFinder object
    private long timeout;
    private int maxPeriod;
    private double tolerance;
    /**
     * The point c last picked by a click, starting at 0. setIteratorOptions reuses it to restart
     * the finder for the same point.
     */
    private double cx;
    private double cy;

    public static final boolean DEBUG=false;

    public void init(){
        imageSize = defaultImageSize;
        String imageSizeString = getParameter("imagesize");
        if (imageSizeString != null) {
            //Try to parse image size string
            try {
                int imageSize2 = Integer.parseInt(imageSizeString);
                // Values below 16 and non-numeric text leave the default of 256.
                if (imageSize2 >= 16) imageSize = imageSize2;
            } catch (NumberFormatException nfe) {
            }
        }

        drawingZoomBox=false;
        setBackground(Color.white);

        layout = new GridBagLayout();
        setLayout(layout);
        mSetControlPanel = new MandelbrotIteratorControlPanel(this);

        nextSet = new MandelbrotSet(imageSize,imageSize);
        currentSet=null;
        previousSet=null;
        mandelbrotCanvas = new ZoomableCoordinatePlaneCanvas(this,nextSet);

        cLabel = new Label("c=0", Label.CENTER);
        periodLabel = new Label("", Label.CENTER);
        iterationPanel=new Panel();
        iterationPanel.setLayout(new BorderLayout());
        // The iteration view starts at c = 0 to match the label and the first period finder.
        iterationCanvas = new MandelbrotIterationCanvas(0.0,0.0,imageSize,imageSize);
        iterationPanel.add("North",cLabel);
        iterationPanel.add("Center",iterationCanvas);
        iterationPanel.add("South", periodLabel);
        optionDialog = new MandelbrotIteratorOptionDialog(this);
        // The dialog is a separate Frame, created hidden and shown only through
        // changeIteratorOptions.
        optionDialog.hide();

        //Set initial periodFinder parameters
        timeout = MandelbrotPeriodFinder.defaultTimeOut;
        maxPeriod = MandelbrotPeriodFinder.defaultMaxPeriod;
        tolerance = MandelbrotPeriodFinder.defaultTolerance;
        cx=0;
        cy=0;
        // Passing this to the constructor registers the applet as listener, so the period of c = 0
        // is reported without a click.
        periodFinder = new MandelbrotPeriodFinder(cx, cy, timeout,
                                                      maxPeriod, tolerance, this);

        // Row 0 puts the iteration panel in column 0 anchored east and the Mandelbrot canvas in
        // column 1 anchored west, so the two meet in the middle. Row 1 holds the controls spanning
        // both columns.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        layout.setConstraints(iterationPanel, constraints);
        add(iterationPanel);

        constraints.gridx++;
        constraints.anchor= GridBagConstraints.WEST;
        layout.setConstraints(mandelbrotCanvas,constraints);
        add(mandelbrotCanvas);

        // The constraints object is reused, so every field set above carries over and only
        // position, span and anchor change.
        constraints.gridx=0;
        constraints.gridwidth=2;
        constraints.gridy++;
        constraints.anchor=GridBagConstraints.CENTER;
        layout.setConstraints(mSetControlPanel,constraints);
        add(mSetControlPanel);

        // Listened to after the layout, as a set already complete is swapped in at once.
        nextSet.addComputationStatusListener(this);
        nextSet.addComputationStatusListener(mSetControlPanel);
        repaint();

    }//init

    public void destroy() {
        // The dialog is its own top-level window, so it is disposed here rather than going away
        // with the applet.
        optionDialog.hide();
        optionDialog.dispose();

        // Stops the animation and the period search so neither keeps running after the applet is
        // gone.
        iterationCanvas.stopAnimating();
        periodFinder.abortComputation();

        super.destroy();
    }

    public void computationStatusChanged(Computable image,String msg) {
        // Only COMPLETE swaps sets; other messages leave the displayed set as it is.
        if (msg.equals(Computable.COMPLETE)) {
            // On the first completion currentSet is still null, so Previous has nothing to show
            // until a second set completes.
            previousSet = currentSet;
            //Remove previousSet as zoom box listener
            if (previousSet != null) {
                previousSet.removeZoomBoxListener(this);
                previousSet.removeZoomBoxListener(mSetControlPanel);
            }

            // The cast holds because only MandelbrotSet instances register this applet.
            currentSet = (MandelbrotSet)image;
            // The constraints are read before removal so that the new canvas lands in the same
            // grid cell.
            GridBagConstraints constraints = layout.getConstraints(mandelbrotCanvas);
            remove(mandelbrotCanvas);
            mandelbrotCanvas = new ZoomableCoordinatePlaneCanvas(this,currentSet);
            layout.setConstraints(mandelbrotCanvas,constraints);
            add(mandelbrotCanvas);
            invalidate();
            mandelbrotCanvas.repaint();
            repaint();

            // The listeners move only after the new canvas is in place, because zoomBoxChanged
            // draws on mandelbrotCanvas.
            currentSet.addZoomBoxListener(this);
            currentSet.addZoomBoxListener(mSetControlPanel);
        }
    }

    //Progress updates are ignored here
    public void computationStatusChanged(Computable image, String msg, int percentDone) {}

    public void update(Graphics g) {
        // Paints the applet and all of its child components rather than only calling paint.
        paintAll(g);
    }

    public void mouseDown(ZoomableCoordinatePlaneView canvas, int x, int y) {
        // This is a reference comparison. Events from a canvas not showing currentSet, such as the
        // first nextSet before it completes, are ignored.
        if (canvas == currentSet) {
            canvas.clickOn(x, y);
            // A press alone clears the flag, so a release without a drag counts as a click.
            drawingZoomBox = false;
        }
    }

    public void mouseDrag(ZoomableCoordinatePlaneView canvas, int x, int y) {
        if (canvas == currentSet) {
            canvas.dragTo(x, y);
            drawingZoomBox = true;
        }
    }

    public void mouseUp(ZoomableCoordinatePlaneView canvas, int x, int y,
                        int clickCount) {

        // A release that ends a drag only finishes the zoom box and does not pick c.
        if (drawingZoomBox) {
            drawingZoomBox = false;
            return;
        }

        //No completed set yet to map the click onto
        if (currentSet == null) {
            return;
        }

        //Transform pixel coordinates into plane coordinates
        cx = (x * currentSet.getActualWidth() / imageSize) + currentSet
            .getCenterX() - currentSet.getActualWidth() / 2.0;
        // Scales x by width/imageSize so pixel 0 lands on the left edge, and flips y because pixel
        // rows grow downward. With width and height 4, center (0,0) and imageSize 256, x = 128
        // gives 128*4/256 + 0 - 2 = 0, and y = 64 gives 192*4/256 - 2 = 1, so c = 0 + 1i.
        cy = ( (imageSize - y) * currentSet.getActualHeight() /
              imageSize) + currentSet.getCenterY() -
            currentSet.getActualHeight() / 2.0;

        // The old canvas stops animating before it is removed, and a new canvas for c takes its
        // Center slot.
        iterationCanvas.stopAnimating();
        iterationPanel.remove(iterationCanvas);
        iterationCanvas = new MandelbrotIterationCanvas(cx, cy,imageSize,imageSize);
        iterationPanel.add("Center", iterationCanvas);

        String cLabelString = "";
        // The float casts shorten the digits shown. A negative cy carries its own minus sign, so
        // only a space is added: cx = -0.5 and cy = -0.25 give "c = -0.5 -0.25 i". When cy is 0 as
        // a float, the imaginary part is dropped.
        if ( (float) cy > 0) {
            cLabelString="c = "+(float)cx+" + "+(float)cy+" i";
        } else if ( (float) cy < 0) {
            cLabelString="c = "+(float)cx+" "+(float)cy+" i";
        } else {
            cLabelString="c = "+(float)cx;
        }
        cLabel.setText(cLabelString);

        // Invalidating the label, its panel and the applet lets the new text and canvas be laid
        // out again on repaint.
        cLabel.invalidate();
        iterationPanel.invalidate();
        invalidate();
        repaint();

        //Stop listening to the old period finder and start a new one for c
        periodFinder.removePeriodListener(this);

        // The new finder takes this as its listener, so its results reach periodChanged for the
        // new c.
        periodFinder = new MandelbrotPeriodFinder(cx, cy, timeout,
                                                  maxPeriod, tolerance, this);

    }

    public void mouseMove(ZoomableCoordinatePlaneView canvas, int x, int y) {}

    //Implements ZoomBoxListener interface
    public void zoomBoxChanged(ZoomableCoordinatePlaneView currentSet,
                               Rectangle zoomBox) {
        // A null box draws nothing.
        if (zoomBox != null) {
            Graphics g = mandelbrotCanvas.getGraphics();
            // In XOR mode with white, drawing the same rectangle again erases it and restores the
            // pixels underneath. The currentSet parameter shadows the field and is not used here.
            g.setXORMode(Color.white);
            g.drawRect(zoomBox.x, zoomBox.y, zoomBox.width,
                       zoomBox.height);
            // Releases the Graphics obtained from getGraphics.
            g.dispose();
        }
    }

    /**
     * Methods implementing MandelbrotIteratorController interface.
     */

     public void previousMandelbrot() {
         // This does nothing until two sets have completed. Because previousSet is non-null only
         // when currentSet is too, currentSet is non-null here.
         if (previousSet != null) {
             currentSet.removeZoomBoxListener(this);
             currentSet.removeZoomBoxListener(mSetControlPanel);

             //Swap currentSet and previousSet
             MandelbrotSet currentTemp = currentSet;
             currentSet = previousSet;
             currentSet.addZoomBoxListener(this);
             currentSet.addZoomBoxListener(mSetControlPanel);
             previousSet = currentTemp;

             GridBagConstraints constraints = layout.getConstraints(mandelbrotCanvas);
             remove(mandelbrotCanvas);
             mandelbrotCanvas = new ZoomableCoordinatePlaneCanvas(this, currentSet);
             layout.setConstraints(mandelbrotCanvas,constraints);
             add(mandelbrotCanvas);
             mandelbrotCanvas.repaint();

             // Reports the set as complete so the control panel re-enables its controls and fills
             // the center, size and iteration fields from the restored set.
             mSetControlPanel.computationStatusChanged(currentSet,Computable.COMPLETE);
             repaint();

         }
     }


    public void resetMandelbrot() {
        // The displayed image changes only when this default computation completes.
        computeMandelbrot(MandelbrotSet.defaultCenterX, MandelbrotSet.defaultCenterY,
                          MandelbrotSet.defaultActualWidth, MandelbrotSet.defaultActualHeight,
                          MandelbrotSet.defaultMaxIterations);
    }

    public void zoomOutMandelbrot(int maxIterations) {
        // Doubles width and height about the same center, so the view covers four times the area;
        // for example, a width of 3 becomes 6. currentSet must be non-null.
        computeMandelbrot(currentSet.getCenterX(), currentSet.getCenterY(),
                          currentSet.getActualWidth()*2.0,
                          currentSet.getActualHeight()*2.0, maxIterations);
    }

    public void stopMandelbrot() {
        if (nextSet != null) {
            // Only the latest requested set is aborted.
            nextSet.abortComputation();
        }
    }

    public void computeMandelbrot(double centerX, double centerY,
                                  double width, double height, int maxIterations) {
        // The new set is displayed once its COMPLETE message reaches computationStatusChanged.
        nextSet = new MandelbrotSet(centerX,
                                    centerY, width, height,
                                    imageSize, imageSize, maxIterations);
        nextSet.addComputationStatusListener(this);
        nextSet.addComputationStatusListener(mSetControlPanel);
    }

    public void changeIteratorOptions() {
        optionDialog.show();
    }

    public void setIteratorOptions(long timeout,int maxPeriod,double tolerance) {
        // The option dialog has already converted the timeout to milliseconds.
        this.timeout=timeout;
        this.maxPeriod=maxPeriod;
        this.tolerance=tolerance;

        //Remove periodFinder as PeriodListener. This prevents stale information
        //being passed to periodChanged
        periodFinder.removePeriodListener(this);
        // The finder is built without a listener and uses the last clicked cx and cy.
        periodFinder = new MandelbrotPeriodFinder(cx, cy, this.timeout,
                                                  this.maxPeriod, this.tolerance);
        //Clear current period (-1 means the period is being computed)
        periodChanged(MandelbrotPeriodFinder.COMPUTING_PERIOD,0.0,0.0);
        //Start period finder computation
        periodFinder.addPeriodListener(this);
    }

    /**
     * Implements PeriodListener interface and receives period discovery information.
     * A period of -1 means searching, -2 escapes to infinity, -3 undetermined.
     */
    public void periodChanged(int period,double cx,double cy) {
        String periodLabelString="";
        // The three sentinel values only change the label. Any other value is a period, and the
        // orbit is drawn from the cx and cy passed in, which shadow the fields.
        if (period==MandelbrotPeriodFinder.COMPUTING_PERIOD) {
            periodLabelString="Computing Period";
        } else if (period==MandelbrotPeriodFinder.ESCAPES_TO_INFINITY) {
            periodLabelString="Escapes to Infinity";
        } else if (period==MandelbrotPeriodFinder.TIMED_OUT) {
            periodLabelString="Cannot determine period";
        } else {
            periodLabelString="Period = "+period;
            iterationCanvas.showPeriodicOrbit(period,cx,cy);
        }
        periodLabel.setText(periodLabelString);
        periodLabel.invalidate();
        iterationPanel.invalidate();
        invalidate();
        repaint();
    }

}//MandelbrotIteratorApplet
