/*
 * Appends rows through the column appenders and, once an in-memory table passes a row threshold,
 * moves every column to disk. The threshold divides a fixed cell budget of 100,000 by the column
 * count at construction: with 4 columns it is 25,000 rows, so spill-over comes on appending row
 * 25,001, and zero columns uses a divisor of 1.
 */
package com.ibm.norbevia.aurora.core.bvt.hybrid;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.bvt.DefaultBVTableAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;

import java.io.IOException;

public class HybridBVTableAppender extends DefaultBVTableAppender
{
	private static final long SPILLOVER_CELL_THRESHOLD = 100 * 1000;
	
	private final HybridBVTable mTable;
	private final long mSpillOverRowThreshold;
	
	public HybridBVTableAppender(HybridBVTable table,
								 IBVColumnAppender[] appenders)
	{
		super(appenders);
		mTable = table;
		mSpillOverRowThreshold = SPILLOVER_CELL_THRESHOLD /
								 Math.max(1,table.numColumns());
	}
	
	public void appendRow(IValue[] row) throws IOException
	{
		super.appendRow(row);
		// The check runs after the append, using the row count of the first column's heap side.
		if (!mTable.isSpilledOver() &&
			mTable.numRows() > mSpillOverRowThreshold)
		{
			// Every column appender copies its heap values before the table disposes the heap
			// side; the cast holds because the table gives this appender only hybrid column
			// appenders.
			for (IBVColumnAppender appender : mAppenders)
				((HybridBVColumnAppender)appender).spillOver();
			
			mTable.spillOver();
		}
	}
}
