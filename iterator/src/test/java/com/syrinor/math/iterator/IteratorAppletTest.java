/*
 * Runs the iterator applet end to end inside a real frame, dispatching AWT events on the event
 * thread and reading private components by reflection. The test plots the starting squaring map,
 * switches to the logistic map, and checks that bad input opens an error dialog without touching
 * the plot. It then moves the time series from the orbit list and with the step and animation
 * buttons, switches between the histogram and time series views, and adds a second orbit with
 * clearing turned off.
 */
package com.syrinor.math.iterator;

import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class IteratorAppletTest {
	private final IteratorApplet applet = new IteratorApplet();

	/**
	 * Finds only fields declared on the object's own class, and turns any lookup failure into a
	 * test failure.
	 */
	private Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Blocks until the event thread has run the task, so state read afterwards includes the
	 * handler's effects.
	 */
	private void onEventThread(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/**
	 * Checks the condition every 20 ms and fails with the given description after 60 seconds.
	 */
	private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); Thread.sleep(20))
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	}

	/**
	 * A disabled button fails the test, because a user could not press it.
	 */
	private void press(String label) throws Exception {
		Button b = (Button) field(applet, label);
		assertTrue(label + " is enabled", b.isEnabled());
		onEventThread(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	private void type(String field, String text) {
		((TextField) field(applet, field)).setText(text);
	}

	/**
	 * The array the orbit list's canvas shows, reached through two private fields.
	 */
	private double[] orbitList() {
		return (double[]) field(field(field(applet, "orbitList"), "canvas"), "itinerary");
	}

	private String functionLabel() {
		return ((Label) field(applet, "functionLabel")).getText();
	}

	/** Presses Go! as the event thread would, reads the modal error dialog that it opens, and closes it. */
	private String goWithError() throws Exception {
		Button go = (Button) field(applet, "goButton");
		// Uses invokeLater because the modal dialog holds the Go! handler open until it is closed,
		// so invokeAndWait would never return here.
		EventQueue.invokeLater(() -> go.dispatchEvent(new ActionEvent(go, ActionEvent.ACTION_PERFORMED, "Go!")));
		// A one-element array lets the lambda below hand back the dialog it finds.
		ErrorDialog[] dialog = new ErrorDialog[1];
		waitFor("the error dialog", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof ErrorDialog && w.isVisible())
					dialog[0] = (ErrorDialog) w;
			return dialog[0] != null;
		});
		// The dialog's first child holds the message label and its second holds the OK button.
		String reason = ((Label) ((Container) dialog[0].getComponent(0)).getComponent(0)).getText();
		Button ok = (Button) ((Container) dialog[0].getComponent(1)).getComponent(0);
		EventQueue.invokeLater(() -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK")));
		waitFor("the dialog to close", () -> !dialog[0].isVisible());
		// An empty task queued behind the close returns only after the Go! handler has finished.
		onEventThread(() -> {});
		return reason;
	}

	@Test
	public void plotsTheChosenMapAndMovesAlongItsOrbit() throws Exception {
		// Every stub call answers null, so the applet sees no parameters.
		applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
			new Class<?>[] { AppletStub.class }, (proxy, method, args) -> null));
		MouseEvent.getMouseModifiersText(0); // loads MouseEvent before a window holds the toolkit lock
		Frame frame = new Frame();
		frame.add("Center", applet);
		applet.init();
		frame.pack();
		frame.show();
		applet.start();
		// The applet starts on the squaring map with parameter -2 and seed 0, so the orbit begins
		// 0, -2.
		assertEquals("x^2 - 2.0", functionLabel());
		assertEquals(0.0, orbitList()[0], 0);
		assertEquals(-2.0, orbitList()[1], 0);

		Choice maps = (Choice) field(applet, "dropDownList");
		onEventThread(() -> {
			// Choice.select fires no ItemEvent, so the event a user's choice would make is
			// dispatched by hand.
			maps.select(IteratorApplet.LOGISTIC);
			maps.dispatchEvent(new ItemEvent(maps, ItemEvent.ITEM_STATE_CHANGED, IteratorApplet.LOGISTIC, ItemEvent.SELECTED));
		});
		assertEquals("4.0", ((TextField) field(applet, "cTextField")).getText());
		assertEquals("0.5", ((TextField) field(applet, "seedTextField")).getText());
		type("cTextField", "3.7");
		press("goButton");
		assertEquals("3.7 x (1-x) ", functionLabel());
		// 3.7 · 0.5 · 0.5 = 0.925.
		assertEquals(0.925, orbitList()[1], 1e-15);

		// bad input shows its reason and keeps the plot
		double[] orbit = orbitList();
		type("cTextField", "many");
		assertEquals("The parameter must be numeric", goWithError());
		type("cTextField", "3.7");
		type("seedTextField", "2");
		assertEquals("The seed must be between 0.0 and 1.0", goWithError());
		assertEquals("3.7 x (1-x) ", functionLabel());
		// The same array object is still shown, so neither failed Go! replaced the orbit.
		assertSame(orbit, orbitList());

		// a click on row 3 of the orbit list moves the time series to iteration 3, 50 pixels each
		Component rows = (Component) field(field(applet, "orbitList"), "canvas");
		int rowHeight = rows.getFontMetrics(rows.getFont()).getHeight();
		// Rows are one font line high, so y = 3 × rowHeight + 2 falls just inside row 3.
		onEventThread(() -> rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 3 * rowHeight + 2, 1, false)));
		Scrollbar scrollbar = (Scrollbar) field(applet, "scrollbar");
		assertEquals(150, scrollbar.getValue());

		press("forwardButton");
		// The animation moves the scrollbar asynchronously, so its value is polled.
		waitFor("the time series to move", () -> scrollbar.getValue() > 150);
		press("pauseButton");
		// Forward becoming enabled again is taken as the sign that the animation has stopped.
		waitFor("the animation to stop", () -> ((Button) field(applet, "forwardButton")).isEnabled());
		press("resetButton");
		assertEquals(0, scrollbar.getValue());
		// At offset 0 there is nothing to step back to.
		assertFalse(((Button) field(applet, "backButton")).isEnabled());
		onEventThread(() -> {
			// Scrollbar.setValue fires no AdjustmentEvent, so the event is dispatched by hand,
			// which lets the applet move the series and enable Back.
			scrollbar.setValue(300);
			scrollbar.dispatchEvent(new AdjustmentEvent(scrollbar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 300));
		});
		assertTrue(((Button) field(applet, "backButton")).isEnabled());
		press("backButton");
		waitFor("the time series to move back", () -> scrollbar.getValue() < 300);

		press("histButton");
		assertTrue(((Component) field(applet, "histogram")).isVisible());
		press("tsButton");
		assertTrue(((Component) field(applet, "timeSeriesPanel")).isVisible());
		((Checkbox) field(applet, "clearTSCheckBox")).setState(false);
		type("cTextField", "3.2");
		type("seedTextField", "0.1");
		press("goButton");
		// With clearing turned off, Go! adds the new orbit next to the existing one instead of
		// replacing it, which leaves two itineraries.
		assertEquals(2, ((Vector<?>) field(field(applet, "timeSeries"), "itineraryList")).size());
	}
}
