package com.ibm.norbevia.internal.hts.deployment.exports.fetch;

import com.ibm.norbevia.internal.hts.deployment.exports.ExportGenerator;

import org.apache.openjpa.jdbc.schema.Table;
import org.apache.openjpa.meta.FieldMetaData;
import org.apache.openjpa.persistence.jdbc.JDBCFetchPlan;

/**
 * The strategy that is applied to the FetchPlan for a particular @link ClassMapping
 * use before invoking a SQL execute(ctor with Field includes) which retrieves the Pojo to be sent to ouput.
 *
 */
public interface ExportFetchStrategy
{

	/**
	 * Used to apply the strategy to the FetchPlan ctor before the
	 * OpenJPA query.execute is called on the fetchPlan.
	 * @param fetchPlan The query fetch plan to set the properties on
	 * @param metaDatas The fieldmetadeta definitions of the pojo fields,
	 *                     which can be selectively added to the fetchPlan.
	 * @param generator The export generator whose link exporters
	 *                     add fields to the fetchPlan.
	 * @param batchSize The JDBC batch size to be used in the select.
	 */
	public void applyStrategy(JDBCFetchPlan fetchPlan, FieldMetaData[] metaDatas, ExportGenerator generator, int batchSize);
	/**
	 * The factory always calls this before handing out a strategy.
	 */
	public void setTable(Table table);
	public Table getTable();
}
