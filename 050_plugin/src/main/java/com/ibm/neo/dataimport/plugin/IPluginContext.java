package com.ibm.neo.dataimport.plugin;

import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.persist.PersistenceService;

import java.util.Properties;

/**
 * Context passed to plugin callbacks.
 * <p/>
 * Gives access to the configuration, the services and a state map holding
 * context entries written at runtime.
 *
 */
public interface IPluginContext
{
    /**
     * The same Properties instance is passed to every callback; the context only holds the
     * reference it was given.
     */
    Properties getConfiguration();

    /**
     * @return the persistence service
     */
    PersistenceService getPersistenceService();

    /**
     * @return the CDF service
     */
    CDFService getCDFService();

    /**
     * Implements access to the state map (contains context-entries written at runtime).
     * 
     * @param key
     *            the key
     * @return {@code true} if the state map contains the key, {@code false} otherwise
     */
    boolean containsKey(String key);

    /**
     * Implements access to the state map (contains context-entries written at runtime).
     * 
     * @param key
     *            the key
     * @param type
     *            the type
     * @return the value (or {@code null})
     */
    <T> T get(String key, Class<T> type);

    /**
     * Puts an entry into the state map.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    void put(String key, Object value);
}
