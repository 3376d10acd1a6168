/*
 * Keeps an ordered list of RealPoints and draws each one in its own color, placing it through the
 * mapping inherited from CoordinatePlaneView. Pixel size, real extent and center are fixed at
 * construction; the shorter constructors default to a 4 by 4 extent around the origin and 256 by
 * 256 pixels.
 */
package com.syrinor.math.graphics.coordinateGeometry;

public
class PointPlotter extends CoordinatePlaneView
{
	private java.util.Vector pointList;
	
	public PointPlotter(int W, int H, double w, double h, double cx, double cy)
	{
		width = W;
		height = H;
		actualWidth = w;
		actualHeight = h;
		centerX = cx;
		centerY = cy;
		
		pointList = new java.util.Vector();
	}
	
	public PointPlotter(int W, int H, double w, double h) { this(W, H, w, h, 0, 0); }
	public PointPlotter(int W, int H) { this(W, H, 4.0, 4.0); }
	public PointPlotter() { this(256, 256); }
	
	public void addPoint(RealPoint RP) { pointList.addElement(RP); }
	public void clearPoints() { pointList.removeAllElements(); }
	
	public void drawToGraphics(java.awt.image.ImageObserver io, java.awt.Graphics g, int offX, int offY)
	{
		java.util.Enumeration E = pointList.elements();
		// Colors are sized from the current count, so a point's hue depends on its place in the
		// list: with three points the hues are 0, about 0.22 and about 0.44.
		java.awt.Color[] pc = new java.awt.Color[pointList.size()];
		
		// each point gets its own hue, spread over two thirds of the color wheel
		for (int i = 0; i < pc.length; i++)
			pc[i] = java.awt.Color.getHSBColor(i / (1.5f * pc.length), 1.0f, 1.0f);
		int pcnum = 0;
		while (E.hasMoreElements())
		{
			RealPoint RP = (RealPoint) E.nextElement();
			g.setColor(pc[pcnum++]);
			RP.plot(this, g);
		}
	}
	
	public void drawToGraphics(java.awt.Graphics g, int offX, int offY)
	{
		drawToGraphics((java.awt.image.ImageObserver) null, g, offX, offY);
	}
	public void drawToGraphics(java.awt.Graphics g)
	{
		drawToGraphics(null, g);
	}
}
