package com.ibm.neo.probekit.impl;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Observable;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration manager
 *
 */
public class ConfigManager extends Observable implements IConfigManager {
    private static final String DEFAULT_CONFIG_FILE = "./probes.properties";
    private static final String DEFAULT_CONFIG_RELOAD_INTERVAL = "5";
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigManager.class);

    private final ScheduledExecutorService mScheduler;
    private final ScheduledFuture<?> mReloaderFuture;

    private File mConfigFile;
    private ConfigTree mActiveConfig;
    private long mLastModified = 0;

    /**
     * Constructor
     *
     * @param scheduler scheduler
     */
    public ConfigManager(final ScheduledExecutorService scheduler) {
        mScheduler = scheduler;
        mConfigFile = new File(System.getProperty("probekit.config.file",
                DEFAULT_CONFIG_FILE));

        // Throws NumberFormatException on a non-numeric property, which aborts construction.
        int reloadInterval = Integer.parseInt(System.
                getProperty("probekit.config.reload-interval",
                        DEFAULT_CONFIG_RELOAD_INTERVAL));

        // Start with an empty configuration
        mActiveConfig = new ConfigTree();

        // Reloader will automatically reload if needed
        mReloaderFuture = mScheduler.
                scheduleWithFixedDelay(new Reloader(), reloadInterval,
                        reloadInterval, TimeUnit.SECONDS);

        // Load latest config file if present
        reload();
    }

    /**
     * Get the active configuration
     *
     * @return Active config
     */
    @Override
    public synchronized ConfigTree getActiveConfiguration() {
        return mActiveConfig;
    }

    /**
     * Reload active configuration extracted from a properties object. This will
     * stop automatic reload and observers will be notified.
     *
     * @param props Properties
     */
    @Override
    public synchronized void reload(final Properties props) {
        // Ignore the config file moving forward
        mConfigFile = null;
        // Clearing the file turns reload() into a no-op, so the background reloader can no longer
        // replace this configuration.
        mLastModified = 0;

        // Create a new configuration
        ConfigTree newConfig = new ConfigTree();
        newConfig.load(props);

        // Replace existing configuration
        mActiveConfig = newConfig;

        // Observers get the new configuration
        setChanged();
        // Observers are notified while the lock is held, so an observer that calls back into a
        // synchronized method on another thread would block.
        notifyObservers(newConfig);
    }

    /**
     * Reload active configuration from the config file specified as input to
     * this method. Automatic reload will watch this file from now on and
     * observers will be notified.
     *
     * @param configFile Config file
     */
    @Override
    public synchronized void reload(final File configFile) {
        mConfigFile = configFile;
        // Resetting the timestamp forces a load even if the new file has the same modification
        // time as the old one.
        mLastModified = 0;
        reload();
    }

    /**
     * Reload active configuration from the config file, if one was specified
     */
    @Override
    public synchronized void reload() {
        if ((null == mConfigFile) || (!mConfigFile.exists())) {
            return;
        }

        // If we have the latest update, do nothing
        if (mConfigFile.lastModified() == mLastModified) {
            return;
        }

        // Attempt to load from latest file change
        mLastModified = mConfigFile.lastModified();
        Properties props = loadConfigFile();
        if (null == props) {
            return;
        }

        // Create a new configuration
        ConfigTree newConfig = new ConfigTree();
        newConfig.load(props);

        // Replace existing configuration
        mActiveConfig = newConfig;

        // Observers get the new configuration
        setChanged();
        notifyObservers(newConfig);
    }

    /**
     * Shutdown
     */
    public void shutdown() {
        // Only the reloader task is cancelled. The scheduler belongs to the caller and stays
        // running.
        mReloaderFuture.cancel(true);
    }

    /**
     * Load the file as properties
     *
     * @return Properties (null in case of no valid config)
     */
    private Properties loadConfigFile() {
        try {
            if ((null == mConfigFile) || (!mConfigFile.exists())) {
                return null;
            }

            LOGGER.info("Loading configuration file: {}",
                    mConfigFile.getAbsolutePath());

            FileInputStream in = new FileInputStream(mConfigFile);
            try {
                Properties props = new Properties();
                props.load(in);
                return props;
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            LOGGER.error("Failed to load configuration file", ex);
        }

        return null;
    }

    /**
     * Reload automatically in background
     */
    private final class Reloader implements Runnable {
        @Override
        public void run() {
            try {
                reload();
            } catch (Exception ex) {
                // Catching here matters because an exception escaping a scheduleWithFixedDelay
                // task cancels all later runs.
                LOGGER.error("Unexpected exception", ex);
            }
        }
    }
}
