package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationListener;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyAdvancedProperties;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyConfiguration;

/**
 * Handler that determines whether or not multitenancy is enabled on inbound messages.
 */
public class IsMultitenancyEnabled extends DefaultHandler implements ConfigurationListener
{

    public static final String MT_ID_MAPPING = "/*[local-name()='parameter'][@name=\"tenantIdMapping\"]";

    public static final String MT_BOUNDING_SET_MAPPING = "/*[local-name()='parameter'][@name=\"tenantBoundingSetMapping\"]";

    /**
     * The leading "." makes each mapping path relative to the configuration node that the listener
     * is given.
     */
    public static final String GLOBAL_MT_ID_MAPPING = "." + MT_ID_MAPPING;

    public static final String GLOBAL_MT_BOUNDING_SET_MAPPING = "." + MT_BOUNDING_SET_MAPPING;

    /**
     * The instance paths match the same two parameters under each authProvider instance, so
     * per-provider changes also notify this listener.
     */
    public static final String INSTANCE_MT_ID_MAPPING = "."
            + "/*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']" + MT_ID_MAPPING;

    public static final String INSTANCE_MT_BOUNDING_SET_MAPPING = "."
            + "/*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']" + MT_BOUNDING_SET_MAPPING;

    private static final String IS_MULTITENANCY_ENABLED_CONFIGURATION_CHANGED = "IsMultitenancyEnabled.configurationChanged";

    private MultitenancyConfiguration mtConfig;

    private TraceLogger traceLogger;

    /**
     * Called when the configuration is changed in AAA.
     * @param theNewConfiguration the new configuration.
     */
    @Override
    public void configurationChanged(Configuration theNewConfiguration)
    {
        // Configuration changes do not arrive with a request, so a system log context is built
        // just for tracing.
        LogContext theLogContext = new LogContextImpl("System", "", Integer.valueOf(1), "");
        Component theComponent = ComponentImpl.getInstance();
        traceLogger.enter(theLogContext, theComponent, Logger.LEVEL4, IS_MULTITENANCY_ENABLED_CONFIGURATION_CHANGED);
        LogData logData = traceLogger.getLogData();

        try
        {
            boolean mtCurrentlyEnabled = mtConfig.isMultitenancyEnabled();

            // The old global properties must be captured before the configuration is replaced,
            // because internalConfigurationChanged swaps mtConfig.
            MultitenancyAdvancedProperties.AdvancedProperty oldGlobalTenancyProp = mtConfig.getTenancyPropertyNS(null);
            MultitenancyAdvancedProperties.AdvancedProperty oldGlobalBoundingSetProp = mtConfig.getBoundingSetPropertyNS(null);

            // If the new configuration is rejected, the LocalizableException skips the comparison
            // and mtConfig keeps its earlier value.
            internalConfigurationChanged(theNewConfiguration);

            boolean newMtCurrentlyEnabled = mtConfig.isMultitenancyEnabled();

            MultitenancyAdvancedProperties.AdvancedProperty newGlobalTenancyProp = mtConfig.getTenancyPropertyNS(null);
            MultitenancyAdvancedProperties.AdvancedProperty newGlobalBoundingSetProp = mtConfig.getBoundingSetPropertyNS(null);

            logData.addParameter("Old MT enabled", Boolean.toString(mtCurrentlyEnabled));
            logData.addParameter("New MT enabled", Boolean.toString(newMtCurrentlyEnabled));
            traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4, "IsMultitenancyEnabled.values", logData);

            // If either of global MT properties have changed.
            if ((oldGlobalTenancyProp != newGlobalTenancyProp) || (oldGlobalBoundingSetProp != newGlobalBoundingSetProp))
            {
                // If the name or value of a property differs.
                if (hasAdvancedPropertyChanged(oldGlobalTenancyProp, newGlobalTenancyProp)
                        || hasAdvancedPropertyChanged(oldGlobalBoundingSetProp, newGlobalBoundingSetProp))
                {
                    // Terminate all sessions.
                    traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4, "IsMultitenancyEnabled.globalMTChanged");
                    // The predicate accepts every passport, so all sessions are ended. Existing
                    // sessions may hold tenancy derived from the old mapping.
                    PassportManager.getInstance().terminateSessions(thePassport -> true);
                }
            }
        }
        catch (LocalizableException e)
        {
            logData.setException(e);
            traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4, IS_MULTITENANCY_ENABLED_CONFIGURATION_CHANGED, logData);
        }

        traceLogger.exit(theLogContext, theComponent, Logger.LEVEL4, IS_MULTITENANCY_ENABLED_CONFIGURATION_CHANGED);
    }

    /**
     * Gets an array of property paths that should be listened to for updates to multitenancy configurations.
     * @return array of multitenancy configurations
     */
    @Override
    public String[] getParameterPath()
    {
        // A new array is returned on each call, so callers cannot change the listened paths.
        String[] paths =
        { GLOBAL_MT_ID_MAPPING, GLOBAL_MT_BOUNDING_SET_MAPPING, INSTANCE_MT_ID_MAPPING, INSTANCE_MT_BOUNDING_SET_MAPPING };

        return paths;
    }

    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
        // Uses whichever configuration was most recently loaded successfully.
        return (mtConfig.isMultitenancyEnabled());
    }

    /**
     * Checks whether an advanced property has changed by comparing its name and value.
     * @param oldAdvProp the old advance property
     * @param newAdvProp the new advance property
     * @return true if the advanced property has changed, otherwise false
     */
    private boolean hasAdvancedPropertyChanged(MultitenancyAdvancedProperties.AdvancedProperty oldAdvProp,
            MultitenancyAdvancedProperties.AdvancedProperty newAdvProp)
    {
        boolean advPropChanged = true;

        // Two nulls count as unchanged, while a null on only one side counts as changed.
        if ((oldAdvProp == null) && (newAdvProp == null))
        {
            advPropChanged = false;
        }
        else if ((oldAdvProp == null) && (newAdvProp != null))
        {
            advPropChanged = true;
        }
        else if ((oldAdvProp != null) && (newAdvProp == null))
        {
            advPropChanged = true;
        }
        else if (oldAdvProp.getName().equals(newAdvProp.getName()) && oldAdvProp.getValue().equals(newAdvProp.getValue()))
        {
            advPropChanged = false;
        }

        return advPropChanged;
    }

    /**
     * Re-reads configuration information needed for tenancy.
     * @param theConfig the configuration to re-read
     * @throws LocalizableException thrown if there is an error with the new configuration
     */
    private void internalConfigurationChanged(Configuration theConfig) throws LocalizableException
    {
        // Reset tenancy configuration.
        mtConfig = new MultitenancyConfiguration(theConfig);
    }

    /**
     * Sets up the trace logger and the tenancy configuration, and listens for configuration changes.
     * @param theConfig the handler information holding the configuration
     * @throws LocalizableException thrown if there is an error with the configuration
     */
    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        // Tracing must be set up before configuration is read, because configurationChanged uses
        // traceLogger.
        LogTypedLogger theTraceLogger = com.norbevia.indications.LogTypedLogger.getInstance("Trace.CAM.AAA.SRVC",
                com.norbevia.indications.LogTraceIndication.class);
        traceLogger = new TraceLoggerImpl(theTraceLogger);

        Configuration config = (Configuration) theConfig
                .get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        internalConfigurationChanged(config);

        // Only a ConfigurationManager can report changes; any other Configuration is read once and
        // never refreshed.
        if (config instanceof ConfigurationManager)
        {
            ((ConfigurationManager) config).addListener(this);
        }
    }
}
