/*
 * Process-wide singleton that connects the config, sink and probe managers around one daemon
 * scheduler thread. The constructor reads the active configuration and applies it to sinks first,
 * then to probes. Later configuration changes arrive through ConfigObserver, which uses the same
 * order. A JVM shutdown hook stops probes, sinks, the config manager and finally the scheduler.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.impl.ConfigManager;
import com.ibm.neo.probekit.impl.ProbeManager;
import com.ibm.neo.probekit.impl.SinkManager;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProbeKit
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ProbeKit.class);
    /**
     * The instance is built eagerly when the class initialises, so the first getInstance call runs
     * the whole constructor, including reading configuration and registering the shutdown hook.
     */
    private static ProbeKit INSTANCE = new ProbeKit();

    public static ProbeKit getInstance()
    {
        return INSTANCE;
    }

    private final ScheduledExecutorService mScheduler;
    private final ConfigManager mConfigManager;
    private final SinkManager mSinkManager;
    private final ProbeManager mProbeManager;

    ProbeKit()
    {
        System.out.println("[ProbeKit] Initializing");
        // All three managers share this single-thread pool for timed work. Its thread is a daemon,
        // so it does not keep the JVM running.
        mScheduler = Executors.newScheduledThreadPool(1, new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable r)
            {
                Thread t = new Thread(r);
                t.setName("ProbeKit-Scheduler");
                t.setDaemon(true);
                return t;
            }
        });

        mConfigManager = new ConfigManager(mScheduler);
        mConfigManager.addObserver(new ConfigObserver());
        ConfigTree config = mConfigManager.getActiveConfiguration();

        mSinkManager = new SinkManager(mScheduler);
        mSinkManager.configure(config);

        mProbeManager = new ProbeManager(this, mScheduler);
        mProbeManager.configure(config);

        // shutdown is private, so this hook at JVM exit is the only path that stops the kit.
        Runtime.getRuntime().addShutdownHook(new ShutdownHook());

        System.out.println("[ProbeKit] Ready");
    }

    public IConfigManager getConfigManager()
    {
        return mConfigManager;
    }

    public IProbeManager getProbeManager()
    {
        return mProbeManager;
    }

    public ISinkManager getSinkManager()
    {
        return mSinkManager;
    }

    public ScheduledExecutorService getScheduler()
    {
        return mScheduler;
    }

    /**
     * Passes overflow notices straight to the probe manager.
     */
    public void recordEventOverflow(IProbe probe)
    {
        mProbeManager.onEventOverflow(probe);
    }

    /**
     * Each step has its own try block, so a failure in one manager does not stop the later ones or
     * the scheduler. Each error is printed to stderr and also logged. The scheduler is stopped
     * last, after every manager has shut down.
     */
    private void shutdown()
    {
        System.out.println("[ProbeKit] JVM shutdown detected");

        try
        {
            mProbeManager.shutdown();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            LOGGER.error("An unexpected error occured", ex);
        }

        try
        {
            mSinkManager.shutdown();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            LOGGER.error("An unexpected error occured", ex);
        }

        try
        {
            mConfigManager.shutdown();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            LOGGER.error("An unexpected error occured", ex);
        }

        try
        {
            mScheduler.shutdownNow();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            LOGGER.error("An unexpected error occured", ex);
        }

        System.out.println("[ProbeKit] Terminated");
    }

    private final class ShutdownHook extends Thread
    {
        public ShutdownHook()
        {
            super("ProbeKit-ShutdownHook");
        }

        @Override
        public void run()
        {
            ProbeKit.this.shutdown();
        }
    }

    private final class ConfigObserver implements Observer
    {
        @Override
        public synchronized void update(Observable observable, Object data)
        {
            System.out.println("[ProbeKit] Configuration change detected");
            ConfigTree config = (ConfigTree) data;
            ProbeKit.this.getSinkManager().configure(config);
            ProbeKit.this.getProbeManager().configure(config);
            System.out.println("[ProbeKit] Reconfigured");
        }
    }
}
