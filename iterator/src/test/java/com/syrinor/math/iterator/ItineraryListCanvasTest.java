/*
 * Paints the orbit list into a Graphics that records the text of each row, and checks that a long
 * small value is cut to five decimals while large and infinite values appear as Java prints
 * doubles.
 */
package com.syrinor.math.iterator;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import javax.swing.DebugGraphics;

import org.junit.Test;

public class ItineraryListCanvasTest {
	@Test
	public void orbitListShowsLargeAndInfiniteValuesAsTheyAre() {
		ItineraryListCanvas list = new ItineraryListCanvas();
		list.setFont(new Font("Dialog", Font.PLAIN, 12));
		list.setSize(300, 100);
		list.setItinerary(new double[] { 0.1234567, 65536.5, -4.25e20, Double.NEGATIVE_INFINITY });
		List<String> rows = new Vector<>();
		// DebugGraphics serves here only as a Graphics to subclass; the overridden drawString
		// collects each row's text without drawing it.
		list.paint(new DebugGraphics(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB).getGraphics()) {
			public void drawString(String s, int x, int y) {
				rows.add(s);
			}
		});
		assertEquals(List.of("x(0)=0.12345", "x(1)=65536.5", "x(2)=-4.25E20", "x(3)=-Infinity"), rows);
	}
}
