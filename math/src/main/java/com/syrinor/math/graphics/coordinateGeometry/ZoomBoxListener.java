/*
 * Told of each new zoom box in pixels, or null when it is cleared.
 */
package com.syrinor.math.graphics.coordinateGeometry;

public
interface ZoomBoxListener
{
	void zoomBoxChanged(ZoomableCoordinatePlaneView v, java.awt.Rectangle r);
}
