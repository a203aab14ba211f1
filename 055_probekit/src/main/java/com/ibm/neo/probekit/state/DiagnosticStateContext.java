package com.ibm.neo.probekit.state;

/**
 * Maintains thread local storage for diagnostic state.
 */
public abstract class DiagnosticStateContext
{
    /**
     * Each thread lazily gets its own empty state on first access.
     */
    private static final ThreadLocal<MutableDiagnosticState> LOCAL_STATE =
        new ThreadLocal<MutableDiagnosticState>()
    {
        @Override
        protected MutableDiagnosticState initialValue()
        {
            return new MutableDiagnosticState();
        }
    };
    
    /**
     * Gets the mutable view of the diagnostic state associated with the current thread.
     * 
     * @return The diagnostic state
     */
    public static DiagnosticState getMutableState()
    {
        // Returns the live per-thread map, so changes to it show up for later callers on the same
        // thread.
        return LOCAL_STATE.get();
    }
    
    /**
     * Gets the immutable view of the diagnostic state associated with the current thread.
     * 
     * @return The diagnostic state
     */
    public static DiagnosticState getImmutableState()
    {
        return getMutableState().immutable();
    }
    
    /**
     * Returns a copy of the diagnostic state associated with the calling thread.
     * 
     * @return a copy of the diagnostic state
     */
    public static DiagnosticState getStateCopy()
    {
    	// The copy does not change when the thread's state changes later.
    	return getMutableState().copy();
    }

    /**
     * Sets the diagnostics state, discarding any current host-diagnostic state.
     * 
     * @param state The diagnostics state
     */
    public static void setState(DiagnosticState state)
    {
        if (null == state)
        {
            throw new IllegalArgumentException("state was null");
        }
        
        // Clears the current map and fills it again rather than swapping it, so references already
        // handed out see the new contents.
        DiagnosticState localState = getMutableState();
        localState.clear();
        localState.putAll(state);
    }
    
    /**
     * Merges the given diagnostics state with what is available for
     * the current thread so that any new values will override
     * any old ones.
     * 
     * @param state The diagnostics state
     */
    public static void mergeState(DiagnosticState state)
    {
        if (null == state)
        {
            throw new IllegalArgumentException("state was null");
        }
        DiagnosticState localState = getMutableState();
        localState.putAll(state);
    }

    /**
     * Clears the diagnostics state associated with the calling thread.
     */
    public static void clearState()
    {
        DiagnosticState localState = getMutableState();
        localState.clear();
    }
}
