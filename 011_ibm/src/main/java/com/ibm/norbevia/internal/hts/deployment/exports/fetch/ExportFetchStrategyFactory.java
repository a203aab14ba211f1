package com.ibm.norbevia.internal.hts.deployment.exports.fetch;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.openjpa.jdbc.schema.Table;

public class ExportFetchStrategyFactory
{
	private Map<String, Class<? extends ExportFetchStrategy>> strategyMap = new HashMap<String, Class<? extends ExportFetchStrategy>>();

	/**
	 * Returns the strategy registered for the table's name, or the default strategy if none is registered.
	 * @param table
	 * @return the strategy, set up for the given table
	 * @throws HumanTaskServiceException 
	 */
	public ExportFetchStrategy getExportFetchStrategy(Table table) throws HumanTaskServiceException
	{
		// Returns null if creation fails and the helper below does not throw.
		ExportFetchStrategy strategy = null;
		try {
			Class<? extends ExportFetchStrategy> strategyClazz = strategyMap.get(table.getName());
			if(strategyClazz != null)
			{
				// Registered classes need a public no-argument constructor; a new instance is
				// created for each call, so the table state is never shared.
				strategy = strategyClazz.newInstance();
			}
			else
			{
				strategy = new DefaultExportFetchStrategy();
			}
			strategy.setTable(table);
		} catch (Exception e) {
			Utils.logException(e);
			Utils.throwHumanTaskServiceException(e);
		} 
		return strategy;
	}
	
	public void setExportFetchStrategy(String tableName, Class<? extends ExportFetchStrategy> strategyClass)
	{
		// A second registration for the same table name replaces the first.
		strategyMap.put(tableName, strategyClass);
	}
}
