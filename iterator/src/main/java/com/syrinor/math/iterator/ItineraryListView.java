/*
 * Puts an ItineraryListCanvas beside a vertical scrollbar whose range is the list's total height
 * in pixels. Scrollbar events become the canvas's line, page and absolute scroll calls, and
 * selection listeners are passed through to the canvas.
 */
package com.syrinor.math.iterator;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Panel;

public class ItineraryListView extends Panel {
	public ItineraryListView () {
		setLayout (new BorderLayout ());

		add ("East", scrollbar);
		add ("Center", canvas);
	}

	private java.awt.Scrollbar scrollbar = new java.awt.Scrollbar ();
	private ItineraryListCanvas canvas = new ItineraryListCanvas ();

	public void setItinerary (double [] itin) {
		canvas.setItinerary (itin);

		int totalHeight = canvas.getTotalHeight ();
		int windowHeight = canvas.size ().height;
		scrollbar.setValues (0, windowHeight, 0, totalHeight);
		// Total height divided by the row count is one row's height, so a line step scrolls one
		// row.
		scrollbar.setLineIncrement (totalHeight / itin.length);
		scrollbar.setPageIncrement (windowHeight);
	}

	public boolean handleEvent (Event e) {
    		if (e.target == scrollbar) {
				if (e.id == Event.SCROLL_LINE_UP) canvas.lineUp ();
				else if (e.id == Event.SCROLL_LINE_DOWN) canvas.lineDown ();
				else if (e.id == Event.SCROLL_PAGE_UP) canvas.pageUp ();
				else if (e.id == Event.SCROLL_PAGE_DOWN) canvas.pageDown ();
				else if (e.id == Event.SCROLL_ABSOLUTE) {
					Integer newPos = (Integer) e.arg;
					canvas.scrollTo (newPos.intValue ());
		    	}
		}
		// Reports every event as handled.
		return true;
	}

	public void addSelectionListener (SelectionListener l) {
		canvas.addSelectionListener (l);
	}

	public void removeSelectionListener (SelectionListener l) {
		canvas.removeSelectionListener (l);
	}
}
