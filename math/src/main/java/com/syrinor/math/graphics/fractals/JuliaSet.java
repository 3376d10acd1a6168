/*
 * Computes a Julia set image for the fixed constant c = cReal + i cImaginary, then animates the
 * orbit of zero under the same map. One Runnable serves two threads: run checks whether it is on
 * computationThread or animationThread, and each loop continues only while its thread is still the
 * one stored in that volatile field, so both jobs are stopped by clearing or replacing the field.
 * The constructor starts computation at once. A computing run that passes its first thread check
 * ends by starting the animation, whether it completed or was aborted.
 */
package com.syrinor.math.graphics.fractals;

public
class JuliaSet extends IterationComputableImage
{
	public static final double defaultCenterX = 0.0;
	public static final double defaultCenterY = 0.0;
	public static final double defaultActualWidth = 4.0;
	public static final double defaultActualHeight = 4.0;
	public static final int defaultWidth = 320;
	public static final int defaultHeight = 320;
	public static final int defaultMaxIterations = 50;
	public static final int defaultNumberOfColors = 255;
	public static final double defaultCReal = 0.0;
	public static final double defaultCImaginary = 0.0;
	
	public static final int animatedPointRadius = 6;
	public static final int animationDelay = 500;

	private double cReal, cImaginary;
	
	private java.util.Vector animationListenerList;
	
	private volatile Thread computationThread;
	private volatile Thread animationThread;
	
	public JuliaSet(double cx, double cy, double aw, double ah, int w, int h, int mi, double a, double b)
	{
		centerX = cx;
		centerY = cy;
		actualWidth = aw;
		actualHeight = ah;
		width = w;
		height = h;
		constrained = true;
		maxIterations = mi;
		cReal = a;
		cImaginary = b;
		numberOfColors = defaultNumberOfColors;
		
		animatedPointCoords = null;
		
		// The status list must exist before setStatus below, which walks it, and the zoom list
		// before any clickOn or dragTo.
		computationStatusListenerList = new java.util.Vector();
		zoomListenerList = new java.util.Vector();
		
		// This only records INITIALIZING: the list is still empty, so no listener hears it.
		setStatus(INITIALIZING);
		setComputationProgressPercentage(0);
		
		pixels = new int[width * height];
		makeDefaultPalette(numberOfColors);
		image = null;
		
		animationListenerList = new java.util.Vector();
		animationThread = null;

		computationThread = new Thread(this);
		computationThread.start();
	}
	
	public JuliaSet(double cx, double cy, double aw, double ah, int w, int h, double a, double b)
	{ this(cx, cy, aw, ah, w, h, defaultMaxIterations, a, b); }
	public JuliaSet(double cx, double cy, double aw, double ah, int mi, double a, double b)
	{ this(cx, cy, aw, ah, defaultWidth, defaultHeight, mi, a, b); }
	public JuliaSet(int w, int h, int mi, double a, double b)
	{ this(defaultCenterX, defaultCenterY, defaultActualWidth, defaultActualHeight, w, h, mi, a, b); }
	public JuliaSet(int w, int h, double a, double b)
	{ this(defaultCenterX, defaultCenterY, defaultActualWidth, defaultActualHeight, w, h, defaultMaxIterations, a, b); }
	public JuliaSet(int mi, double a, double b)
	{ this(defaultCenterX, defaultCenterY, defaultActualWidth, defaultActualHeight, defaultWidth, defaultHeight, mi, a, b); }
	public JuliaSet(double a, double b)
	{ this(defaultCenterX, defaultCenterY, defaultActualWidth, defaultActualHeight, defaultWidth, defaultHeight, defaultMaxIterations, a, b); }
	public JuliaSet()
	{ this(defaultCenterX, defaultCenterY, defaultActualWidth, defaultActualHeight, defaultWidth, defaultHeight, defaultMaxIterations, defaultCReal, defaultCImaginary); }
	
	public void run()
	{
		/**
		 * this method assumes an additive color model.
		 */
		
		if (Thread.currentThread() == computationThread) {
			setStatus(COMPUTING);
			
			int y = 0;
			
			for (; (Thread.currentThread() == computationThread) && y < height; y++)
			{
				for (int x = 0; (Thread.currentThread() == computationThread) && x < width; x++)
				{
					int n = 0x00;
					
					// This is the same mapping as convertToRealX and convertToRealY: with the
					// defaults, pixel (0, 0) starts at z = -2 + 2i and pixel (160, 160) at z = 0.
					double a = centerX + (x - width / 2) * actualWidth / width;
					double b = centerY - (y - height / 2) * actualHeight / height;
					
					// A and B cache the squares, so the test A + B <= 4 keeps iterating while |z|
					// is at most 2.
					double A = a * a;
					double B = b * b;
					
					while (n < maxIterations && A + B <= 4.0 && Thread.currentThread() == computationThread)
					{
						// b is updated first because it needs the old a; a then uses the old
						// squares in A and B, giving z = z^2 + c.
						b = 2 * a * b + cImaginary;
						a = A - B + cReal;
						A = a * a;
						B = b * b;
						n++;
					}
					
					int index;
					// Points still bounded after maxIterations get the black entry at
					// numberOfColors; the others cycle through the palette, so escaping after 10
					// steps gives palette[10].
					if (n >= maxIterations) index = numberOfColors;
					else index = n % numberOfColors;
					
					pixels[x + y * width] = palette[index];
				}
				
				// With height 320, row 0 reports 0 and the last row, 319, reports 100.
				setComputationProgressPercentage(100 * (y + 1) / height);
			}
			
			// An abort clears or replaces the field, even one that comes during the last row.
			if (Thread.currentThread() != computationThread)
				setStatus(ABORTED);
			else {
				setStatus(FORMATTING_RESULTS);
				
				java.awt.image.MemoryImageSource mi;
				// The scan width equals width, so row y starts at pixels[y * width], matching the
				// fill above.
				mi = new java.awt.image.MemoryImageSource(width, height, pixels, 0, width);
				image = java.awt.Toolkit.getDefaultToolkit().createImage(mi);
				
				setStatus(COMPLETE);
			}
			
			computationThread = null;
			
			// This runs on the computing thread after an abort as well as after completion.
			startAnimating();
		}
		else if (Thread.currentThread() == animationThread) {
			// follow the orbit of the origin until it escapes
			double a = 0.0, b = 0.0, A = 0.0, B = 0.0;
			
			// The orbit starts at z = 0 and applies the same map. With c = 0 it stays at 0, so
			// this loop ends only when stopAnimating or startAnimating changes the field.
			while (A + B <= 4.0 && Thread.currentThread() == animationThread)
			{
				b = 2 * a * b + cImaginary;
				a = A - B + cReal;
				A = a * a;
				B = b * b;
				
				// The square is 6 pixels wide, with its corner 3 pixels up and to the left of the
				// orbit point; with the defaults, z = 0 gives (157, 157).
				setAnimatedPointCoords(new java.awt.Rectangle(
						(int)((a - centerX + actualWidth / 2) * width / actualWidth - animatedPointRadius / 2),
						(int)(height - (b - centerY + actualHeight / 2) * height / actualHeight - animatedPointRadius / 2),
						animatedPointRadius, animatedPointRadius));

				try {
					Thread.sleep(animationDelay);
				} catch (InterruptedException e) {}
			}
		}
	}
	
	public void abortComputation()
	{
		computationThread = null;
	}
	
	public synchronized void startAnimating()
	{
		// The old thread is replaced first so that its loop stops, and join then waits for it.
		// Because it is not interrupted, this can take up to one animationDelay of 500 ms.
		if (animationThread != null) {
			Thread T = animationThread;
			animationThread = new Thread(this);
			try {
				T.join();
			} catch (InterruptedException e) {}
		}
		else {
			animationThread = new Thread(this);
		}
		animationThread.start();
	}
	
	public void stopAnimating()
	{
		// The field is cleared before the interrupt wakes the thread, so it sees at once that it is
		// no longer current and publishes no point after the null below.
		Thread T = animationThread;
		animationThread = null;
		try {
			if (T != null) T.interrupt();
		} catch (Throwable t) {}

		setAnimatedPointCoords(null);
	}
	
	private java.awt.Rectangle animatedPointCoords;
	private void setAnimatedPointCoords(java.awt.Rectangle r)
	{
		// listeners are notified only when the coordinates actually change
		if ((animatedPointCoords != null && !animatedPointCoords.equals(r)) | ((animatedPointCoords == null) & (r != null)))
		{
			animatedPointCoords = r;
			java.util.Enumeration E = animationListenerList.elements();
			while (E.hasMoreElements())
				((JuliaAnimationListener) E.nextElement()).animatedPointChanged(this, r);
		}
	}
	
	public void addJuliaAnimationListener(JuliaAnimationListener JAL)
	{
		if (animationListenerList.contains(JAL)) return;
		animationListenerList.addElement(JAL);
	}
	
	public void removeJuliaAnimationListener(JuliaAnimationListener JAL)
	{
		if (animationListenerList.contains(JAL))
			animationListenerList.removeElement(JAL);
	}
	
	public void drawToGraphics(java.awt.image.ImageObserver io, java.awt.Graphics g, int offX, int offY)
	{
		super.drawToGraphics(io, g, offX, offY);
		
		// The orbit square is drawn only once an image exists, on top of the image and the zoom
		// box.
		if (image != null && animatedPointCoords != null) {
			g.setXORMode(java.awt.Color.white);
			g.fillOval(animatedPointCoords.x + offX, animatedPointCoords.y + offY,
					animatedPointCoords.width, animatedPointCoords.height);
		}
	}

	public double getCReal() { return cReal; }
	public double getCImaginary() { return cImaginary; }

	public int getMaxIterations() { return maxIterations; }
}
