package com.ibm.norbevia.jmd.importer;

/**
 * Callback interface anything that wants regular progress in
 * some form towards the UI
 */
public interface IJMDProgressCallback {
    /**
     * Progress update
     * <p>
     * This gets called periodically during importing so that the client
     * user can see what's being imported.  
     * 
     * @param message
     */
    void update (String message);
    /**
     * Determine whether a cancellation was signalled by the client
     * 
     * @return true if the client requested cancellation
     */
    boolean isCancelled ();

    /**
     * Estimate update during metadata importing
     * <p>
     * The number passed is the number of objects imported so far.  This
     * will not be called back for each object.
     * 
     * @param objectCount
     */
    void estimate (int objectCount);

} // IJMDProgressCallback
