/*
 * Iterates x → c·cos(x), with c the parameter held by the parameterized base class. It reports
 * seeds in [-π, π] and parameters in [0, π], and its constructors chain so that the no-argument
 * form uses seed 0 and c = π.
 */
package com.syrinor.math.iterator;

public class CosFunction
extends ParameterizedIterationFunction {

  public static final double DEFAULT_SEED = 0.0;
  public static final double DEFAULT_PARAM = Math.PI;

  public CosFunction(double seed, double param)
  throws SeedOutOfRangeException, ParameterOutOfRangeException {
    super(seed, param);
  }

  public CosFunction(double param)
  throws SeedOutOfRangeException, ParameterOutOfRangeException {
    this(DEFAULT_SEED, param);
  }

  public CosFunction()
  throws SeedOutOfRangeException, ParameterOutOfRangeException {
    this(DEFAULT_PARAM);
  }

  public double getMinSeed() {
    return -Math.PI;
  }

  public double getMaxSeed() {
    return Math.PI;
  }

  public double getMinParam() {
    return 0;
  }

  public double getMaxParam() {
    return Math.PI;
  }

  /**
   * With c = π and seed 0 the orbit runs 0, π, -π, -π, ..., since π·cos(-π) = -π; any c up to π
   * keeps results inside [-π, π].
   */
  public double evaluate(double value) {
    return getParam() * Math.cos(value);
  }
}
