package com.ibm.neo.wrangler.api;

import java.util.Properties;

/**
 * A wrangler provider interface. This is used so that different distributed
 * service implementations can be provisioned.
 */
public interface WranglerProvider {

    /**
     * Initializes this provider with the given configuration
     * 
     * @param config configuration
     */
    public void initialize(Properties config) throws WranglerException;

    /**
     * Terminates this provider
     */
    public void terminate();

    /**
     * Each factory method is reached through WranglerService, which only calls it after initialize
     * has returned successfully.
     */
    public DLock getDLock(String name) throws WranglerException;

    public DAtomicInt getDAtomicInt(String name) throws WranglerException;

    public DAtomicLong getDAtomicLong(String name) throws WranglerException;

    public DLeaderLatch getDLeaderLatch(String name) throws WranglerException;
    
    /**
     * The caller's data array is passed straight through; whether it is copied depends on the
     * implementation.
     */
    public DGroupMember getDGroupMember(String group, String thisId, byte [] data) throws WranglerException;
}
