/*
 * Publishes system events through five probes built from the nested schemas: a periodic heartbeat,
 * periodic per-probe event-overflow counts, and a one-time report of JVM options, active
 * configuration entries and component versions read from jar manifests. The constructor creates
 * every probe from the given manager, then schedules the work on the supplied executor. The two
 * periodic tasks keep their futures so stopSampling can cancel them. Each sampling method checks
 * its probe's enabled flag when it runs, fills an event using its schema's fields and commits it,
 * logging rather than propagating any exception.
 */
package com.ibm.neo.probekit.impl;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.IProbeManager;
import com.ibm.neo.probekit.ProbeKit;
import com.ibm.neo.probekit.ProbeSchema;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SystemProbes {
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemProbes.class);
    /**
     * Key looked up under each periodic probe's own configuration node; the value is taken as
     * milliseconds because both schedules use TimeUnit.MILLISECONDS.
     */
    public static final String CONFIG_SAMPLE_INTERVAL = "sample-interval";
    /**
     * Fallback of 5000 ms used when a probe's configuration has no sample-interval child.
     */
    private static final long DEFAULT_SAMPLE_INTERVAL = 5000;

    /**
     * Resource name searched on the class loader; getResources returns one URL for each jar or
     * directory that contains it.
     */
    private static final String META_INF_MANIFEST_MF = "META-INF/MANIFEST.MF";
    /**
     * Three title attributes identify a component, each paired with one of the version attributes
     * below; a manifest with none of the three titles produces no event.
     */
    private static final String SPECIFICATION_TITLE = "Specification-Title";
    private static final String SPECIFICATION_VERSION = "Specification-Version";
    private static final String IMPLEMENTATION_TITLE = "Implementation-Title";
    private static final String IMPLEMENTATION_VERSION = "Implementation-Version";
    private static final String BUNDLE_NAME = "Bundle-Name";
    private static final String BUNDLE_VERSION = "Bundle-Version";


    private final IProbe mHeartbeatProbe;
    private final IProbe mCompVersProbe;
    private final IProbe mEventOverflowProbe;
    private final IProbe mProbeKitConfigProbe;
    private final IProbe mJvmOptionsProbe;
    /**
     * Set once in startSampling and read by stopSampling; the one-time sample task keeps no
     * future, so it cannot be cancelled through these fields.
     */
    private Future<?> mHeartbeatSampleFuture;
    private Future<?> mEventOverflowSampleFuture;

    /**
     * Source of the per-probe overflow counts drained by sampleEventOverflows on each tick.
     */
    private final EventOverflowCounter mOverflowCounter;

    /**
     * Each schema passes its name to the ProbeSchema constructor and declares its fields as public
     * final members; the sampling methods use these members of the static instances below as keys
     * in setField calls.
     */
    private static final class HeartbeatProbeSchema extends ProbeSchema {
        protected HeartbeatProbeSchema() {
            super("Heartbeat");
        }

        public final Field<Date> startTime = new StartTimeField();
        public final Field<String> host = new HostField();
        public final Field<String> hostAddress = new HostAddressField();
        public final Field<String> severity = new StringField("severity");
        public final Field<String> logMessage = new StringField("logMessage");
    }

    private static final class CompVersProbeSchema extends ProbeSchema {
        protected CompVersProbeSchema() {
            super("CompVers");
        }

        public final Field<Date> startTime = new StartTimeField();
        public final Field<String> host = new HostField();
        public final Field<String> hostAddress = new HostAddressField();
        public final Field<String> componentName = new StringField("ComponentName");
        public final Field<String> componentVersion = new StringField("ComponentVersion");
        public final Field<String> resourcePath = new StringField("ResourcePath");
        public final Field<String> severity = new StringField("severity");
        public final Field<String> logMessage = new StringField("logMessage");
    }

    private static final class EventOverflowProbeSchema extends ProbeSchema {
        protected EventOverflowProbeSchema() {
            super("EventOverflow");
        }

        public final ProbeSchema.Field<Date> startTime = new StartTimeField();
        public final ProbeSchema.Field<String> host = new HostField();
        public final ProbeSchema.Field<String> hostAddress = new HostAddressField();
        public final Field<String> affectedProbe = new StringField("AffectedProbe");
        public final Field<Long> count = new LongField("Count");
        public final ProbeSchema.Field<String> severity = new StringField("severity");
        public final ProbeSchema.Field<String> logMessage = new StringField("logMessage");
    }

    private static final class ProbeKitConfigSchema extends ProbeSchema {
        protected ProbeKitConfigSchema() {
            super("ProbeKitConfig");
        }

        public final ProbeSchema.Field<Date> startTime = new ProbeSchema.StartTimeField();
        public final ProbeSchema.Field<String> host = new ProbeSchema.HostField();
        public final ProbeSchema.Field<String> hostAddress = new ProbeSchema.HostAddressField();
        public final Field<String> key = new StringField("Key");
        public final Field<String> value = new StringField("Value");
        public final ProbeSchema.Field<String> severity = new StringField("severity");
        public final ProbeSchema.Field<String> logMessage = new StringField("logMessage");
    }

    private static final class JvmOptionsSchema extends ProbeSchema {
        protected JvmOptionsSchema() {
            super("JvmOptions");
        }

        public final Field<Date> startTime = new StartTimeField();
        public final Field<String> host = new HostField();
        public final Field<String> hostAddress = new HostAddressField();
        public final Field<String> inputArgs = new StringField("InputArguments");
        public final Field<String> classPath = new StringField("ClassPath");
        public final Field<String> bootClassPath = new StringField("BootClassPath");
        public final Field<String> sysProps = new StringField("SystemProperties");
        public final Field<String> env = new StringField("Env");
        public final ProbeSchema.Field<String> severity = new StringField("severity");
        public final ProbeSchema.Field<String> logMessage = new StringField("logMessage");
    }

    /**
     * Single shared instances built during class initialization, so the probes created in the
     * constructor and the field keys used when filling events come from the same schema objects.
     */
    public static final HeartbeatProbeSchema HEARTBEAT_PROBE_SCHEMA = new HeartbeatProbeSchema();
    public static final CompVersProbeSchema COMP_VERS_PROBE_SCHEMA = new CompVersProbeSchema();
    public static final EventOverflowProbeSchema EVENT_OVERFLOW_PROBE_SCHEMA = new EventOverflowProbeSchema();
    public static final ProbeKitConfigSchema PROBE_KIT_CONFIG_PROBE_SCHEMA = new ProbeKitConfigSchema();
    public static final JvmOptionsSchema JVM_OPTIONS_PROBE_SCHEMA = new JvmOptionsSchema();


    /**
     * Sampling begins as soon as construction finishes, because the constructor ends by scheduling
     * all tasks.
     */
    public SystemProbes(
            final IProbeManager probeManager,
            final ConfigTree config,
            final ScheduledExecutorService scheduler,
            final EventOverflowCounter overflowCounter) {
        mHeartbeatProbe = probeManager.createProbe(HEARTBEAT_PROBE_SCHEMA, false);
        mCompVersProbe = probeManager.createProbe(COMP_VERS_PROBE_SCHEMA, false);
        mEventOverflowProbe = probeManager.createProbe(EVENT_OVERFLOW_PROBE_SCHEMA, false);
        mProbeKitConfigProbe = probeManager.createProbe(PROBE_KIT_CONFIG_PROBE_SCHEMA, false);
        mJvmOptionsProbe = probeManager.createProbe(JVM_OPTIONS_PROBE_SCHEMA, false);

        mOverflowCounter = overflowCounter;

        // Must follow probe creation, since startSampling reads the sample intervals from the
        // heartbeat and overflow probes' configuration. It must also follow the assignment of
        // mOverflowCounter, since the overflow task dereferences it.
        startSampling(scheduler);
    }

    private void startSampling(final ScheduledExecutorService scheduler) {
        // Heartbeat at the configured interval, 5 seconds by default.
        long sampleInterval = mHeartbeatProbe.getConfig().getChildLongValue(CONFIG_SAMPLE_INTERVAL, DEFAULT_SAMPLE_INTERVAL);
        // The initial delay equals the interval. With the default, the first heartbeat fires about
        // 5 s after construction, and each later one 5 s after the previous run ends. Fixed delay
        // means a slow run pushes back the next run instead of letting runs stack up.
        mHeartbeatSampleFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendHeartbeat();
            }
        }, sampleInterval, sampleInterval, TimeUnit.MILLISECONDS);


        // Read separately from the overflow probe's own configuration, so the two periodic tasks
        // can run at different rates.
        sampleInterval = mEventOverflowProbe.getConfig().getChildLongValue(CONFIG_SAMPLE_INTERVAL, DEFAULT_SAMPLE_INTERVAL);
        mEventOverflowSampleFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sampleEventOverflows();
            }
        }, sampleInterval, sampleInterval, TimeUnit.MILLISECONDS);

        //Samples done once, 1 sec later
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
            	// Each of the three calls catches its own exceptions, so a failure in one does not
            	// skip the ones after it.
            	sampleJvmOptions();
            	sampleProbeKitConfig();
                sampleCompVers();
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * cancel(false) stops future runs without interrupting one already in progress; the one-time
     * task scheduled in startSampling is not affected.
     */
    public void stopSampling()
    {
    	mHeartbeatSampleFuture.cancel(false);
    	mEventOverflowSampleFuture.cancel(false);
    }

    private void sampleCompVers() {
        // Skips the manifest scan entirely if the probe is disabled at the moment the one-time
        // task runs.
        if (!mCompVersProbe.isEnabled()) return;
        try {
            final ClassLoader loader = getClass().getClassLoader();
            // Walks every manifest visible to this class's loader. Any exception, such as an
            // unreadable manifest, ends the whole scan in the catch below, while events already
            // committed stay sent.
            for (Enumeration<URL> manifestUrls = loader.getResources(META_INF_MANIFEST_MF); manifestUrls.hasMoreElements(); ) {
                final Properties manifestProps = new Properties();
                final URL url = manifestUrls.nextElement();
                final InputStream in = url.openStream();
                try {
                    // Properties parsing can read manifest attributes because they are written as
                    // "Name: value" and Properties accepts a colon as the key separator.
                    manifestProps.load(in);
                } finally {
                    in.close();
                }

                if (manifestProps.containsKey(SPECIFICATION_TITLE) ||
                        manifestProps.containsKey(IMPLEMENTATION_TITLE) ||
                        manifestProps.containsKey(BUNDLE_NAME)) {
                    // Names and versions are kept in parallel lists so the joined strings line up:
                    // the n-th version belongs to the n-th name.
                    final List<String> nameParts = new ArrayList<String>(2);
                    final List<String> versionParts = new ArrayList<String>(2);

                    String part = manifestProps.getProperty(SPECIFICATION_TITLE);
                    if (null != part) {
                        nameParts.add(part);
                        // A title without its matching version attribute still adds null here,
                        // which StringBuilder later appends as the text "null".
                        versionParts.add(manifestProps.getProperty(SPECIFICATION_VERSION));
                    }

                    part = manifestProps.getProperty(IMPLEMENTATION_TITLE);
                    // A title equal to one already added is skipped together with its version. For
                    // example, Specification-Title "Foo" 1.0, Implementation-Title "Foo" 1.0.3 and
                    // Bundle-Name "foo.core" 1.0.3 yield the name "Foo / foo.core" and the version
                    // "1.0 / 1.0.3".
                    if (null != part && !nameParts.contains(part)) {
                        nameParts.add(part);
                        versionParts.add(manifestProps.getProperty(IMPLEMENTATION_VERSION));
                    }

                    part = manifestProps.getProperty(BUNDLE_NAME);
                    if (null != part && !nameParts.contains(part)) {
                        nameParts.add(part);
                        versionParts.add(manifestProps.getProperty(BUNDLE_VERSION));
                    }

                    StringBuilder nameBuilder = new StringBuilder();
                    for (int i = 0; i < nameParts.size(); ++i) {
                        if (i > 0) {
                            nameBuilder.append(" / ");
                        }
                        nameBuilder.append(nameParts.get(i));
                    }

                    StringBuilder versionBuilder = new StringBuilder();
                    for (int i = 0; i < versionParts.size(); ++i) {
                        if (i > 0) {
                            versionBuilder.append(" / ");
                        }
                        versionBuilder.append(versionParts.get(i));
                    }

                    final IEvent event = mCompVersProbe.createEvent();
                    event.setField(COMP_VERS_PROBE_SCHEMA.componentName, nameBuilder.toString());
                    event.setField(COMP_VERS_PROBE_SCHEMA.componentVersion, versionBuilder.toString());
                    // Records the manifest URL itself, showing which jar or directory the
                    // component came from.
                    event.setField(COMP_VERS_PROBE_SCHEMA.resourcePath, String.valueOf(url));
                    event.setField(COMP_VERS_PROBE_SCHEMA.severity, "INFO");
                    event.setField(COMP_VERS_PROBE_SCHEMA.logMessage,
                            String.format("%s %s", nameBuilder.toString(), versionBuilder.toString()));
                    event.commit();
                }
            }
        } catch (Exception ex) {
            LOGGER.warn("Failed to sample component versions", ex);
        }
    }

    private void sendHeartbeat() {
        // Checked on every tick, so turning the probe off stops heartbeats without cancelling the
        // schedule.
        if (!mHeartbeatProbe.isEnabled()) return;
        // Catching everything matters here, because an exception escaping a scheduleWithFixedDelay
        // task suppresses all later runs of that task.
        try {
            final IEvent event = mHeartbeatProbe.createEvent();
            event.setField(HEARTBEAT_PROBE_SCHEMA.severity, "INFO");
            event.setField(HEARTBEAT_PROBE_SCHEMA.logMessage, "Heartbeat");
            event.commit();
        } catch (Exception ex) {
            LOGGER.warn("Failed to send heartbeat", ex);
        }
    }

    private void sampleProbeKitConfig() {
        if (!mProbeKitConfigProbe.isEnabled()) return;
        try {
        	// Reads the active configuration from the ProbeKit singleton at the moment the task
        	// runs.
        	ConfigTree config = ProbeKit.getInstance().getConfigManager().getActiveConfiguration();
        	List<ConfigTree.ConfigNode> nodes = config.getAllNodes();
        	for (ConfigTree.ConfigNode n : nodes) {
        		// Only nodes carrying a non-null value produce an event, one event per such node.
        		if (n.getValue() != null) {
                    final IEvent event = mProbeKitConfigProbe.createEvent();
                    event.setField(PROBE_KIT_CONFIG_PROBE_SCHEMA.key, n.getKey());
                    event.setField(PROBE_KIT_CONFIG_PROBE_SCHEMA.value, n.stringValue(""));
                    event.setField(PROBE_KIT_CONFIG_PROBE_SCHEMA.severity, "INFO");
                    event.setField(PROBE_KIT_CONFIG_PROBE_SCHEMA.logMessage,
                                   String.format("%s = %s", n.getKey(), n.stringValue("")));
                    event.commit();
        		}
        	}
        } catch (Exception ex) {
            LOGGER.warn("Failed to send ProbeKit configuration", ex);
        }
    }

    private void sampleJvmOptions() {
        if (!mJvmOptionsProbe.isEnabled()) return;
        try {
            // Every value is read once from the running JVM. Lists and maps are flattened with
            // String.valueOf, so the event holds their toString text.
            final RuntimeMXBean runtimeBean = ManagementFactory.getRuntimeMXBean();
            final IEvent event = mJvmOptionsProbe.createEvent();
            event.setField(JVM_OPTIONS_PROBE_SCHEMA.inputArgs, String.valueOf(runtimeBean.getInputArguments()));
            event.setField(JVM_OPTIONS_PROBE_SCHEMA.sysProps, String.valueOf(System.getProperties()));
            event.setField(JVM_OPTIONS_PROBE_SCHEMA.env, String.valueOf(System.getenv()));
            event.setField(JVM_OPTIONS_PROBE_SCHEMA.classPath, runtimeBean.getClassPath());
            // getBootClassPath throws UnsupportedOperationException when the JVM does not support
            // a boot class path, so in that case the field is left unset.
            if (runtimeBean.isBootClassPathSupported()) {
                event.setField(JVM_OPTIONS_PROBE_SCHEMA.bootClassPath, runtimeBean.getBootClassPath());
            }
            event.setField(JVM_OPTIONS_PROBE_SCHEMA.severity, "INFO");
            event.setField(JVM_OPTIONS_PROBE_SCHEMA.logMessage,
                           "JVM Options");
            event.commit();
        } catch (Exception ex) {
            LOGGER.warn("Failed to send JVM Options", ex);
        }
    }

    private void sampleEventOverflows() {
        if (!mEventOverflowProbe.isEnabled()) return;
        try {
            // Counts are keyed by affected probe name, and an empty map yields no events for this
            // tick. Only AffectedProbe and Count are set on each event.
            final Map<String,Long> samples = mOverflowCounter.sampleAndReset();
            // One event is committed per map entry, so N affected probes produce N events in one
            // tick.
            for (Map.Entry<String,Long> e : samples.entrySet()) {
                final IEvent event = mEventOverflowProbe.createEvent();
                event.setField(EVENT_OVERFLOW_PROBE_SCHEMA.affectedProbe, e.getKey());
                event.setField(EVENT_OVERFLOW_PROBE_SCHEMA.count, e.getValue());
                event.commit();
            }
        } catch (Exception ex) {
            LOGGER.warn("Failed to sample event overflows", ex);
        }
    }
}
