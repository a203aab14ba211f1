// Stand-in for the job scheduler common SDK (jsmcommon, schema validation): DBSchemaValidatorUtil, validates a component's schema and reports the result.
package com.ibm.norbevia.jsmcommon.dbschemavalidator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class DBSchemaValidatorUtil
{
    private static final Logger LOG = Logger.getLogger(DBSchemaValidatorUtil.class);
    private static final Map<DBSchemaValidator.ComponentName, Boolean> RESULTS = new ConcurrentHashMap<DBSchemaValidator.ComponentName, Boolean>();

    /** False when the schema is missing or the database cannot be reached; logged when asked. */
    public static boolean validateDBSchema(DBSchemaValidator.ComponentName component, boolean log)
    {
        boolean ok;
        try
        {
            ok = new DBSchemaValidator(component).validate();
            if (!ok && log)
                LOG.error("The database schema of " + component + " is missing its table " + component.getVersionTable());
        }
        catch (Exception e)
        {
            ok = false;
            if (log)
                LOG.error("Cannot validate the database schema of " + component + ": " + e.getMessage(), e);
        }
        RESULTS.put(component, ok);
        return ok;
    }

    /** The last result for the component; null before the first validation. */
    public static Boolean getLastResult(DBSchemaValidator.ComponentName component)
    {
        return RESULTS.get(component);
    }
}
