package com.ibm.norbevia.pdc.core;

/**
 * Named counter contract; incrementBy takes a long but decrementBy takes an int.
 */
public interface ICounter {
  /**
   * @return the name
   */
  public String getName();

  /**
   * @return the value
   */
  public long getValue();

  /**
   * Increments the value by the specified delta amount.
   * 
   * @param delta
   *          the amount by which to increment the counter value
   */
  public void incrementBy(long delta);

  /**
   * Increments the value.
   */
  public void increment();

  /**
   * Decrements the value by the specified delta amount.
   * 
   * @param delta
   *          the amount by which to decrement the counter value
   */
  public void decrementBy(int delta);

  /**
   * Decrements the value.
   */
  public void decrement();

  /**
   * Resets the value to zero.
   */
  public void reset();

  /**
   * Milliseconds since the counter was created or last reset.
   */
  public long getTimeSinceLastReset();
}
