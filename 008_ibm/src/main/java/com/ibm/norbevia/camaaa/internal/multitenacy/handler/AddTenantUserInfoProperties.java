/*
 * Makes sure account lookups request the "parameters" property whenever the configured tenant ID
 * or bounding set mapping for the target namespace reads from it. init creates the trace logger
 * and loads the multitenancy settings through configurationChanged. When the configuration is a
 * ConfigurationManager, init also registers for later changes, and each change replaces the
 * settings object as a whole. Each inbound request then checks the cached settings for its search
 * namespace. If "parameters" is missing from the requested property list in the message context,
 * it is appended.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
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

import java.util.Arrays;
import java.util.LinkedHashSet;

public class AddTenantUserInfoProperties extends DefaultHandler implements ConfigurationListener {

    // key to log messages
    private static final String ADD_TENANT_USER_INFO_PROPERTIES_CONFIG_CHANGED = "AddTenantUserInfoProperties.configurationChanged";
    private static final String PARAMETERS = "parameters";

    /**
     * Replaced on each successful configuration change; a failed rebuild leaves the previous
     * settings in place.
     */
    private MultitenancyConfiguration mtConfig;

    /**
     * Created in init before the first configurationChanged call, which needs it for tracing.
     */
    private TraceLogger traceLogger;
    
    @Override
    public void configurationChanged(Configuration theNewConfiguration) {
        // Not tied to any request, so a fixed system log context is built for these trace entries.
        LogContext theLogContext = new LogContextImpl("System", "", //$NON-NLS-1$ //$NON-NLS-2$
                Integer.valueOf(1), "");
        Component theComponent = ComponentImpl.getInstance();
        traceLogger.enter(theLogContext, theComponent, Logger.LEVEL4,
                ADD_TENANT_USER_INFO_PROPERTIES_CONFIG_CHANGED);

        try {
            // If building the settings throws, the exception is only traced and the handler keeps
            // working with the old mtConfig.
            mtConfig = new MultitenancyConfiguration(theNewConfiguration);
        } catch (LocalizableException e) {
            LogData logData = traceLogger.getLogData();
            logData.setException(e);
            traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4,
                    ADD_TENANT_USER_INFO_PROPERTIES_CONFIG_CHANGED, logData);
        }
        traceLogger.exit(theLogContext, theComponent, Logger.LEVEL4,
                ADD_TENANT_USER_INFO_PROPERTIES_CONFIG_CHANGED);
    }

    /**
     * Provide the parameter drilldown paths to detect tenancy-related changes to properties.
     */
    @Override
    public String[] getParameterPath() {
        // Covers both mapping parameters at the current level and inside each instance of the
        // authProvider instances element, four paths in total.
        return new String[] {
                // .../parameter[@name="tenantIdMapping"]
                "./*[local-name()='parameter'][@name=\"tenantIdMapping\"]", //$NON-NLS-1$
                // .../parameter[@name="tenantBoundingSetMapping"]
                "./*[local-name()='parameter'][@name=\"tenantBoundingSetMapping\"]", //$NON-NLS-1$
                // instances[@name="authProvider"]/*[local-name()='instance']/*[local-name()='parameter'][@name="tenantIdMapping"]
                "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']/*[local-name()='parameter'][@name=\"tenantIdMapping\"]", //$NON-NLS-1$
                // instances[@name="authProvider"]/*[local-name()='instance']/*[local-name()='parameter'][@name="tenantBoundingSetMapping"]
                "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']/*[local-name()='parameter'][@name=\"tenantBoundingSetMapping\"]" //$NON-NLS-1$
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException {
        // The namespace being searched decides which per-namespace mapping properties
        // shouldAddParameters inspects.
        String targetNS = (String) theContext.get("com.ibm.norbevia.camaaa.internal.admin.searchTargetNamespace");
        if (shouldAddParameters(targetNS)) {
            String[] properties = (String[]) theContext.get("com.ibm.norbevia.camaaa.internal.admin.properties");
            // A LinkedHashSet keeps the caller's property order and drops duplicates. For example,
            // ["searchPath", "defaultName"] becomes ["searchPath", "defaultName", "parameters"],
            // with parameters appended last.
            LinkedHashSet<String> propsSet = new LinkedHashSet<String>();
            propsSet.addAll(Arrays.asList(properties));
            if (!propsSet.contains(PARAMETERS)) {
                propsSet.add(PARAMETERS);
                // The context entry is overwritten only when something was added, and true is
                // returned only in that case.
                theContext.put("com.ibm.norbevia.camaaa.internal.admin.properties",
                        propsSet.toArray(new String[propsSet.size()]));
                return true;
            }
        }
        // Reached when neither mapping uses parameters or the list already holds it; the property
        // list is left untouched.
        return false;
    }

    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException {
        // Load the logger
        LogTypedLogger theTraceLogger = LogTypedLogger.getInstance(
                "Trace.CAM.AAA.SRVC", LogTraceIndication.class);
        traceLogger = new TraceLoggerImpl(theTraceLogger);

        // Load the configuration
        Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        // Runs the same path as a live change, so startup and reload build mtConfig the same way.
        configurationChanged(config);
        // Only a ConfigurationManager can register listeners; with any other configuration, later
        // changes are not picked up.
        if (config instanceof ConfigurationManager) {
            ((ConfigurationManager) config).addListener(this);
        }
    }
    
    /**
     * Check if we need to look up the parameters attribute on Account objects. This is needed if the
     * tenant mapping or the bounding set mapping property values refer to "parameters".
     * 
     * @param targetNS
     *            the namespace of the object being fetched
     * @return
     *            true if the "parameters" attribute is to be added to the property list
     */
    private boolean shouldAddParameters(String targetNS) {
        // With multitenancy switched off, neither mapping is consulted and the answer is false.
        if (mtConfig.isMultitenancyEnabled()) {
            MultitenancyAdvancedProperties.AdvancedProperty tenantMappingProp = mtConfig.getTenancyProperty(targetNS);
            boolean tenantMappingUsesParameters = false;
            // Only a mapping of the pattern kind is inspected; a property with any other name
            // leaves the flag false.
            if (tenantMappingProp != null && "multitenancy.TenantPattern".equals(tenantMappingProp.getName())) {
                // A plain substring test: a pattern value such as "~/parameters/tenantId" counts,
                // as does any value containing the text parameters anywhere.
                tenantMappingUsesParameters = tenantMappingProp.getValue().contains(PARAMETERS);
            }
            
            MultitenancyAdvancedProperties.AdvancedProperty boundingSetMappingProp = mtConfig.getBoundingSetProperty(targetNS);
            boolean boundingSetMappingUsesParameters = false;
            // Same rule for the bounding set mapping, checked separately so either mapping alone
            // can trigger the addition.
            if (boundingSetMappingProp != null && "multitenancy.BoundingSetPattern".equals(boundingSetMappingProp.getName())) {
                boundingSetMappingUsesParameters =  boundingSetMappingProp.getValue().contains(PARAMETERS);
            }
            
            return (tenantMappingUsesParameters || boundingSetMappingUsesParameters);
        }
        return false;
    }

}
