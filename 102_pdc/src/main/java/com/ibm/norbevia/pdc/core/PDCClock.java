package com.ibm.norbevia.pdc.core;

/**
 * This class's implementation provides the ability to substitute a different
 * clock in order to support unit testing.
 * 
 */
public class PDCClock {

  /**
   * Returns the current time obtained from the current clock implementation.
   * For normal operations, returns the same value as
   * <code>System.currentTimeMillis()</code>, but can be modified to return
   * different values for testing purposes.
   * 
   * @return a time value, in milliseconds from January 1, 1970 UTC
   * @see #setImplementation(PDCClock)
   * @see System#currentTimeMillis()
   */
  public static long getCurrentTimeMillis() {
    // Delegates to the installed implementation, so substituting one changes the time for every
    // caller.
    return implementation.getCurrentTimeMillisImpl();
  }

  /**
   * @return the current time of this clock implementation, in milliseconds
   * @see #getCurrentTimeMillis()
   */
  public long getCurrentTimeMillisImpl() {
    return System.currentTimeMillis();
  }

  /**
   * Reinitializes the currently installed clock implementation with a new
   * default implementation.
   * 
   * @see #getCurrentTimeMillis()
   * @see #setImplementation(PDCClock)
   */
  public static void reset() {
    // Restores the system-clock behaviour after a test.
    implementation = new PDCClock();
  }

  /**
   * Sets a new clock implementation for this class's <code>getCurrentTimeMillis()</code> method. To restore the default
   * behavior, call {@link #reset()}.
   * 
   * @param newImplementation
   *          the new clock implementation
   * @see #getCurrentTimeMillis()
   * @see #reset()
   */
  public static void setImplementation(PDCClock newImplementation) {
	// The field is neither volatile nor synchronized, so other threads may not see a new clock at
	// once. Passing null makes getCurrentTimeMillis throw NullPointerException.
	PDCClock.implementation = newImplementation;
  }

  private static PDCClock implementation = new PDCClock();
}
