package com.syrinor.math.graphics.fractals.view;

import static com.syrinor.math.graphics.fractals.view.AppletHarness.*;
import static org.junit.Assert.*;

import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.JuliaSet;

import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import org.junit.Test;

public class MandelbrotSetAppletTest {
	private final MandelbrotSetApplet applet = new MandelbrotSetApplet();

	private ZoomableCoordinatePlaneView shownSet() {
		return (ZoomableCoordinatePlaneView) field(applet, "currentSet");
	}

	/** Whether the window shows a set other than the given one, and is done with it: a set's
	 * animation starts once the listeners it has have heard that it is complete, and one added
	 * later hears it as it is added. */
	private static boolean shows(JuliaWindow window, JuliaSet other) {
		Object set = field(window, "jSet");
		return set != other && field(set, "animationThread") != null;
	}

	@Test
	public void anImageSizeUnder16KeepsTheDefault() {
		host(applet, "imagesize=10");
		assertEquals(320, ((ZoomableCoordinatePlaneView) field(applet, "nextSet")).getWidth());
	}

	@Test
	public void explorerComputesZoomsGoesBackAndOpensTheJuliaSet() {
		host(applet, "imagesize=800");
		MandelbrotControlPanel panel = all(applet, MandelbrotControlPanel.class).get(0);
		waitFor("the first set", () -> "50".equals(panel.itTextField.getText()));
		assertEquals("-0.5", panel.xTextField.getText());
		assertEquals("0.0", panel.yTextField.getText());
		assertEquals("3.0", panel.sizeTextField.getText());
		assertEquals("Computation complete", panel.statusLabel.getText());
		assertEquals(800, shownSet().getWidth());
		assertEquals(0xff000000, pixel(shownSet(), 400, 400));
		assertNotEquals(0xff000000, pixel(shownSet(), 0, 0));

		// a box dragged on the image fills the fields with its centre
		drag(all(applet, ZoomableCoordinatePlaneCanvas.class).get(0), 250, 160, 260, 170);
		assertEquals(String.valueOf(shownSet().convertToRealX(250)), panel.xTextField.getText());

		panel.xTextField.setText("0.25");
		panel.yTextField.setText("0.5");
		panel.sizeTextField.setText("0.5");
		panel.itTextField.setText("0500");
		press(panel.computeButton);
		// the panel writes the iterations last when it hears of the new set
		waitFor("the new set", () -> "500".equals(panel.itTextField.getText()));
		assertEquals(0.25, shownSet().getCenterX(), 0);
		assertEquals(0.5, shownSet().getActualWidth(), 0);

		press(panel.previousButton);
		assertEquals(-0.5, shownSet().getCenterX(), 0);
		assertEquals("-0.5", panel.xTextField.getText());
		panel.itTextField.setText("050");
		press(panel.resetButton);
		waitFor("the whole set again", () -> "50".equals(panel.itTextField.getText()));
		assertEquals(3.0, shownSet().getActualWidth(), 0);

		press(panel.juliaButton);
		JuliaWindow window = (JuliaWindow) field(applet, "jWindow");
		JuliaDialog dialog = (JuliaDialog) field(applet, "jDialog");
		assertTrue(window.isVisible() && dialog.isVisible());
		mouse(all(applet, ZoomableCoordinatePlaneCanvas.class).get(0), MouseEvent.MOUSE_PRESSED, 20, 30, 1);
		List<TextField> c = all(dialog, TextField.class);
		assertEquals(String.valueOf(shownSet().convertToRealX(20)), c.get(0).getText());
		assertEquals(String.valueOf(shownSet().convertToRealY(30)), c.get(1).getText());
		c.get(0).setText("-1");
		c.get(1).setText("0");
		c.get(2).setText("1000");
		press(button(dialog, "OK"));
		assertFalse(dialog.isVisible());
		waitFor("the Julia set", () -> window.getTitle().equals("Julia Set: c = -1.0"));

		// in the Julia window: zoom to a box, go back, reset, close; the box at the centre lies in
		// the set, slow to compute
		JuliaSet whole = (JuliaSet) field(window, "jSet");
		drag(all(window, ZoomableCoordinatePlaneCanvas.class).get(0), 400, 400, 410, 410);
		press(button(window, "Zoom"));
		waitFor("the zoomed set", () -> shows(window, whole));
		JuliaSet zoomed = (JuliaSet) field(window, "jSet");
		assertEquals(whole.convertToRealX(400), zoomed.getCenterX(), 1e-12);
		assertEquals(-1.0, zoomed.getCReal(), 0);
		press(button(window, "Previous"));
		assertSame(whole, field(window, "jSet"));
		press(button(window, "Reset"));
		waitFor("the reset set", () -> shows(window, whole));
		assertEquals(4.0, ((JuliaSet) field(window, "jSet")).getActualWidth(), 0);
		onEventThread(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		assertFalse(window.isVisible());

		press(panel.zOutButton);
		assertEquals(6.0, ((ZoomableCoordinatePlaneView) field(applet, "nextSet")).getActualWidth(), 0);
	}
}
