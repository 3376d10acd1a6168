/*
 * Tracks a rubber-band zoom box in pixel coordinates: clickOn sets the anchor and clears the box,
 * then each dragTo rebuilds a box centered on the anchor and tells every ZoomBoxListener.
 * Subclasses must create zoomListenerList before any of these calls, because this class never
 * creates it.
 */
package com.syrinor.math.graphics.coordinateGeometry;

public
abstract class ZoomableCoordinatePlaneView extends CoordinatePlaneView
{
	protected java.awt.Rectangle zoomBox;
	private int anchorX, anchorY, freeX, freeY;
	
	protected boolean constrained;
	
	protected java.util.Vector zoomListenerList;
	
	public void clickOn(int x, int y)
	{
		setZoomBox(null);
		anchorX = x;
		anchorY = y;
	}
	
	public void dragTo(int x, int y)
	{
		freeX = x; freeY = y;
		java.awt.Rectangle r = null;
		
		// For example, an anchor at (100, 100) dragged to (130, 110) gives a 60 by 20 box at (70,
		// 90). On a constrained square view the height grows to 60, giving (70, 70, 60, 60), still
		// centered on the anchor.
		int w = 0, h = 0, pw, ph, ax=0, ay=0, fx=0, fy=0;
		
		// the zoom box is centered on the anchor point
		if (freeX > anchorX) { w = 2 * (freeX - anchorX); ax = anchorX - w / 2; }
		else { w = 2 * (anchorX - freeX); ax = freeX; }
		if (freeY > anchorY) { h = 2 * (freeY - anchorY); ay = anchorY - h / 2; }
		else { h = 2 * (anchorY - freeY); ay = freeY; }
		
		// keep the view's aspect ratio by enlarging the smaller side
		if (constrained)
		{
			pw = width * h / height;
			ph = height * w / width;
			if (pw > w) { ax -= (pw - w) / 2; w = pw; }
			else if (ph > h) { ay -= (ph - h) / 2; h = ph; }
		}
		
		r = new java.awt.Rectangle(ax, ay, w, h);
		setZoomBox(r);
	}
	
	private void setZoomBox(java.awt.Rectangle r)
	{
		zoomBox = r;
		
		java.util.Enumeration E = zoomListenerList.elements();
		while (E.hasMoreElements())
			((ZoomBoxListener) E.nextElement()).zoomBoxChanged(this, zoomBox);
	}
	
	public void addZoomBoxListener(ZoomBoxListener zbl)
	{
		if (zoomListenerList.contains(zbl)) return;
		zoomListenerList.addElement(zbl);
	}
	
	public void removeZoomBoxListener(ZoomBoxListener zbl)
	{
		if (zoomListenerList.contains(zbl))
			zoomListenerList.removeElement(zbl);
	}
	
	public void drawToGraphics(java.awt.image.ImageObserver io, java.awt.Graphics g, int offX, int offY)
	{
		if (zoomBox != null) {
			g.setXORMode(java.awt.Color.white);
			g.drawRect(zoomBox.x + offX, zoomBox.y + offY, zoomBox.width, zoomBox.height);
		}
	}
}
