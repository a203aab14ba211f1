package com.ibm.neo.wrangler.api;

import java.util.Map;

/**
 * A participant in a group. Members can join/leave to/from a group. Once a
 * member joins, it can specify its own ID and one additional piece of user
 * data. Other members in the group can query this same info of other members.
 * 
 * @see WranglerService#getDGroupMember(String, String, byte[])
 */
public interface DGroupMember extends AutoCloseable {

    /**
     * Gets this member's ID
     * 
     * @return ID
     */
    public String getThisId();

    /**
     * Gets this member's data
     * 
     * @return byte array data
     */
    public byte[] getThisData();

    /**
     * Get a mapping of all participants to their data
     * 
     * @return the mapping
     */
    public Map<String, byte[]> getCurrentMembers() throws WranglerException;

    /**
     * Sets this participant's data
     * 
     * @param data data
     */
    public void setThisData(byte[] data) throws WranglerException;

    /**
     * Start group (must be first call)
     */
    public void start() throws WranglerException;

    /**
     * Call when finished to free resources
     */
    @Override
    public void close() throws WranglerException;
}
