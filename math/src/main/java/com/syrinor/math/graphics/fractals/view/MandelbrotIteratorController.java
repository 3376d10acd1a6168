package com.syrinor.math.graphics.fractals.view;

/**
 * Establishes a contract with a View component setting out operations that a user
 * or user interface may require. The controller will typically be implemented by MandelbrotIteratorApplet
 * and will be used in conjunction with a MandelbrotIteratorControlPanel.
 *
 */
public interface MandelbrotIteratorController {

    public void previousMandelbrot();

    public void resetMandelbrot();

    public void zoomOutMandelbrot(int maxIterations);

    public void changeIteratorOptions();

    /**
     * The timeout is in milliseconds; the option dialog converts from seconds.
     */
    public void setIteratorOptions(long timeout,int maxPeriod,double tolerance);

    public void stopMandelbrot();

    /**
     * Width and height are in plane units; the control panel always passes equal values.
     */
    public void computeMandelbrot(double centerX,double centerY,double width,double height,
				  int maxIterations);
}//MandelbrotIteratorController
