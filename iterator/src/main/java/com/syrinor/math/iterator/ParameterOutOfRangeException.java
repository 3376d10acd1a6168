/*
 * Checked exception ParameterizedIterationFunction throws when a parameter lies outside its
 * subclass's bounds.
 */
package com.syrinor.math.iterator;

public class ParameterOutOfRangeException extends Exception {
  public ParameterOutOfRangeException (String message) { super (message); }
  public ParameterOutOfRangeException () { this ("Parameter out of range."); }
}
