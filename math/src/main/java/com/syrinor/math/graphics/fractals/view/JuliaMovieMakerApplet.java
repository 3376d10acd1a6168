/*
 * Shows a Mandelbrot set next to a JuliaSetMovie and connects both to their control panels, acting
 * as the controller and listener for all of them. Each new set is built as nextSet. When it
 * reports completion it becomes currentSet, the old current becomes previousSet, and a fresh
 * canvas replaces the old one in the same grid cell. In zoom mode, mouse presses and drags go to
 * the view to draw a zoom box. In movie mode, clicks add path nodes, and makeMovie hands those
 * nodes and the panel's settings to the movie for rendering.
 */
package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.MandelbrotSet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

public class JuliaMovieMakerApplet extends Applet implements ZoomableCoordinatePlaneController, MandelbrotSetController, JuliaMovieController,
                                                             JuliaMovieListener, ComputationStatusListener, ZoomBoxListener{


	private JMovieMakerMSetCanvas canvas;
	private JuliaSetMovie movie;
	/**
	 * currentSet is the set on screen, previousSet is one step of history for previousMandelbrot,
	 * and nextSet is the set most recently started.
	 */
	private MandelbrotSet currentSet;
	private MandelbrotSet previousSet;
	private MandelbrotSet nextSet;
	private MandelbrotJMovieControlPanel mSetControlPanel;
	private JuliaMovieControlPanel movieControlPanel;

	private GridBagLayout layout;
	/**
	 * Side length in pixels of each square Mandelbrot image, taken from the "imagesize" parameter.
	 */
	private int imageSize;
	private static final int defaultImageSize = 320;

	public void init(){

		// Defaults come from JuliaSetMovie; a parameter that is missing or fails to parse leaves
		// its default in place.
		int frames = JuliaSetMovie.DEFAULT_NUMBER_OF_FRAMES;
		double fps = JuliaSetMovie.DEFAULT_FPS;
		int maxIterations = JuliaSetMovie.DEFAULT_MAXITS;
		String param;

		//Read some parameters from applet tag
		param = getParameter("frames");
		if(param != null){
			try{
				frames = Integer.parseInt(param);
			}catch(NumberFormatException nfe){}
		}

		param = getParameter("fps");
		if(param != null){
			try{
				// Parsed as a double, so a value such as "12.5" is accepted.
				fps = (new Double(param)).doubleValue();
			}catch(NumberFormatException nfe){}
		}

		param = getParameter("maxiterations");
		if(param != null){
			try{
				maxIterations = Integer.parseInt(param);
			}catch(NumberFormatException nfe){}
		}

		imageSize = defaultImageSize;
		param = getParameter("imagesize");
		if(param != null){
			try{
				int size = Integer.parseInt(param);
				// Sizes under 16 are ignored, so "8" keeps the default 320.
				if(size >= 16)
					imageSize = size;
			}catch(NumberFormatException nfe){}
		}


		setBackground(Color.white);
		layout = new GridBagLayout();
		setLayout(layout);

		mSetControlPanel = new MandelbrotJMovieControlPanel(this);

		//Compute the Mandelbrot Set
		nextSet = new MandelbrotSet(imageSize, imageSize);
		currentSet = null;
		previousSet = null;
		// The first canvas shows nextSet; each completed set later gets a canvas of its own.
		canvas = new JMovieMakerMSetCanvas(this, nextSet);
		movie = new JuliaSetMovie(this);
		movieControlPanel = new JuliaMovieControlPanel(this, frames, fps, maxIterations);

		GridBagConstraints c = new GridBagConstraints();

		//Now, place stuff into the layout using constraints
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.ipadx = 0;
		c.ipady = 0;
		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 0.0;
		c.weighty = 0.0;
		layout.setConstraints(movie, c);
		add(movie);

		c.gridx++;
		layout.setConstraints(canvas, c);
		add(canvas);

		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy++;
		layout.setConstraints(movieControlPanel, c);
		add(movieControlPanel);

		c.gridx++;
		layout.setConstraints(mSetControlPanel, c);
		add(mSetControlPanel);

		// The applet and the panel both listen, so the canvas swap and the panel's status update
		// come from the same completion message. They come after the layout, as a set already
		// complete is swapped in at once.
		nextSet.addComputationStatusListener(this);
		nextSet.addComputationStatusListener(mSetControlPanel);
		repaint();

	}

	/**
	 * Progress percentages are ignored; only the plain completion message below acts.
	 */
	public void computationStatusChanged(Computable computation, String message, int percentComplete){
	}

	/**
	 * On COMPLETE, zoom-box listeners move from the old current set to the finished one, so only
	 * the displayed set reports boxes. The canvas is replaced by copying its constraints, so the
	 * new one lands in the same cell.
	 */
	public void computationStatusChanged(Computable computation, String message){
		if(message.equals(Computable.COMPLETE)){
			previousSet = currentSet;
			if(previousSet != null){
				previousSet.removeZoomBoxListener(this);
				previousSet.removeZoomBoxListener(mSetControlPanel);
			}
			currentSet = (MandelbrotSet)computation;
			GridBagConstraints c = layout.getConstraints(canvas);
			remove(canvas);
			canvas = new JMovieMakerMSetCanvas(this, currentSet);
			layout.setConstraints(canvas, c);
			add(canvas);
			// Marks the applet for a new layout pass, since a different component now sits in the
			// grid.
			invalidate();
			canvas.repaint();
			repaint();
			currentSet.addZoomBoxListener(this);
			currentSet.addZoomBoxListener(mSetControlPanel);
		}
		
	}
	/**
	 * Paints the applet and its components without the default background clear before painting.
	 */
	public void update(Graphics g){
		paintAll(g);
	}

	/**
	 * Presses and drags only reach the view in zoom mode; in movie mode they do nothing here.
	 */
	public void mouseDown(ZoomableCoordinatePlaneView mSet, int x, int y){
		if(mSetControlPanel.isZoomMode())
			mSet.clickOn(x,y);
	}

	public void mouseDrag(ZoomableCoordinatePlaneView mSet, int x, int y){
		if(mSetControlPanel.isZoomMode())
			mSet.dragTo(x,y);
	}

	/**
	 * In movie mode a single click converts the pixel to plane coordinates and adds a path node; a
	 * double click sets the canvas to clear the path on its next click instead.
	 */
	public void mouseUp(ZoomableCoordinatePlaneView mSet, int x, int y, int clicks ){
		if(mSetControlPanel.isMovieMode()){
			if(clicks <= 1){
				double p = mSet.convertToRealX(x);
				double q = mSet.convertToRealY(y);
				canvas.addNode(p,q);
			}else{
				canvas.setClearPathOnNextClick(true);
			}
		}
	}

	public void mouseMove(ZoomableCoordinatePlaneView mSet, int x, int y){
		if(mSetControlPanel.isMovieMode()){
			double p = mSet.convertToRealX(x);
			double q = mSet.convertToRealY(y);
			// A pointer on or past any canvas edge, including x or y equal to 0, removes the
			// preview point; inside, the point (p,q) is previewed.
			if (x <= 0 || x >= canvas.size().width || y <= 0 || y >= canvas.size().height){
				canvas.setFloatingPoint(null);
			}else{
				canvas.setFloatingPoint(p,q);
			}
		}
	}

	/**
	 * XOR with white lets the same rectangle, drawn again in the same place, erase itself; a null
	 * box draws nothing.
	 */
	public void zoomBoxChanged(ZoomableCoordinatePlaneView src, Rectangle newBox){
		if(newBox != null){
			Graphics g = canvas.getGraphics();
			g.setXORMode(Color.white);
			g.drawRect(newBox.x, newBox.y, newBox.width, newBox.height);
			g.dispose();
		}
	}

	/**
	 * Swaps current and previous, so a second call returns to the first set; nothing happens until
	 * a second set has completed. The panel then gets the same COMPLETE message a finished
	 * computation sends.
	 */
	public void previousMandelbrot(){
				
		MandelbrotSet p;
		if(previousSet != null){
			currentSet.removeZoomBoxListener(this);
			currentSet.removeZoomBoxListener(mSetControlPanel);
			p = currentSet;
			currentSet = previousSet;
			currentSet.addZoomBoxListener(this);
			currentSet.addZoomBoxListener(mSetControlPanel);
			previousSet = p;
			GridBagConstraints c = layout.getConstraints(canvas);
			remove(canvas);
			canvas = new JMovieMakerMSetCanvas(this, currentSet);
			layout.setConstraints(canvas, c);
			add(canvas);
			canvas.repaint();
			mSetControlPanel.computationStatusChanged(currentSet, Computable.COMPLETE);
			repaint();
		}
	}

	public void resetMandelbrot(){
		computeMandelbrot(MandelbrotSet.defaultCenterX, MandelbrotSet.defaultCenterY, MandelbrotSet.defaultActualWidth,
				MandelbrotSet.defaultActualHeight, MandelbrotSet.defaultMaxIterations);
	}

	public void zoomOutMandelbrot(int maxIts){
		// Doubles the span around the same center, so a width of 3 becomes 6.
		computeMandelbrot(currentSet.getCenterX(),currentSet.getCenterY(),currentSet.getActualWidth() * 2, currentSet.getActualHeight() * 2, maxIts);
	}

	public void juliaFromMandelbrot(){
	}

	public void stopMandelbrot(){
		// Only nextSet can be aborted, and it keeps pointing at the last set started even after
		// that set completes.
		if(nextSet != null)
			nextSet.abortComputation();
	}
	/**
	 * Registers both listeners on the new set right away; the canvas is not swapped until the set
	 * reports COMPLETE.
	 */
	public void computeMandelbrot(double x, double y, double width, double height, int maxIterations){
		
		nextSet = new MandelbrotSet(x, y, width,height, imageSize,imageSize, maxIterations);
		nextSet.addComputationStatusListener(this);
		nextSet.addComputationStatusListener(mSetControlPanel);

	}

	public void play(){
		// The rate is read from the panel on every play, so an edited fps takes effect without
		// recomputing.
		movie.setFramesPerSecond(movieControlPanel.readFramesPerSecond());
		movie.play();
	}

	public void pause(){
		movie.pause();
	}

	public void step(){
		movie.step();
	}

	public void stop(){
		movie.stop();
	}

	public void makeMovie(){
		// The next click starts a new path. The same maxIts is passed as both start and end, so
		// every frame uses one iteration limit.
		canvas.setClearPathOnNextClick(true);
		double[][] nodes = canvas.getNodes();
		double fps = movieControlPanel.readFramesPerSecond();
		int maxIts = movieControlPanel.readMaxIts();
		int nSteps = movieControlPanel.readNumberOfFrames();
		movie.recompute(nodes, maxIts, maxIts, nSteps, fps);

	}

	public void abortMovieComputation(){
		movie.abortComputation();
	}
	
	public void clearNodes(){
		canvas.removeAllNodes();
	}

	public void movieComputationStarted(){
		// Movie status callbacks are passed straight to the movie control panel.
		movieControlPanel.computationStarted();
	}

	public void movieComputationEnded(){
		movieControlPanel.computationEnded();
	}

	public void moviePlaying(){
		movieControlPanel.playing();
	}

	public void movieStopped(){
		movieControlPanel.stopped();
	}

}
