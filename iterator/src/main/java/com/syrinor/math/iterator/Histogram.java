package com.syrinor.math.iterator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Histogram extends Canvas {

  // Store the graph in memory - minimum flicker
  private Image graph = null;

  /**
   * True once the offscreen image holds the current itinerary; setItinerary clears it so the next
   * paint redraws.
   */
  private boolean graphDrawn = false;

  private double[] itinerary;
  private int graphWidth = 0;
  private int graphHeight = 0;
  private double minValue = 0;
  private double maxValue = 1;

  public Histogram() {
    itinerary = new double[0];
    setBackground(Color.white);
  }

  /** Sets the new itinerary and forces the Canvas to be repainted.
  * @param itin the new Itinerary to be drawn.
  */
  public void setItinerary(double[] itin) {
    itinerary = itin;
    graphDrawn = false;
    repaint();
  }

  /** Sets a lower limit on the value to be plotted.
  * @param value the lower limit of the range to be plotted.
  */
  public void ensureMinimumValue(double value) {
    if (value < minValue) {
      minValue = value;
    }
  }

  /** Sets a upper limit on the value to be plotted.
  * @param value the upper limit of the range to be plotted.
  */
  public void ensureMaximumValue(double value) {
    if (value > maxValue) {
      maxValue = value;
    }
  }

  /** Sets the minimum value to be plotted.  This differs from
  * ensureMinimumValue in that it does not check to make sure
  * value is less than the current minimum value.  This
  * means that setMinimumValue can raise the minimum value.
  * @param value the new lower limit of the range to be plotted.
  */
  public void setMinimumValue(double value) {
    minValue = value;
  }

  /** Sets the maximum value to be plotted.  This differs from
  * ensureMaximumValue in that it does not check to make sure
  * value is greater than the current maximum value.  This
  * means that setMaximumValue can lower the maximum value.
  * @param value the new upper limit of the range to be plotted.
  */
  public void setMaximumValue(double value) {
    maxValue = value;
  }

  /** Actually draws the graph on to the supplied Graphics
  * context.
  * @param g the Graphics context to be used for rendering.
  */
  public void drawGraph(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, graphWidth, graphHeight);
    g.setColor(getForeground());
    int i;
    // One bin per pixel column, leaving a 10-pixel margin on each side, so a 220-pixel-wide canvas
    // gives 200 bins.
    int[] counts = new int[graphWidth - 20];
    // Starts at 1, so an itinerary with no value in range draws no bar instead of dividing by 0.
    int maxInterval = 1;
    for (i = 0; i < itinerary.length; i++) {
      // minValue maps to bin 0 and maxValue to the last bin; with range [0, 1] and 200 bins, 0.5
      // lands in bin 99. Values outside the range are skipped.
      int index = (int) ((itinerary[i] - minValue) * (counts.length - 1)
                         / (maxValue - minValue));
      if (index >= 0 && index < counts.length) {
        counts[index]++;
        if (counts[index] > maxInterval) {
          maxInterval = counts[index];
        }
      }
    }
    for (i = 0; i < counts.length; i++) {
      // Scales the bars so the fullest bin spans graphHeight - 20, leaving 10-pixel margins top
      // and bottom.
      int len = (graphHeight - 20) * counts[i] / maxInterval;
      g.drawLine(i + 10, graphHeight - 10, i + 10, graphHeight - 10 - len);
    }
  }

  public void paint(Graphics g) {
    Graphics ig = null;

    graphWidth = size().width;
    graphHeight = size().height;
    // The image is created at the size seen on a paint, and reused until the canvas is resized.
    if (graph == null || graph.getWidth(this) != graphWidth || graph.getHeight(this) != graphHeight) {
      graph = createImage(graphWidth, graphHeight);
      graphDrawn = false;
    }

    if (graph != null) {
      ig = graph.getGraphics();
    }

    if (ig == null) {
      // No offscreen image available, draw directly
      drawGraph(g);
    } else {
      // Renders offscreen only after the itinerary changed; other repaints just copy the stored
      // image.
      if (!graphDrawn) {
        drawGraph(ig);
        graphDrawn = true;
      }
      ig.dispose();
    }

    if (graphDrawn) {
      g.drawImage(graph, 0, 0, this);
    }
  }
}
