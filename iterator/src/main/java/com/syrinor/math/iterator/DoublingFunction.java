package com.syrinor.math.iterator;

public class DoublingFunction extends IterationFunction {

  public static final double DEFAULT_SEED = 0.2;

  public DoublingFunction(double seed)
  throws SeedOutOfRangeException {
    super(seed);
  }

  public DoublingFunction()
  throws SeedOutOfRangeException {
    this(DEFAULT_SEED);
  }

  public double getMinSeed() {
    return 0;
  }

  public double getMaxSeed() {
    return 1;
  }

  /* Doubles the value and keeps its fractional part, taking the
  * integer part towards negative infinity so that negative values
  * also map into [0, 1).
  */
  public double evaluate(double value) {
    // For example, 0.7 doubles to 1.4 with integer part 1, giving 0.4, and -0.3 doubles to -0.6,
    // which (int) makes 0 and the decrement makes -1, giving 0.4.
    value *= 2;
    int intpart = (int) value;
    if (value < 0) {
      intpart--;
    }
    return (value - intpart);
  }
}
