package com.syrinor.math.graphics.fractals.view;

import com.syrinor.math.graphics.coordinateGeometry.CoordinatePlaneView;
import com.syrinor.math.graphics.coordinateGeometry.ZoomableCoordinatePlaneView;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.util.Vector;

/** A zoomable coordinate plane canvas that lets the user set a path along which
parameters for the Julia set are selected from the Mandelbrot set.*/
public class JMovieMakerMSetCanvas
extends ZoomableCoordinatePlaneCanvas {
  
  /** A <CODE>JMovieMakerMSetCanvas</CODE> is created that uses the
  given controller and view.*/
  public JMovieMakerMSetCanvas(ZoomableCoordinatePlaneController controller,
                               ZoomableCoordinatePlaneView view) {
    super (controller, view);
    // A new canvas starts in append mode, so the first node added extends the path instead of
    // clearing it.
    clearPathOnNextClick = false;
  }
  
  /** The nodes of the path are stored in this <CODE>Vector</CODE>.  They are
  stored not as <CODE>RealPoint</CODE> objects, but as a <CODE>double</CODE>
  array with two elements.  Element 0 contains the x-coordinate, and element 1
  contains the y-coordinate.*/
  private Vector nodes = new Vector();
  
  /** This is set to <CODE>true</CODE> if the <CODE>setClearPathOnNextClick</CODE>
  method of this canvas is called with a <CODE>true</CODE> parameter.  When this
  flag is set, the next added node causes the current path to be cleared to allow
  for a new path.*/
  private boolean clearPathOnNextClick;
    
  /** The current location of the pending path point.  A preview of a line segment
  from the last node to this point is drawn.
<P>This location is stored in a <CODE>double</CODE> array with two elements.  Element
0 is the real coordinate, and element 1 is the imaginary value.
<P>When the <CODE>mouseExit</CODE> method is called, this field is set to 
<CODE>null</CODE>.
  */
  private double[] floatingPoint = null;

  /** Adds the given <CODE>double</CODE> array to the <CODE>nodes</CODE> vector field.
  Element 0 of the array should be the real part of the complex number, and element 1
  should be the imaginary part.  The coordinate plane is repainted after this method
  completes.  Also, if the <CODE>clearPathOnNextClick</CODE> flag is set, the current
  path is cleared before the given point is added.*/
  public void addNode(double[] point) {
    // The clear runs before the add, so the given point becomes the only node of the new path. The
    // flag is reset here, so only one add clears.
    if (clearPathOnNextClick) {
      nodes.removeAllElements();
      clearPathOnNextClick = false;
    }
    // The array is stored as given, not copied. If the caller later changes it, the node moves
    // too. removeNode only matches this same instance.
    nodes.addElement(point);
    repaint();
  }
  
  /** Same as the other <CODE>addNode</CODE> method, except that a parameter is passed
  for the real coordinate and the imaginary coordinate.*/
  public void addNode(double x, double y) {
    double[] point = new double[2];
    point[0] = x;
    point[1] = y;
    addNode(point);
  }
  
  /** Removes the point represented by the given <CODE>double</CODE> array from the
  path, and repaints the coordinate plane.*/
  public void removeNode(double[] node) {
    // For arrays, Vector.removeElement matches by identity. A different array with equal
    // coordinates removes nothing, and only the first occurrence is removed.
    nodes.removeElement(node);
    repaint();
  }
  
  /** Remove all nodes from the path, and repaints the coordinate plane.*/
  public void removeAllNodes() {
    nodes.removeAllElements();
    repaint();
  }
  
  /** Returns an array of <CODE>double</CODE> array objects.  Each array holds the two
  coordinates of one node of the path.*/
  public double[][] getNodes() {
    // Coordinates are copied into fresh arrays, so callers cannot change the stored path. An empty
    // path gives a zero-length array.
    double[][] result = new double[nodes.size()][2];
    for (int i = 0; i < nodes.size(); i++) {
      double[] node = (double[])nodes.elementAt(i);
      result[i][0] = node[0];
      result[i][1] = node[1];
    }
    return result;
  }
  
  /** Returns the floating point.  This method returns a reference to the
  <CODE>double</CODE> array, not a clone.*/
  public double[] getFloatingPoint() {
    return floatingPoint;
  }

  /** Sets the float point to the <CODE>double</CODE> array passed to this method.  This 
  array must have two elements.  Element 0 is the real part, and element 1 is the
  imaginary part of the point.  Also, after the floating point has been set, the coordinate
  plane is repainted.  If the given parameter is <CODE>null</CODE>, then no complaints are
  raised, and the <CODE>floatingPoint</CODE> variable is set to <CODE>null</CODE>.*/
  public void setFloatingPoint(double[] floatingPoint) {
    // An array whose length is not two is ignored and the previous floating point is kept, but the
    // canvas still repaints.
    if (floatingPoint == null || floatingPoint.length == 2)
      this.floatingPoint = floatingPoint;
    repaint();
  }
  
  /** Same as the other <CODE>setFloatingPoint</CODE> method, except that a parameter
  is passed for the real coordinate and the imaginary coordinate.*/
  public void setFloatingPoint(double x, double y) {
    // No length check is needed because the array is built here with two elements.
    floatingPoint = new double[2];
    floatingPoint[0] = x;
    floatingPoint[1] = y;
    repaint();
  }
  
  /** Sets the <CODE>clearPathOnNextClick</CODE> flag.  If the parameter is 
  <CODE>true</CODE>, then the next time a node is added, the path will
  be cleared to accept a new path.  Otherwise, adding simply appends a single 
  node to the path. */
  public void setClearPathOnNextClick(boolean clearPathOnNextClick) {
    this.clearPathOnNextClick = clearPathOnNextClick;
  }
  
  /** Simply clears the floating point node by setting the <CODE>floatingPoint</CODE>
  variable to <CODE>null</CODE> by calling <CODE>setFloatingPoint(null)</CODE>.*/
  public boolean mouseExit(Event event, int x, int y) {
    setFloatingPoint(null);
    return true;
  }

  /** The path is painted, as well as the floating point line (if one exists).*/
  public void paint(Graphics g) {
    super.paint(g);
    // XOR drawing against white keeps the path visible over any fractal colour. Where a line
    // crosses a node disc, the overlapping pixels are flipped back.
    g.setXORMode(Color.white);
    int nodeRadius = 4;
    int previousX = 0;
    int previousY = 0;
    if (nodes.size() > 0) {
      CoordinatePlaneView plane = getCoordPlane();
      for (int i = 0; i < nodes.size(); i++) {
        double[] node = (double[])nodes.elementAt(i);
        int currentX = plane.convertRealToX(node[0]);
        int currentY = plane.convertRealToY(node[1]);
        // This draws a disc of diameter 8 centred on the node. With radius 4, a node at (100, 50)
        // fills the box starting at (96, 46).
        g.fillOval(currentX - nodeRadius,
                   currentY - nodeRadius,
                   2 * nodeRadius,
                   2 * nodeRadius);
        // The first node has no predecessor. Without this test, a line would run from the initial
        // (0, 0) to it.
        if (i >= 1)
          g.drawLine(previousX, previousY, currentX, currentY);
        previousX = currentX;
        previousY = currentY;
      }
      // The preview is drawn only while a path exists and the next click will extend it. Once a
      // clear is pending, a segment from the old last node would not become part of any path.
      if (floatingPoint != null && !clearPathOnNextClick)
        g.drawLine(previousX, previousY,
                   plane.convertRealToX(floatingPoint[0]),
                   plane.convertRealToY(floatingPoint[1]));
    }
  }

}
