/*
 * Keeps one shared map from prefixed people-group names to implementation class names. The map is
 * filled from server properties when the single instance is created and can be changed at run
 * time. A lookup adds the prefix to the requested name, creates the mapped class by reflection
 * with its no-argument constructor, and returns it uninitialized, so the caller still has to call
 * initialize with a header. The default name starts as CAM and is resolved through the same map.
 */
package com.ibm.norbevia.internal.hts.logicalPeopleGroup;

import com.norbevia.jsmcommon.util.Filter;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory class to get the Logical People Group Support implementations,
 * configured through server properties with the
 * <code>logicalPeopleGroupSupport.</code> prefix.
 * 
 */

public class LogicalPeopleGroupSupportFactory {

    public static final String LOGICAL_PEOPLE_GROUP_PROPERTY_PREFIX = "logicalPeopleGroupSupport.";

    /**
     * Created eagerly when the class loads, so the properties are read before first use.
     */
    private static LogicalPeopleGroupSupportFactory factory = new LogicalPeopleGroupSupportFactory();
    /**
     * Keys keep the full prefix, for example logicalPeopleGroupSupport.CAM, and each maps to a
     * class name.
     */
    private Map<String, String> lpgaProps = new HashMap<String, String>();
    private String defaultLogicalPeopleGroup = "CAM";

    public static LogicalPeopleGroupSupportFactory getInstance() {
        return factory;
    }

    public void setDefaultLogicalPeopleGroup(String defaultValue) {
        defaultLogicalPeopleGroup = defaultValue;
    }

    public String getDefaultLogicalPeopleGroup() {
        return defaultLogicalPeopleGroup;
    }

    public LogicalPeopleGroupSupport getDefaultLogicalPeopleGroupSupport() throws HumanTaskServiceException {
        // Returns null if the current default name has no mapping.
        return getLogicalPeopleGroupSupport(defaultLogicalPeopleGroup);
    }

    public LogicalPeopleGroupSupport getLogicalPeopleGroupSupport(
            String peopleGroupName) throws HumanTaskServiceException {
        LogicalPeopleGroupSupport support = null;
        try {
            // A name with no entry gives null rather than an exception. Each successful call
            // builds a new instance.
            if (lpgaProps.containsKey(LOGICAL_PEOPLE_GROUP_PROPERTY_PREFIX + peopleGroupName)) {
                String clazzName = lpgaProps.get(LOGICAL_PEOPLE_GROUP_PROPERTY_PREFIX + peopleGroupName);
                support = (LogicalPeopleGroupSupport) Class
                        .forName(clazzName).newInstance();
            }
        } catch (Exception e) {
            // Reflection failures, such as a missing class, no accessible no-argument constructor,
            // or a class that does not implement the interface, are logged and then handed to the
            // exception helper.
            Utils.logException(e);
            Utils.throwHumanTaskServiceException(e);
        }
        return support;
    }

    public String getLogicalPeopleGroupSupportClass(String peopleGroupName) throws HumanTaskServiceException {
        String className = null;
        try {
            if (lpgaProps.containsKey(LOGICAL_PEOPLE_GROUP_PROPERTY_PREFIX + peopleGroupName)) {
                className = lpgaProps.get(LOGICAL_PEOPLE_GROUP_PROPERTY_PREFIX + peopleGroupName);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.throwHumanTaskServiceException(e);
        }
        return className;
    }

    public void setLogicalPeopleGroupSupport(String lpgName, String clazz) {
        // The prefix is added here, so callers pass the bare name. An existing mapping for the
        // same name is replaced.
        lpgaProps.put(LOGICAL_PEOPLE_GROUP_PROPERTY_PREFIX + lpgName, clazz);
    }

    private LogicalPeopleGroupSupportFactory() {
        readProperties();
    }

    public void readProperties() {
        Map<String, String> propertiesFromFile = HTSServerProperties
                .getInstance().getProperties(new Filter() {
                    @Override
                    public boolean accept(Object object) {
                        Map.Entry entry = (Map.Entry) object;
                        // Accepts only entries whose key starts with the prefix and whose value is
                        // non-null and non-empty.
                        return entry != null
                                && entry.getKey().toString().startsWith(LOGICAL_PEOPLE_GROUP_PROPERTY_PREFIX)
                                && entry.getValue() != null
                                && !entry.getValue().toString().equals("");
                    }
                });
        // Merges into the existing map. Reading again overwrites matching keys but never removes
        // mappings added earlier through setLogicalPeopleGroupSupport.
        lpgaProps.putAll(propertiesFromFile);
    }

}
