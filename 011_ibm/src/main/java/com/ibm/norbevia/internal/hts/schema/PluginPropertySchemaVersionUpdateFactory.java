/*
 * Assembles a chain of SchemaVersionUpdate steps from server properties named after the
 * persistence unit. Each matching property name carries a version range after underscores, and its
 * value names an updater class. Ranges starting at or above the starting version are sorted by
 * start, checked for overlap, built by reflection and linked through setNextUpdate. The factory
 * also hands out an HTSRoboRepository installer for the same unit.
 */
package com.ibm.norbevia.internal.hts.schema;

import com.norbevia.jsmcommon.util.Filter;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManagerFactory;

import org.apache.commons.lang.math.IntRange;
import org.apache.commons.lang.math.Range;

public class PluginPropertySchemaVersionUpdateFactory implements SchemaVersionChangeFactory
{
    /**
     * Set in the constructor to the unit name plus ".update". The filter reads it on every accept
     * call.
     */
    public String updatePrefix;

    private EntityManagerFactory emf;

    private PersistenceUnit pu;

    /**
     * Keeps non-null entries whose string form begins with updatePrefix, such as "P.update_2_3"
     * for a unit named "P".
     */
    Filter updateVersionFilter = new Filter()
    {

        public boolean accept(Object object) {
            return ((object != null) && object.toString().startsWith(updatePrefix));
        }

    };

    public PluginPropertySchemaVersionUpdateFactory(EntityManagerFactory emf, PersistenceUnit pu)
    {
        StringBuffer prefix = new StringBuffer();
        prefix.append(pu.getName());
        prefix.append(".");
        prefix.append("update");
        updatePrefix = prefix.toString();
        this.emf = emf;
        this.pu = pu;
    }
    
    
    /**
     * The first class built becomes the head, and each later one is appended after the head's
     * current last update. If nothing matched, a SchemaVersionNoUpdate is returned instead of
     * null.
     */
    public SchemaVersionUpdate getSchemaVersionUpdate(int fromVersion) throws HumanTaskServiceException
    {
        
        SchemaVersionUpdate updater = null;


        Map<String, String> updateMap = HTSServerProperties.getInstance().getProperties(updateVersionFilter);

        String[] sortedUpdaterClassnames = getSortedUpdaterClassnames(updateMap, fromVersion);
        for (String updateClassName : sortedUpdaterClassnames)
        {
            if (updater == null)
            {
                updater = makeSchemaVersionUpdateInstance(updateClassName);
            }
            else
            {
                SchemaVersionUpdate nextUpdater = makeSchemaVersionUpdateInstance(updateClassName);
                updater.getLastUpdate().setNextUpdate(nextUpdater);
            }
        }
        return updater == null ? new SchemaVersionNoUpdate() : updater;
    }

    
    /**
     * Names that do not parse are skipped. For example, with fromVersion 2, the ranges 1_2, 3_4
     * and 2_3 yield the classes for 2_3 then 3_4; 1_2 is dropped because it starts below 2.
     */
    String[] getSortedUpdaterClassnames(Map<String, String> updateMap, int fromVersion) throws HumanTaskServiceException
    {
        //for each property name in the updateMap, extract the range information, and then
        //sort them in order from start of range to the end.
        Set<String> updatePropertyNames = updateMap.keySet();
        List<UpdateRange> updateRanges = new ArrayList<UpdateRange>();
        for (String updatePropertyName : updatePropertyNames)
        {
            Range range = makeRange(updatePropertyName);
            if (range != null && range.getMinimumInteger() >= fromVersion)
            {
                String className = updateMap.get(updatePropertyName);
                UpdateRange updateRange = new UpdateRange(range, className);
                updateRanges.add(updateRange);
            }
        }

        //orders UpdateRange instances by the start of their range
        Comparator<UpdateRange> rangeStartComparator = new Comparator<UpdateRange>()
        {
            public int compare(UpdateRange one, UpdateRange two)
            {
                return Integer.valueOf(one.range.getMinimumInteger()).compareTo(Integer.valueOf(two.range.getMinimumInteger()));
            }
        };

        //sort
        Collections.sort(updateRanges, rangeStartComparator);

        //now extract the sorted class names, ensuring none of them overlap.
        List<String> updateClasses = new ArrayList<String>();
        UpdateRange lastRange = null;
        for (UpdateRange updateRange : updateRanges)
        {
            int start = updateRange.range.getMinimumInteger();
            // A range may start exactly where the previous kept one ends. So 2_3 then 3_4 passes,
            // but 2_4 then 3_5 throws, naming the offending class.
            if (lastRange == null || start >= lastRange.range.getMaximumInteger())
            {
                lastRange = updateRange;
                updateClasses.add(updateRange.updateClass);
            }
            else
            {
                //we have a problem.  There is an overlap.
                throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_SCHEMA_LIST, new Exception(updateRange.updateClass));
            }
        }

        return updateClasses.toArray(new String[updateClasses.size()]);
    }

    /**
     * Reads the second and third underscore-separated pieces as integers, so "P.update_2_3" gives
     * the range 2 to 3. Any failure, such as a missing piece or non-numeric text, yields null.
     */
    private Range makeRange(String propertyName)
    {
        try
        {
            String[] versions = propertyName.split("_");
            int one = Integer.valueOf(versions[1]);
            int two = Integer.valueOf(versions[2]);
            return new IntRange(one, two);
        }
        catch (Throwable e)
        {
        }
        return null;
    }


    //Just a struct class pairing a version range with its update class.
    private class UpdateRange
    {
        public Range range;
        public String updateClass;

        public UpdateRange(Range range, String updateClass)
        {
            this.range = range;
            this.updateClass = updateClass;
        }
    }

    /**
     * A null or empty name gives a no-op update. Otherwise the class is loaded, built with its
     * no-argument constructor and given this factory's EntityManagerFactory. Any Throwable,
     * including a failed cast, is passed to Utils.throwHumanTaskServiceException with its message.
     */
    private SchemaVersionUpdate makeSchemaVersionUpdateInstance(String className) throws HumanTaskServiceException
    {
        SchemaVersionUpdate updater = null;
        try
        {
            if (className == null || "".equals(className))
            {
                updater = new SchemaVersionNoUpdate();
            }
            else
            {
                Class clazz = Class.forName(className);
                updater = (SchemaVersionUpdate) clazz.newInstance();
                updater.setEntityManagerFactory(emf);
            }
        }
        catch (Throwable t)
        {
            Utils.throwHumanTaskServiceException(t, UsI18NCode.MSG_US_SCHEMA_METADATA_GENERATION_FAILED, new Object[] { t.getLocalizedMessage() });
        }
        return updater;
    }
    
    /**
     * Each call returns a new installer with failOnError off.
     */
    public SchemaVersionInstall getSchemaVersionInstall() throws HumanTaskServiceException
    {
        
        // Installs the scripts of the unit this factory was built for.
        return new HTSRoboRepository(pu);
    }
    
    /**
     * Builds updatePrefix followed by _from_to. For example, 2 and 3 give "P.update_2_3", the
     * shape that makeRange parses.
     */
    public String getUpdateVersionPropName(int fromVersion, int toVersion)
    {
        StringBuffer propName = new StringBuffer();
        propName.append(updatePrefix);
        
        propName.append("_");
        propName.append(fromVersion);
        propName.append("_");
        propName.append(toVersion);
        
        return propName.toString();
    }

}
