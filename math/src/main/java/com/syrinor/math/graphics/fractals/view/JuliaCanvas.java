package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.Computable;
import com.syrinor.math.ComputationStatusListener;
import com.syrinor.math.graphics.fractals.JuliaAnimationListener;
import com.syrinor.math.graphics.fractals.JuliaSet;
import com.syrinor.math.graphics.fractals.MouseMovementListener;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/** This is a graphics canvas.  When needed, it invokes the <CODE>drawToGraphics</CODE>
of a <CODE>JuliaSet</CODE> object to depict the set.  It also implements the 
<CODE>JuliaAnimationListener</CODE> and <CODE>ComputationStatusListener</CODE> interfaces, so
that it can repaint itself whenever it needs to.  When the mouse is moved, it converts the
coordinates of the location to real coordinates in the field of the corresponding
<CODE>JuliaSet</CODE> and calls the <CODE>mouseMovedTo</CODE> method of any enlisted 
<CODE>MouseMovementListener</CODE> objects.*/
public class JuliaCanvas
extends Canvas
implements JuliaAnimationListener, ComputationStatusListener  {
  
  /** This constructor creates a new canvas that depicts the <CODE>JuliaSet</CODE>
  object, <CODE>jSet</CODE>.  When the supplied <CODE>JuliaSet</CODE> object raises
  a change event, or its computational status changes, the canvas listens and 
  repaints as needed.*/
  public JuliaCanvas(JuliaSet jSet) {
    super();
    this.jSet = jSet;
    // The canvas listens from construction on, so progress and completion of the first computation
    // are shown.
    jSet.addJuliaAnimationListener(this);
    jSet.addComputationStatusListener(this);
    mouseMovementListeners = new Vector();
    // The off-screen image is created lazily in paint. createImage returns null until the canvas
    // is displayable.
    img = null;
  }
  
  /** References the <CODE>JuliaSet</CODE> being depicted.*/
  private JuliaSet jSet;
  
  /** List of objects enlisted to receive mouse movement notifications.*/
  private Vector mouseMovementListeners;
  
  /** The string to print in the canvas while image computation is taking place.*/
  private String message = "Computing: 0%";
  
  /** When <CODE>true</CODE> a status message is shown on the canvas instead of the
  result of the computation; when <CODE>false</CODE> the message is hidden and what
  is drawn by the <CODE>JuliaSet</CODE> is shown.*/
  private boolean computing = true;
  
  /** An image to which finished JuliaSet drawings are written before they are put to the
  screen.*/
  private Image img;
  
  /** Returns the preferred size of this canvas: the width and height of the reference
  <CODE>JuliaSet</CODE> object.*/
  public Dimension preferredSize() {
    return new Dimension(jSet.getWidth(), jSet.getHeight());
  }

  /** Returns the minimum size needed for this canvas; the same size as computed by
  <CODE>preferredSize()</CODE>.*/
  public Dimension minimumSize() {
    return preferredSize();
  }

  /** Simply invoke <CODE>paint</CODE> of this object to draw the canvas without
  clearing it first.*/
  public void update(Graphics g) {
    // The default update clears the background first. Skipping that avoids flicker, since paint
    // covers the whole area.
    paint(g);
  }
  
  /** If there is no value for <CODE>img</CODE>, then this method first creates a new image
  and assigns it to the <CODE>img</CODE> object.  Then, if there is an image, the
  graphics context returned by <CODE>img.getGraphics()</CODE> is used; otherwise, <CODE>g</CODE>
  is used.  If <CODE>computing</CODE> is <CODE>true</CODE>, the canvas is cleared and
  a black <CODE>String</CODE> is drawn in the middle of the canvas; otherwise, the
  <CODE>JuliaSet</CODE> object is drawn to the graphics context.<P>
  If the image's graphics context was used, the contents of the image are then drawn
  to the graphics context passed to this method.*/
  public void paint(Graphics g) {
    // if there is no image, or the canvas was resized, create it.
    if (img == null || img.getWidth(this) != this.size().width
        || img.getHeight(this) != this.size().height)
      img = createImage(this.size().width, this.size().height);
    // If createImage still returned null, the next paint tries again.
    Graphics actingGC = null;
    // make the actingGC the image's graphics object.  If for some reason this
    // has not happened, use g instead, but don't flush things twice to the screen.
    if (img != null)
      actingGC = img.getGraphics();
    if (actingGC == null)
      actingGC = g;
    // If computing, clear the graphics object out and render a message;
    // otherwise, draw the JuliaSet to the acting graphics context.
    if (computing) {
      // The message is centred on the set's size, not the canvas size. The y value is the text
      // baseline. For a 256×256 set, an 80-pixel-wide string and 16-pixel font height, drawing
      // starts at x 88 with baseline 120.
      FontMetrics fm = g.getFontMetrics();
      int sWidth = fm.stringWidth(message);
      int sHeight = fm.getHeight();
      int x = (jSet.getWidth() - sWidth) / 2;
      int y = (jSet.getHeight() - sHeight) / 2;
      actingGC.setColor(Color.white);
      actingGC.fillRect(0, 0, this.size().width, this.size().height);
      actingGC.setColor(Color.black);
      actingGC.drawString(message, x, y);
    }
    else {
      // This canvas is passed as the image observer for whatever the set draws.
      jSet.drawToGraphics(this, actingGC);
    }
    // should the actingGC not be g, then flush the data on the canvas to the screen:
    if (actingGC != g) {
      g.drawImage(img, 0, 0, this);
      actingGC.dispose();
    }
  }
  
  /** Is called when the current <CODE>JuliaSet</CODE> object should be replaced by the
  supplied one.  First, the old one is stopped and this canvas stops listening to it; then,
  the <CODE>jSet</CODE> field is replaced by the new <CODE>JuliaSet</CODE> object, and this
  canvas listens to that one.  Finally, <CODE>repaint()</CODE> is called.*/
  public void newJSet(JuliaSet jSet) {
    // The old set's animation is stopped and its listeners removed before the swap. Otherwise its
    // events would keep repainting this canvas.
    this.jSet.stopAnimating();
    this.jSet.removeJuliaAnimationListener(this);
    this.jSet.removeComputationStatusListener(this);
    this.jSet = jSet;
    this.jSet.addComputationStatusListener(this);
    this.jSet.addJuliaAnimationListener(this);
    repaint();
  }
  
  /** Converts the coordinates of the location where the mouse is to the real coordinate
  plane of the reference <CODE>JuliaSet</CODE> object, then calls the <CODE>mouseMovedTo</CODE>
  method of any enlisted <CODE>MouseMovementListener</CODE> objects.*/
  public boolean mouseMove(Event event, int x, int y) {
    // Pixel coordinates are converted with whichever set is current, so after newJSet they map
    // into the new set's plane.
    Enumeration e = mouseMovementListeners.elements();
    while (e.hasMoreElements()) {
      MouseMovementListener listener = (MouseMovementListener)e.nextElement();
      listener.mouseMovedTo(jSet.convertToRealX(x), jSet.convertToRealY(y));
    }
    return true;
  }
  
  /** Adds the supplied <CODE>MouseMovementListener</CODE> object to the list of
  <CODE>MouseMovementListeners</CODE>; however if it already exists, no purposeful action
  is taken.*/
  public void addMouseMovementListener(MouseMovementListener mouseMovementListener) {
    // The duplicate check means a listener gets exactly one call per mouse move.
    if (!mouseMovementListeners.contains(mouseMovementListener))
      mouseMovementListeners.addElement(mouseMovementListener);
  }
  
  /** Removes the supplied <CODE>MouseMovementListener</CODE> object from the list of 
  listeners; no action is taken if it does not appear.*/
  public void removeMouseMovementListener(MouseMovementListener mouseMovementListener) {
    mouseMovementListeners.removeElement(mouseMovementListener);
  }
  
  /** This method is called when a <CODE>JuliaSet</CODE> object makes changes that
  would change its appearance.  In this case, the canvas repaints itself.*/
  public void animatedPointChanged(JuliaSet jSet, Rectangle changedAreaOnGraphics) {
    repaint();
  }
  
  /** Part of <CODE>ComputationStatusListener</CODE> interface.  When the computation is complete,
  the status message is hidden, the canvas repaints itself, which results in the drawing of the
  <CODE>JuliaSet</CODE> object, and the animation of the <CODE>JuliaSet</CODE> is started.*/
  public void computationStatusChanged(Computable sender, String status) {
    // Only this exact status text ends the message display. Any other two-argument status is
    // ignored.
    if (status.equals(Computable.COMPLETE)) {
      computing = false; 
      repaint(); 
      // Animation starts only after computing is cleared, so animated frames are never hidden
      // behind the progress message.
      jSet.startAnimating();
    }
  }
  
   /** Part of <CODE>ComputationStatusListener</CODE> interface.  When the computation progress has been made, this 
  message is sent through this method.  <CODE>message</CODE> is changed to reflect the new percentage, then
  it repaints itself, updating the message that is drawn on the screen.*/
  public void computationStatusChanged(Computable sender, String status, int percent) {
    // Progress also sets computing back to true, so a computation that restarts shows the message
    // again.
    message = "Computing: " + percent + "%";
    computing = true;
    repaint();
  }
}
