/*
 * An iteration function computing param times x plus 1, reporting seed bounds -10 to 10 and
 * parameter bounds -2 to 2.
 */
package com.syrinor.math.iterator;

public class LinearFunction extends ParameterizedIterationFunction {
	public LinearFunction (double initSeed, double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		super (initSeed, initParam);
	}

	public LinearFunction (double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_SEED, initParam);
	}

	public LinearFunction () throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_PARAM);
	}

	public double getMinSeed () {
		return -10.0;
	}

	public double getMaxSeed () {
		return 10.0;
	}

	public double getMinParam () {
		return -2.0;
	}

	public double getMaxParam () {
		return 2.0;
	}

	public double evaluate (double x) {
		// With the defaults, seed -3 and parameter -1, the orbit alternates -3, 4, -3, 4. Any
		// parameter of -1 gives period two, because x maps to 1 - x and then back to x.
		return x * getParam () + 1.0;
	}

	/** Default initial value
	  */
	public static final double DEFAULT_SEED = -3.0;

	/** Default parameter
		@see ParameterizedIterationFunction#getParam()
	  */
	public static final double DEFAULT_PARAM = -1.0;
}
