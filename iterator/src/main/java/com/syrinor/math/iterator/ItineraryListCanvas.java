/*
 * Draws an array of iterated values as a scrolling list of rows of the form x(n)=value, starting
 * at the row index held in offset. The scroll methods move that index, clamp it so the top row
 * stays within the array, and repaint. A mouse click makes the row under the pointer the
 * selection, which paint highlights, and passes its index to the registered SelectionListeners.
 * Row height always comes from the current font's metrics, so pixel-to-row conversions follow the
 * font.
 */
package com.syrinor.math.iterator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ItineraryListCanvas extends Canvas {
	private double [] itinerary = new double [0];
	private int offset = 0;
	/**
	 * Index of the highlighted row, or -1 for none; no row index can match -1.
	 */
	private int selectedVal = -1;
	private java.util.Vector selectionListeners = new java.util.Vector ();

	private static final int LEFT_MARGIN = 5;

	/**
	 * Resets scrolling and selection, since old indices may not exist in the new array.
	 */
	public void setItinerary (double [] itin) {
		 itinerary = itin;
		 offset = 0;
		 selectedVal = -1;
		 repaint ();
	}

	public void lineUp () {
		if (offset > 0) {
			offset--;
			repaint ();
		}
	}

	public void lineDown () {
		if (offset < itinerary.length - 1) {
			offset++;
			repaint ();
		}
	}

	public void pageUp () {
		int lineHeight = getFontMetrics (getFont ()).getHeight ();

		// Moves by as many whole rows as fit in the canvas, e.g. 150 pixels of 15-pixel rows is 10
		// rows.
		offset -= (size ().height / lineHeight);
		if (offset < 0) offset = 0;

		repaint ();
	}

	public void pageDown () {
		int lineHeight = getFontMetrics (getFont ()).getHeight ();

		offset += (size ().height / lineHeight);
		if (offset > itinerary.length - 1) offset = itinerary.length - 1;

		repaint ();
	}

	public void scrollTo (int pixOffset) {
		// Converts a scrollbar pixel position to a row: 47 pixels with 15-pixel rows gives row 3.
		offset = pixOffset / getFontMetrics (getFont ()).getHeight ();
		if (offset < 0) offset = 0;
		else if (offset > itinerary.length - 1) offset = itinerary.length - 1;
		repaint ();
	}

	public int getTotalHeight () {
		return getFontMetrics (getFont ()).getHeight () * itinerary.length;
	}

	public void paint (Graphics g) {
		FontMetrics metrics = getFontMetrics (getFont ());
		int rowHeight = metrics.getHeight ();
		int descent = metrics.getDescent ();
		// Baseline of the first row, so y - rowHeight + descent is that row's top edge.
		int y = rowHeight - descent;
		int val = offset;
		while (y < size ().height && val < itinerary.length) {
			if (val == selectedVal) {
				g.setColor (Color.blue);
				g.fillRect (0, y - rowHeight + descent, size ().width, rowHeight);
				g.setColor (Color.white);
			}
			else g.setColor (Color.black);
			// Truncates toward zero to five decimals, so 0.1234567 shows as 0.12345. From 1e11 on the
			// value times 100000 is a whole number already, so it shows as it is, infinity included.
			g.drawString ("x("+ val +")="+ (Math.abs (itinerary[val]) < 1e11
					? (long) (itinerary[val] * 100000) / 100000.0 : itinerary[val]),
					LEFT_MARGIN, y);
			y += rowHeight; val++;
		}
	}

	public boolean mouseUp (Event e, int x, int y) {
		FontMetrics metrics = getFontMetrics (getFont ());
		// Row under the pointer, counted from the first visible row. Below the last row there is
		// nothing to select.
		int row = offset + (y / metrics.getHeight ());
		if (row >= itinerary.length) return true;
		selectedVal = row;

		java.util.Enumeration x_enum = selectionListeners.elements ();
		while (x_enum.hasMoreElements ()) {
			((SelectionListener) x_enum.nextElement ()).valueSelected (selectedVal);
		}

		repaint ();
		return true;
	}

	public java.awt.Dimension minimumSize () {
		FontMetrics metrics = getFontMetrics (getFont ());

		// Two rows high and wide enough for a sample label plus 10 pixels.
		int desiredHeight = 2 * metrics.getHeight ();
		int desiredWidth = 10 + metrics.stringWidth ("x(2888)=-8.888888");

		return new java.awt.Dimension (desiredWidth, desiredHeight);
	}

	public java.awt.Dimension preferredSize () {
		java.awt.Dimension minSize = minimumSize ();
		return new java.awt.Dimension (minSize.width, 10 * minSize.height);
	}

	public void addSelectionListener (SelectionListener l) {
		if (! selectionListeners.contains (l))
			selectionListeners.addElement (l);
	}

	public void removeSelectionListener (SelectionListener l) {
		if (selectionListeners.contains (l))
			selectionListeners.removeElement (l);
	}
}
