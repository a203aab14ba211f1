package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of Namespace.
 * 
 */
public class NamespaceImpl extends UiClassImpl implements Namespace {

    public static final String CAPABILITIES_PROPERTY = "capabilities";

    public static final String NAMESPACE_FORMAT_PROPERTY = "namespaceFormat";

    private String[] capabilities;
    private String namespaceFormat;
    private String providerType;

    /**
     * Map of conformance properties.
     */
    private HashMap<String, String> conformanceProperties;

    /**
     * Constructor.
     * 
     * @param theSearchPath
     *            the search path of the Namespace.
     */
    public NamespaceImpl(SearchPath theSearchPath) {
        super(theSearchPath);
    }

    /**
     * An alternate constructor that allows the user to set the provider type at the time of
     * construction.
     * 
     * @param theSearchPath The search path of the namespace.
     * @param theProviderType The provider type for the namespace.
     */
    public NamespaceImpl(SearchPath theSearchPath, String theProviderType) {
        this(theSearchPath);
        // The provider type is set only here, and no setter exists, so the one-argument
        // constructor leaves it null.
        providerType = theProviderType;
    }

    public String[] getCapabilities() {
        // The stored array is returned as is, so callers share it with this object.
        return capabilities;
    }

    public String getNamespaceFormat() {
        return namespaceFormat;
    }

    public String getObjectClass() {
        return "namespace";
    }

    /**
     * Return the provider type for the namespace.
     */
    public String getProviderType() {
        return providerType;
    }

    public void setCapabilities(String[] theCapabilities) {
        capabilities = theCapabilities;
        // The property is recorded as having a value even when the array passed in is null.
        propertyHasValue(CAPABILITIES_PROPERTY);
    }

    public void setNamespaceFormat(String theNamespaceFormat) {
        namespaceFormat = theNamespaceFormat;
        // The property is recorded as having a value even when the format passed in is null.
        propertyHasValue(NAMESPACE_FORMAT_PROPERTY);
    }

    public void setConformanceProperties(Map<String, String> conformanceProps) {
        // Copy the map so that later changes to the caller's map do not affect this object.
        conformanceProperties = new HashMap<String, String>(conformanceProps);
    }

    public Map<String, String> getConformanceProperties() {
        // Returns null until setConformanceProperties has been called, and returns the internal
        // copy, not a new one.
        return conformanceProperties;
    }
}
