/*
 * Checks the pixel and plane conversions and the zoom box of a view whose fields are set directly
 * in an instance initializer, with no component drawing it.
 */
package com.syrinor.math.graphics.coordinateGeometry;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ZoomableCoordinatePlaneViewTest {
	/** 320 by 160 pixels over 4 by 2 around 1 - i. */
	private final ZoomableCoordinatePlaneView view = new ZoomableCoordinatePlaneView() {
		{
			width = 320;
			height = 160;
			actualWidth = 4;
			actualHeight = 2;
			centerX = 1;
			centerY = -1;
			zoomListenerList = new Vector();
		}
	};

	@Test
	public void convertsBetweenPixelsAndThePlane() {
		// A pixel is 4 / 320 = 0.0125 wide, so x = 0 maps to centre 1 − 2 = −1 and x = 160 maps to
		// 1.
		assertEquals(-1.0, view.convertToRealX(0), 0);
		assertEquals(1.0, view.convertToRealX(160), 0);
		// y = 0 maps to centre −1 + 1 = 0, and y grows downward: 120 × 0.0125 = 1.5 below 0 is
		// −1.5.
		assertEquals(0.0, view.convertToRealY(0), 0);
		assertEquals(-1.5, view.convertToRealY(120), 0);
		assertEquals(240, view.convertRealToX(2.0));
		assertEquals(120, view.convertRealToY(-1.5));
	}

	@Test
	public void boxIsCentredOnThePressAndConstrainedToTheViewsShape() {
		List<Rectangle> told = new Vector<>();
		view.addZoomBoxListener((v, r) -> told.add(r));
		view.clickOn(100, 80);
		view.dragTo(120, 85);
		view.constrained = true;
		view.dragTo(90, 70);
		view.clickOn(10, 10);
		// The press reports no box (null). The drag to (120, 85) gives a box centred on (100, 80)
		// with half sizes 20 and 5. Once constrained, the drag to (90, 70) keeps the view's 2:1
		// shape, giving 40 by 20. The next click clears the box again.
		assertEquals(Arrays.asList(null, new Rectangle(80, 75, 40, 10), new Rectangle(80, 70, 40, 20), null), told);
	}
}
