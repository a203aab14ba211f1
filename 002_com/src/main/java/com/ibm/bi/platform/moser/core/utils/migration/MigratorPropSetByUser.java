/*
 * Renames user-set property names across a whole module, using a JSON remap file read from the
 * configuration directory. The file is read once and kept in a static field shared by every
 * instance. Each instance then keeps only the section keyed by its own target version. Because the
 * constructor loads that section, a missing or unreadable file fails when the migrator is built,
 * not when it runs. During upversion, the module's object graph is walked recursively, and names
 * in "property" lists and "propertyOverride" lists are rewritten from old to new.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.FeatureObject;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class MigratorPropSetByUser extends ModuleMigrator
{
    /**
     * Parsed content of the whole remap file, shared by all subclasses. It stays null until the
     * first getRemaps call.
     */
    private static JSONObject allRemaps = null;
    /**
     * Map from old property name to new property name for this migrator's target version. It is
     * null when the file has no section for that version, and upversion then does nothing.
     */
    protected JSONObject remaps;

    public MigratorPropSetByUser(ModuleMigrator successor, String startingVersion, String targetVersion)
    {
        super(successor, startingVersion, targetVersion);

        remaps = getRemaps(targetVersion);
    }

    protected synchronized JSONObject getRemaps(String targetVersion)
    {
        // The file is only read while the shared object is still null. Later calls reuse the
        // parsed content.
        if (allRemaps == null)
        {
            String path = MoserConfig.getInstance().getMoserConfigDirectory() + File.separator + "remaps_propertySetByUser.json";
            File file = new File(path);

            // A missing file is logged and turned into a MoserException instead of an empty remap.
            if (!file.exists())
            {
                LoggerAdapter.error(this, "Failed to read configuration file: " + file.getAbsolutePath());
                throw new MoserException(MoserError.GENERAL_ERROR, "Failed to read configuration file: " + file.getAbsolutePath());
            }

            // Try-with-resources closes both streams, even when parsing fails.
            try (   InputStream is = new FileInputStream(file);
                    InputStream bis = new BufferedInputStream(is); )
            {
                allRemaps = JSONObject.parse(bis);
            }
            catch (IOException e)
            {
                LoggerAdapter.error(this, "Failed to read and parse: " + file.getAbsolutePath(), e);
                throw new MoserException(e);
            }

            // If parsing yields null, an empty object is stored instead. This stops a re-read on
            // the next call and makes every section lookup return null.
            if (allRemaps == null)
            {
                allRemaps = new JSONObject();
            }
        }

        return (JSONObject) allRemaps.get(targetVersion);
    }

    @Override
    protected boolean upversion(Module module)
    {
        if (remaps != null)
        {
            remapPropertySetByUser(module);
        }

        return true;
    }

    private void remapPropertySetByUser(MoserObject o)
    {
        // Visits every feature of the object. Null values are skipped, and nested MoserObjects,
        // single or in lists, are descended into so the whole tree is covered.
        for (FeatureObject feature : o.getFeatureList(null))
        {
            String featureName = feature.getFeatureName();

            Object obj = o.basicGet(feature.getFeatureID());
            if (obj == null)
            {
                continue;
            }

            if ("property".equals(featureName))
            {
                remapProperty((List<PropertyType>) obj);
            }
            else if ("propertyOverride".equals(featureName))
            {
                remapPropertyOverride((List<String>) obj);
            }
            else if (feature.getIsList())
            {
                for (Object otherObj : (List<Object>) obj)
                {
                    if (otherObj instanceof MoserObject)
                    {
                        remapPropertySetByUser((MoserObject) otherObj);
                    }
                }
            }
            else if (obj instanceof MoserObject)
            {
                remapPropertySetByUser((MoserObject) obj);
            }
        }
    }

    private void remapProperty(List<PropertyType> property)
    {
        for (PropertyType prop : property)
        {
            if (remaps.containsKey(prop.getName()))
            {
                prop.setName((String) remaps.get(prop.getName()));
            }
        }
    }

    private void remapPropertyOverride(List<String> propertyOverride)
    {
        for (int i=0; i<propertyOverride.size(); i++)
        {
            // Every "property." substring is removed before the lookup. For example,
            // "property.foo" becomes "foo", and if the remap holds foo→bar the entry becomes
            // "property.bar". A bare "foo" would also be rewritten to "property.bar".
            String override = (propertyOverride.get(i)).replace("property.", "");
            if (remaps.containsKey(override))
            {
                propertyOverride.set(i, "property." + ((String) remaps.get(override)));
            }
        }
    }
}
