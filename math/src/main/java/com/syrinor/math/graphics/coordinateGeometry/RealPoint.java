/*
 * Holds a point in real coordinates and plots it as a filled circle of viewRadius pixels, centered
 * where the given view maps it; the default radius is 2.
 */
package com.syrinor.math.graphics.coordinateGeometry;

public
class RealPoint
{
	private double x, y;
	private int viewRadius;
	
	public RealPoint(double _x, double _y, int vr)
	{
		x = _x;
		y = _y;
		viewRadius = vr;
	}
	
	public RealPoint(double _x, double _y) { this(_x, _y, 2); }
	public RealPoint() { this(0, 0); }
	
	public void plot(CoordinatePlaneView v, java.awt.Graphics g) {
		int X = v.convertRealToX(x);
		int Y = v.convertRealToY(y);
		
		g.fillOval(X - viewRadius, Y - viewRadius, 2 * viewRadius, 2 * viewRadius);
	}
}
