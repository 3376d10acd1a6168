/*
 * Callback contract: implementers receive a point as two double coordinates through mouseMovedTo.
 */
package com.syrinor.math.graphics.fractals;

public interface MouseMovementListener {
    public void mouseMovedTo(double x, double y);
}
