package com.ibm.neo.wrangler.api;

/**
 * API for atomic integer
 * <p>
 * Note: The state of the underlying int may be preserved if both threads and
 * processes are part of the same distributed run. However, absolutely needed
 * that the object is deleted once the run is complete so no state is left
 * behind.
 * 
 * @see WranglerService#getDAtomicInt(String)
 */
public interface DAtomicInt {

    /**
     * Initialize the atomic integer with a specified value
     * <p>
     * Only the first initialization actually takes place. All other concurrent
     * attempts will just do nothing.
     * 
     * @param newValue initial value of the atomic integer
     * @return true if the atomic int was set with {@code newValue} or false if
     *         the atomic int was already set to a value that is not
     *         {@code newValue}.
     * @throws WranglerException unexpected error
     */
    public boolean initialize(int newValue) throws WranglerException;

    /**
     * Gets the current value of the atomic integer
     * 
     * @throws IllegalStateException this atomic int was not initialized
     * @throws WranglerException unexpected error
     * @return current value
     */
    public int get() throws WranglerException;

    /**
     * Sets to the given value of the atomic integer
     * 
     * @param newValue new value
     * @throws IllegalStateException this atomic int was not initialized
     * @throws WranglerException unexpected error
     */
    public void set(int newValue) throws WranglerException;

    /**
     * Compares and set the atomic int value
     * 
     * @param expect expected value
     * @param update new value
     * @return true if current value is {@code expect} and has been updated to
     *         {@code update}. false if the current value is not {@code expected}
     * @throws IllegalStateException this atomic int was not initialized
     */
    public boolean compareAndSet(int expect, int update) throws WranglerException;

    /**
     * Atomically increments the value of this {@code DAtomicInt} and returns
     * the updated value.
     * 
     * @throws IllegalStateException this atomic int was not initialized
     * @return updated value
     */
    public int increment() throws WranglerException;

    /**
     * Atomically decrements the value of this {@code DAtomicInt} and returns
     * the updated value.
     * 
     * @throws IllegalStateException this atomic int was not initialized
     * @return updated value
     */
    public int decrement() throws WranglerException;

    /**
     * Atomically adds the given delta to the value and returns the updated
     * value.
     * 
     * @param delta the delta to add
     * @throws IllegalStateException this atomic int was not initialized
     * @return updated value
     */
    public int add(int delta) throws WranglerException;

    /**
     * Atomically subtracts the given delta to the value and returns the updated
     * value.
     * 
     * @param delta the delta to subtract
     * @throws IllegalStateException this atomic int was not initialized
     * @return updated value
     */
    public int subtract(int delta) throws WranglerException;

    /**
     * Deletes the atomic int. Once deleted, all other threads or processes will
     * receive an error if they attempted to perform any operations on it after
     * it has been deleted. The atomic int can be recreated again.
     * <p>
     * Deleting this atomic int prevents it from being preserved even if threads
     * or processes are part of the same distributed run.
     * 
     * @throws IllegalStateException this atomic int was not initialized
     */
    public void delete() throws WranglerException;
}
