package com.syrinor.math.graphics.fractals.view;

import static com.syrinor.math.graphics.fractals.view.AppletHarness.*;
import static org.junit.Assert.*;

import com.syrinor.math.graphics.coordinateGeometry.PointPlotCanvas;

import java.awt.Label;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class JuliaIterationAppletTest {
	private final JuliaIterationApplet applet = new JuliaIterationApplet();

	/** Pixels of the orbit plot that are neither its black ground nor its white axes. */
	private int orbitPixels() {
		PointPlotCanvas plot = all(applet, PointPlotCanvas.class).get(0);
		BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		onEventThread(() -> plot.paint(img.getGraphics()));
		int n = 0;
		for (int x = 0; x < 256; x++)
			for (int y = 0; y < 256; y++)
				if (img.getRGB(x, y) != 0xff000000 && img.getRGB(x, y) != 0xffffffff)
					n++;
		return n;
	}

	@Test
	public void clickChoosesTheJuliaSetAndPointerPlotsItsOrbit() {
		host(applet);
		Label cLabel = (Label) field(applet, "cLabel");
		assertEquals("c = -0.125 + 0.75i", cLabel.getText());
		MouseClickMandelbrotCanvas mandelbrot = all(applet, MouseClickMandelbrotCanvas.class).get(0);
		// pixel (85, 128) of the 256 pixel view of side 3 around -0.5 is c = -1.00390625
		waitFor("the Mandelbrot set to take clicks", () -> {
			click(mandelbrot, 85, 128);
			return !cLabel.getText().startsWith("c = -0.125");
		});
		assertEquals("c = -1.003906", cLabel.getText());

		assertEquals(0, orbitPixels());
		mouse(all(applet, JuliaCanvas.class).get(0), MouseEvent.MOUSE_MOVED, 100, 90, 0);
		assertTrue(orbitPixels() > 0);

		// an iteration level under 5, or not a number, puts the current level back
		TextField level = all(applet, TextField.class).get(0);
		level.setText("3");
		press(button(applet, "Reset"));
		assertEquals("50", level.getText());
		level.setText("many");
		press(button(applet, "Zoom Out"));
		assertEquals("50", level.getText());
	}
}
