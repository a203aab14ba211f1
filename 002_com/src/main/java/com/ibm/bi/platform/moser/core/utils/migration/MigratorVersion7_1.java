/*
 * Performs the 5.0.1 to 7.1 step. It sets the numberOfRows value of every query subject to null,
 * and returns success even when the module has no query subjects.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;

import java.util.List;

public class MigratorVersion7_1 extends MigratorPropSetByUser
{
    private static final String LOW_VERSION = "5.0.1";
    private static final String HIGH_VERSION = "7.1";

    public MigratorVersion7_1(ModuleMigrator successor)
    {
        super(successor, LOW_VERSION, HIGH_VERSION);
    }

    @Override
    protected boolean upversion(Module module)
    {
        List<QuerySubject> allQS = module.basicGetQuerySubject();
        if (allQS == null)
        {
            return true;
        }

        // Every query subject is cleared without any check, so a value set before this step never
        // survives it.
        for (QuerySubject current : allQS)
        {
            // clear the numberOfRows query subject property
            current.setNumberOfRows(null);
        }
        return true;
    }
}
