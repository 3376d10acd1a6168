/*
 * Told by TimeSeriesCanvas of pixel-offset changes and of animation starting and stopping.
 */
package com.syrinor.math.iterator;

public interface TimeSeriesListener {
	public void timeSeriesUpdated (int x, int maximum, int visibleAmount);
	public void animationStarted ();
	public void animationStopped ();
}
