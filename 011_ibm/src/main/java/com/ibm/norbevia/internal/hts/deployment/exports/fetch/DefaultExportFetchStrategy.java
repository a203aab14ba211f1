package com.ibm.norbevia.internal.hts.deployment.exports.fetch;

import com.ibm.norbevia.internal.hts.deployment.exports.ExportGenerator;
import com.ibm.norbevia.internal.hts.deployment.exports.LinkExportGenerator;

import java.util.List;

import org.apache.openjpa.jdbc.meta.ValueMapping;
import org.apache.openjpa.jdbc.schema.Column;
import org.apache.openjpa.jdbc.schema.Table;
import org.apache.openjpa.meta.FieldMetaData;
import org.apache.openjpa.meta.JavaTypes;
import org.apache.openjpa.persistence.jdbc.FetchMode;
import org.apache.openjpa.persistence.jdbc.JDBCFetchPlan;

/**
 * The default FetchStratergy for the OpenJPA persistent pojo fetch
 *
 */
public class DefaultExportFetchStrategy implements ExportFetchStrategy
{

	private Table table;

	@Override
	public void applyStrategy(JDBCFetchPlan fetchPlan, FieldMetaData[] metaDatas, ExportGenerator generator, int batchSize)
	{
		//TODO Ideally select fields that are being fetched by the tablename
		for (int i = 0; i < metaDatas.length; i++)
		{
			String colName = "";
			ValueMapping valueMapping = (ValueMapping) metaDatas[i].getValue();
			Column cols[] = valueMapping.getColumns();
			/*
			 * colName ends up as the name of the field's last column,
			 * or stays empty if the field has no columns.
			 */
			for (int j = 0; j < cols.length; j++)
			{
				colName = cols[j].getName();
			}
			// Only fields whose last column belongs to the strategy's table are considered; a
			// field with no columns compares an empty name.
			if(containsColumnName(colName))
			{
				//only fetch what we have to.
				//if the Field is a Rererence Field (as in member of Link Table) to another Entity.
				//So basically:  Fetch only the objects involved in the Table Select in the FethcPlan, so they can be exported!
				if(JavaTypes.maybePC(metaDatas[i].getValue()))
				{
					fetchPlan.addField(metaDatas[i].getFullName());
				}
			}
		}

		//Add all the Fields that relate to this JoinTable Export.
		List<LinkExportGenerator> linkExports = generator.getLinkExporter();
		if(linkExports != null)
		{
			for (LinkExportGenerator linkExport : linkExports)
			{
				FieldMetaData metadata  = linkExport.getLinkField();
				fetchPlan.addField(metadata.getFullName());
			}
		}
		// Each pass is limited to depth 1, so only direct relations are loaded eagerly, in
		// parallel selects.
		fetchPlan.setFetchBatchSize(batchSize);
		fetchPlan.setEagerFetchMode( FetchMode.PARALLEL );
		fetchPlan.setMaxFetchDepth(1);
	}

	@Override
	public Table getTable()
	{

		return table;
	}

	@Override
	public void setTable(Table table)
	{
		this.table = table;
	}

	private boolean containsColumnName(String colName)
	{
		boolean ret_value = false;
		// setTable must be called before applyStrategy, otherwise this throws a
		// NullPointerException.
		Column[] columns = table.getColumns();
		for (int i = 0; i < columns.length && !ret_value; i++)
		{
			ret_value = columns[i].getName().equals(colName);
		}
		return ret_value;
	}
}
