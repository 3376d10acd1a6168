package com.syrinor.math;

/**
 * Listener for Computation progress.
 */
public interface ComputationStatusListener
{
	/**
	 * Called when the computation's status changes.
	 *
	 * @param c The Computable whose status changed
	 * @param s The message associated with the status change.
	 */
	public void computationStatusChanged(Computable c, String s);
	
	/**
	 * Called when the computation's progress changes.
	 *
	 * @param c The Computable whose status changed
	 * @param s The message associated with the status change.
	 * @param i The completion percentage (usually)
	 */
	public void computationStatusChanged(Computable c, String s, int i);
}
