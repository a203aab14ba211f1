/*
 * Keeps one probe per schema name, decides whether probes are enabled, and fills in the standard
 * fields of events when they start and when they commit. configure() installs the configuration,
 * reloads extensions from the class names listed under "probekit.extensions", reconfigures every
 * existing probe, and restarts the system-probe sampler. createProbe() reads that configuration,
 * so configure() must have run first. Each extension may wrap a schema in an ExtendedProbeSchema.
 * The event hooks walk that chain of wrappers so every extension sees the event. createProbe,
 * configure and shutdown share this object's monitor, while isEnabled and the event hooks run
 * unlocked over the concurrent extension queue.
 */
package com.ibm.neo.probekit.impl;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.ExtendedProbeSchema;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.IProbeExtension;
import com.ibm.neo.probekit.IProbeManager;
import com.ibm.neo.probekit.ProbeKit;
import com.ibm.neo.probekit.ProbeSchema;
import com.ibm.neo.probekit.ProbeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Concrete implementation of {@link IProbeManager}.
 *
 */
public class ProbeManager implements IProbeManager {
  
  /**
   * Configuration path for probes.
   */
  private static final String CONFIG_PROBES = "probekit.probes";

  /**
   * Configuration path for extensions.
   */
  private static final String CONFIG_EXTENSIONS = "probekit.extensions";
  
  /**
   * Local logger.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(ProbeManager.class);
  
  /**
   * Back-reference to the currently active {@link ProbeKit} instance.
   */
  private final ProbeKit mKit;
  
  /**
   * Scheduler to be used by asynchronous service components.
   */
  private final ScheduledExecutorService mScheduler;
  
  /**
   * Current configuration.
   */
  private ConfigTree mConfig;
  
  /**
   * Current registered extensions.
   */
  private final ConcurrentLinkedQueue<IProbeExtension> mExtensions = new ConcurrentLinkedQueue<IProbeExtension>();
  
  /**
   * Map of created probes: schema name -> probe instance.
   */
  private final HashMap<String, Probe> mSchemaName2Probe = new HashMap<String, Probe>();
  
  /**
   * Manager for event overflow counters.
   */
  private final EventOverflowCounter mEventOverflowCounter = new EventOverflowCounter();
  
  /**
   * Current active {@link SystemProbes} instance.
   */
  private SystemProbes mSysProbes;
  
  /**
   * Create new instance.
   * @param kit Back-reference to current kit.
   * @param scheduler Scheduler to be used.
   */
  public ProbeManager(
      ProbeKit kit,
      ScheduledExecutorService scheduler) {
    mKit = kit;
    mScheduler = scheduler;
    // The configuration stays null until configure() supplies it, and createProbe() dereferences
    // it.
    mConfig = null;
    mSysProbes = null;
  }
  
  /**
   * Package-visible so that collaborators can read the same counter that onEventOverflow() feeds
   * and that SystemProbes receives.
   */
  EventOverflowCounter getEventOverflowCounter() {
    return mEventOverflowCounter;
  }
  
  @Override
  public void onEventOverflow(IProbe probe) {
    // Overflows are tallied by schema name, which is also the key under which createProbe() stores
    // the probe.
    mEventOverflowCounter.count(
        probe.getSchema().getName());
  }
  
  @Override
  public synchronized IProbe createProbe(
      ProbeSchema schema, boolean isEnabledByDefault) {
    LOGGER.debug("Creating probe: {}", schema);
    // A repeated call with a known name returns the existing probe, and the new schema and
    // isEnabledByDefault are ignored.
    Probe probe = mSchemaName2Probe.get(schema.getName());
    if (null == probe) {
      // The probe's node lives at "probekit.probes." plus the schema name; for a schema named "db"
      // that is "probekit.probes.db", created empty if absent.
      final ConfigTree.ConfigNode probeConfig = 
          mConfig.getOrCreate(
              CONFIG_PROBES + "." + schema.getName(),
              null);
      // The probe is built on the schema as wrapped by the extensions loaded at this moment.
      probe = new Probe(mKit, extendSchema(schema), isEnabledByDefault);
      probe.configure(probeConfig);
      mSchemaName2Probe.put(schema.getName(), probe);
    }
    return probe;
  }
  
  @Override
  public synchronized void configure(ConfigTree config) {
    LOGGER.info("Configuring probes");
    
    // The old sampler is stopped before the configuration is swapped, so it never runs against a
    // replaced configuration.
    if (null != mSysProbes) {
      mSysProbes.stopSampling();
      mSysProbes = null;
    }
    
    mConfig = config;
    
    // Load extensions
    loadExtensions();
    
    // Configure probes and apply extensions
    for (Probe probe : mSchemaName2Probe.values()) {
      // Configure probe
      ConfigTree.ConfigNode probeConfig = 
          mConfig.getOrCreate(
              CONFIG_PROBES + "." + probe.getSchema().getName(),
              null);
      // Extensions were reloaded just above, so the extendSchema call below sees the new set
      // rather than the previous one.
      probe.configure(probeConfig);
      
      // Apply extensions
      ProbeSchema baseSchema = unwrapSchema(probe.getSchema());
      // Stripping the old wrappers first keeps layers from piling up; without it, each
      // reconfiguration would wrap an already extended schema again.
      probe.setSchema(extendSchema(baseSchema));
    }
    
    // The sampler is recreated last, after probes and extensions reflect the new configuration,
    // and it shares the overflow counter with this manager.
    mSysProbes = new SystemProbes(this, config, mScheduler, mEventOverflowCounter);
  }
  
  @Override
  public synchronized void shutdown() {
    if (null != mSysProbes) {
      mSysProbes.stopSampling();
      mSysProbes = null;
    }
    // Only the manager's map is cleared, so probe instances that callers still hold are not
    // touched here.
    mSchemaName2Probe.clear();
    mConfig = null;
  }
  
  @Override
  public boolean isEnabled(final IProbe probe) {
    // Query extensions for enable/ disable
    for (final IProbeExtension ext : mExtensions) {
      // Extensions are asked in registration order, and the first non-null answer wins; null means
      // no opinion, and the loop then moves on to the next extension.
      final Boolean enabled = ext.isProbeEnabled(probe);
      if (Boolean.TRUE.equals(enabled)) {
        return true;
      }
      if (Boolean.FALSE.equals(enabled)) {
        return false;
      }
    }
    
    // Default to configuration
    return ((Probe)probe).isEnabledByConfig();
  }
  
  @Override
  public void onStartEvent(final IEvent event) {
    final IProbe probe = event.getProbe();
    // This is the outermost schema, so its fields include those added by extension wrappers.
    ProbeSchema schema = probe.getSchema();
    
    // Handle standard fields
    for (final ProbeSchema.Field<?> field : schema.getFields()) {
      if (field instanceof ProbeSchema.StartTimeField) {
        // Each start-time field gets its own new Date, taken while the fields are filled in.
        event.setField((ProbeSchema.StartTimeField)field, new Date());
      } else if (field instanceof ProbeSchema.StartThreadField) {
        final Thread thread = Thread.currentThread();
        event.setField((ProbeSchema.StartThreadField)field, ProbeUtils.getThreadDisplayName(thread));
      } else if (field instanceof ProbeSchema.StartStackField) {
        final ProbeSchema.StartStackField ssf = (ProbeSchema.StartStackField)field;
        event.setField(
            ssf, 
            ProbeUtils.renderStackTrace(Thread.currentThread(), ssf.getMaxDepth()));
      } else if (field instanceof ProbeSchema.CurrentMethodField) {
        event.setField(
            (ProbeSchema.CurrentMethodField)field, 
            ProbeUtils.getCurrentMethod(Thread.currentThread()));
      } else if (field instanceof ProbeSchema.HostField) {
        // HostField and HostNameField are both filled with the same local host name.
        final String hostName = ProbeUtils.getLocalHostName();
        event.setField((ProbeSchema.HostField)field, hostName);
      } else if (field instanceof ProbeSchema.HostNameField) {
        final String hostName = ProbeUtils.getLocalHostName();
        event.setField((ProbeSchema.HostNameField)field, hostName);
      } else if (field instanceof ProbeSchema.HostAddressField) {
        final String hostAddress = ProbeUtils.getLocalHostAddress();
        event.setField((ProbeSchema.HostAddressField)field, hostAddress);
      }
    }

    // Let extensions process start of event
    while (schema instanceof ExtendedProbeSchema) {
      // The walk goes from the outermost wrapper inward, so the extension that wrapped last is
      // called first; a wrapper with a null extension is skipped but still unwrapped.
      final IProbeExtension extension = ((ExtendedProbeSchema)schema).getExtension();
      if (null != extension) {
        extension.onStartEvent(event, (ExtendedProbeSchema)schema);
      }
      
      schema = ((ExtendedProbeSchema)schema).getBaseSchema();
    }
  }
  
  @Override
  public void onCommitEvent(final IEvent event) {
    final IProbe probe = event.getProbe();
    ProbeSchema schema = probe.getSchema();
    
    // Handle standard fields
    for (final ProbeSchema.Field<?> field : schema.getFields()) {
      if (field instanceof ProbeSchema.EndTimeField) {
        event.setField((ProbeSchema.EndTimeField)field, new Date());
      } else if (field instanceof ProbeSchema.DurationTimeField) {
        // A missing start or end time yields -1, not an exception.
        final long durationMillis = durationMillis(event, (ProbeSchema.DurationTimeField)field);
        event.setField((ProbeSchema.DurationTimeField)field, durationMillis);
      } else if (field instanceof ProbeSchema.EndThreadField) {
        final Thread thread = Thread.currentThread();
        event.setField((ProbeSchema.EndThreadField)field, ProbeUtils.getThreadDisplayName(thread));
      } else if (field instanceof ProbeSchema.EndStackField) {
        final ProbeSchema.EndStackField esf = (ProbeSchema.EndStackField)field;
        event.setField(
            esf, 
            ProbeUtils.renderStackTrace(Thread.currentThread(), esf.getMaxDepth()));
      }
    }

    // Let extensions process commit of event
    while (schema instanceof ExtendedProbeSchema) {
      // Same outermost-to-innermost order as in onStartEvent, so extensions see commits in the
      // order they see starts.
      final IProbeExtension extension = ((ExtendedProbeSchema)schema).getExtension();
      if (null != extension) {
        extension.onCommitEvent(event, (ExtendedProbeSchema)schema);
      }
      
      schema = ((ExtendedProbeSchema)schema).getBaseSchema();
    }
  }
  
  private static long durationMillis(
      final IEvent event,
      final ProbeSchema.DurationTimeField field) {
    // The duration field names which start and end fields to subtract; with a start of 1000 ms and
    // an end of 1250 ms, the result is 250.
    final Date startDate = event.getField(field.getStartTime());
    final Date endDate = event.getField(field.getEndTime());
    if ((null == startDate) || (null == endDate)) {
      return -1L;
    } else {
      return endDate.getTime() - startDate.getTime();
    }
  }
  
  /**
   * Load or reload all extensions based on current configuration.
   */
  private void loadExtensions() {
    // The previous extensions are dropped before reloading; the extensions section is optional, so
    // a configuration without it leaves none registered.
    mExtensions.clear();

    // Note, CONFIG_EXTENSIONS is of optional configuration
    final ConfigTree.ConfigNode extensionsNode = mConfig.get(CONFIG_EXTENSIONS);
    if (null != extensionsNode) {
      final ClassLoader loader = getClass().getClassLoader();
      for (ConfigTree.ConfigNode n : extensionsNode.getChildren()) {
        final String extensionName = n.getName();
        // Each child node's value holds the implementation class name, and the node's name serves
        // only as a label in the logs.
        final String className = n.stringValue(null);
        if ((null == className) || (className.length() == 0)) {
          LOGGER.error("Extension '{}' is missing an implementation class", extensionName);
          continue;
        }
        
        // Instantiate
        IProbeExtension extension;
        try {
          final Class<? extends IProbeExtension> extensionClass = 
              (Class<? extends IProbeExtension>)loader.loadClass(className);
          // The class is loaded through this class's loader and needs a public no-argument
          // constructor; any failure skips just this extension.
          extension = extensionClass.newInstance();
        } catch (Exception ex) {
          LOGGER.error("Failed to instantiate extension", ex);
          continue; // -- ERROR --
        }
        
        // Configure
        try {
          // An extension whose configure() throws is never registered, so it cannot take part in
          // isEnabled or schema extension.
          extension.configure(n);
        } catch (Exception ex) {
          LOGGER.error("Failed to configure extension", ex);
          continue; // -- ERROR --
        }
        LOGGER.info("Registered extension, '{}', of type, '{}'", extensionName, className);
        // Registration order here is the order that isEnabled and extendSchema use.
        mExtensions.add(extension);
      }
    }
  }
  
  /**
   * Extend schema based on current extensions.
   * @param schema Current schema.
   * @return Modified schema (same instance or extended).
   */
  private ProbeSchema extendSchema(ProbeSchema schema) {
    if (null == schema) {
      throw new NullArgumentException("schema");
    }
    
    // Notify extensions on schema changes
    for (final IProbeExtension extension : mExtensions) {
      // A null result leaves the schema as it is for this extension.
      final ExtendedProbeSchema extendedSchema =
          extension.extendSchema(schema);
      if (null != extendedSchema) {
        if (extendedSchema.getName() != schema.getName()) {
          LOGGER.error("Failed to extend schema, '{}', with " +
              "extension, '{}': Inconsistent schema names", 
              schema.getName(), extension.getName());
          continue; // -- ERROR --
        }
        
        LOGGER.info("Extending schema, '{}', with extension, '{}'", schema.getName(), extension.getName());
        // The combined fields are computed before this wrapper becomes the input of the next
        // extension, so each layer builds on a finished schema.
        extendedSchema.computeCombinedFields();
        schema = extendedSchema;
      }
    }
    
    return schema;
  }
  
  /**
   * Unwrap all current extensions in schema.
   * @param schema Input schema.
   * @return Base schema.
   */
  private ProbeSchema unwrapSchema(ProbeSchema schema) {
    if (null == schema) {
      throw new NullArgumentException("schema");
    }
    // For base A wrapped by B and then by C, the loop goes from C to B to A and returns A.
    while (schema instanceof ExtendedProbeSchema) {
      schema = ((ExtendedProbeSchema)schema).getBaseSchema();
    }
    return schema;
  }
}
