/*
 * Supplies shared plumbing for fractal images computed on a thread. Subclasses fill pixels with
 * palette entries, build image, and report progress through setStatus and
 * setComputationProgressPercentage, which pass it on to the registered ComputationStatusListeners.
 * Drawing places the finished image at the offset and overlays the parent's zoom box, and nothing
 * is drawn until image exists. Subclasses must create computationStatusListenerList before the
 * first status call.
 */
package com.syrinor.math.graphics.fractals;

public
abstract class IterationComputableImage extends com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView
	implements com.syrinor.math.Computable
{
	protected int[] pixels;
	protected int maxIterations;
	
	private String status;
	private int computationProgressPercentage;
	
	protected int numberOfColors;
	protected int[] palette;
	
	protected java.util.Vector computationStatusListenerList;
	
	protected java.awt.Image image;
	
	
	private long lastPercentageUpdateTime;
	private static final long minimumUpdateTime = 125;

	/**
	 * Each report method writes the current field value as text into the given AWT control.
	 */
	public void reportCenterX(java.awt.TextComponent tc) { tc.setText(String.valueOf(centerX)); }
	public void reportCenterX(java.awt.Label t) { t.setText(String.valueOf(centerX)); }
	public void reportCenterY(java.awt.TextComponent tc) { tc.setText(String.valueOf(centerY)); }
	public void reportCenterY(java.awt.Label t) { t.setText(String.valueOf(centerY)); }
	public void reportActualWidth(java.awt.TextComponent tc) { tc.setText(String.valueOf(actualWidth)); }
	public void reportActualWidth(java.awt.Label t) { t.setText(String.valueOf(actualWidth)); }
	public void reportActualHeight(java.awt.TextComponent tc) { tc.setText(String.valueOf(actualHeight)); }
	public void reportHeight(java.awt.Label t) { t.setText(String.valueOf(actualHeight)); }
	public void reportMaxIterations(java.awt.TextComponent tc) { tc.setText(String.valueOf(maxIterations)); }
	public void reportMaxIterations(java.awt.Label t) { t.setText(String.valueOf(maxIterations)); }
	
	public abstract void run();
	public abstract void abortComputation();
	
	public void drawToGraphics(java.awt.image.ImageObserver io, java.awt.Graphics g, int offX, int offY)
	{
		if (image == null) return;
		
		// The zoom box is drawn after the image so that it lies on top.
		g.drawImage(image, offX, offY, io);
		
		super.drawToGraphics(io, g, offX, offY);
	}
	
	public synchronized void addComputationStatusListener(com.syrinor.math.ComputationStatusListener CSL)
	{
		if (computationStatusListenerList.contains(CSL)) return;
		computationStatusListenerList.addElement(CSL);
		// A set that completed before this listener was added tells it so at once; the lock shared
		// with setStatus lets each listener hear the completion exactly once.
		if (COMPLETE.equals(status)) CSL.computationStatusChanged(this, status);
	}
	
	public void removeComputationStatusListener(com.syrinor.math.ComputationStatusListener CSL)
	{
		if (computationStatusListenerList.contains(CSL))
			computationStatusListenerList.removeElement(CSL);
	}

	protected synchronized void setStatus(String s)
	{
		// status is kept so that addComputationStatusListener can replay COMPLETE and progress
		// events can carry the latest message.
		status = s;
		java.util.Enumeration e = computationStatusListenerList.elements();
		
		while(e.hasMoreElements())
			((com.syrinor.math.ComputationStatusListener) e.nextElement())
				.computationStatusChanged(this, s);
	}
	
	protected void setComputationProgressPercentage(int n)
	{
		long t = (new java.util.Date()).getTime();
		
		// listeners are notified only on change and at most every minimumUpdateTime ms
		if (n == computationProgressPercentage || t - lastPercentageUpdateTime < minimumUpdateTime)
			return;
		
		// A value dropped by the check is not queued, so if the last rows finish within 125 ms of
		// the previous report, listeners never see the final percentage.
		lastPercentageUpdateTime = t;
		computationProgressPercentage = n;
		java.util.Enumeration e = computationStatusListenerList.elements();
		
		while(e.hasMoreElements())
			((com.syrinor.math.ComputationStatusListener) e.nextElement())
				.computationStatusChanged(this, status, n);
	}
	
	protected void makeDefaultPalette(int n)
	{
		// Entry n, past the hue ramp, is opaque black; JuliaSet uses it for points that never
		// escape.
		palette = new int[n + 1];
		
		// six hue segments: red -> yellow -> green -> cyan -> blue -> magenta -> red
		int a1 = (n - 1) / 6, a2 = (n - 1) / 3, a3 = (n - 1) / 2, a4 = 2 * (n - 1) / 3, a5 = 5 * (n - 1) / 6;
		// With n = 255 the breakpoints are 42, 84, 127, 169 and 211, so entry 21 is red 255, green
		// 127, blue 0, and entry 254 is red 255, green 0, blue 0.
		for (int i = 0; i < n; i++) {
			int r, g, b;
			if (i < a1) {
				r = 255;
				g = 255 * i / a1;
				b = 0;
			}
			else if (i < a2) {
				r = 255 - 255 * (i - a1) / (a2 - a1);
				g = 255;
				b = 0;
			}
			else if (i < a3) {
				r = 0;
				g = 255;
				b = 255 * (i - a2) / (a3 - a2);
			}
			else if (i < a4) {
				r = 0;
				g = 255 - 255 * (i - a3) / (a4 - a3);
				b = 255;
			}
			else if (i < a5) {
				r = 255 * (i - a4) / (a5 - a4);
				g = 0;
				b = 255;
			}
			else {
				r = 255;
				g = 0;
				b = 255 - 255 * (i - a5) / (n - 1 - a5);
			}
			// Alpha 0xff makes each entry opaque in the default ARGB layout that MemoryImageSource
			// reads.
			palette[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		palette[n] = 0xff000000;
	}
}
