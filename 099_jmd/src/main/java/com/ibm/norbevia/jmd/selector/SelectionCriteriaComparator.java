/*
 * Orders criteria by object-type depth, then enum ordinal, then descending hashCode, so
 * sortSelections groups criteria of one type together.
 */
package com.ibm.norbevia.jmd.selector;

import java.util.Comparator;

public class SelectionCriteriaComparator
implements Comparator<SelectionCriteria>
{
	@Override
	public int compare(SelectionCriteria sc1, SelectionCriteria sc2)
	{
		int rc = sc1.getObjectType().getDepth() - sc2.getObjectType().getDepth();
		if(rc == 0)
		{
			rc = sc1.getObjectType().ordinal() - sc2.getObjectType().ordinal();
		}
		if(rc == 0)
		{
			rc = Integer.compare(sc2.hashCode(), sc1.hashCode());
		}
		return rc;
	}
}
