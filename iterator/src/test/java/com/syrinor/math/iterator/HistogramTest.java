package com.syrinor.math.iterator;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class HistogramTest {
	@Test
	public void histogramCountsValuesInTheBinsOfTheirRange() {
		Histogram histogram = new Histogram();
		histogram.setSize(120, 120);
		histogram.setForeground(Color.black);
		histogram.setItinerary(new double[] { 0.0, 0.0, 1.0, 7.0 });
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		histogram.paint(img.getGraphics());
		// 100 bins from x = 10: 0.0 twice in the first, 1.0 once in the last, 7.0 out of range
		assertEquals(0xff000000, img.getRGB(10, 11));
		assertEquals(0xffffffff, img.getRGB(109, 58));
		assertEquals(0xff000000, img.getRGB(109, 61));
		assertEquals(0xffffffff, img.getRGB(50, 109));
	}

	@Test
	public void histogramWithNoValueInItsRangeDrawsOnlyItsBackground() {
		Histogram histogram = new Histogram();
		histogram.setSize(120, 120);
		histogram.setForeground(Color.black);
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		// before any itinerary is set, then with none of its values from 0 to 1
		histogram.paint(img.getGraphics());
		histogram.setItinerary(new double[] { 7.0 });
		histogram.paint(img.getGraphics());
		assertEquals(0xffffffff, img.getRGB(10, 109));
	}
}
