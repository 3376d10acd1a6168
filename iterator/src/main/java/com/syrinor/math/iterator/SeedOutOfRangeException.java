package com.syrinor.math.iterator;

/** Exception to be thrown when an iteration-function
    seed value is out of range
  */
public class SeedOutOfRangeException extends Exception {
  /**
   * Every function constructor declares this, because the seed goes through IterationFunction.
   */
  public SeedOutOfRangeException (String message) { super (message); }
  public SeedOutOfRangeException () { this ("Seed out of range."); }
}
