package com.syrinor.math.graphics.fractals.view;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrinor.math.graphics.coordinateGeometry.CoordinatePlaneView;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: hosts an applet as its browser does, and drives its components with the AWT events
 * a user's input makes, on the event thread.
 */
class AppletHarness {
	static Frame host(Applet applet, String... parameters) {
		// Loads MouseEvent before a window shows: its class initializer takes the toolkit lock,
		// which the toolkit thread may hold while it waits for that same initializer.
		MouseEvent.getMouseModifiersText(0);
		applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
			new Class<?>[] { AppletStub.class }, (proxy, method, args) -> {
				for (String p : parameters)
					if (method.getName().equals("getParameter") && p.startsWith(args[0] + "="))
						return p.substring(p.indexOf('=') + 1);
				return null;
			}));
		Frame frame = new Frame(applet.getClass().getName());
		frame.add("Center", applet);
		applet.init();
		frame.pack();
		frame.show();
		applet.start();
		return frame;
	}

	static void onEventThread(Runnable r) {
		try {
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void press(Button b) {
		assertTrue(b.getLabel() + " is enabled", b.isEnabled());
		onEventThread(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	static void enter(TextField f, String text) {
		onEventThread(() -> {
			f.setText(text);
			f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
		});
	}

	static void mouse(Component c, int id, int x, int y, int clicks) {
		onEventThread(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false)));
	}

	static void click(Component c, int x, int y) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 1);
	}

	static void drag(Component c, int fromX, int fromY, int toX, int toY) {
		mouse(c, MouseEvent.MOUSE_PRESSED, fromX, fromY, 1);
		mouse(c, MouseEvent.MOUSE_DRAGGED, toX, toY, 1);
		mouse(c, MouseEvent.MOUSE_RELEASED, toX, toY, 1);
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 120000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The components of a type below a container, in the order they were added. */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static Button button(Container root, String label) {
		for (Button b : all(root, Button.class))
			if (b.getLabel().equals(label))
				return b;
		throw new AssertionError("no button " + label);
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The colour of a pixel of a view, as its canvas draws it. */
	static int pixel(CoordinatePlaneView view, int x, int y) {
		BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
		view.drawToGraphics(null, img.getGraphics());
		return img.getRGB(x, y);
	}
}
