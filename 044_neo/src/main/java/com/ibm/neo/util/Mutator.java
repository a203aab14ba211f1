package com.ibm.neo.util;

/**
 * This has a single method, so a lambda can implement it.
 */
public interface Mutator<T>
{
  
  /**
   * Receives the initial value, and returns the mutated value.
   */
  public T mutate (T value);
  
}
