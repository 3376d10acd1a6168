/*
 * Hosts the movie maker applet with small frame, rate and iteration settings and draws a path of
 * two nodes on its Mandelbrot canvas. A proxy listener records the movie's events while it is
 * made, played and played again. The test then clears the path and zooms into a dragged box.
 */
package com.syrinor.math.graphics.fractals.view;

import static com.syrinor.math.graphics.fractals.view.AppletHarness.*;
import static org.junit.Assert.*;

import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;

import java.awt.Checkbox;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class JuliaMovieMakerAppletTest {
	private final JuliaMovieMakerApplet applet = new JuliaMovieMakerApplet();

	/** Records the names of the JuliaMovieListener calls a movie makes. */
	static List<String> listenTo(JuliaSetMovie movie) {
		List<String> heard = new Vector<>();
		// The proxy logs the name of each listener method called on it, in call order.
		movie.addJuliaMovieListener((JuliaMovieListener) Proxy.newProxyInstance(JuliaMovieListener.class.getClassLoader(),
			new Class<?>[] { JuliaMovieListener.class }, (proxy, method, args) -> heard.add(method.getName())));
		return heard;
	}

	private JMovieMakerMSetCanvas canvas() {
		return all(applet, JMovieMakerMSetCanvas.class).get(0);
	}

	@Test
	public void pathClicksMakeAMovieThatPlays() {
		// Four frames at 20 per second with 20 iterations keep the movie short.
		host(applet, "frames=4", "fps=20", "maxiterations=20");
		List<TextField> fields = all(all(applet, MandelbrotJMovieControlPanel.class).get(0), TextField.class);
		// the new canvas takes its place when the window is next laid out
		waitFor("the first set", () -> "-0.5".equals(fields.get(1).getText()) && canvas().getWidth() == 320);
		ZoomableCoordinatePlaneView set = canvas().getCoordPlane();

		// Each click adds a path node, stored in the view's plane coordinates.
		click(canvas(), 20, 50);
		click(canvas(), 70, 50);
		// A pointer move sets the floating point, converted through the same view.
		mouse(canvas(), MouseEvent.MOUSE_MOVED, 60, 40, 0);
		assertArrayEquals(new double[] { set.convertToRealX(60), set.convertToRealY(40) }, canvas().getFloatingPoint(), 0);
		assertEquals(2, canvas().getNodes().length);
		// a double click starts a new path at the next click
		mouse(canvas(), MouseEvent.MOUSE_RELEASED, 70, 50, 2);
		click(canvas(), 30, 50);
		click(canvas(), 80, 40);
		// The new path's first node is the click that followed the double click.
		double[][] nodes = canvas().getNodes();
		assertArrayEquals(new double[] { set.convertToRealX(30), set.convertToRealY(50) }, nodes[0], 0);
		assertArrayEquals(new double[] { set.convertToRealX(80), set.convertToRealY(40) }, nodes[1], 0);

		JuliaSetMovie movie = all(applet, JuliaSetMovie.class).get(0);
		List<String> heard = listenTo(movie);
		press(button(applet, "Make Movie"));
		waitFor("the movie to compute and play", () -> heard.contains("movieStopped"));
		assertEquals(List.of("movieComputationStarted", "movieComputationEnded", "moviePlaying", "movieStopped"), heard);
		assertEquals(4, ((Object[]) field(movie, "frames")).length);

		all(applet, TextField.class).get(0).setText("40");
		press(button(applet, "Play"));
		// Play reads the rate field before it plays.
		assertEquals(40.0, (double) field(movie, "fps"), 0);
		// The second play adds moviePlaying and movieStopped, making six events.
		waitFor("the movie to play again", () -> heard.size() == 6);
		press(button(applet, "Clear Path"));
		assertEquals(0, canvas().getNodes().length);

		// in Zoom mode a box and Compute new M-Set compute that part
		onEventThread(() -> all(applet, Checkbox.class).get(1).setState(true));
		// The first field of the control panel is the iteration count.
		fields.get(0).setText("500");
		// The box is centred on the press at (133, 149), which makes it 16 by 16 pixels.
		drag(canvas(), 133, 149, 141, 157);
		press(button(applet, "Compute new M-Set"));
		waitFor("the zoomed set", () -> canvas().getCoordPlane().getActualWidth() < 3);
		// The new centre is the plane x of the pressed pixel, because the box is centred where the
		// drag began.
		assertEquals(set.convertToRealX(133), canvas().getCoordPlane().getCenterX(), 1e-12);
	}
}
