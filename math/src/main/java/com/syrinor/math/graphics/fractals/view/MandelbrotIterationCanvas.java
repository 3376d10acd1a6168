package com.syrinor.math.graphics.fractals.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * This canvas animates the orbit of 0 under z -> z*z + c, taking one step every delay milliseconds
 * on its own thread. It draws over a base image that holds the axes and an optional periodic
 * orbit.
 */
public class MandelbrotIterationCanvas extends Canvas implements Runnable
{
	// the current x and y values of the animated point
        private double x;
        private double y;

        // the real and imaginary parts of the complex number added to the animated
        // point for every iteration
        private double cx;
        /**
         * c stays fixed for the lifetime of the canvas.
         */
        private double cy;

        // the animation delay
        private long delay;

        // the dimensions of the canvas in pixels
        private int width;
        private int height;

        // the actual width and height of the domain of values
        private double actualWidth;
        private double actualHeight;

        // the coordinates of the center
        private double centerX;
        private double centerY;

        // for displaying a periodic orbit
        private double pOrbitX;
        private double pOrbitY;
        /**
         * period is the number of orbit points drawn, and periodSet records that showPeriodicOrbit
         * was called.
         */
        private int period;
        private boolean periodSet;

        // the defaults
        private static final double defaultCx = 0.0;
        private static final double defaultCy = 0.0;
        /**
         * The delay is in milliseconds because it is passed to Thread.sleep.
         */
        private static final long defaultDelay = 500;
        private static final int defaultWidth = 256;
        private static final int defaultHeight = 256;
        /**
         * The default view is 4 by 4 centred at 0, so real parts run from -2 to 2.
         */
        private static final double defaultActualWidth = 4.0;
        private static final double defaultActualHeight = 4.0;
        private static final double defaultCenterX = 0.0;
        private static final double defaultCenterY = 0.0;

        // the thread that performs the animation
        private volatile Thread animationThread;

        // representation of the point (this will be a graphical object on
        // the canvas)
        private Rectangle thePoint;
        /**
         * The point is drawn as a 6-pixel circle centred on its pixel.
         */
        private static final int pointRadius = 3;

		// the base image drawn upon
		private Image baseImage;

        /**
         * Most specific constructor
         */
        public MandelbrotIterationCanvas (double cx,
                                     double cy,
                                     long delay,
									 double centerX,
									 double centerY,
									 double actualWidth,
									 double actualHeight,
									 int width,
									 int height )
        {
				this.cx = cx;
				this.cy = cy;
				this.delay = delay;
				this.centerX = centerX;
				this.centerY = centerY;
				this.actualWidth = actualWidth;
				this.actualHeight = actualHeight;
				this.width = width;
				this.height = height;

                // initialize x and y to be zero
                x = 0;
                y = 0;

                // this thread will handle the animation of the point
                animationThread = new Thread(this);
                // Every constructor ends up here, so animation starts at construction, possibly
                // before the canvas is shown; paint copes with that by creating the base image
                // lazily.
                animationThread.start();
        }

        /**
         * Default dimensions
         */
        public MandelbrotIterationCanvas (double cx,
                                     double cy,
                                     long delay,
									 double centerX,
									 double centerY,
									 double actualWidth,
									 double actualHeight )
        {
                this(cx,
                     cy,
                     delay,
                     centerX,
					 centerY,
					 actualWidth,
					 actualHeight,
                     defaultWidth,
                     defaultHeight);
        }

        /**
         * Default rectangle
         */
        public MandelbrotIterationCanvas (double cx,
                                     double cy,
                                     long delay,
									 int width,
									 int height )
        {
                this(cx,
                     cy,
                     delay,
                     defaultCenterX,
					 defaultCenterY,
					 defaultActualWidth,
					 defaultActualHeight,
                     width,
                     height);
        }

        /**
         * Default rectangle and dimensions
         */
        public MandelbrotIterationCanvas (double cx,
                                     double cy,
                                     long delay )
        {
                this(cx,
                     cy,
                     delay,
                     defaultCenterX,
					 defaultCenterY,
					 defaultActualWidth,
					 defaultActualHeight,
                     defaultWidth,
                     defaultHeight);
        }

		/**
		 * Constructs with specified c, center and actual rectangle but default delay and dimensions
		 */
        public MandelbrotIterationCanvas (double cx,
                                     double cy,
									 double centerX,
									 double centerY,
									 double actualWidth,
									 double actualHeight )
        {
                this(cx,
                     cy,
                     defaultDelay,
					 centerX,
					 centerY,
					 actualWidth,
					 actualHeight,
                     defaultWidth,
                     defaultHeight);
        }

		/**
		 * Constructs with specified c, width, and height
		 */
        public MandelbrotIterationCanvas (double cx,
                                     double cy,
									 int width,
									 int height )
        {
                this(cx,
                     cy,
                     defaultDelay,
					 defaultCenterX,
					 defaultCenterY,
					 defaultActualWidth,
					 defaultActualHeight,
                     width,
                     height);
        }

		/**
		 * Constructs with the specified c, but default values everywhere else
		 */
        public MandelbrotIterationCanvas (double cx,
                                     double cy )
        {
                this(cx,
                     cy,
                     defaultDelay,
					 defaultCenterX,
					 defaultCenterY,
					 defaultActualWidth,
					 defaultActualHeight,
                     defaultWidth,
                     defaultHeight);
        }

		/**
		 * Constructs animation canvas with all default parameters
		 */
        public MandelbrotIterationCanvas ()
        {
                this(defaultCx,
                     defaultCy,
                     defaultDelay,
					 defaultCenterX,
					 defaultCenterY,
					 defaultActualWidth,
					 defaultActualHeight,
                     defaultWidth,
                     defaultHeight);
        }

        /**
         * Iterates the point and moves it on the canvas until it escapes or the animation is stopped.
         * The x-squared and y-squared values are cached so that the squares do not have to be
         * evaluated twice for the while() condition and the next iteration.
         */
        public void run()
        {
                double xy, x2, y2;
				
				// initialize x2 and y2 - they are cached between iterations
				x2 = x*x;
				// x and y start at 0, so the first step moves the point to c.
				y2 = y*y;

                // iterate while this is still the animation thread and the point has not escaped
                while ( Thread.currentThread() == animationThread &&
                	    ( x2+y2 <= 4.0 ) )
                {
                    // The loop ends when stopAnimating clears animationThread, or when |z|^2
                    // exceeds 4, i.e. |z| > 2, after which the orbit escapes. xy and the cached
                    // squares hold the old values, so y and x are both computed from the previous
                    // point.
                    xy = x * y;

                    // computing the coordinates
                    y = 2*xy + cy;
                    x = x2 - y2 + cx;
					
					// cache the new squares of x and y
					x2 = x*x;
					y2 = y*y;
				
					// convert the x and y values to pixels
                    int xPixel = (int)(((x - centerX + actualWidth/2)*width)/(actualWidth));
                    int yPixel = height - (int)(((y - centerY + actualHeight/2)*height)/(actualHeight));

                    // display the point on the canvas and pause for the delay
					Rectangle newPoint = new Rectangle(xPixel - pointRadius,
					                                   yPixel - pointRadius,
					                                   2*pointRadius,
					                                   2*pointRadius);
					
					// Rectangle.equals(null) is false, so the first point is always painted; after
					// that a repaint happens only when the pixel position changes.
					if ( !newPoint.equals(thePoint) )
                    {
						// replace the old point and repaint
                        thePoint = newPoint;
                        
                        repaint();
                    }

                    // The interrupt from stopAnimating ends the sleep early, and the loop then
                    // sees the cleared thread and exits.
                    try { Thread.sleep(delay); }
                    catch (InterruptedException e) {}
                }

                // the point escaped - remove it from the canvas
                if ( x2 + y2 > 4.0 )
                {
                        // Only an escape removes the point; a stopped animation leaves it where it
                        // was.
                        thePoint = null;

                        repaint();
                }
        }
        
        public void showPeriodicOrbit(int period,
        							  double pOrbitX,
        							  double pOrbitY)
        {
        	// The values are stored so paint draws the orbit when it first creates the base image.
        	this.period = period;
        	this.pOrbitX = pOrbitX;
        	this.pOrbitY = pOrbitY;
        	periodSet = true;
        	
        	// if the base image already exists, the orbit must be drawn onto it
        	if ( baseImage != null )
        	{
        		// An existing image is drawn onto directly; nothing here repaints, so the orbit
        		// appears at the next paint.
        		Graphics g = baseImage.getGraphics();
        		
        		// change the drawing color to blue
        		g.setColor(Color.blue);
        		
        		// draw the cycle
        		double pOrbitRealX = pOrbitX;
        		double pOrbitRealY = pOrbitY;
        		double x2 = pOrbitRealX * pOrbitRealX;
        		double y2 = pOrbitRealY * pOrbitRealY;
        		
        		// This draws period successive points starting at (pOrbitX, pOrbitY) under the
        		// same map, and a period of 0 or less draws nothing. Y is updated before X so that
        		// it still uses the old X.
        		for ( int i = 0; i < period; i++ )
        		{
        			// draw the current element
        			g.fillOval((int)((pOrbitRealX - centerX + actualWidth/2)*width/actualWidth)-3,
        						height - (int)((pOrbitRealY - centerY + actualHeight/2)*height/actualHeight)-3,
        						6,
        						6);
        			
        			// compute the next one
        			pOrbitRealY = 2*pOrbitRealX*pOrbitRealY + cy;
        			pOrbitRealX = x2 - y2 + cx;
        			
        			// cache x2 and y2
        			x2 = pOrbitRealX*pOrbitRealX;
        			y2 = pOrbitRealY*pOrbitRealY;
        		}
        		
        		g.dispose();
        	}
        }


		/**
		 * Repaints the canvas to the base image contained by this canvas, then the point at
		 * its present position.
		 */
		public void update(Graphics g)
		{
			// Background clearing is skipped because the base image covers the canvas and paints
			// over the previous point.
			paint(g);
		}

        /**
         * paint() repaints the canvas.
         */
        public void paint(Graphics g)
        {
        	// createImage returns null while the component is not displayable, so creation is
        	// retried on each paint and the axes are drawn directly in the meantime.
        	if ( baseImage == null )
        	{
        		// create the base image
                baseImage = createImage(width,height);
        	
                if ( baseImage != null )
                {
                	// obtain the image's graphics context
                	Graphics imageGraphics = baseImage.getGraphics();
                
                	// draw the axes in the foreground color
                	imageGraphics.setColor(getForeground());

                	// draw the Y axis, if it is included in the image
                	if ( centerX - actualWidth/2.0 <= 0.0
                		 && centerX + actualWidth/2.0 >= 0.0 )
                	{
                		// The Y axis sits at pixel (actualWidth/2 - centerX) * width /
                		// actualWidth, which is 128 for the defaults.
                		imageGraphics.drawLine((int)(((actualWidth/2.0 - centerX)*width)/(actualWidth)), 0,
							                   (int)(((actualWidth/2.0 - centerX)*width)/(actualWidth)), height);
                	}

                	// draw the X axis, if it is included in the image
                	if ( centerY - actualHeight/2.0 <= 0.0
                	 	 && centerY + actualHeight/2.0 >= 0.0 )
                	{
                		imageGraphics.drawLine(0, height - (int)(((actualHeight/2.0 - centerY)*height)/(actualHeight)),
							                   width, height - (int)(((actualHeight/2.0 - centerY)*height)/(actualHeight)));
					}
					
					// draw the periodic orbit, if one is selected
					if ( periodSet )
					{
						double pOrbitRealX = pOrbitX;
						double pOrbitRealY = pOrbitY;
        		        double x2 = pOrbitRealX * pOrbitRealX;
        		        double y2 = pOrbitRealY * pOrbitRealY;
        		
        		        // set color to blue
        		        imageGraphics.setColor(Color.blue);
        		
        		        for ( int i = 0; i < period; i++ )
        		        {
        		        	// draw the current element
        		        	imageGraphics.fillOval((int)((pOrbitRealX - centerX + actualWidth/2)*width/actualWidth)-3,
        							               height - (int)((pOrbitRealY - centerY + actualHeight/2)*height/actualHeight)-3,
        							               6,
        							               6);
        			
        			        // compute the next one
        			        pOrbitRealY = 2*pOrbitRealX*pOrbitRealY + cy;
        			        pOrbitRealX = x2 - y2 + cx;
        			
        			        // cache x2 and y2
        			        x2 = pOrbitRealX*pOrbitRealX;
        			        y2 = pOrbitRealY*pOrbitRealY;
        		        }
        		
						// set the color back to default
						imageGraphics.setColor(getForeground());
					}


					// release the image graphics
                    imageGraphics.dispose();
                }
            }

            // draw the base image
            if ( baseImage != null )
                g.drawImage(baseImage,0,0,this);
            else
            {
                // use the normal paint mode
                g.setPaintMode();

                // set color to the preset canvas foreground
                g.setColor(getForeground());

                // draw the Y axis, if it is included in the image
           		if ( centerX - actualWidth/2.0 <= 0.0
                		 && centerX + actualWidth/2.0 >= 0.0 )
				{                	
                	g.drawLine((int)(((actualWidth/2.0 - centerX)*width)/(actualWidth)), 0,
							   (int)(((actualWidth/2.0 - centerX)*width)/(actualWidth)), height);
				}

                // draw the X axis, if it is included in the image
                if ( centerY - actualHeight/2.0 <= 0.0
                	 && centerY + actualHeight/2.0 >= 0.0 )
				{                	
                    g.drawLine(0, height - (int)(((actualHeight/2.0 - centerY)*height)/(actualHeight)),
							   width, height - (int)(((actualHeight/2.0 - centerY)*height)/(actualHeight)));
				}
            }

            // if there is a point to draw - draw it; read once, as the animation thread may clear it
            Rectangle point = thePoint;
            if ( point != null )
            {
                // draw the point in XOR mode against white
                g.setXORMode(Color.white);
                // XOR against white keeps the point visible over both the background and the axes.
                g.fillOval(point.x,
                	       point.y,
                	       point.width,
                	       point.height);
            }
        }

        /**
         * preferredSize() returns width and height of image.
         */
        public Dimension preferredSize()
        {
                // The preferred and minimum sizes match the image, so layout never gives the
                // canvas less room than the drawn area.
                return new Dimension(width,height);
        }

        /**
         * minimumSize() returns width and height of image.
         */
        public Dimension minimumSize()
        {
                return new Dimension(width,height);
        }

        /**
         * Kills the animation thread if it exists
         */
        public void stopAnimating()
        {
                // The null check makes repeated calls harmless. Clearing the field ends the run
                // loop, and the interrupt, which comes after it, wakes it from its sleep.
                if ( animationThread != null )
                {
                        Thread stoppedThread = animationThread;
                        animationThread = null;

                        try
                        {
                        	stoppedThread.interrupt();
                        }
                        catch (Throwable t) {}
                }
        }
}
