/*
 * Hosts the JuliaMovieTest applet and checks that its movie is computed at 120 frames and 20 fps,
 * plays once, and plays again on Play.
 */
package com.syrinor.math.graphics.fractals.view;

import static com.syrinor.math.graphics.fractals.view.AppletHarness.*;
import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class JuliaMovieTestAppletTest {
	@Test
	public void fixedMovieIsComputedPlaysAndPlaysAgain() {
		JuliaMovieTest applet = new JuliaMovieTest();
		host(applet);
		JuliaSetMovie movie = all(applet, JuliaSetMovie.class).get(0);
		List<String> heard = JuliaMovieMakerAppletTest.listenTo(movie);
		waitFor("the movie to compute and play once", () -> heard.contains("movieStopped"));
		assertEquals(120, ((Object[]) field(movie, "frames")).length);
		assertEquals(20.0, (double) field(movie, "fps"), 0);
		press(button(applet, "Play"));
		// The first playback already fired one moviePlaying, so a count of two shows that Play
		// started a new one.
		waitFor("the movie to play again", () -> Collections.frequency(heard, "moviePlaying") == 2);
	}
}
