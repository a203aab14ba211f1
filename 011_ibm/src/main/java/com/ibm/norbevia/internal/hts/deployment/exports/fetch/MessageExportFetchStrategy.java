package com.ibm.norbevia.internal.hts.deployment.exports.fetch;

import com.ibm.norbevia.internal.hts.deployment.exports.ExportGenerator;

import org.apache.openjpa.meta.FieldMetaData;
import org.apache.openjpa.persistence.jdbc.JDBCFetchPlan;

public class MessageExportFetchStrategy extends DefaultExportFetchStrategy
{

	/**
	 * Applies the default strategy, then sets the maxFetchDepth on the fetchplan to 2
	 * and adds the taskclass field of HTSTask.
	 */
	@Override
	public void applyStrategy(JDBCFetchPlan fetchPlan, FieldMetaData[] metadatas, ExportGenerator generator, int batchSize)
	{
		// The default settings are applied first so that the depth set below replaces the default
		// of 1.
		super.applyStrategy(fetchPlan, metadatas, generator,batchSize);
		//overwrite the depth to be two
		fetchPlan.setMaxFetchDepth(2);
		// The extra depth lets this field of HTSTask be loaded through the message's reference to
		// its task.
		fetchPlan.addField("com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask.taskclass");
		
	}
}
