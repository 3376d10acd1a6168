/*
 * Iterates param times sin(x), with the seed and the parameter both bounded by 0 and π.
 */
package com.syrinor.math.iterator;

public class SinFunction extends ParameterizedIterationFunction {
	public SinFunction (double initSeed, double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		super (initSeed, initParam);
	}

	public SinFunction (double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_SEED, initParam);
	}

	public SinFunction () throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (DEFAULT_PARAM);
	}

	public double getMinSeed () {
		return 0.0;
	}

	public double getMaxSeed () {
		return Math.PI;
	}

	public double getMinParam () {
		return 0.0;
	}

	public double getMaxParam () {
		return Math.PI;
	}

	public double evaluate (double x) {
		// For x in [0, π], sin(x) lies in [0, 1], so the result stays in [0, param]. The defaults
		// π/2 and π give π, then a tiny positive value, since Math.sin(Math.PI) is not exactly
		// zero.
		return Math.sin (x) * getParam ();
	}

	/** Default initial value
	  */
	public static final double DEFAULT_SEED = Math.PI / 2.0;

	/** Default parameter
		@see ParameterizedIterationFunction#getParam()
	  */
	public static final double DEFAULT_PARAM = Math.PI;
}
