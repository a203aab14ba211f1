/*
 * Carries everything a plugin callback receives: a fixed configuration, two service references and
 * a state map of runtime entries. Callers store entries with put under the key constants that the
 * plugin interfaces declare, and plugins read them back typed through get. A single instance
 * passed along a chain lets one plugin's writes be seen by the later plugins.
 */
package com.ibm.neo.dataimport.plugin.framework;

import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.plugin.IPluginContext;
import com.ibm.neo.persist.PersistenceService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Plugin context.
 * <p/>
 * Holds the configuration, the services and a mutable state map.
 *
 */
public class PluginContext
    implements IPluginContext
{
    private final Properties mConfiguration;
    private final PersistenceService mPersistenceService;
    private final CDFService mCDFService;
    /**
     * A new context starts empty; HashMap accepts null keys and null values, so an entry may exist
     * and still hold null.
     */
    private final Map<String, Object> mStateMap = new HashMap<>();

    /**
     * The arguments are stored as given, with no null checks.
     */
    public PluginContext(Properties configuration, PersistenceService persistenceService, CDFService cdfService)
    {
        this.mConfiguration = configuration;
        this.mPersistenceService = persistenceService;
        this.mCDFService = cdfService;
    }

    @Override
    public Properties getConfiguration()
    {
        return this.mConfiguration;
    }

    @Override
    public final PersistenceService getPersistenceService()
    {
        return this.mPersistenceService;
    }

    @Override
    public final CDFService getCDFService()
    {
        return this.mCDFService;
    }

    @Override
    public final boolean containsKey(String key)
    {
        return mStateMap.containsKey(key);
    }

    @Override
    public final <T> T get(String key, Class<T> type)
    {
        // A missing key and a key stored with null both return null, so use containsKey to tell
        // them apart; a value of a different type throws ClassCastException.
        return type.cast(mStateMap.get(key));
    }

    @Override
    public final void put(String key, Object value)
    {
        // An existing entry with the same key is replaced.
        mStateMap.put(key, value);
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
