/*
 * Finds the plugin class a connection string names in DRIVER_NAME, creates and initializes it on
 * first request, and caches it by class name so later connections share it. getConnection then
 * asks that plugin for a connection to the string's URL, passing the host's HTTP client factory
 * and the caller's properties. terminateAll ends every cached plugin and empties the cache, so the
 * next request loads a fresh instance.
 */
package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryPlugin;
import com.norbevia.cmutils.messages.Message;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's plugin manager: each plugin class (a connection string's DRIVER_NAME) is loaded
 * and initialized once, on first use, and kept until terminateAll.
 */
public class RepositoryPluginManager implements IRepositoryPluginManager {

    /**
     * The one instance that getManager hands out.
     */
    private static final RepositoryPluginManager MANAGER = new RepositoryPluginManager();

    private final Map<String, RepositoryPlugin> plugins = new ConcurrentHashMap<String, RepositoryPlugin>();

    protected RepositoryPluginManager() {
    }

    public static IRepositoryPluginManager getManager() {
        return MANAGER;
    }

    public RepositoryConnection getConnection(IRepositoryHttpClientFactory httpClientFactory, RepositoryConnectionString connectionString,
            Properties properties, IPluginResourceLoader resourceLoader) throws RepositoryException {
        RepositoryPlugin plugin = getPlugin(connectionString.getDriverName());
        // the host gives no connection configuration of its own to these plugins
        return plugin.getConnection(httpClientFactory, connectionString.getURL(), () -> null, properties);
    }

    /** The initialized plugin of that class. */
    public synchronized RepositoryPlugin getPlugin(String className) throws RepositoryException {
        if (className == null || className.length() == 0) {
            throw new RepositoryException(new Message(RepositoryPluginErrors.REP_API.repositoryError)
                    .addDetail("The connection string names no DRIVER_NAME."));
        }
        RepositoryPlugin plugin = plugins.get(className);
        if (plugin == null) {
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                // The thread's context class loader is preferred, so plugin classes it can see are
                // found; without one, this class's own loader is used. A class that is not a
                // RepositoryPlugin fails the cast and is reported like a missing class.
                plugin = (RepositoryPlugin) Class.forName(className, true, loader != null ? loader : RepositoryPluginManager.class.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new RepositoryException(new Message(RepositoryPluginErrors.REP_API.repositoryError)
                        .addDetail("No repository plugin " + className + ": " + e), e);
            }
            // The plugin is cached only after initialize returns; if it throws, nothing is kept
            // and the next call creates and initializes a new instance.
            plugin.initialize(null);
            plugins.put(className, plugin);
        }
        return plugin;
    }

    /** Terminates and forgets every plugin loaded. */
    public synchronized void terminateAll() {
        for (RepositoryPlugin plugin : plugins.values()) {
            plugin.terminate();
        }
        plugins.clear();
    }
}
