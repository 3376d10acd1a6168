/*
 * Iterates x squared plus param, with seed bounds -2 to 2 and parameter bounds -2 to 0.25.
 */
package com.syrinor.math.iterator;

public class SquaringFunction extends ParameterizedIterationFunction {
	public SquaringFunction (double initSeed, double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		super (initSeed, initParam);
	}

	public SquaringFunction (double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_SEED, initParam);
	}

	public SquaringFunction () throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_PARAM);
	}

	public double getMinSeed () {
		return -2.0;
	}

	public double getMaxSeed () {
		return 2.0;
	}

	public double getMinParam () {
		return -2.0;
	}

	public double getMaxParam () {
		return 0.25;
	}

	public double evaluate (double x) {
		// The defaults, seed 0 and parameter -2, give 0, -2, 2, then 2 forever, since 2 squared
		// minus 2 is 2. Results can leave the seed bounds, e.g. seed 2 with parameter 0.25 gives
		// 4.25.
		return x * x + getParam ();
	}

	/** Default initial value
	  */
	public static final double DEFAULT_SEED = 0.0;

	/** Default parameter
		@see ParameterizedIterationFunction#getParam()
	  */
	public static final double DEFAULT_PARAM = -2.0;
}
