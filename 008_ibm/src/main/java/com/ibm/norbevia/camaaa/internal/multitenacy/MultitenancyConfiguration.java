/*
 * Turns the configuration into two maps keyed by namespace id, one for tenant id mappings and one
 * for bounding set mappings, with the global mapping stored under the null key. The constructor
 * runs parse, which reads the global entries first and then each namespace configuration. Each
 * mapping is either a pattern or a provider class, read through XPath expressions built by
 * getParameterXpath. The plain getters fall back from a namespace entry to the global one, while
 * the NS getters return only the namespace's own entry.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationUtils;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyAdvancedProperties.AdvancedProperty;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the tenant and bounding set mappings from the configuration, globally and per namespace.
 */
public class MultitenancyConfiguration {

    /**
     * PathTenantResolver returns this constant when its path yields no tenant.
     */
    public static final String PUBLIC_TENANT_ID = "";
    public static final String TENANCY_INFO = "tenantIdMapping";
    public static final String BOUNDING_SET_INFO = "tenantBoundingSetMapping";
    public static final String PATTERN = "pattern";
    public static final String PROVIDER_CLASS = "providerClass";
    public static final String TENANT_PROVIDER = "multitenancy.ITenantProvider";
    public static final String TENANT_PATTERN = "multitenancy.TenantPattern";
    public static final String BOUNDING_SET_PATTERN = "multitenancy.BoundingSetPattern";
    public static final String BOUNDING_SET_PROVIDER = "multitenancy.IBoundingSetProvider";

    /**
     * The prefix, mid and suffix pieces are joined around a parameter name and an item name;
     * local-name() matches elements whatever their namespace prefix.
     */
    private static final String CONFIG_PARAMETER_XPATH_PREFIX = "./*[local-name()='parameter'][@name=\"";
    private static final String CONFIG_PARAMETER_XPATH_MID = "\"]/*[local-name()='value']/*[local-name()='item'][@name=\"";
    private static final String CONFIG_PARAMETER_XPATH_SUFFIX = "\"]/text()";
    private static final String NORBEVIA_NS = "Norbevia";
    /**
     * HashMap allows the null key, which holds the global mapping; namespace ids are the other
     * keys.
     */
    private HashMap<String, AdvancedProperty> tenancyProperties;
    private HashMap<String, AdvancedProperty> boundingSetProperties;

    public MultitenancyConfiguration(Configuration config) throws LocalizableException {
        parse(config);
    }

    /**
     * Stores an entry only when the configuration defines a mapping, so a namespace without one
     * falls back to the global entry in the lookups.
     */
    private static void addBoundingSetProp(Configuration config, String nsId, HashMap<String, AdvancedProperty> advProperties)
    throws LocalizableException {
        AdvancedProperty advProp = getBoundingSetProp(config);
        if (advProp != null) {
            advProperties.put(nsId, advProp);
        }
    }

    private static void addTenancyProp(Configuration config, String nsId, HashMap<String, AdvancedProperty> advProperties) {
        AdvancedProperty advProp = getTenancyProp(config);
        if (advProp != null) {
            advProperties.put(nsId, advProp);
        }
    }

    /**
     * Setting both a pattern and a provider class for bounding sets raises
     * AAA_CFG_E_CANNOT_DEFINE_PATTERN_AND_PROVIDER; with neither set, the result is null.
     */
    private static AdvancedProperty getBoundingSetProp(Configuration config) throws LocalizableException {
        AdvancedProperty ret = null;
        String boundingSetPattern = config.getOptionalValue(getParameterXpath(BOUNDING_SET_INFO, PATTERN), null);
        String iBoundingSetProvider = config.getOptionalValue(getParameterXpath(BOUNDING_SET_INFO, PROVIDER_CLASS),
                null);
        if (boundingSetPattern != null && iBoundingSetProvider != null) {
            throw new LocalizableException(
                    new Message("AAA_CFG_E_CANNOT_DEFINE_PATTERN_AND_PROVIDER"));
    	}
        if (boundingSetPattern != null) {
             ret = MultitenancyAdvancedProperties.createBoundingSetPattern(boundingSetPattern);                
        } else if (iBoundingSetProvider != null) {
              ret = MultitenancyAdvancedProperties.createBoundingSetProvider(iBoundingSetProvider, config);
        }
        return ret;
    }
 
    /**
     * Unlike the bounding set lookup, a pattern takes precedence here and the provider class is
     * then never read, so setting both raises no error.
     */
    private static AdvancedProperty getTenancyProp(Configuration config) {
        AdvancedProperty ret;
        String tenantPattern = config.getOptionalValue(getParameterXpath(TENANCY_INFO, PATTERN), null);
        if (tenantPattern != null) {
            ret = MultitenancyAdvancedProperties.createTenantPattern(tenantPattern);
        } else {
            String tenantProvider = config.getOptionalValue(getParameterXpath(TENANCY_INFO, PROVIDER_CLASS),
                    null);
            if (tenantProvider != null) {
                ret = MultitenancyAdvancedProperties.createTenantProvider(tenantProvider, config);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public static String getParameterXpath(String paramName, String paramType) {
        return CONFIG_PARAMETER_XPATH_PREFIX + paramName + CONFIG_PARAMETER_XPATH_MID + paramType
                + CONFIG_PARAMETER_XPATH_SUFFIX;
    }

    /**
     * A namespace id with no entry of its own, including an unknown id, gets the global entry; the
     * result is null only when neither exists.
     */
    public AdvancedProperty getBoundingSetProperty(String theNamespaceID) {
        AdvancedProperty advProp = boundingSetProperties.get(theNamespaceID);
        if (advProp == null) {
            advProp = boundingSetProperties.get(null);
        }
        return advProp;
    }

    /**
     * Gives no global fallback, so callers can tell a namespace's own mapping from an inherited
     * one.
     */
    public AdvancedProperty getBoundingSetPropertyNS(String theNamespaceID) {
        return boundingSetProperties.get(theNamespaceID);
    }

    /**
     * The union of both key sets, so it contains null when a global mapping exists.
     */
    public Set<String> getNamespacesWithTenancyProps() {
    	Set<String> result = new HashSet<String>(tenancyProperties.keySet());
    	result.addAll(boundingSetProperties.keySet());
    	return result;
    }
    
    public AdvancedProperty getTenancyProperty(String theNamespaceID) {
        AdvancedProperty advProp = tenancyProperties.get(theNamespaceID);
        if (advProp == null) {
            return tenancyProperties.get(null);
        }
        return advProp;
    }

    public AdvancedProperty getTenancyPropertyNS(String theNamespaceID) {
        return tenancyProperties.get(theNamespaceID);
    }

    /**
     * True if any mapping, global or per namespace, was found for either tenants or bounding sets.
     */
    public boolean isMultitenancyEnabled() {
        return !tenancyProperties.isEmpty() || !boundingSetProperties.isEmpty();
    }

    /**
     * Both maps are created before any reads, so the getters work even if no mapping is
     * configured.
     */
    private void parse(Configuration config) throws LocalizableException {
        tenancyProperties = new HashMap<String, AdvancedProperty>();
        boundingSetProperties = new HashMap<String, AdvancedProperty>();
        
        addTenancyProp(config, null, tenancyProperties);
        addBoundingSetProp(config, null, boundingSetProperties);

        // A null array is treated the same as having no namespaces.
        Configuration[] namespaceConfigs = ConfigurationUtils.getNamespaceConfigs(config);
        if (namespaceConfigs != null) {
            for (int i = 0; i < namespaceConfigs.length; i++) {
                Configuration nsConfig = namespaceConfigs[i];

                String type = ConfigurationUtils.getNamespaceType(nsConfig);
                // Namespaces of type Norbevia are skipped and never get their own mapping.
                if (!NORBEVIA_NS.equals(type)) {
                    // If two namespaces share an id, the one read later replaces the earlier
                    // entry.
                    String nsId = ConfigurationUtils.getNamespaceID(nsConfig);
                    addTenancyProp(nsConfig, nsId, tenancyProperties);
                    addBoundingSetProp(nsConfig, nsId, boundingSetProperties);
                }
            }
        }
    }
}
