/*
 * Performs the 6.0 to 10.1 step over every query subject. It clears the resolved expression, then
 * walks item normalization groups and their attributes and sets each SQL operator that is unset or
 * AUTOMATIC to MINIMUM. This override does all of the step's work itself.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationGroupType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SqlOperatorType;

import java.util.List;

public class MigratorVersion10_1 extends MigratorPropSetByUser
{
    private static final String LOW_VERSION = "6.0";
    private static final String HIGH_VERSION = "10.1";

    public MigratorVersion10_1(ModuleMigrator successor)
    {
        super(successor, LOW_VERSION, HIGH_VERSION);
    }

    /**
     * Upversion the module from v6.0 to 10.1
     * <ul>
     *  <li>Clear resolved_expresions from query subjects</li>
     *  <li>Update sql operator to minimum if AUTOMATIC was used</li>
     * </ul>
     *
     * @param module module to be migrated
     *
     * @return true if success
     */
    @Override
    protected boolean upversion(Module module)
    {
        List<QuerySubject> allQS = module.basicGetQuerySubject();
        // A module with no query subjects has nothing to change, and the step still counts as
        // successful.
        if (allQS == null)
        {
            return true;
        }

        for (QuerySubject current : allQS)
        {
            // clear resolved expressions
            current.setIdForExpression(null);

            // update sql operator from automatic to min if it's being used
            ItemNormalizationType itemNorm = current.getItemNormalization();
            // A null at the normalization, group or attribute level means that branch has nothing
            // to update, so the loop moves on.
            if (itemNorm == null)
            {
                continue;
            }

            List<ItemNormalizationGroupType> groups = itemNorm.basicGetItemNormalizationGroup();
            if (groups == null)
            {
                continue;
            }

            for (ItemNormalizationGroupType grp : groups)
            {
                List<ItemNormalizationGroupType.Attribute> attributes = grp.basicGetAttribute();
                if (attributes == null)
                {
                    continue;
                }

                for (ItemNormalizationGroupType.Attribute attr : attributes)
                {
                    SqlOperatorType sqlOp = attr.getSqlOperator();
                    // Only an explicitly chosen operator other than AUTOMATIC is kept. For
                    // example, MAXIMUM stays MAXIMUM, while both null and AUTOMATIC become
                    // MINIMUM.
                    if (sqlOp != null && SqlOperatorType.AUTOMATIC != sqlOp)
                    {
                        continue;
                    }

                    attr.setSqlOperator(SqlOperatorType.MINIMUM);
                }
            }
        }

        return true;
    }
}
