/*
 * Callback through which MandelbrotPeriodFinder reports a period or a negative status code,
 * together with an orbit point.
 */
package com.syrinor.math.graphics.fractals;

public interface PeriodListener {
    public void periodChanged(int period, double zx, double zy);
}
