package com.syrinor.math.iterator;

/** Abstract base class to declare what methods need to be
implemented by concrete implementations that provide mathematical
functions.
*/
public abstract class Function {
  /**
   * Maps x to f(x); iteration feeds each result back in as the next x.
   */
  public abstract double evaluate(double x);
}
