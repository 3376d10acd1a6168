/*
 * Renders a Mandelbrot image on a background thread started by the constructor. run maps each
 * pixel to a point c around (centerX, centerY), counts iterations of z → z² + c until escape, and
 * stores a palette color in the inherited pixels array row by row, reporting progress after each
 * row. Status goes INITIALIZING, COMPUTING, then FORMATTING_RESULTS and COMPLETE, or ABORTED once
 * abortComputation clears the thread field.
 */
package com.syrinor.math.graphics.fractals;

import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

public class MandelbrotSet extends IterationComputableImage {
    private volatile Thread computationThread;

    public static final double defaultCenterX = -0.5;
    public static final double defaultCenterY = 0;
    public static final double defaultActualWidth = 3;
    public static final double defaultActualHeight = 3;
    public static final int defaultWidth = 320;
    public static final int defaultHeight = 320;
    public static final int defaultMaxIterations = 50;

    public static final int defaultNumberOfColors = 255;


    public MandelbrotSet(double centerX,
                         double centerY,
                         double actualWidth,
                         double actualHeight,
                         int width,
                         int height,
                         int maxIterations) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.actualWidth = actualWidth;
        this.actualHeight = actualHeight;
        this.width = width;
        this.height = height;
        constrained = true;
        this.maxIterations = maxIterations;
        numberOfColors = defaultNumberOfColors;
        computationStatusListenerList = new Vector();
        zoomListenerList = new Vector();
        setStatus(INITIALIZING);
        setComputationProgressPercentage(0);
        pixels = new int[this.width * this.height];
        // Interior points use index numberOfColors, so the palette needs numberOfColors + 1
        // entries.
        makeDefaultPalette(numberOfColors);
        image = null;
        // Started last, once pixels and palette exist, because run uses both at once.
        computationThread = new Thread(this);
        computationThread.start();
    }

    public MandelbrotSet(double centerX,
                         double centerY,
                         double actualWidth,
                         double actualHeight,
                         int width,
                         int height) {
        this(
                centerX, centerY,
                actualWidth, actualHeight,
                width, height,
                defaultMaxIterations);
    }

    public MandelbrotSet(int width, int height, int maxIterations) {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                width, height,
                maxIterations);
    }

    public MandelbrotSet(int width, int height) {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                width, height,
                defaultMaxIterations);
    }

    public MandelbrotSet(int maxIterations) {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                defaultWidth, defaultHeight,
                maxIterations);
    }

    public MandelbrotSet() {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                defaultWidth, defaultHeight,
                defaultMaxIterations);
    }

    public void run() {
        setStatus(COMPUTING);
        int skip = 1;
        // Spreads small counts over the palette: 255 colors and 50 iterations give skip = 255 / 50
        // + 1 = 6.
        if (maxIterations < numberOfColors)
            skip = numberOfColors / maxIterations + 1;
        int pixelX = 0, pixelY = 0;
        for (pixelY = 0;
             Thread.currentThread() == computationThread &&
                     pixelY < height;
             pixelY++) {
            for (pixelX = 0;
                 Thread.currentThread() == computationThread &&
                         pixelX < width;
                 pixelX++) {
                int iterations = 0;
                // width / 2 is integer division, and y is negated so that row 0 is the top. With
                // the defaults, pixel (0, 0) maps to (-2.0, 1.5).
                double x0 = centerX + (pixelX - width / 2) * actualWidth / width,
                        y0 = centerY -
                                (pixelY - height / 2) * actualHeight / height,
                        x = x0, y = y0,
                        x2 = x * x, y2 = y * y;

                // Points in the main cardioid or the period-2 bulb never escape
                double q = Math.sqrt(1 - 8 * x0 + 16 * (x0 * x0 + y0 * y0));
                boolean cardioidOrBulb = false;
                // q is |4c - 1|. At c = 0, q = 1 and 1 < 2 + 2 = 4, so the origin skips iteration.
                if (q < 2 - 2 * ((4 * x0 - 1) / q))
                    cardioidOrBulb = true;
                // This is the disk (x0 + 1)² + y0² < 1/16, of radius 0.25 around -1.
                if (16 * (1 + 2 * x0 + x0 * x0 + y0 * y0) < 1)
                    cardioidOrBulb = true;
                if (cardioidOrBulb) {
                    iterations = maxIterations;
                } else
                    while (iterations < maxIterations &&
                            x2 + y2 <= 4 &&
                            Thread.currentThread() == computationThread) {
                        // y is computed first, from the old x, and x from the old squares, so the
                        // two lines cannot be swapped.
                        y = 2 * x * y + y0;
                        x = x2 - y2 + x0;
                        x2 = x * x;
                        y2 = y * y;
                        iterations++;
                    }
                int colorIndex = 0;
                // Points still bounded after maxIterations, and cardioid or bulb points, get index
                // numberOfColors.
                if (iterations >= maxIterations)
                    colorIndex = numberOfColors;
                else
                    colorIndex = iterations * skip % numberOfColors;
                // Row-major layout, matching the scan width used for MemoryImageSource below.
                pixels[pixelX + pixelY * width] = palette[colorIndex];
            }
            // Integer percent that reaches 100 on the last row. With height 320, row 0 reports 0.
            setComputationProgressPercentage(100 * (pixelY + 1) / height);
        }
        // An abort clears the field, even one that comes during the last row.
        if (Thread.currentThread() != computationThread)
            setStatus(ABORTED);
        else {
            setStatus(FORMATTING_RESULTS);
            MemoryImageSource mis = new MemoryImageSource(
                    width, height,
                    pixels, 0, width);
            image = Toolkit.getDefaultToolkit().
                    createImage(mis);
            setStatus(COMPLETE);
        }
        computationThread = null;
    }

    /**
     * Clears the field that each loop in run compares with its own thread, so the pass stops at
     * the next check and run reports ABORTED.
     */
    public void abortComputation() {
        computationThread = null;
    }
}
