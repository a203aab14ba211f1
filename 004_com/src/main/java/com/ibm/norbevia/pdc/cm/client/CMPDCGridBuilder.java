/*
 * Builds a CMPDCGrid with the given name, using a default P2pdCommandExecutor.
 */
package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.core.PDCGridBuilder;

public class CMPDCGridBuilder implements PDCGridBuilder
{

	public PDCGrid buildPDCGrid(String gridName)
	{
		return new CMPDCGrid(gridName);
	}

}
