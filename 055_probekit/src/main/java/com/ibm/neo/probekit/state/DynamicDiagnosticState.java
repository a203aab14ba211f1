package com.ibm.neo.probekit.state;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Multiplexes zero or more sources of dynamic diagnostics state.  Use
 * {@link #addProducer(DiagnosticStateProducer)} and {@link #removeProducer(DiagnosticStateProducer)}
 * to register/unregister state producers.
 */
public abstract class DynamicDiagnosticState
{
    /**
     * Safe to add or remove producers while another thread is iterating. Order of iteration is
     * order of adding.
     */
    private static final ConcurrentLinkedQueue<DiagnosticStateProducer> PRODUCERS =
        new ConcurrentLinkedQueue<DiagnosticStateProducer>();

    /**
     * Adds a new source of state.
     * 
     * @param producer The state producer, which must not be null
     */
    public static void addProducer(DiagnosticStateProducer producer)
    {
        PRODUCERS.add(producer);
    }
    
    /**
     * Removes a previously installed state producer.
     * 
     * @param producer The state producer
     */
    public static void removeProducer(DiagnosticStateProducer producer)
    {
        PRODUCERS.remove(producer);
    }
    
    /**
     * Retrieves the current state from each producer and returns a copy containing the aggregate of all 
     * the individual maps that are created.  This method consumes and returns what is essentially 
     * a new, mutable, instance of diagnostic state.
     * 
     * @return the aggregated dynamic state map, which will be empty if there were no providers
     */
    public static DiagnosticState produceAndMerge()
    {
        MutableDiagnosticState state = new MutableDiagnosticState();
        
        for (DiagnosticStateProducer producer : PRODUCERS)
        {
            DiagnosticState tmp = producer.produce();
            if (null != tmp)
            {
                // Later producers overwrite earlier ones on duplicate keys.
                state.putAll(tmp);
            }
        }
        return state;
    }
}
