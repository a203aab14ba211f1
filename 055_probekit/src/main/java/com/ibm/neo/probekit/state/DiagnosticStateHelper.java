package com.ibm.neo.probekit.state;

public abstract class DiagnosticStateHelper
{
    /**
     * Thread state is merged first and dynamic producers second, so on the same key the producer
     * value wins.
     */
    public static DiagnosticState getEffectiveState()
    {
        // Note: we need to do a defensive copy of the thread local state, because it is potentially
        // not immutable.
        DiagnosticState merge = DiagnosticStateContext.getStateCopy();

        // Merge dynamic state, which should take precedence
        merge.putAll(DynamicDiagnosticState.produceAndMerge());

        return merge.immutable();
    }
}
