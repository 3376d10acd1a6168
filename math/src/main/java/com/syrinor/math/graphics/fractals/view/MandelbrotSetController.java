package com.syrinor.math.graphics.fractals.view;

/**
 * This interface specifies a controller for Mandelbrot sets.
 */
public interface MandelbrotSetController {
	/**
	 * Returns to the previous computed Mandelbrot set, if one exists.
	 */
	public void previousMandelbrot();

	/**
	 * Resets the computation of new Mandelbrot sets to show the whole Mandelbrot
	 * set.
	 */
	public void resetMandelbrot();

	/**
	 * Computes a new Mandelbrot set showing a zoomed-out view of the
	 * current Mandelbrot set.
	 */
	public void zoomOutMandelbrot( int newIt );

	/**
	 * Starts the generation of a Julia set from the Mandelbrot set view.
	 */
	public void juliaFromMandelbrot();
	
	/**
	 * Stops and aborts the current computation, if any.
	 */
	public void stopMandelbrot();
	
	/**
	 * Computes a new Mandelbrot set.
	 * @param xCenter the real part of the center of the Mandelbrot set.
	 * @param yCenter the imaginary part of the center of the Mandelbrot set.
	 * @param actualWidth the actual width of the Mandelbrot set.
	 * @param actualHeight the actual height of the Mandelbrot set.
	 * @param maxIterations the number of iterations to compute.
	 */
	public void computeMandelbrot( double xCenter, double yCenter, double actualWidth, double actualHeight, int maxIterations );
}
