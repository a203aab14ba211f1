// Stand-in for the job scheduler common SDK (jsmcommon, schema validation): DBSchemaValidatorAtIntervals, validates components' schemas again and again.
package com.ibm.norbevia.jsmcommon.dbschemavalidator;

import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import com.norbevia.jsmcommon.tasks.thread.CommonTimerTasks;

/** Each component is validated at once and then every interval (ms, system property "jsmcommon.dbschemavalidator.interval", default one hour). */
public class DBSchemaValidatorAtIntervals
{
    private static final DBSchemaValidatorAtIntervals INSTANCE = new DBSchemaValidatorAtIntervals();

    private final Set<DBSchemaValidator.ComponentName> started = ConcurrentHashMap.newKeySet();

    public static DBSchemaValidatorAtIntervals getInstance()
    {
        return INSTANCE;
    }

    /** Starts once per component; later calls for the same component do nothing. */
    public void startDBSchemaValidationAtIntervals(final DBSchemaValidator.ComponentName component)
    {
        if (!started.add(component))
            return;
        long interval = Long.getLong("jsmcommon.dbschemavalidator.interval", 3600000L);
        CommonTimerTasks.getInstance().schedule(new TimerTask()
        {
            public void run()
            {
                DBSchemaValidatorUtil.validateDBSchema(component, true);
            }
        }, 0, interval);
    }
}
