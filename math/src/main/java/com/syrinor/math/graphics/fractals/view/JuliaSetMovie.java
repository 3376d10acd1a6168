/*
 * Renders a sequence of Julia set images for c values spaced along a polyline of nodes, then plays
 * them back on this canvas. recompute validates the input and starts a computation thread. run
 * computes frames when called on computationThread and plays them when called on animationThread.
 * Both loops check that their thread is still the one stored in the volatile field, so setting
 * that field to null or to a new thread stops the old loop. A completed computation swaps in its
 * frames and calls play, and listeners hear about computation start and end and about playing and
 * stopping.
 */
package com.syrinor.math.graphics.fractals.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

public class JuliaSetMovie extends Canvas implements Runnable{

	/**
	 * Each row is a {cx, cy} pair in path order.
	 */
	private double[][] nodes;
	private int startMaxIts;
	private int endMaxIts;
	private int numberOfFrames;
	/**
	 * During computation this is the frame being rendered; during playback it is the frame shown.
	 */
	private int currentFrame;
	private int percentComplete;
	private Image messageImage;
	private double fps;
	private JuliaSetMovieFrame[] frames;
	/**
	 * True while frames are being computed. paint then shows progress text, and play refuses to
	 * start.
	 */
	private boolean computing;
	private volatile Thread computationThread;
	private volatile Thread animationThread;
	private Vector listenerList;

	public static final double[][] DEFAULT_NODES = {{-1/8.0, 1/2.0}, {-1/8.0, 6.0/8.0}};
	public static final int DEFAULT_MAXITS = 50;
	public static final int DEFAULT_NUMBER_OF_FRAMES = 20;
	public static final double DEFAULT_FPS = 10.0;

	public JuliaSetMovie(double[][] nodes, int startMaxIteration, int endMaxIteration,
								int numberOfFrames, double fps){
		if(listenerList == null)
			listenerList = new Vector();
		recompute(nodes, startMaxIteration, endMaxIteration, numberOfFrames, fps);
	}

	public JuliaSetMovie(){
		nodes = null;
		frames = null;
		startMaxIts = 0;
		endMaxIts = 0;
		numberOfFrames = 0;
		fps = 0.0;
		computationThread = null;
		animationThread = null;
		percentComplete = 0;
		currentFrame = 0;
		computing = false;
		if(listenerList == null)
			listenerList = new Vector();
	}

	public JuliaSetMovie(JuliaMovieListener l){
		this();
		addJuliaMovieListener(l);
	}

	/**
	 * Rejects fewer than two nodes or fewer than one frame before changing any state. A new thread
	 * replaces computationThread, so a running computation stops at its next check and discards
	 * its frames.
	 */
	public void recompute(double[][] nodes, int startMaxIteration, int endMaxIteration,
								int numberOfFrames, double fps){
		if(nodes.length < 2)
			throw new IllegalArgumentException("Need at least two points to create a Julia Set movie");
		if(numberOfFrames < 1)
			throw new IllegalArgumentException("Need at least one frame to create a Julia Set movie");
		this.nodes = nodes;
		this.startMaxIts = startMaxIteration;
		this.endMaxIts = endMaxIteration;
		this.numberOfFrames = numberOfFrames;
		this.fps = fps;
		computationThread = new Thread(this);
		computationThread.start();
	}

	public void setFramesPerSecond(double fps){
		this.fps = fps;
	}

	public void run(){
		Thread t = Thread.currentThread();

		if(t == computationThread){

			for(int i=0; i<listenerList.size(); i++)
				((JuliaMovieListener)listenerList.elementAt(i)).movieComputationStarted();
	
			animationThread = null;
			computing = true;

			double[] cx = new double[numberOfFrames];
			double[] cy = new double[numberOfFrames];
			int[] maxIts = new int[numberOfFrames];
			// Integer step, so intermediate frames can fall short of endMaxIts until the tail fill
			// sets it exactly. A one-frame movie has no step.
			int deltaMaxIts = numberOfFrames > 1 ? (endMaxIts - startMaxIts) / (numberOfFrames - 1) : 0;
			int i = 0;
			// length[j] is the straight-line distance from node j to node j+1.
			double[] length = new double[nodes.length-1];
			double totalLength = 0;

			for(i=0; i<length.length; i++){
				length[i] = Math.sqrt((nodes[i][0]-nodes[i+1][0])*(nodes[i][0]-nodes[i+1][0]) +
									  (nodes[i][1]-nodes[i+1][1])*(nodes[i][1]-nodes[i+1][1]));
				totalLength += length[i];
			}

			cx[0] = nodes[0][0];
			cy[0] = nodes[0][1];
			maxIts[0] = startMaxIts;
			i=1;

			for(int j=0; j<length.length; j++){
				// Each segment gets frames in proportion to its share of the total length, rounded
				// down; for 20 frames and lengths 3 and 1, n is (int)14.25=14 and (int)4.75=4.
				int n = (int)(length[j] / totalLength * (numberOfFrames-1));
				double deltaCx = (nodes[j+1][0] - nodes[j][0]) / n;
				double deltaCy = (nodes[j+1][1] - nodes[j][1]) / n;
				for(int k=0; k<n; k++, i++){
					cx[i] = cx[i-1] + deltaCx;
					cy[i] = cy[i-1] + deltaCy;
					maxIts[i] = maxIts[i-1] + deltaMaxIts;
				}

			}

			// In the example above, frames 0 to 18 are filled by the segments, and this loop sets
			// frame 19 to the last node. With start 50, end 100 and a step of 50/19=2, frame 18
			// has 86 iterations and frame 19 has 100.
			while(i < numberOfFrames){
				cx[i] = nodes[nodes.length-1][0];
				cy[i] = nodes[nodes.length-1][1];
				maxIts[i] = endMaxIts;
				i++;
			}

			currentFrame = 0;
			int colors = 255;
			int[] palette = makeDefaultPalette(colors);
			int iterations = 0;

			JuliaSetMovieFrame[] newFrames = new JuliaSetMovieFrame[numberOfFrames];
			// Frames are rendered at 320 by 320, matching the fixed preferred size.
			int w = 320;
			int h = 320;

			while(currentFrame < numberOfFrames && t == computationThread){

				int[] pixels = new int[w*h];
				int row = 0;
				int col = 0;

				for(row=0; row<h && t == computationThread; row++){
					for(col=0; col<w && t == computationThread; col++){
						iterations = 0;

						double x, y, a, b, aa, bb;

						// Maps pixels to the square [-2,2] by [-2,2] with y pointing up: column 0
						// gives -2, row 0 gives 2, and column 160 gives 0.
						a = 4.0 * col / w + 0.0 - 2.0;
						b = 4.0 * (h-row) / h + 0.0 - 2.0;
						x = a;
						y = b;
						aa = x*x;
						bb = y*y;
	
						// Iteration stops once |z| exceeds 2. y is updated first from the old x,
						// and x uses aa and bb from before the update, so both parts use the
						// previous z.
						while(aa + bb <= 4.0 && iterations <= maxIts[currentFrame]){
							y = 2*x*y + cy[currentFrame];
							x = aa - bb + cx[currentFrame];
							aa = x*x;
							bb = y*y;
							iterations++;
						}

						// Counts that reach the limit use index 255, the black entry; other counts
						// wrap modulo 255 around the colour ramp.
						if(iterations >= maxIts[currentFrame]){
							iterations = colors;
						}else{
							iterations = iterations%colors;
						}
						pixels[col+row*w] = palette[iterations];

					}
					percentComplete = (100*(1+row))/h;
				}

				// row reaches h only if every row finished without the thread being replaced.
				if(row >= h){
					MemoryImageSource m = new MemoryImageSource(w,h,pixels,0,w);
					Image frame = Toolkit.getDefaultToolkit().createImage(m);
					newFrames[currentFrame] = new JuliaSetMovieFrame(frame, this,
											cx[currentFrame], cy[currentFrame]);
				}

				// While computing, repaint shows the "Frame f of N" progress text.
				repaint();
				currentFrame++;

			}

			// Old frames are replaced only after a complete run; an aborted or replaced run keeps
			// them. Flushing them also stops their period finders.
			if(currentFrame >= numberOfFrames && t == computationThread){
				if(frames != null){
					for(i=0; i<frames.length; i++)
						frames[i].flush();
				}
				frames = newFrames;
			}

			// A computation replaced by a newer one leaves the listeners and the shared state to it.
			if(computationThread == t || computationThread == null){
				for(i=0; i<listenerList.size(); i++)
					((JuliaMovieListener)listenerList.elementAt(i)).movieComputationEnded();

				newFrames = null;
				System.gc();

				// computing and computationThread are cleared before play is called, because play
				// refuses to start while either would block it; currentFrame is reset so playback
				// begins at the first frame.
				computing = false;
				computationThread = null;
				currentFrame = 0;
				play();
			}
		}else if(t == animationThread){

			for(int i=0; i<listenerList.size(); i++)
				((JuliaMovieListener)listenerList.elementAt(i)).moviePlaying();

			int step = 1;
			
			while(t == animationThread && currentFrame < numberOfFrames){
				try{
					// For example, 10 fps gives a 100 ms pause between frames.
					Thread.sleep((long)(1000.0/fps));
				}catch(InterruptedException ie){
				}
				// The loop ends with currentFrame equal to numberOfFrames; paint clamps it back to
				// the last frame. A paused or stopped movie does not move on.
				if(t == animationThread)
					currentFrame += step;
					
				repaint();
			}

			// A playback replaced by a newer one leaves the listeners and the field to it.
			if(animationThread == t || animationThread == null){
				for(int i=0; i<listenerList.size(); i++)
					((JuliaMovieListener)listenerList.elementAt(i)).movieStopped();

				animationThread = null;
			}
		}
	}


	public void addJuliaMovieListener(JuliaMovieListener l){
		if(listenerList == null)
			listenerList = new Vector();
		listenerList.addElement(l);
	}

	public void removeJuliaMovieListener(JuliaMovieListener l){
		if(listenerList != null)
			listenerList.removeElement(l);
	}

	/**
	 * Starts only when no playback thread exists and no computation is running. At or past the
	 * last frame, playback rewinds to frame 0.
	 */
	public void play(){
		if(animationThread == null && !computing){
			if(currentFrame >= numberOfFrames-1)
				currentFrame = 0;
			animationThread = new Thread(this);
			animationThread.start();
		}
	}

	public void abortComputation(){
		// The computation loop sees the null at its next pixel check and stops, keeping the
		// existing frames.
		computationThread = null;
	}

	public void step(){
		// Wraps back to frame 0 after the last frame.
		currentFrame++;
		if(currentFrame >= numberOfFrames)
			currentFrame = 0;
		repaint();
	}

	public void stop(){
		// Ends playback like pause but also rewinds to frame 0.
		animationThread = null;
		currentFrame = 0;
	}

	public void pause(){
		animationThread = null;
	}

	public void update(Graphics g){
		// Paints without clearing first.
		paint(g);
	}

	public void paint(Graphics g){
		if(computing){
			Graphics gc;
			gc = null;
			int w = size().width;
			int h = size().height;
			int f = currentFrame + 1;
			if(f > numberOfFrames)
				f = numberOfFrames;
			String str = "Frame " + f + " of " + numberOfFrames;
			// Only the first paint creates the offscreen image and draws through it; later paints
			// draw straight to g.
			if(messageImage == null){
				messageImage = createImage(w,h);
				if(messageImage != null)
					gc = messageImage.getGraphics();
			}
			if(gc == null)
				gc = g;
			gc.setFont(new Font("TimesRoman", Font.PLAIN, 12));

			FontMetrics fm = gc.getFontMetrics();
			int fmHeight = fm.getHeight();
			int fmWidth = fm.stringWidth(str);

			gc.setColor(Color.white);
			gc.fillRect(0,0,w,h);
			gc.setColor(Color.red); 
			gc.drawString(str, (w-fmWidth)/2, (h-fmHeight)/2);
			if(gc != g)
				g.drawImage(messageImage,0,0,this);
		}else if(frames != null){
			// Playback can leave currentFrame one past the end, so it is clamped to the last frame
			// here.
			if(currentFrame >= numberOfFrames)
				currentFrame = numberOfFrames - 1;
			if(frames != null && frames[currentFrame] != null)
				frames[currentFrame].drawToGraphics(this,g,0,0);
		}else{
			g.setColor(getBackground());
			g.fillRect(0,0,size().width, size().height);
		}
	}

	public Dimension preferredSize(){
		return(new Dimension(320,320));
	}

	public Dimension minimumSize(){
		return(new Dimension(320,320));
	}

	public Dimension getPreferredSize(){
		return(new Dimension(320,320));
	}

	public Dimension getMinimumSize(){
		return(new Dimension(320,320));
	}

	/**
	 * Builds colors+1 opaque ARGB entries: a ramp running yellow, green, cyan, blue, purple, red,
	 * followed by black.
	 */
	private int[] makeDefaultPalette(int colors){

		int[] palette = new int[colors+1];

		int i, j, k, l, d;
		int r, g, b;

		// For colors=255 the band edges are k=42, l=84, d=127, i=169 and j=211; m=21 gives r=255
		// and g=255*21/42=127.
		k = (colors-1)/6;		// Yellow --> green
		l = (colors-1)/3;		// Green --> cyan
		d = (colors-1)/2;		// Cyan --> blue
		i = 2*(colors-1)/3;		// Blue --> purple
		j = 5*(colors-1)/6;		// Purple --> red

		for(int m=0; m<colors; m++){
			r = 0;
			g = 0;
			b = 0;
			if(m < k){
				r = 255;
				g = 255*m/k;
			}else if(m < l){
				r = 255-255*(m-k)/(l-k);
				g = 255;
			}else if(m < d){
				g = 255;
				b = 255*(m-l)/(d-l);
			}else if(m < i){
				g = 255-255*(m-d)/(i-d);
				b = 255;
			}else if(m < j){
				r = 255*(m-i)/(j-i);
				b = 255;
			}else{
				r = 255;
				b = 255-255*(m-j)/(colors-1-j);
			}
			palette[m] = 0xff000000 | r<<16 | g << 8 | b;
		}
		// The extra last entry is opaque black, used for points that reach the iteration limit.
		palette[colors] = 0xff000000;
		return(palette);
	}

}
