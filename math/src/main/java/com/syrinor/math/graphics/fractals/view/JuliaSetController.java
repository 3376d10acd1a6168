package com.syrinor.math.graphics.fractals.view;

/**
 * Callback for requesting a Julia set for the constant c = cx + cy*i.
 */
public interface JuliaSetController{

/**
 *  Computes the Julia Set contained in the m square, with the
 *  specified number of iterations, and c = cx + cy*i.
 */
	public void doJuliaComputation(int m, double cx, double cy);
}
