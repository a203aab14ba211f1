package com.ibm.norbevia.aurora.core.extract.process;

import com.ibm.norbevia.aurora.core.extract.TabularDataset;

/**
 * A step that reworks an extracted dataset in place before it is deployed.
 */
public interface ITabularDatasetProcessor
{
	/**
	 * Changes the given dataset in place; nothing is returned.
	 */
	void process(TabularDataset dataset);
}
