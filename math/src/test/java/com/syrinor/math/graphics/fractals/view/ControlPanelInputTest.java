/*
 * Gives each control panel and dialog one proxy that stands for all three controller interfaces
 * and logs every call it receives. The tests type into the text fields in the order the panel adds
 * them, press buttons by label, and compare the log.
 */
package com.syrinor.math.graphics.fractals.view;

import static com.syrinor.math.graphics.fractals.view.AppletHarness.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** Text that is not a number reaches no controller call; numbers do. */
public class ControlPanelInputTest {
	private final List<String> calls = new Vector<>();
	/**
	 * Each logged entry is the method name followed by its arguments, as Arrays.toString prints
	 * them.
	 */
	private final Object controller = Proxy.newProxyInstance(getClass().getClassLoader(),
		new Class<?>[] { MandelbrotSetController.class, MandelbrotIteratorController.class, JuliaSetController.class },
		(proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)));

	private void assertComputes(Panel panel, String compute) {
		((com.syrinor.math.ComputationStatusListener) panel).computationStatusChanged(null, "Aborted");
		List<TextField> fields = all(panel, TextField.class);
		// The first field is the iteration count; with "many" in it, Zoom Out calls nothing.
		fields.get(0).setText("many");
		press(button(panel, "Zoom Out"));
		fields.get(0).setText("40");
		fields.get(1).setText("0.25");
		fields.get(2).setText("-0.5");
		// The fourth field is the size, so "wide" stops the compute press that follows.
		enter(fields.get(3), "wide");
		press(button(panel, compute));
		assertEquals(List.of(), calls);
		fields.get(3).setText("0.1");
		press(button(panel, compute));
		press(button(panel, "Zoom Out"));
		// The single size field gives both the width and the height, and the iteration count comes
		// last.
		assertEquals(List.of("computeMandelbrot[0.25, -0.5, 0.1, 0.1, 40]", "zoomOutMandelbrot[40]"), calls);
		calls.clear();
	}

	@Test
	public void mandelbrotControlPanels() {
		assertComputes(new MandelbrotControlPanel((MandelbrotSetController) controller), "Compute");
		assertComputes(new MandelbrotJMovieControlPanel((MandelbrotSetController) controller), "Compute new M-Set");
		assertComputes(new MandelbrotIteratorControlPanel((MandelbrotIteratorController) controller), "Compute");
	}

	/**
	 * OK on the invalid text leaves the dialog open with no call made; once the first field is
	 * valid, OK closes the dialog.
	 */
	private void assertKeepsOpenUntilValid(Window dialog, String valid) {
		dialog.pack();
		dialog.show();
		press(button(dialog, "OK"));
		assertTrue(dialog.isVisible());
		assertEquals(List.of(), calls);
		all(dialog, TextField.class).get(0).setText(valid);
		press(button(dialog, "OK"));
		assertFalse(dialog.isVisible());
	}

	@Test
	public void juliaDialog() {
		JuliaDialog dialog = new JuliaDialog((JuliaSetController) controller, new Frame());
		// A comma decimal is not read as a number, so the first OK keeps the dialog open.
		all(dialog, TextField.class).get(0).setText("-1,5");
		assertKeepsOpenUntilValid(dialog, "-1.5");
		assertEquals(List.of("doJuliaComputation[50, -1.5, 0.0]"), calls);
	}

	@Test
	public void iteratorOptionDialog() {
		MandelbrotIteratorOptionDialog dialog = new MandelbrotIteratorOptionDialog((MandelbrotIteratorController) controller);
		List<TextField> fields = all(dialog, TextField.class);
		fields.get(0).setText("soon");
		fields.get(1).setText("16");
		fields.get(2).setText("1e-6");
		// Defaults puts back the second and third fields.
		press(button(dialog, "Defaults"));
		assertEquals("4096", fields.get(1).getText());
		assertEquals("1.0E-12", fields.get(2).getText());
		fields.get(0).setText("soon");
		fields.get(1).setText("16");
		// The first field is given in seconds: 2.5 reaches the controller as 2500.
		assertKeepsOpenUntilValid(dialog, "2.5");
		assertEquals(List.of("setIteratorOptions[2500, 16, 1.0E-12]"), calls);
	}
}
