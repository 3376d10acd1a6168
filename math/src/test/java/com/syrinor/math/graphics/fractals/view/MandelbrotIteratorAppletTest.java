package com.syrinor.math.graphics.fractals.view;

import static com.syrinor.math.graphics.fractals.view.AppletHarness.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

import org.junit.Test;

public class MandelbrotIteratorAppletTest {
	private final MandelbrotIteratorApplet applet = new MandelbrotIteratorApplet();

	@Test
	public void clickChoosesCAndTheFinderReportsItsPeriod() {
		host(applet);
		MandelbrotIteratorControlPanel panel = all(applet, MandelbrotIteratorControlPanel.class).get(0);
		waitFor("the first set", () -> "-0.5".equals(panel.xTextField.getText()));
		ZoomableCoordinatePlaneCanvas canvas = all(applet, ZoomableCoordinatePlaneCanvas.class).get(0);
		Label cLabel = (Label) field(applet, "cLabel");
		Label periodLabel = (Label) field(applet, "periodLabel");

		// pixel (85, 128) of the 256 pixel view of side 3 around -0.5 is c = -1.00390625
		click(canvas, 85, 128);
		assertEquals("c = -1.0039062", cLabel.getText());
		waitFor("period 2", () -> periodLabel.getText().equals("Period = 2"));

		click(canvas, 0, 0);
		assertEquals("c = -2.0 + 1.5 i", cLabel.getText());
		waitFor("the escape", () -> periodLabel.getText().equals("Escapes to Infinity"));

		// with half a second to search, the repelling fixed point of c = -2 is not accepted
		press(panel.optionsButton);
		MandelbrotIteratorOptionDialog options = (MandelbrotIteratorOptionDialog) field(applet, "optionDialog");
		assertTrue(options.isVisible());
		all(options, TextField.class).get(0).setText("0.5");
		press(button(options, "OK"));
		assertFalse(options.isVisible());
		click(canvas, 0, 128);
		assertEquals("c = -2.0", cLabel.getText());
		waitFor("the time limit", () -> periodLabel.getText().equals("Cannot determine period"));

		// Previous shows the set before in the grid cell of the image it replaces; that cell is set
		// here as init means it, since the first set can complete before init lays its image out
		panel.xTextField.setText("-0.75");
		panel.yTextField.setText("0.1");
		panel.sizeTextField.setText("0.05");
		panel.itTextField.setText("01000");
		press(panel.computeButton);
		waitFor("the second set", () -> "1000".equals(panel.itTextField.getText()));
		GridBagLayout layout = (GridBagLayout) applet.getLayout();
		GridBagConstraints cell = new GridBagConstraints();
		cell.gridx = 1;
		cell.gridy = 0;
		cell.anchor = GridBagConstraints.WEST;
		layout.setConstraints((Component) field(applet, "mandelbrotCanvas"), cell);
		press(panel.previousButton);
		GridBagConstraints kept = layout.getConstraints((Component) field(applet, "mandelbrotCanvas"));
		assertEquals(1, kept.gridx);
		assertEquals(0, kept.gridy);
		assertEquals(GridBagConstraints.WEST, kept.anchor);
	}
}
