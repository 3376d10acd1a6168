/*
 * Shows a JuliaSetMovie of 120 frames at 20 fps with 50 iterations, moving through four fixed c
 * values, with a Play button below it.
 */
package com.syrinor.math.graphics.fractals.view;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;

public class JuliaMovieTest extends Applet{
	private JuliaSetMovie movie;
	private Button playButton;
	private static final double[][] nodes = {{-1/8.0, 1/2.0}, {-1/8.0, 7/8.0}, 
											   {-1.0, 0.0}, {.269, -.516}};

	public void init(){
		movie = new JuliaSetMovie(nodes, 50, 50, 120, 20.0);
		setLayout(new BorderLayout());
		playButton = new Button("Play");
		add("Center", movie);
		add("South", playButton);
	}

	/**
	 * Any action starts playback; play ignores the request while the movie is computing or already
	 * playing.
	 */
	public boolean action(Event e, Object o){
		movie.play();
		return true;
	}
}
