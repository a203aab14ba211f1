package com.ibm.neo.wrangler.api;

/**
 * API for atomic long
 * <p>
 * Note: The state of the underlying long may be preserved if both threads and
 * processes are part of the same distributed run. However, absolutely needed
 * that the object is deleted once the run is complete so no state is left
 * behind.
 * 
 * @see WranglerService#getDAtomicLong(String)
 */
public interface DAtomicLong {

    /**
     * Initialize the atomic long with a specified value
     * <p>
     * Only the first initialization actually takes place. All other concurrent
     * attempts will just do nothing.
     * 
     * @param newValue initial value of the atomic long
     * @return true if the atomic long was set with {@code newValue} or false if
     *         the atomic long was already set to a value that is not
     *         {@code newValue}.
     */
    public boolean initialize(long newValue) throws WranglerException;

    /**
     * Gets the current value of the atomic long
     * 
     * @throws IllegalStateException this atomic long was not initialized
     */
    public long get() throws WranglerException;

    /**
     * Sets to the given value of the atomic long
     * 
     * @param newValue new value
     * @throws IllegalStateException this atomic long was not initialized
     */
    public void set(long newValue) throws WranglerException;

    /**
     * Compares and set the atomic long
     * 
     * @param expect expected value
     * @param update new value
     * @return true if current value is {@code expect} and has been updated to
     *         {@code update}. false if the current value is not {@code expected}
     * @throws IllegalStateException this atomic long was not initialized
     */
    public boolean compareAndSet(long expect, long update) throws WranglerException;

    /**
     * Atomically increments the value of this {@code DAtomicLong} and returns
     * the updated value.
     * 
     * @throws IllegalStateException this atomic long was not initialized
     */
    public long increment() throws WranglerException;

    /**
     * Atomically decrements the value of this {@code DAtomicLong} and returns
     * the updated value.
     * 
     * @throws IllegalStateException this atomic long was not initialized
     */
    public long decrement() throws WranglerException;

    /**
     * Atomically adds the given delta to the value and returns the updated
     * value.
     * 
     * @param delta the delta to add
     * @throws IllegalStateException this atomic long was not initialized
     * @return updated value
     */
    public long add(long delta) throws WranglerException;

    /**
     * Atomically subtracts the given delta to the value and returns the updated
     * value.
     * 
     * @param delta the delta to subtract
     * @throws IllegalStateException this atomic long was not initialized
     * @return updated value
     */
    public long subtract(long delta) throws WranglerException;

    /**
     * Deletes the atomic long. Once deleted, all other threads or processes
     * will receive an error if they attempted to perform any operations on it
     * after it has been deleted. The atomic long can be recreated again.
     * <p>
     * Deleting this atomic long prevents it from being preserved even if
     * threads or processes are part of the same distributed run.
     * 
     * @throws IllegalStateException this atomic long was not initialized
     */
    public void delete() throws WranglerException;
}
