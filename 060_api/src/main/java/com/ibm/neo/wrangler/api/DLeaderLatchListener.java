package com.ibm.neo.wrangler.api;

/**
 * A listener implementation for
 * {@linkplain DLeaderLatch}
 * 
 * @see DLeaderLatch#addListener(DLeaderLatchListener)
 */
public interface DLeaderLatchListener {

    /**
     * Called when this latch has become the leader
     * 
     * @param latch the latch
     */
    public void isLeader(DLeaderLatch latch);

    /**
     * Called when this latch is no longer the leader
     * 
     * @param latch the latch
     */
    public void notLeader(DLeaderLatch latch);
}
