// Stand-in for the lookup (WEX) service's response types: matched tables, their columns and the values found.
package com.ibm.neo.wexcommon.response;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LookupResponse
{
	public static class LookupResult
	{
		private final List<MatchedItem> mMatchedItems = new ArrayList<MatchedItem>();

		public List<MatchedItem> getMatchedItems()
		{
			return mMatchedItems;
		}
	}

	/** One matched table. */
	public static class MatchedItem
	{
		private final List<Column> mColumns = new ArrayList<Column>();

		public List<Column> getColumns()
		{
			return mColumns;
		}
	}

	public static class Column
	{
		private final String mColumnLogicalName;
		private final Set<String> mMatchedValue = new LinkedHashSet<String>();

		public Column(String columnLogicalName)
		{
			mColumnLogicalName = columnLogicalName;
		}

		public String getColumnLogicalName()
		{
			return mColumnLogicalName;
		}

		public Set<String> getMatchedValue()
		{
			return mMatchedValue;
		}
	}
}
