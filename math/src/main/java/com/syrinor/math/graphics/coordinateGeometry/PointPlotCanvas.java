/*
 * Shows a PointPlotter on an AWT canvas. Each paint fills the area black, draws white axes through
 * real zero and then the plotted points, all into an offscreen image that is then copied to the
 * screen. The plotter gets the canvas size and its default 4 by 4 extent around the origin.
 */
package com.syrinor.math.graphics.coordinateGeometry;

public
class PointPlotCanvas extends java.awt.Canvas
{
	private PointPlotter plotter;
	private int width, height;
	private java.awt.Image img;
	
	public PointPlotCanvas(int w, int h)
	{
		width = w;
		height = h;
		plotter = new PointPlotter(width, height);
	}
	
	public void addPoint(RealPoint RP) { plotter.addPoint(RP); }
	public void clearPoints() { plotter.clearPoints(); }
	
	public java.awt.Dimension preferredSize() { return minimumSize(); }
	public java.awt.Dimension minimumSize() { return new java.awt.Dimension(width, height); }
	
	public void paint(java.awt.Graphics g)
	{
		java.awt.Graphics ig = null;
		
		if (img == null) img = createImage(width, height);
		
		if (img != null) ig = img.getGraphics();
		
		if (ig == null) ig = g;
		
		ig.setColor(java.awt.Color.black);
		ig.fillRect(0, 0, width, height);
		ig.setColor(java.awt.Color.white);
		ig.drawLine(0, plotter.convertRealToY(0), width, plotter.convertRealToY(0));
		ig.drawLine(plotter.convertRealToX(0), 0, plotter.convertRealToX(0), height);
		plotter.drawToGraphics(ig);
		// Only the offscreen Graphics is disposed; g belongs to the caller.
		if (ig != g) { g.drawImage(img, 0, 0, this); ig.dispose(); }
	}
	
	public void update(java.awt.Graphics g) { paint(g); }
}
