package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomBoxListener;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;
import com.syrinor.math.graphics.fractals.JuliaAnimationListener;
import com.syrinor.math.graphics.fractals.JuliaSet;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * <code>JuliaWindow</code> is a separate <code>Frame</code> used to display a computed <code>JuliaSet</code>.
 * Additional functions include zooming ( computing subsets of the set ), going back to the previously shown set
 * and animating the corresponding dynamic point.
 * <br><br>
 * Status updates of the progress of a computation are reported using <code>computationStatusChanged()</code>.
 */
public class JuliaWindow extends Frame
                      implements ComputationStatusListener,
	                             ZoomBoxListener,
	                             ZoomableCoordinatePlaneController,
	                             JuliaAnimationListener
{
	// private variables
	//
	    // GUI controls
	    private Panel buttonPanel;
	    private Button zoomButton;
	    private Button resetButton;
	    private Button previousButton;
	    private Label statusLabel;
	    
	    // non-GUI
	    private JuliaSetController controller;
	    /**
	     * jSet is the set on the canvas whose animation and zoom box drive this window; lastJSet
	     * is the set that Previous swaps in, and it stays null until the first completed
	     * computation.
	     */
	    private JuliaSet jSet;
	    private JuliaSet lastJSet;
	    private ZoomableCoordinatePlaneCanvas canvas;
	    private Rectangle zoomBox;
	    private int imageWidth;
	    private int imageHeight;
	//
	// end of private variables
	
	/**
	 * Constructs a JuliaWindow showing an initial Julia Set with c = 0.
	 */
	public JuliaWindow(JuliaSetController controller,
	                   int imageWidth,
	                   int imageHeight)
	{
		// super constructor
		super("Julia Set: c = 0.0");
		
		// assign the controller
		this.controller = controller;
		
		// set the image dimensions
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		
		// create the controls
		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		zoomButton = new Button("Zoom");
		resetButton = new Button("Reset");
		previousButton = new Button("Previous");
		statusLabel = new Label("Computing",Label.CENTER);
		
		lastJSet = null;
		
		// The initial set uses c = 0, which matches the title passed to the Frame constructor.
		jSet = new JuliaSet(this.imageWidth,
							this.imageHeight,
							0.0,
							0.0);
		canvas = new ZoomableCoordinatePlaneCanvas(this,jSet);
		
		// disable the buttons - no rectangle or previous set is defined yet
		resetButton.disable();
		zoomButton.disable();
		previousButton.disable();
		
		// add controls
		buttonPanel.add(resetButton);
		buttonPanel.add(zoomButton);
		buttonPanel.add(previousButton);
		add("North",buttonPanel);
		add("Center",canvas);
		add("South",statusLabel);
		
		pack();
	}
	
	/**
	 * <code>update()</code>: simply calls <code>paintAll()</code>.
	 */
	public void update(Graphics g)
	{
		// Calling paintAll directly skips the background clear of the default Container.update, so
		// frequent repaints from the animation do not flicker.
		paintAll(g);
	}

	/**
	 * Calls dispose method of <code>Frame</code> after stopping the animation of the <code>JuliaSet</code>.
	 */
	public void dispose()
	{
		// The animation is stopped first so it no longer repaints a window whose resources are
		// being released.
		jSet.stopAnimating();
		super.dispose();
	}
	
	/* ------------------------------------ ComputationStatusListener Method Implementations ---------------------------------- */

	/**
	 * JuliaWindows behave in one of three ways when a computation status is reported:
	 * <ul>
	 * <li> If the status being reported is that a computation has started, then the animation of the point is stopped
	 * <li> If the status being reported is that the computation was completed, the newly-computed JuliaSet replaces the old one,
	 * the age of juliaSets is advanced (the current one becomes the last one), and the "previous" button is enabled
	 * if there already was a last one
	 * <li> In the case of any other status, the statusLabel is invalidated and set to the status
	 * </ul>
	 * @see ComputationStatusListener
	 * @see JuliaSet
	 */
    public void computationStatusChanged(Computable object, String status)
    {
    	// A new computation has started, so the animation of the set still on screen stops; that
    	// set stays displayed until the result arrives.
    	if ( status.equals(Computable.COMPUTING) )
    	{
    		jSet.stopAnimating();
    		statusLabel.invalidate();
    		statusLabel.setText(status);
    	}
    	else if ( status.equals(Computable.COMPLETE) )
    	{    		
    		// remove all listeners from the old jSet that is about to be replaced
    		jSet.removeJuliaAnimationListener(this);
    		// The old set may be kept as lastJSet, so its listeners are detached; otherwise it
    		// would keep repainting this window and reporting zoom boxes from a canvas that is no
    		// longer shown.
    		jSet.removeZoomBoxListener(this);
    		// The new set shows no zoom box, so the old set's box is dropped and Zoom disabled.
    		zoomBoxChanged(jSet, null);
    		
    		// the current Julia Set becomes the last one; going back is possible once there already was a last one
    		if ( lastJSet != null )
    		    previousButton.enable();
    		// Previous is enabled only from the second completion on: at the first one lastJSet is
    		// still null, and the set stored here is the initial c = 0 set.
    		lastJSet = jSet;
    		
    		// the current Julia Set should be replaced by the new one that was just computed
    		jSet = (JuliaSet)object;
    		
    		// the canvas needs to be removed/added in order to be displayed on the new jSet
    		remove(canvas);
    		// A fresh canvas is built because each canvas is created bound to one set.
    		canvas = new ZoomableCoordinatePlaneCanvas(this,jSet);
    		add("Center",canvas);
    		canvas.repaint();
    		repaint();
    		
    		// listen for dragging events and animation
    		jSet.addZoomBoxListener(this);
    		// Listeners are attached only after the swap, so their events always refer to the set
    		// on screen.
    		jSet.addJuliaAnimationListener(this);
    		
    		statusLabel.invalidate();
    		statusLabel.setText(status);
    		
    		// build the title string
    		String title = "Julia Set: c = "+(float)jSet.getCReal();
    		float imaginary = (float)jSet.getCImaginary();
    		// A zero imaginary part is left out, and a negative one carries its own sign: c =
    		// -0.75 + 0.1i gives "c = -0.75 + 0.1i", while c = -0.75 - 0.1i gives "c =
    		// -0.75-0.1i".
    		if ( imaginary > 0 )
    		{
    			title += " + "+imaginary+"i";
    		}
    		else if ( imaginary < 0 )
    		{
    			title += imaginary +"i";
    		}
    		
    		setTitle(title);
    		
    		// This shows the window again even after closing hid it.
    		show();
    		
    	} // end if (status.equals("Computation complete")
    	else
    	{
    		statusLabel.invalidate();
    		statusLabel.setText(status);
    	}	
    } // end computationStatusChanged(Computable object,String status)

    public void computationStatusChanged(Computable object, String status, int percentComplete)
    {
    	// only make changes in the status label for a computing status update
    	if ( status.equals(Computable.COMPUTING) )
    	{
    		statusLabel.invalidate();
    		// Percentages are shown only while computing; other three-argument reports are
    		// ignored.
    		statusLabel.setText("Computation "+percentComplete+"% complete");
    	}
    }
    
	/* ---------------------------------------- ZoomBoxListener Method Implementations ---------------------------------------- */

    /**
     * Changes the <code>Rectangle</code> being used internally to compute the zoomRectangle and enables/disables the
     * "Zoom" button depending on whether a Rectangle is passed.
     */
    public void zoomBoxChanged(ZoomableCoordinatePlaneView object, Rectangle zoomBox)
    {
    	if ( zoomBox != null )
    	{
    		zoomButton.enable();
    	}
    	else
    	{
    		zoomButton.disable();
    	}
    	
    	// A null box is stored as well, which keeps the Zoom branch of action() from running.
    	this.zoomBox = zoomBox;
    }

	public boolean action(Event e, Object arg)
	{
		// Zoom button was pushed and a zoom rectangle is defined
		if ( e.target == zoomButton && zoomBox != null )
		{
			// compute the center of the zoom rectangle and the new width and height in real-coordinates
			double x = jSet.convertToRealX(zoomBox.x + zoomBox.width / 2);
			double w = 2*(x - jSet.convertToRealX(zoomBox.x));
			double y = jSet.convertToRealY(zoomBox.y + zoomBox.height / 2);
			double h = 2*(jSet.convertToRealY(zoomBox.y) - y);
			
			// Both sides take the larger extent so the region is square and covers the whole box,
			// e.g. w = 0.4 and h = 0.3 give 0.4 by 0.4.
			if ( h > w )
				w = h;
			else
				h = w;
			
			// stop the animation of the old Julia Set
			jSet.stopAnimating();

			// compute a new Julia Set
			JuliaSet newJulia = new JuliaSet(x,
										     y,
										     w,
										     h,
					                         jSet.getMaxIterations(),
					                         jSet.getCReal(),
					                         jSet.getCImaginary());
			
			// allow resetting to the full set while the zoomed one is computed
			zoomButton.disable();
			// Only the status listener holds the new set; jSet keeps the old one until
			// "Computation complete" delivers the new set. Previous stays off until then.
			resetButton.enable();
			previousButton.disable();
			
			// set window to listen to changes in computation status; this comes after the buttons,
			// as a set already complete is shown at once
			newJulia.addComputationStatusListener(this);
		}
		// reset button was pressed - compute the full Julia Set again
		else if ( e.target == resetButton )
		{
			// stop the animation of the old Julia Set
			jSet.stopAnimating();
			
			// compute a new Julia Set
			JuliaSet newJulia = new JuliaSet(jSet.getMaxIterations(),
					                         jSet.getCReal(),
					                         jSet.getCImaginary());
			// set window to listen to changes in computation status
			newJulia.addComputationStatusListener(this);

			// disable reset button
			resetButton.disable();
		}
		else if ( e.target == previousButton )
		{
			// The two sets are swapped, so pressing Previous again returns to the set shown
			// before.
			jSet.stopAnimating();
			
			// stop listening to the current jSet
			jSet.removeJuliaAnimationListener(this);
    		jSet.removeZoomBoxListener(this);
    		
    		// swap the current and the last Julia Set
    		JuliaSet temp = lastJSet;
    		lastJSet = jSet;
    		
    		jSet = temp;
        		
    		// the canvas needs to be removed/added in order to be displayed on the new jSet
    		remove(canvas);
    		canvas = new ZoomableCoordinatePlaneCanvas(this,jSet);
    		add("Center",canvas);
    		canvas.repaint();
    		repaint();
    		
    		// listen for dragging events and animation
    		jSet.addZoomBoxListener(this);
    		jSet.addJuliaAnimationListener(this);
    		
    		statusLabel.invalidate();
    		statusLabel.setText(Computable.COMPLETE);
    		
    		// build the title string
    		String title = "Julia Set: c = "+(float)jSet.getCReal();
    		float imaginary = (float)jSet.getCImaginary();
    		if ( imaginary > 0 )
    		{
    			title += " + "+imaginary+"i";
    		}
    		else if ( imaginary < 0 )
    		{
    			title += imaginary +"i";
    		}
    		
    		// The restored set's animation was stopped when that set was replaced, so it is
    		// restarted here.
    		jSet.startAnimating();
    		
    		setTitle(title);
    		
    		show();
		}

		// Every action is reported as handled, so none reaches the parent container.
		return true;
	}

	/**
	 * The ZoomableCoordinatePlaneController assumes that the raw MouseEvent has already been caught and handled
	 * by the ZoomableCoordinatePlaneView, so passes its x and y on 
	 */
    public void mouseDown(ZoomableCoordinatePlaneView object, int x, int y)
    {
    	// The view has already translated the raw mouse event; clicks and drags go back to the
    	// view so it draws its own zoom box.
    	object.clickOn(x,y);
    }

    public void mouseDrag(ZoomableCoordinatePlaneView object, int x, int y)
    {
    	object.dragTo(x,y);
    }

    public void mouseUp(ZoomableCoordinatePlaneView object, int x, int y, int clickCount) {}

    public void mouseMove(ZoomableCoordinatePlaneView object, int x, int y) {}

	/* -------------------------------- JuliaAnimationListener Method Implementations ----------------------------------- */

    /**
     * Repaints the canvas and the window when the animated point moves.
     */
	public void animatedPointChanged(JuliaSet object, Rectangle point)
	{
		canvas.repaint();
		repaint();
	}
	
	/**
	 * Handler for window events (only closing the window)
	 */
	public boolean handleEvent(Event e)
	{
		// Closing only hides the window; the next completed computation shows the same window
		// again.
		if ( e.id == Event.WINDOW_DESTROY )
		{
			// stop animation of the JuliaSet
			jSet.stopAnimating();
			
			// hide the window
			hide();
			
			return true;
		}
		else
		{
			return super.handleEvent(e);
		}
	}
}
