/*
 * Applies the remap section keyed "5.0" only to modules whose version equals versionRange[0] and
 * that carry none of the listed features or property names. The check walks the object graph the
 * same way the inherited remap does. It stops at the first matching feature, property or override,
 * so a single hit anywhere in the module excludes it from this step.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.FeatureObject;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MigratorVersion5_0 extends MigratorPropSetByUser
{
    private static final String STARTING_VERSION = "5.0";
    private static final String TARGET_VERSION = "5.0";

    /**
     * Feature names that exclude the module from this step whenever any object has a non-null
     * value for them. Override strings are checked against this set too.
     */
    private static final Set<String> R9_FEATURES = new HashSet<String>();
    /**
     * Property names that exclude the module when found in a property list, or in an override
     * after "property." is removed.
     */
    private static final Set<String> R9_PROPERTIES;
    static {
        R9_FEATURES.add("jdbc");
        R9_FEATURES.add("csvUrl");
        R9_FEATURES.add("jdbcUrl");
        R9_FEATURES.add("driverClassName");
        R9_FEATURES.add("connectionProperties");
        R9_PROPERTIES = new HashSet<String>();
        R9_PROPERTIES.add("propertySetByUser_168");
        R9_PROPERTIES.add("propertySetByUser_169");
        R9_PROPERTIES.add("propertySetByUser_170");
        R9_PROPERTIES.add("propertySetByUser_171");
        R9_PROPERTIES.add("propertySetByUser_172");
    }

    public MigratorVersion5_0(ModuleMigrator successor)
    {
        super(successor, STARTING_VERSION, TARGET_VERSION);
    }

    @Override
    public boolean isApplicable(Module module)
    {
        Version v = new Version(module.getVersion());
        // A version other than versionRange[0] rejects the module before the object graph is
        // walked.
        if (!v.equals(this.versionRange[0]))
        {
            return false;
        }

        return fromR8Origin(module);
    }

    private boolean fromR8Origin(MoserObject o)
    {
        for (FeatureObject feature : o.getFeatureList(null))
        {
            String featureName = feature.getFeatureName();

            Object obj = o.basicGet(feature.getFeatureID());
            if (obj == null)
            {
                continue;
            }

            // A listed feature is checked before the property cases, so a non-null value for it
            // rejects the module whatever its content is.
            if (R9_FEATURES.contains(featureName))
            {
                return false;
            }

            if ("property".equals(featureName))
            {
                if (!propertyFromR8Origin((List<PropertyType>) obj))
                {
                    return false;
                }
            }
            else if ("propertyOverride".equals(featureName))
            {
                if (!propertyOverrideFromR8Origin((List<String>) obj))
                {
                    return false;
                }
            }
            else if (feature.getIsList())
            {
                for (Object otherObj : (List<Object>) obj)
                {
                    if (otherObj instanceof MoserObject && !fromR8Origin((MoserObject) otherObj))
                    {
                        return false;
                    }
                }
            }
            else if (obj instanceof MoserObject && !fromR8Origin((MoserObject) obj))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the list of properties contains any R9-specific properties - if so, returns false.
     * @param property the properties to check
     * @return true if no R9-specific property is present
     */
    private static boolean propertyFromR8Origin(List<PropertyType> property)
    {
        for (PropertyType prop : property)
        {
            if (R9_PROPERTIES.contains(prop.getName()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the list of property overrides contains any R9-specific property overrides - if so, returns false.
     * @param propertyOverride the property overrides to check
     * @return true if no R9-specific property override is present
     */
    private static boolean propertyOverrideFromR8Origin(List<String> propertyOverride)
    {
        for (String p : propertyOverride)
        {
            // Overrides are tested twice: once as written against the feature names, and once with
            // "property." removed against the property names. For example, "jdbcUrl" and
            // "property.propertySetByUser_170" both return false.
            if (R9_FEATURES.contains(p) || R9_PROPERTIES.contains(p.replace("property.", "")))
            {
                return false;
            }
        }
        return true;
    }
}
