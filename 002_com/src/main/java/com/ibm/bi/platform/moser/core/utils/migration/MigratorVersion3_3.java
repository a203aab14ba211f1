/*
 * Moves every query item of each query subject out of its queryItem list and into the item list.
 * Each item is wrapped in a new ItemType and its source category is set to COLUMN.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SourceCategoryType;

import java.util.List;

public class MigratorVersion3_3 extends ModuleMigrator
{
	private static final String LOW_VERSION = "3.0";
	private static final String HIGH_VERSION = "3.3";

	public MigratorVersion3_3(ModuleMigrator successor)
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

	    for (QuerySubject currentQS : allQS)
	    {
	    	List<QueryItem> allQI = currentQS.basicGetQueryItem();
            if (allQI == null)
            {
                continue;
            }

            for (QueryItem currentQi : allQI)
            {
                ItemType item = new ItemType();
                currentQi.setSourceCategory(SourceCategoryType.COLUMN);
                item.setQueryItem(currentQi);
                // New wrappers are appended after any existing items, keeping the original query
                // item order.
                currentQS.getItem().add(item);
            }

            // The list is emptied only after the loop, so it is not changed while being iterated.
            // Each query item then lives only in the item list.
            allQI.clear();
	    }

        return true;
	}
}
