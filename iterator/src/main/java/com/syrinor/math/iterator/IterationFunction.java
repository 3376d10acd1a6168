/*
 * Holds a seed that is checked once, at construction, against the inclusive bounds the subclass
 * reports, and builds orbits by applying the subclass's evaluate step by step from that seed.
 */
package com.syrinor.math.iterator;

/** Base class for functions that iterate values.
*/
public abstract class IterationFunction extends Function {

  private double seed;

  public IterationFunction(double seed)
  throws SeedOutOfRangeException {
    // These overrides run before the subclass's own fields are set, so their bounds must not
    // depend on subclass instance fields.
    double min = getMinSeed();
    double max = getMaxSeed();
    if (seed < min || seed > max) {
      throw new SeedOutOfRangeException("The seed must be between "
                                        + min + " and " + max);
    }
    this.seed = seed;
  }

  public IterationFunction()
  throws SeedOutOfRangeException {
    this(0.0);
  }

  public abstract double getMinSeed();

  public abstract double getMaxSeed();

  public double[] generateItinerary(int n) {
    // n must be at least 1, because index 0 always takes the seed. For example, the doubling map
    // with seed 0.2 and n = 4 gives 0.2, 0.4, 0.8, about 0.6.
    double[] itinerary = new double[n];
    itinerary[0] = seed;
    for (int i = 1; i < n; i++) {
      itinerary[i] = evaluate(itinerary[i - 1]);
    }
    return itinerary;
  }

  protected double getSeed() {
    return seed;
  }

}
