/*
 * Told of each new pixel square for the orbit point, or null when it is cleared.
 */
package com.syrinor.math.graphics.fractals;

public
interface JuliaAnimationListener
{
	public void animatedPointChanged(JuliaSet js, java.awt.Rectangle r);
}
