package com.syrinor.math.graphics.fractals.view;

/**
 * This interface provides a listener that is notified of mouse clicks in
 * Mandelbrot sets.
 */
public interface MandelbrotMouseClickListener {
	/**
	 * Handles a mouse click on a Mandelbrot set given a real value of x and
	 * a real value of y, indicating the location of the click on the
	 * complex plane.
	 * @param x the real part of the location of the mouse on the complex plane.
	 * @param y the imaginary part of the location of the mouse on the complex plane.
	 */
	public void mandelbrotMouseClicked( double x, double y );
}
