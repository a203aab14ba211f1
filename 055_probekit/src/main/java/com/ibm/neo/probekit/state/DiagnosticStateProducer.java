package com.ibm.neo.probekit.state;

/**
 * Provider for dynamic diagnostics state.  Implementations
 * of this interface get registered with the {@link DynamicDiagnosticState} 
 * holder, which multiplexes multiple state providers for use by the rest
 * of the framework.
 */
public interface DiagnosticStateProducer
{
    /**
     * Generates zero or more name/value pairs representing diagnostics
     * state.
     * 
     * @return A map of name/value pairs, or null to indicate that there
     *  are no values
     */
    DiagnosticState produce();
}
