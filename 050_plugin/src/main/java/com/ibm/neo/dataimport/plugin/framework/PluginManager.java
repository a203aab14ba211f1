/*
 * Finds IPlugin implementations through ServiceLoader when it is constructed and registers each
 * one. Registering a plugin initializes it with the shared configuration, indexes it by its unique
 * name and adds it to the chain for its type, which is re-sorted by ascending priority.
 * Unregistering disposes plugins and removes them from both indexes. A read-write lock guards both
 * maps, and the getters return copies, so callers can iterate without holding the lock.
 */
package com.ibm.neo.dataimport.plugin.framework;

import com.ibm.neo.dataimport.plugin.EPluginType;
import com.ibm.neo.dataimport.plugin.IPlugin;
import com.ibm.neo.dataimport.plugin.PluginException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PluginManager.class);

    private final Map<String, IPlugin> mName2Plugin = new HashMap<>();
    /**
     * Chains are created the first time a plugin of that type registers, so a type may have no
     * entry.
     */
    private final EnumMap<EPluginType, List<IPlugin>> mType2PluginChain = new EnumMap<>(EPluginType.class);
    private final Properties mConfiguration;
    /**
     * Register and unregister take the write lock, while lookups share the read lock and can run
     * at the same time.
     */
    private final ReadWriteLock mRWLock = new ReentrantReadWriteLock();

    public PluginManager(Properties configuration)
    {
        this.mConfiguration = configuration;
        // mConfiguration is assigned first because discovery passes it to each plugin's
        // initialize.
        discoverPlugins();
    }

    void discoverPlugins()
    {
        ServiceLoader<IPlugin> pluginLoader = ServiceLoader.load(IPlugin.class);
        for (IPlugin plugin : pluginLoader) {
            try {
                // Only PluginException is caught, so one plugin that fails to register is logged
                // and skipped while discovery goes on with the rest.
                registerPlugin(plugin);
            } catch (PluginException ex) {
                LOGGER.error("Failed to register import plugin", ex);
            }
        }
    }

    public void registerPlugin(String className)
        throws PluginException
    {
        IPlugin pluginInstance;
        try {
            @SuppressWarnings("unchecked")
            Class<IPlugin> pluginClass = (Class<IPlugin>) this.getClass().getClassLoader().loadClass(className);
            pluginInstance = pluginClass.newInstance();
        } catch (Exception e) {
            throw new PluginException(e);
        }

        registerPlugin(pluginInstance);
    }

    public void registerPlugin(IPlugin plugin)
        throws PluginException
    {
        mRWLock.writeLock().lock();
        try {
            // If initialize throws, the exception propagates before either map is changed, so the
            // plugin is left unregistered.
            plugin.initialize(mConfiguration);
            // The first registration under a name wins, and later ones with the same name are
            // rejected.
            if (mName2Plugin.containsKey(plugin.getName())) {
                throw new PluginException("Plugin was already registered: " + plugin.getName());
            }
            mName2Plugin.put(plugin.getName(), plugin);

            List<IPlugin> chain = mType2PluginChain.get(plugin.getType());
            if (null == chain) {
                chain = new ArrayList<>();
                mType2PluginChain.put(plugin.getType(), chain);
            }
            chain.add(plugin);
            // The chain is re-sorted after every add, and Collections.sort is stable, so equal
            // priorities keep their registration order; for example, adding priority 3 to [0,5]
            // gives [0,3,5].
            Collections.sort(chain);
        } finally {
            mRWLock.writeLock().unlock();
        }
    }

    public void unregisterPlugin(String name)
    {
        mRWLock.writeLock().lock();
        try {
            // An unknown name does nothing.
            IPlugin plugin = mName2Plugin.remove(name);
            if (null != plugin) {
                List<IPlugin> chain = mType2PluginChain.get(plugin.getType());
                if (null != chain) {
                    chain.remove(plugin);
                }
                try {
                    // A failure in dispose is logged and not rethrown; the plugin has already left
                    // both maps.
                    plugin.dispose();
                } catch (Exception ex) {
                    LOGGER.error("Failed to dispose plugin", ex);
                }
            }
        } finally {
            mRWLock.writeLock().unlock();
        }
    }

    public void unregisterAllPlugins()
    {
        mRWLock.writeLock().lock();
        try {
            // Every plugin is disposed even if an earlier dispose fails, and only then are both
            // maps cleared.
            for (IPlugin plugin : mName2Plugin.values()) {
                try {
                    plugin.dispose();
                } catch (Exception ex) {
                    LOGGER.error("Failed to dispose plugin", ex);
                }
            }
            mName2Plugin.clear();
            mType2PluginChain.clear();
        } finally {
            mRWLock.writeLock().unlock();
        }
    }

    /**
     * Returns all registered plugins in no particular order.
     * 
     * @return {@code IPlugin[]}
     * @see #getPluginChain(EPluginType, Class)
     */
    public IPlugin[] getAllPlugins()
    {
        mRWLock.readLock().lock();
        try {
            return mName2Plugin.values().toArray(new IPlugin[mName2Plugin.size()]);
        } finally {
            mRWLock.readLock().unlock();
        }
    }

    /**
     * Returns the plugin by name (or {@code null}).
     * 
     * @param name
     *            the plugin name
     * @param castTo
     *            the specific plugin
     * @return the plugin (or {@code null})
     */
    public <T extends IPlugin> T getPlugin(String name, Class<T> castTo)
    {
        mRWLock.readLock().lock();
        try {
            // Returns null for an unknown name and throws ClassCastException if the plugin is not
            // an instance of castTo.
            return castTo.cast(mName2Plugin.get(name));
        } finally {
            mRWLock.readLock().unlock();
        }
    }

    /**
     * Returns a copy of the chain of {@link IPlugin}s registered for the given type.
     * <p/>
     * The chain is sorted by ascending plugin priority.
     * 
     * @param pluginType
     *            the plugin type
     * @param castTo
     *            specific Plugin class
     * @return the chain
     * @see #getAllPlugins()
     */
    public <T extends IPlugin> List<T> getPluginChain(EPluginType pluginType, Class<T> castTo)
    {
        mRWLock.readLock().lock();
        try {
            List<IPlugin> chain = mType2PluginChain.get(pluginType);
            if (null == chain || chain.isEmpty()) {
                // This empty list cannot be modified, unlike the list returned when the chain has
                // plugins.
                return Collections.emptyList();
            }

            // Because a new list is built, a single plugin in the chain that does not match castTo
            // throws ClassCastException, and no list is returned.
            List<T> result = new ArrayList<>(chain.size());
            for (IPlugin p : chain) {
                result.add(castTo.cast(p));
            }
            return result;
        } finally {
            mRWLock.readLock().unlock();
        }
    }
}
