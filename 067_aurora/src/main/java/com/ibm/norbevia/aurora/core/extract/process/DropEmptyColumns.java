package com.ibm.norbevia.aurora.core.extract.process;

import com.ibm.norbevia.aurora.core.extract.TabularDataset;
import com.ibm.norbevia.aurora.core.extract.TabularDataset.ColumnInfo;

/**
 * Drops the columns that hold no value in any row (only nulls).
 */
public class DropEmptyColumns implements ITabularDatasetProcessor
{
	public void process(TabularDataset dataset)
	{
		for (ColumnInfo col : dataset.getColumns())
		{
			// Only columns that are null in every row are removed; one value in any row keeps the
			// column.
			if (col.getNonNullCount() == 0)
				dataset.removeColumn(col.getName());
		}
	}
}
