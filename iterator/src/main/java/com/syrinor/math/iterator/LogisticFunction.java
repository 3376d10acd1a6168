/*
 * The logistic map, param times x times (1 - x), with seed bounds 0 to 1 and parameter bounds 0 to
 * 4.
 */
package com.syrinor.math.iterator;

public class LogisticFunction extends ParameterizedIterationFunction {
	public LogisticFunction (double initSeed, double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		super (initSeed, initParam);
	}

	public LogisticFunction (double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_SEED, initParam);
	}

	public LogisticFunction () throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_PARAM);
	}

	public double getMinSeed () {
		return 0.0;
	}

	public double getMaxSeed () {
		return 1.0;
	}

	public double getMinParam () {
		return 0.0;
	}

	public double getMaxParam () {
		return 4.0;
	}

	public double evaluate (double x) {
		// x(1 - x) peaks at 0.25 when x is 0.5, so a seed and parameter within bounds give a
		// result in [0, 1]. The defaults 0.5 and 4 give 1, then 0, then 0 forever.
		return x * (1.0 - x) * getParam ();
	}

	/** Default initial value
	  */
	public static final double DEFAULT_SEED = 0.5;

	/** Default parameter
		@see ParameterizedIterationFunction#getParam()
	  */
	public static final double DEFAULT_PARAM = 4.0;
}
