package com.ibm.norbevia.pdc.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread-safe counter whose value lives in an AtomicLong; the reset timestamp is read from
 * PDCClock so tests can substitute the clock.
 */
public class Counter implements ICounter {

  public Counter(String name) {
    m_name = name;
    m_value = new AtomicLong(0);
    m_lastReset = PDCClock.getCurrentTimeMillis();
  }

  /**
   * @return the name
   */
  public String getName() {
    return m_name;
  }

  /**
   * 
   * @return the value
   */
  public long getValue() {
    return m_value.get();
  }

  /**
   * Increments the value by the specified delta amount.
   * 
   * @param delta
   *          the amount by which to increment the counter value
   */
  public void incrementBy(long delta) {
    m_value.addAndGet(delta);
  }

  /**
   * Increments the value.
   */
  public void increment() {
    m_value.incrementAndGet();
  }

  /**
   * Decrements the value by the specified delta amount.
   * 
   * @param delta
   *          the amount by which to decrement the counter value
   */
  public void decrementBy(int delta) {
    // Negating an int cannot overflow except for Integer.MIN_VALUE, which stays negative and so
    // adds instead of subtracting.
    m_value.addAndGet(-delta);
  }

  /**
   * Decrements the value.
   */
  public void decrement() {
    m_value.decrementAndGet();
  }

  /**
   * Resets the value to zero.
   */
  public void reset() {
    // The value is cleared before the timestamp is set, and the two steps are not atomic together,
    // so a concurrent reader may briefly see zero paired with the old reset time.
    m_value.set(0);
    m_lastReset = PDCClock.getCurrentTimeMillis();
  }

  /**
   * Elapsed milliseconds since construction or the last reset; e.g. reset at 1000 and now 4500
   * gives 3500.
   */
  public long getTimeSinceLastReset() {
    return PDCClock.getCurrentTimeMillis() - m_lastReset;
  }

  /**
   * Not volatile, so a reset on one thread is not guaranteed to be visible to
   * getTimeSinceLastReset on another.
   */
  private long m_lastReset;
  private AtomicLong m_value;
  private String m_name;
}
