/*
 * Extends an iteration function with a single parameter that is checked against bounds supplied by
 * each subclass. Out-of-range values throw ParameterOutOfRangeException.
 */
package com.syrinor.math.iterator;

public abstract class ParameterizedIterationFunction extends IterationFunction {
	public ParameterizedIterationFunction (double initSeed, double initParam) throws SeedOutOfRangeException, ParameterOutOfRangeException {
		super (initSeed);

		// These abstract bounds run during construction, before subclass fields are initialised,
		// so overrides must return constants; both bounds are inclusive.
		double minParam = getMinParam ();
		double maxParam = getMaxParam ();
		if (initParam < minParam || initParam > maxParam)
			throw new ParameterOutOfRangeException ("The parameter must be between "+ minParam +" and "+ maxParam);
		param = initParam;
	}

	public ParameterizedIterationFunction () throws SeedOutOfRangeException, ParameterOutOfRangeException {
		this (0.0, 0.0);
	}

	/** Parameter value
		@return Parameter value
	  */
	protected double getParam () {
		return param;
	}

	/** Minimum Parameter
		@return Minimum parameter */
	protected abstract double getMinParam ();

	/** Maximum Parameter
		@return Maximum parameter */
	protected abstract double getMaxParam ();

	private double param;
}
