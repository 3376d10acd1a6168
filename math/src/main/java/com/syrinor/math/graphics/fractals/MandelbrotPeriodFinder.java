/*
 * Decides on a background thread, started by the constructor, whether the orbit of z → z² + c from
 * z = 0, with c = (cx, cy), escapes, settles onto an attracting cycle, or runs out of time. After
 * a transient phase, run matches each new z against a history buffer. setPeriod notifies
 * PeriodListener objects and sets the flag that ends the search. abortComputation clears the
 * volatile thread field that run's loops check.
 */
package com.syrinor.math.graphics.fractals;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class MandelbrotPeriodFinder implements Runnable {
    private volatile Thread computationThread;
    private double cx, cy, tolerance;
    private long timeout;
    private int maxPeriod;
    private int period;
    /**
     * Set by every setPeriod call, escape and timeout included, and the search loops stop once it
     * is true.
     */
    private boolean foundPeriodicOrbit;

    public MandelbrotPeriodFinder(
            double cx, double cy,
            long timeout,
            int maxPeriod,
            double tolerance,
            PeriodListener pl) {
        if (pl != null)
            addPeriodListener(pl);

        this.cx = cx;
        this.cy = cy;
        this.timeout = timeout;
        this.maxPeriod = maxPeriod;
        this.tolerance = tolerance;

        // setPeriod also sets the found flag, so the flag is cleared on the next line, before the
        // thread starts. Only listeners added by this point hear COMPUTING_PERIOD, and they hear
        // it on the caller's thread.
        setPeriod(COMPUTING_PERIOD, 0, 0);
        foundPeriodicOrbit = false;
        computationThread = new Thread(this);
        computationThread.start();
    }

    private Vector listenerList = new Vector();
    public static final int COMPUTING_PERIOD = -1;
    public static final int ESCAPES_TO_INFINITY = -2;
    public static final int TIMED_OUT = -3;
    public static final long defaultTimeOut = 60000;
    public static final int defaultMaxPeriod = 4096;
    /**
     * This is a distance, and run compares squared distances with its square, which is 1e-24 by
     * default.
     */
    public static final double defaultTolerance = 1e-12;
    public static final int numberOfTransientIterations = 2000;

    public MandelbrotPeriodFinder(
            double cx, double cy,
            long timeout,
            int maxPeriod,
            double tolerance) {
        this(cx, cy, timeout, maxPeriod, tolerance, null);
    }

    public MandelbrotPeriodFinder(
            double cx, double cy,
            double tolerance) {
        this(cx, cy, defaultTimeOut, defaultMaxPeriod, tolerance);
    }

    public MandelbrotPeriodFinder(double cx, double cy) {
        this(cx, cy, defaultTolerance);
    }

    public void run() {
        double zx = 0, zy = 0;
        double zx2 = zx * zx, zy2 = zy * zy;
        int listSize = 1, listPos = 0;
        double difference, previousDifference;
        double squaredTolerance = tolerance * tolerance;
        double temp;
        double[] listX = new double[listSize], listY = new double[listSize];
        long startTime = new Date().getTime();

        int i;
        // Lets the orbit approach any attracting cycle before history is kept. It stops early on
        // timeout, on abort, or when the squared modulus exceeds 4.
        for (i = 0;
             i < numberOfTransientIterations &&
                     (new Date().getTime() - startTime < timeout) &&
                     zx2 + zy2 <= 4 &&
                     Thread.currentThread() == computationThread;
             i++) {
            // y goes first because it needs the old x, and x uses the old squares. Swapping these
            // lines would mix old and new values.
            zy = 2 * zx * zy + cy;
            zx = zx2 - zy2 + cx;
            zx2 = zx * zx;
            zy2 = zy * zy;
        }
        if (zx2 + zy2 > 4)
            setPeriod(ESCAPES_TO_INFINITY, 0, 0);

        while (!foundPeriodicOrbit &&
                Thread.currentThread() == computationThread &&
                (new Date().getTime() - startTime < timeout)) {
            zy = 2 * zx * zy + cy;
            zx = zx2 - zy2 + cx;
            zx2 = zx * zx;
            zy2 = zy * zy;
            if (zx2 + zy2 > 4)
                setPeriod(ESCAPES_TO_INFINITY, 0, 0);
            // The candidate period p = listPos - i runs from 1 up to listPos - listPos/2, smallest
            // first. With listPos 5, i = 4, 3, 2 tries periods 1, 2, 3.
            for (i = listPos - 1;
                 i >= listPos / 2 &&
                         !foundPeriodicOrbit &&
                         Thread.currentThread() == computationThread;
                 i--) {
                difference =
                        (zx - listX[i]) * (zx - listX[i]) +
                                (zy - listY[i]) * (zy - listY[i]);
                // Needs the value one more period back, so p ≤ i must hold. With listPos 5, i = 2
                // (p = 3) is skipped.
                if (difference < squaredTolerance &&
                        i - (listPos - i) >= 0) {
                    previousDifference =
                            (zx - listX[i - (listPos - i)]) *
                                    (zx - listX[i - (listPos - i)]) +
                                    (zy - listY[i - (listPos - i)]) *
                                            (zy - listY[i - (listPos - i)]);
                    // Accepts an exact repeat, or one where z lies closer to the value two periods
                    // back than the value one period back does.
                    if (difference == 0 ||
                            previousDifference < (listX[i] - listX[i - (listPos - i)]) *
                                    (listX[i] - listX[i - (listPos - i)]) +
                                    (listY[i] - listY[i - (listPos - i)]) *
                                            (listY[i] - listY[i - (listPos - i)])) {
                        // Derivative of the iterated map along the candidate cycle
                        double dfx = 2 * zx, dfy = 2 * zy;
                        // Forms the complex product of 2z over the p cycle values, which are z
                        // plus stored entries i+1 to listPos-1. temp keeps the old dfx for the dfy
                        // update.
                        for (int j = listPos - 1; j > i; j--) {
                            temp = (2 * listX[j] * dfx - 2 * listY[j] * dfy);
                            dfy = 2 * (listY[j] * dfx + listX[j] * dfy);
                            dfx = temp;
                        }
                        // Accept only an attracting cycle
                        if (dfx * dfx + dfy * dfy <= 1) {
                            // The flag set inside setPeriod ends both loops, and listeners run on
                            // the computation thread.
                            setPeriod(listPos - i, zx, zy);
                        }
                    }
                }
            }
            listX[listPos] = zx;
            listY[listPos] = zy;
            listPos++;
            // When the buffer is full, history is dropped and the size doubles while below
            // maxPeriod: up to 4096 by default, or 128 for maxPeriod 100. A period must fit in one
            // fill, so at most (size - 1) / 2 can be confirmed.
            if (listPos >= listSize) {
                if (listSize < maxPeriod)
                    listSize *= 2;
                listX = new double[listSize];
                listY = new double[listSize];
                listPos = 0;
            }
            Thread.yield();
        }
        // Also reached after an abort, which therefore reports TIMED_OUT as well.
        if (!foundPeriodicOrbit)
            setPeriod(TIMED_OUT, 0, 0);
        computationThread = null;
    }

    /**
     * The identity checks in run then fail and it leaves its loops. The thread is not interrupted.
     */
    public void abortComputation() {
        computationThread = null;
    }

    private void setPeriod(int period, double zx, double zy) {
        this.period = period;
        foundPeriodicOrbit = true;
        Enumeration listeners = listenerList.elements();
        while (listeners.hasMoreElements())
            ((PeriodListener) listeners.nextElement()).periodChanged(
                    period, zx, zy);
    }

    public void addPeriodListener(PeriodListener pl) {
        if (!listenerList.contains(pl))
            listenerList.addElement(pl);
    }

    public void removePeriodListener(PeriodListener pl) {
        if (listenerList.contains(pl))
            listenerList.removeElement(pl);
    }
}
