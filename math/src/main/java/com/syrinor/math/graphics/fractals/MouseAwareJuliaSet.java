/*
 * Relays pointer moves on a JuliaSet view to registered MouseMovementListener objects, converting
 * the pixel position before each call. Listeners live in a Vector that rejects duplicates, so each
 * one hears a move once, in the order it was added. Every constructor chains down to the
 * nine-argument one, which hands all view and constant arguments straight to JuliaSet.
 */
package com.syrinor.math.graphics.fractals;

import java.awt.Event;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A JuliaSet that passes each pointer move on to its MouseMovementListener objects.
 */
public class MouseAwareJuliaSet extends JuliaSet {
    /**
     * The only constructor that calls super; the others fill in defaults and end here, so a new
     * option must be threaded through this one.
     */
    public MouseAwareJuliaSet(double centerX,
                              double centerY,
                              double actualWidth,
                              double actualHeight,
                              int width,
                              int height,
                              int maxIterations,
                              double cx,
                              double cy) {
        super(
                centerX, centerY,
                actualWidth, actualHeight,
                width, height,
                maxIterations,
                cx, cy);
    }
    /**
     * Field initializers run right after the super constructor returns, wherever they stand in the
     * file.
     */
    private Vector mouseMovementListeners = new Vector();

    /**
     * Shorter constructors default to 50 iterations, 320 by 320 pixels, and a 4 by 4 window
     * centred on 0, covering -2 to 2 on both axes.
     */
    public MouseAwareJuliaSet(double centerX,
                              double centerY,
                              double actualWidth,
                              double actualHeight,
                              int width,
                              int height,
                              double cx,
                              double cy) {
        this(
                centerX, centerY,
                actualWidth, actualHeight,
                width, height,
                defaultMaxIterations,
                cx, cy);
    }

    /**
     * Takes the window and iteration count but no pixel size, so the image is defaultWidth by
     * defaultHeight.
     */
    public MouseAwareJuliaSet(
            double centerX,
            double centerY,
            double actualWidth,
            double actualHeight,
            int maxIterations,
            double cx,
            double cy) {
        this(
                centerX, centerY,
                actualWidth, actualHeight,
                defaultWidth, defaultHeight,
                maxIterations,
                cx, cy);
    }

    /**
     * Keeps the default window and centre while letting the caller choose pixel size and iteration
     * count.
     */
    public MouseAwareJuliaSet(int width, int height,
                              int maxIterations,
                              double cx, double cy) {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                width, height,
                maxIterations,
                cx, cy);
    }

    public MouseAwareJuliaSet(int width, int height,
                              double cx, double cy) {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                width, height,
                defaultMaxIterations,
                cx, cy);
    }

    public MouseAwareJuliaSet(int maxIterations,
                              double cx, double cy) {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                defaultWidth, defaultHeight,
                maxIterations,
                cx, cy);
    }

    /**
     * Only cx and cy are chosen; the view, pixel size and iteration count all come from the
     * defaults.
     */
    public MouseAwareJuliaSet(double cx, double cy) {
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                defaultWidth, defaultHeight,
                defaultMaxIterations,
                cx, cy);
    }

    public MouseAwareJuliaSet() {
        // The no-argument form also takes cx and cy from defaultCReal and defaultCImaginary.
        this(
                defaultCenterX, defaultCenterY,
                defaultActualWidth, defaultActualHeight,
                defaultWidth, defaultHeight,
                defaultMaxIterations,
                defaultCReal, defaultCImaginary);
    }

    /**
     * Listeners get the position after convertToRealX and convertToRealY rather than the raw pixel
     * x and y. They run on the thread delivering the event.
     */
    public boolean mouseMove(Event evt, int x, int y) {
        Enumeration listeners = mouseMovementListeners.elements();
        // The conversion happens inside the loop, so convertToRealX and convertToRealY run once
        // per listener, and with no listeners they are not called at all.
        while (listeners.hasMoreElements())
            ((MouseMovementListener) listeners.nextElement()).mouseMovedTo(
                    convertToRealX(x), convertToRealY(y));
        // Returns true whether or not any listener is registered.
        return true;
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addMouseMovementListener(MouseMovementListener mml) {
        // The contains check keeps the list free of duplicates, which removal relies on.
        if (!mouseMovementListeners.contains(mml))
            mouseMovementListeners.addElement(mml);
    }

    /**
     * removeElement drops only the first match; since addMouseMovementListener never stores a
     * duplicate, one call takes the listener out completely.
     */
    public void removeMouseMovementListener(MouseMovementListener mml) {
        // Removing a listener that is absent does nothing.
        mouseMovementListeners.removeElement(mml);
    }
}
