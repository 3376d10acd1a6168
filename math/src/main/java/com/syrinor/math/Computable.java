package com.syrinor.math;

/**
 * Computable represents something that can be computed. The typical use is for computing
 * images, though more general use is permissible.
 */
public interface Computable extends Runnable
{
	/**
	 * Status messages passed to listeners. JuliaSet sends Initializing, then Computing, then
	 * either Aborted or Formatting results followed by Computation complete.
	 */
	public static final String INITIALIZING = "Initializing";
	public static final String COMPUTING = "Computing";
	public static final String FORMATTING_RESULTS = "Formatting results";
	public static final String COMPLETE = "Computation complete";
	public static final String ABORTED = "Aborted";

	/**
	 * stop the computation
	 */
	public void abortComputation();
	public void addComputationStatusListener(ComputationStatusListener CSL);
	public void removeComputationStatusListener(ComputationStatusListener CSL);
}
