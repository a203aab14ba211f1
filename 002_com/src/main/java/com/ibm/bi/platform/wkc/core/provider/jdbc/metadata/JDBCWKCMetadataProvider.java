/*
 * Lists schemas, lists tables and builds physical modules for connections resolved through
 * WKCUtil, with the JDBC work done by the superclass. Each method first turns the caller's
 * connection and UI properties into JDBC properties, then calls the matching superclass method,
 * then adds identifiers, container names or connection details to the result. Problems are
 * collected in an exception list rather than thrown at once. When no usable result comes back, the
 * first collected exception is rethrown; otherwise the exceptions are attached as warnings next to
 * the connection string.
 */
package com.ibm.bi.platform.wkc.core.provider.jdbc.metadata;

import com.ibm.bi.platform.moser.common.exceptions.metadata.EmptyOrInaccessibleSchemaException;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.core.api.json.datasource.ModulesResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.SchemasData;
import com.ibm.bi.platform.moser.core.api.json.datasource.SchemasResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesBody;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesResponse;
import com.ibm.bi.platform.moser.core.cm.Connection;
import com.ibm.bi.platform.moser.core.cm.DBDescriptor;
import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.JDBCMetadataProvider;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.MoserJDBCImporter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JDBCWKCMetadataProvider extends JDBCMetadataProvider
{
	// get schemas for a WKC connection
	public SchemasResponse getSchemas(String jdbcurl, com.ibm.bi.platform.moser.core.cm.Connection connection, ProviderProperties uiProps) throws Exception
	{
		// The returned elements are passed in the order 1, 2, 0, which is the argument order
		// getAllConnections takes for them.
		String[] sPprops = WKCUtil.getUrlUserPassword(uiProps);
		List<WKCUtil.WKCConnection> wkcConnections = WKCUtil.getAllConnections(jdbcurl, connection.getName(), sPprops[1], sPprops[2], sPprops[0], null, null);

		SchemasResponse resp = new SchemasResponse();
		List<Exception> exceptions = new ArrayList<Exception>();
		// Each connection is tried on its own: an exception from one is recorded and the loop goes
		// on, so one failing connection does not hide the schemas of the others. This method
		// therefore never rethrows per-connection failures, and may return no data, only warnings.
		for (WKCUtil.WKCConnection wkcConn : wkcConnections) {
			JDBCProviderProperties jdbcProps = wkcConn.getJDBCProp();
			try {
				// The shared exceptions list lets the superclass record non-fatal problems next to
				// the ones caught below.
				Map<String, List<String>> catsAndSchemas = super.getCatalogsAndSchemas(jdbcProps, exceptions);
				for (Map.Entry<String, List<String>> entry: catsAndSchemas.entrySet()) {
					String catalog = entry.getKey();
					List<String> schemas = entry.getValue();
					// One SchemasData row is made per catalog and schema pair; for example, two
					// catalogs with three schemas each give six rows for this connection.
					for (String schema: schemas) {
						SchemasData item = new SchemasData();
						item.setCatalog(catalog);
						item.setSchema(schema);

						String id = WKCUtil.buildFullName(wkcConn, catalog, schema);
						item.setId(id);
						item.setSchemaType(DBDescriptor.getSchemaType(jdbcProps.getUrl(), catalog, schema));

						// The default name reuses the connection-qualified id built above.
						item.put("defaultName", id);

						// This identifier is built from the caller's jdbcurl and connection name,
						// not from the per-connection JDBC URL used for the schema type.
						String idMoser = WKCUtil.buildIdentifier(jdbcurl, connection.getName(), catalog, schema, wkcConn);
						item.put("moserSchemaId", idMoser);
						item.put("specification", WKCUtil.generateSpecification(wkcConn));
						resp.addData(item);
					}
				}
			} catch (Exception e) {
				exceptions.add(e);
			}
		}
		resp.setMeta("connectionString", connection.getConnectionString());
		// Warnings are added whether or not any data was found.
		DBDescriptor.addWarnings(resp, exceptions);

		return resp;
	}

	// get tables for a WKC connection
	public TablesResponse getTablesResponse(String cmDSName,
			String catalogToApply,
			String schemaToApply,
			String jdbcurl,
			TablesBody tablesBody,
			Map<String, String> configProps,
			com.ibm.bi.platform.moser.core.cm.Connection connection,
			ProviderProperties uiProps) throws Exception
	{
		// Out parameter that getJDBCProviderProperties fills; it must have the slots that method
		// writes.
		String[] catConn = { null, null };	// fill in this array with catalog and conn names
		JDBCProviderProperties jdbcProp = WKCUtil.getJDBCProviderProperties(cmDSName,
				catalogToApply,
				schemaToApply,
				jdbcurl,
				MoserJDBCImporter.getInOrExcludedTablesFromTablesBody(tablesBody),
				configProps, connection, uiProps, catConn);

		List <Exception> exceptions = new ArrayList<Exception>();
		Map<String, Object> feedBack = new HashMap<String, Object>();
		List <String> tables = super.getTables(jdbcProp, exceptions, feedBack);

		// Only a total failure, with errors and no tables, is thrown. Partial results with errors
		// are returned with warnings, and an empty list with no errors gives an empty response.
		if (!exceptions.isEmpty() && tables.isEmpty()) { // total failure, rethrow the first exception
			throw exceptions.get(0);
		}

		TablesResponse resp = new TablesResponse(tables);
		resp.setMeta("connectionString", connection.getConnectionString());
		DBDescriptor.addWarnings(resp, exceptions);

		return resp;
	}

	/**
	 * Wraps getPhysicalModule in a response and turns a null module into an exception.
	 */
	public ModulesResponse getPhysicalModuleResponse(String cmDSName,
			String catalogToApply,
			String schemaToApply,
			String jdbcurl,
			TablesBody tablesBody,
			Map<String, String> configProps,
			com.ibm.bi.platform.moser.core.cm.Connection connection,
			ProviderProperties uiProps) throws Exception
	{
		List <Exception> exceptions = new ArrayList<Exception>();
		Map<String, Object> feedBack = new HashMap<String, Object>();
		Module module = getPhysicalModule(cmDSName, catalogToApply, schemaToApply, jdbcurl,
				MoserJDBCImporter.getInOrExcludedTablesFromTablesBody(tablesBody), 
				configProps, connection, uiProps,
				exceptions, feedBack);

		// A null module with no recorded exceptions means the import ran but found nothing, so the
		// schema is reported as empty or inaccessible under its default name.
		if (module == null) {
			if (!exceptions.isEmpty()) { // there are total failures
				throw exceptions.get(0);
			} else {
				throw new EmptyOrInaccessibleSchemaException(MoserUtil.buildSchemaDefaultName(cmDSName, catalogToApply, schemaToApply));
			}
		}

		// The table count comes from the feedBack map that the superclass filled during the
		// import.
		ModulesResponse resp = new ModulesResponse(null, module, DBDescriptor.getNumOfTablesFromFeedback(feedBack));
		resp.setMeta("connectionString", connection.getConnectionString());
		DBDescriptor.addWarnings(resp, exceptions);

		return resp;
	}

	/**
	 * Builds the module and rewrites its identity for WKC; the caller owns the exceptions and
	 * feedBack containers, which this method and the superclass fill.
	 */
	public Module getPhysicalModule(String cmDSName,
			String catalogToApply,
			String schemaToApply,
			String jdbcurl,
			Pair<Set<String>, Set<String>> inOrExcludedTables,
			Map<String, String> configProps,
			com.ibm.bi.platform.moser.core.cm.Connection connection,
			ProviderProperties uiProps,
			List<Exception> exceptions,
			Map<String, Object> feedBack) throws Exception
	{
		// getJDBCProviderProperties fills this; slots 0 and 1 are read below for container and
		// data source names, and the whole array goes to the connection-string builder.
		String[] catConn = { null, null, null };	// fill in this array with catalog and conn names

		JDBCProviderProperties jdbcProp = WKCUtil.getJDBCProviderProperties(cmDSName, catalogToApply, schemaToApply, jdbcurl,
				inOrExcludedTables,
				configProps, connection, uiProps, catConn);

		Module module = super.getPhysicalModule(jdbcProp, exceptions, feedBack);
		if (module == null) {
			// A null result passes through, so the caller decides whether it is an error or an
			// empty schema.
			return null;
		}

		// update module fields here:
		// identifier: physicalmodule
		module.setIdentifier("physicalmodule");
		// The container name uses ":" as its separator with the flag true, while the data source
		// name below uses "." with false.
		module.setContainer(WKCUtil.getContainer(cmDSName, connection.getName(), catConn[0], catConn[1],
				catalogToApply, schemaToApply, ":", true));

		// point the first data source at the WKC connection
		List<DataSource> srcs = module.basicGetDataSource();
		// Only the first data source is rewritten; any others stay as the superclass returned
		// them.
		if (srcs != null && !srcs.isEmpty() ) {
			DataSource aSrc = srcs.get(0);
			aSrc.setName(WKCUtil.getContainer(cmDSName, connection.getName(), catConn[0], catConn[1],
					catalogToApply, schemaToApply, ".", false));
			// The CM data source link is cleared and the type is set to "wkc", so the source is
			// described by the WKC connection string set next.
			aSrc.setCmDataSource(null);
			aSrc.setDatabaseType("wkc");
			aSrc.setConnectionString(WKCUtil.buildWKCDatasourceConnectionString(cmDSName, connection.getName(), catConn));
		}

		return module;
	}
}
