/*
 * Imports relational metadata into an IJMDModel over JDBC. Each execute call turns a selector into
 * optimized selection criteria and runs one RequestHandler per criterion, all sharing the
 * importer's ResultSetCache and the connection's DatabaseMetaData. The static entry points build
 * selectors and drive execute in stages. For tables, a first pass lists the table-like objects,
 * which are then filtered by name, and a second pass fetches their details either in one bulk
 * query (fastImport) or table by table (slowImport), as getImportMode decides. Most helpers assume
 * the model root's first catalog has a first schema whose children are the tables, because
 * getSchemaChildren reads index 0 at both levels.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jdbc.adaptor.BaseDatabaseMetadataAdaptor;
import com.ibm.norbevia.jdbc.adaptor.IAdaptorConnection;
import com.ibm.norbevia.jmd.connection.IJMDConnection;
import com.ibm.norbevia.jmd.connection.JDBCConnection;
import com.ibm.norbevia.jmd.exception.JMDBulkImportException;
import com.ibm.norbevia.jmd.exception.JMDException;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.Attribute;
import com.ibm.norbevia.jmd.model.AttributeList;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.IJMDSelector;
import com.ibm.norbevia.jmd.selector.JMDSelector;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;
import com.ibm.norbevia.jmd.util.Counters;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Imports database metadata over JDBC. The importer keeps a result set cache
 * that is shared by the metadata import requests it runs.
 */
public class JDBCImporter implements IJMDImporter {

	/**
	 * Feedback key under which importTablesWithFeedback stores the table count taken before
	 * include or exclude filtering.
	 */
	public static final String STR_NUM_TABLES = "NumberOfTables";
	
	/**
	 * TABLES ends the import after the table list. The other values choose the detail selections
	 * in generateSelector, where TABLES_COLUMNS_KEYS takes the default branch: columns, primary
	 * keys and imported keys.
	 */
	public enum ImportOption {
		TABLES, TABLES_COLUMNS, SYNONYMS_COLUMNS, TABLES_COLUMNS_KEYS, TABLES_COLUMNS_KEYS_INDEXES
	}

	/**
	 * AUTOMATIC is resolved by getImportMode and never reaches the switch in
	 * importTablesWithFeedback. BULK runs fastImport, ITERATIVE runs slowImport, and BULK_FALLBACK
	 * tries fastImport and on any exception runs slowImport on the same model.
	 */
	public enum ImportMode {
    	AUTOMATIC, BULK, BULK_FALLBACK, ITERATIVE
	}

	/**
	 * Mutable parameter bundle for importTablesWithFeedback, which reads every field once at its
	 * start; fastImport and slowImport read it again.
	 */
	public static class ImportSpec {
		private String catalog = "\ufffds"; ////$NON-NLS-1$
		private String schema = "\ufffds"; ////$NON-NLS-1$
		private String table = "\ufffds"; ////$NON-NLS-1$
		private Set<String> excludeTables = null;
		private Set<String> includeTables = null;
		/**
		 * Fraction of first-pass tables that must survive filtering for a bulk import. With the
		 * default 0.25, 20 kept out of 100 gives 0.2, below the threshold, so the import is
		 * ITERATIVE.
		 */
		private double bulkLoadThreshold = 0.25;
		private IJMDConnection connection = null;
		private IJMDProgressCallback callback = null;
		/**
		 * When null, failures are thrown and stop the import; when set, they are appended and the
		 * import continues. A failed BULK_FALLBACK attempt clears this list first.
		 */
		private List<JMDException> exceptions = null;
		private ImportOption importOption = ImportOption.TABLES_COLUMNS_KEYS;
		private ImportMode importMode = ImportMode.AUTOMATIC;

		public ImportSpec() {
		}

		public String getCatalog() {
			return catalog;
		}

		public void setCatalog(String catalog) {
			this.catalog = catalog;
		}

		public String getSchema() {
			return schema;
		}

		public void setSchema(String schema) {
			this.schema = schema;
		}

		public String getTable() {
			return table;
		}

		public void setTable(String table) {
			this.table = table;
		}

		public Set<String> getExcludeTables() {
			return excludeTables;
		}

		public void setExcludeTables(Set<String> excludeTables) {
			this.excludeTables = excludeTables;
		}

		public void setIncludeTables(Set<String> inclTables) {
			this.includeTables = inclTables;
		}
		
		public Set<String> getIncludeTables() {
			return includeTables;
		}

		public double getBulkLoadThreshold() {
			return bulkLoadThreshold;
		}

		public void setBulkLoadThreshold(double bulkLoadThreshold) {
			this.bulkLoadThreshold = bulkLoadThreshold;
		}

		public IJMDConnection getConnection() {
			return connection;
		}

		public void setConnection(IJMDConnection connection) {
			this.connection = connection;
		}

		public IJMDProgressCallback getCallback() {
			return callback;
		}

		public void setCallback(IJMDProgressCallback callback) {
			this.callback = callback;
		}

		public List<JMDException> getExceptions() {
			return exceptions;
		}

		public void setExceptions(List<JMDException> exceptions) {
			this.exceptions = exceptions;
		}

		public ImportOption getImportOption() {
			return importOption;
		}

		public void setImportOption(ImportOption importOption) {
			this.importOption = importOption;
		}

		public ImportMode getImportMode() {
			return importMode;
		}

		public void setImportMode(ImportMode importMode) {
			this.importMode = importMode;
		}

		@Override
        public String toString() {
			// Connection and the two table sets appear only when non-null; callback, threshold and
			// exceptions are never included.
			StringBuilder result = new StringBuilder();
			result.append("catalog: ");////$NON-NLS-1$
			result.append(catalog);
			result.append(", schema: ");////$NON-NLS-1$
			result.append(schema);
			result.append(", table: ");////$NON-NLS-1$
			result.append(table);
			if (excludeTables != null){
				result.append(", excludeTables: ");////$NON-NLS-1$
				result.append(excludeTables.toString());
			}
			if (includeTables != null){
				result.append(", includeTables: ");////$NON-NLS-1$
				result.append(includeTables.toString());
			}
			result.append(", importMode: ");////$NON-NLS-1$
			result.append(importMode.name());
			result.append(", importOption: ");////$NON-NLS-1$
			result.append(importOption.name());
			if (connection != null){
				result.append(", connection: {");////$NON-NLS-1$
				result.append(connection.toString());
				result.append("}");////$NON-NLS-1$
			}
			return result.toString();
        }
		
	}

	public static final int JDBC_MAJOR_3 = 3;
	public static final int JDBC_MAJOR_4 = 4;
	public static final int UNLIMITED_STATEMENTS = 0;
	public static final int MAX_JDBC_STATEMENT_NESTING = 3;

	/**
	 * Common table types the application accepts. generateTableTypeFilter keeps a native type only
	 * if the adaptor maps it to one of these names.
	 */
	private static Set<String> tableTypes = new HashSet<String>();
	static {
		tableTypes.add("TABLE");////$NON-NLS-1$
		tableTypes.add("VIEW");////$NON-NLS-1$
		tableTypes.add("SYNONYM");////$NON-NLS-1$
		tableTypes.add("SYSTEM TABLE");////$NON-NLS-1$
		tableTypes.add("SYSTEM VIEW");////$NON-NLS-1$
		tableTypes.add("VIRTUAL_VIEW");////$NON-NLS-1$
	}

	/**
	 * One cache object per importer instance. fastImport and slowImport reuse the importer from
	 * importTablesWithFeedback, so all of their execute calls go through this same cache, and
	 * getCounters reports from it.
	 */
	private ResultSetCache resultSetCache = new ResultSetCache();

	ExecutorService workerPool;

	@Override
	public void execute(IJMDConnection connection, IJMDSelector selector, IJMDModel model, List<JMDException> exceptionList, CachingLevel cachingLevel, int degreeOfParallelism)
	        throws JMDException {
		// Metadata is fetched before the try/finally, so a failure here is thrown without reaching
		// releaseConnection.
		DatabaseMetaData metadata;
		try {
			metadata = connection.getConnection().getMetaData();
		} catch (SQLException sql) {
			throw new JMDException(sql);
		}
		int jdbcMajor;
		try {
			jdbcMajor = metadata.getJDBCMajorVersion();
		}
		catch (SQLException e) {
			//Assume JDBC 3 when the driver cannot report its version
			jdbcMajor = JDBC_MAJOR_3;
		}
		int maxStatements;
		try {
			// By JDBC convention zero means no known limit. A failure falls back to 1, the most
			// restrictive input for the optimizer.
			maxStatements = metadata.getMaxStatements();
		}
		catch (SQLException e) {
			//Assume a safe value is only one statement
			maxStatements = 1;
		}
		// The caching level is set before any handler exists, so every handler in this run sees
		// the level chosen for this driver's statement limit.
		resultSetCache.setCachingLevel(JDBCImportOptimizer.optimizeCachingLevel(maxStatements, cachingLevel));
		IJMDSelector selections = JDBCImportOptimizer.optimizeSelections(selector, jdbcMajor, maxStatements, cachingLevel);
		// The connection is released whether the run completes or a selection failure is rethrown.
		try {
			// Selections run one after another on the calling thread, and degreeOfParallelism is
			// not consulted here. releaseConnection runs after every call, so callers that invoke
			// execute repeatedly obtain the connection again through getConnection on each call.
			for (SelectionCriteria selection : selections.getSelectionCriteria()) {
				try {
					RequestHandler handler = new RequestHandler(model, resultSetCache, metadata, selection);
					handler.run();
				} catch (JMDImportException e1) {
					// Without a list, the first failure aborts the remaining selections. The
					// finally block still releases the connection.
					if (exceptionList == null)
						throw e1;
					exceptionList.add(e1);
				} catch (Exception e2) {
					// Any other exception, runtime ones included, is wrapped so callers see only
					// JMDImportException from a selection.
					JMDImportException j = new JMDImportException(e2);
					if (exceptionList == null)
						throw j;
					exceptionList.add(j);
				}
			}
		} finally {
			connection.releaseConnection();
		}
	}

	@Override
	public Counters getCounters() {
		return resultSetCache.getCounters();
	}

	private static boolean isSqlServerUrl(String url) {
		 // Plain substring test anywhere in the URL, so it matches regardless of the URL's
		 // position or other properties.
		 return url.contains("jdbc:sqlserver:");//$NON-NLS-1$
	}

	private static boolean isDatabaseDefined(String url) {
		String s = url.toUpperCase();
		return s.contains("DATABASE=") || s.contains("DATABASENAME=");//$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Import catalogs and schemas.
	 */
	public static IJMDModel getCatalogsSchemas(IJMDConnection connection, List<JMDException> exceptions) throws JMDException {
		// Three strategies follow, chosen by URL. The connection must be a JDBCConnection because
		// of the cast. In the first two, tables are imported only to discover catalogs and
		// schemas, and removeTables asks importModel to strip them again.
		boolean removeTables = false;
		String url = ((JDBCConnection)connection).getUrl();
		IJMDSelector selector = new JMDSelector();
		// This branch takes two passes: catalogs are imported first, then one table selection per
		// catalog name is added so that each catalog's schemas appear through its tables.
		if (isSqlServerUrl(url) && !isDatabaseDefined(url)) {
			// SQL server with no default database defined.
			/*
			 * Import the catalogs first, then query the tables of each catalog. The tables
			 * are removed afterwards so only catalogs and schemas remain.
			 */
			selector.addCatalogSelection("\ufffds", AttributeType.ALL);////$NON-NLS-1$
			// This intermediate import keeps removeTables false, and it only serves to enumerate
			// the catalog names read below.
			IJMDModel model = importModel(connection, selector, exceptions, removeTables);
			String tableTypeFilter = generateTableTypeFilter(connection, exceptions);
			selector = new JMDSelector();
			List<JMDModelObject> catalogs = model.getRoot().getChildren();
			for (JMDModelObject catalog : catalogs) {
				String dbCatalogs = catalog.getAttributes().getString(AttributeType.NAME);
				selector.addTableSelection(dbCatalogs, "\ufffds", "\ufffds", tableTypeFilter, AttributeType.ALL);////$NON-NLS-1$ ////$NON-NLS-2$ ////$NON-NLS-3$
			}
			removeTables = true;
		} else if (isSqlServerUrl(url) || url.contains("jdbc:domsql:") || url.contains("jdbc:sfdc:")) {////$NON-NLS-1$ ////$NON-NLS-2$
			// SQL server with default database, DomainSQL or Salesforce.
			/*
			 *  Query the tables and views and keep only their catalogs and schemas.
			 */
			String tableTypeFilter = generateTableTypeFilter(connection, exceptions);
			selector.addTableSelection("\ufffds", "\ufffds", "\ufffds", tableTypeFilter, AttributeType.NAME);////$NON-NLS-1$ ////$NON-NLS-2$ //$NON-NLS-3$
			removeTables = true;
		} else {
			// Drivers not named above are asked directly for catalogs and schemas, with no table
			// query.
			selector.addCatalogSelection("\ufffds", AttributeType.ALL);////$NON-NLS-1$
			selector.addSchemaSelection("\ufffds", "\ufffds", AttributeType.ALL);////$NON-NLS-1$ ////$NON-NLS-2$
		}
		return importModel(connection, selector, exceptions, removeTables);
	}

	private static IJMDModel importModel(IJMDConnection connection, IJMDSelector selector, List<JMDException> exceptions, boolean removeTables) throws JMDException {
		// The import is run on a fresh importer with CachingLevel.BEST and one worker. The model
		// is then normalized: if any schema exists, catalogs without children are dropped.
		// Otherwise, if catalogs exist, each gets one SCHEMA child whose NAME is null, so callers
		// always find a catalog, schema hierarchy.
		IJMDModel model = new JMDModel();
		JDBCImporter importer = new JDBCImporter();
		importer.execute(connection, selector, model, exceptions, CachingLevel.BEST, 1);
		if (removeTables)
			removeTables(model);
		if (JDBCImporter.containsObjectTypes(model.getRoot(), ObjectType.SCHEMA)) {
			List<JMDModelObject> catalogs = model.getRoot().getChildren();
			for (Iterator<JMDModelObject> it = catalogs.iterator(); it.hasNext();) {
				JMDModelObject catalog = it.next();
				if (!catalog.hasChildren())
					it.remove();
			}
		} else if (JDBCImporter.containsObjectTypes(model.getRoot(), ObjectType.CATALOG)) {
			List<JMDModelObject> catalogs = model.getRoot().getChildren();
			for (JMDModelObject catalog : catalogs) {
				JMDModelObject emptySchema = new JMDModelObject();
				emptySchema.setObjectType(ObjectType.SCHEMA);
				AttributeList attributes = new AttributeList();
				Attribute name = new Attribute(AttributeType.NAME, null);
				attributes.add(name);
				emptySchema.setAttributes(attributes );
				catalog.addChild(emptySchema);
			}
		}
		return model;
	}

	private static void removeTables(IJMDModel model) {
		// Only the root's catalog list is checked for null. Each schema's child list is emptied in
		// place through its iterator, leaving catalogs and schemas intact.
		List<JMDModelObject> catalogs = model.getRoot().getChildren();
		if (catalogs == null)
			return;
		for (JMDModelObject catalog : catalogs) {
			List<JMDModelObject> schemas = catalog.getChildren();
			for (JMDModelObject schema : schemas) {
				List<JMDModelObject> tables = schema.getChildren();
				for (Iterator<JMDModelObject> it = tables.iterator(); it.hasNext();) {
					it.next();
					it.remove();
				}
			}
		}
	}

	public static IJMDModel getTables(String catalog, String schema, IJMDConnection connection, List<JMDException> exceptions) throws JMDException {
		// With ImportOption.TABLES the import stops after the table list. The table pattern and
		// mode keep the ImportSpec defaults.
		ImportSpec importSpec = new ImportSpec();
		importSpec.setCatalog(catalog);
		importSpec.setSchema(schema);
		importSpec.setConnection(connection);
		importSpec.setExceptions(exceptions);
		importSpec.setImportOption(ImportOption.TABLES);
		return importTables(importSpec);
	}

	public static IJMDModel importTables(ImportSpec importSpec) throws JMDException {
		return importTablesWithFeedback(importSpec, null);
	}

	public static IJMDModel importTablesWithFeedback(ImportSpec importSpec, Map<String,Object> feedback) throws JMDException {
		String catalog = importSpec.getCatalog();
		String schema = importSpec.getSchema();
		String table = importSpec.getTable();
		Set<String> excludeTables = importSpec.getExcludeTables();
		Set<String> includeTables = importSpec.getIncludeTables();
		double bulkLoadThreshold = importSpec.getBulkLoadThreshold();
		IJMDConnection connection = importSpec.getConnection();
		IJMDProgressCallback callback = importSpec.getCallback();
		List<JMDException> exceptions = importSpec.getExceptions();
		ImportOption option = importSpec.getImportOption();
		ImportMode importMode = importSpec.getImportMode();

		// Get all table types from JDBC and call SQL connector API getEffectiveTableType(tableType) to filter.
		String tableTypeFilter = generateTableTypeFilter(connection, exceptions);
		IJMDSelector selector = new JMDSelector();
		selector.addTableSelection(catalog, schema, table, tableTypeFilter, AttributeType.ALL);

		String url = ((JDBCConnection)connection).getUrl();
		// Only SQL Server and Oracle URLs get the extra synonym selection with target attributes,
		// which removeUnrelatedSynonyms and the detail passes later use.
		if(handleSynonyms(url))
			selector.addSynonymSelection(catalog, schema, table, "SYNONYM", AttributeType.NAME, AttributeType.DESCRIPTION, AttributeType.TABLE_TYPE, AttributeType.EXTERNAL_HOST_REF,
			AttributeType.TARGET_CATALOG, AttributeType.TARGET_SCHEMA, AttributeType.TARGET_REFOBJECT_NAME);////$NON-NLS-1$

		IJMDModel model = new JMDModel();
		// Cancellation is checked before any query, in which case an empty model is returned.
		if (callback != null && callback.isCancelled())
			return model;

		// Import all details
		JDBCImporter importer = new JDBCImporter();
		importer.execute(connection, selector, model, exceptions, CachingLevel.BEST, 1);

		// Nothing table-like was found, so no schema children exist to count, filter or detail.
		if (!containsObjectTypes(model.getRoot(), ObjectType.TABLE) && !containsObjectTypes(model.getRoot(), ObjectType.SYNONYM))
			return model;

		// Drop synonyms whose references loop or lead outside the imported schema
		if(handleSynonyms(url)) {		// Work only with SQL Server / Oracle
			removeUnrelatedSynonyms(model);
		}

 		// Counts every schema child, synonyms and views included, after unrelated synonyms were
 		// removed. This total is the denominator in getImportMode.
 		int numTables = countTables(model);
		if (feedback != null) {
			feedback.put(STR_NUM_TABLES, Integer.valueOf(numTables));
		}

		// Filter tables to explicitly included or excluded
		int numRemainingTables = numTables;
		// An include set takes precedence even when empty, and an empty one removes every table.
		// An exclude set is applied only when non-empty.
		if (includeTables != null) {
			inOrExcludeTables(model, includeTables, true);
			numRemainingTables = countTables(model);
		} else if (excludeTables != null && !excludeTables.isEmpty()) {
			inOrExcludeTables(model, excludeTables, false);
			numRemainingTables = countTables(model);
		}

		if (option.equals(ImportOption.TABLES))
			return model;

		// Determine whether to do a bulk query or multiple iterations
		switch(getImportMode(importMode, connection, numTables, numRemainingTables, bulkLoadThreshold)){
			case BULK_FALLBACK:
				try {
					return fastImport(importSpec, model, importer);
				}
				catch (Exception e) {
					// Whatever had been collected is discarded and replaced by one
					// JMDBulkImportException. With a null list the failure is silently dropped.
					// Details the failed bulk pass already added stay in the model that slowImport
					// continues with.
					if (exceptions != null) {
						exceptions.clear();
						exceptions.add(new JMDBulkImportException(e));
					}
				}
				// fall through!
			case ITERATIVE:
				return slowImport(importSpec, model, importer);
			default:
				return fastImport(importSpec, model, importer);
		}
	}

	/*
	 * Removes synonyms of the imported schema whose chain of target references
	 * loops back on itself or leads to an object that is not in the imported schema.
	 */
	public static void removeUnrelatedSynonyms(IJMDModel model) {
		// Catalog and schema names come from the first catalog and its first schema, and they
		// serve as the reference for isSameSchema.
		List<JMDModelObject> tables = getSchemaChildren(model);
		String catalog = model.getRoot().getChildren().get(0).getAttributes().getString(AttributeType.NAME);
		String schema = model.getRoot().getChildren().get(0).getChildren().get(0).getAttributes().getString(AttributeType.NAME);

		HashMap<String, JMDModelObject> tableNames = new HashMap<String, JMDModelObject>();
		// Maps each name to its object. With duplicate names, the later element wins.
		tables.forEach((elem) -> { JMDModelObject object = tableNames.put(elem.getAttributes().getString(AttributeType.NAME), elem); });
		ArrayList<String> visitedRefs = new ArrayList<String>();

		Iterator<JMDModelObject> tableIterator = tables.iterator();
		while(tableIterator.hasNext()){
			// Each starting element gets its own visited list, so chains are followed
			// independently.
			visitedRefs.clear();
			JMDModelObject current = tableIterator.next();

			// The chain is followed only while the current object is a synonym whose target lies
			// in this schema (a null target counts as same). A chain ending at a non-synonym, or
			// at a synonym pointing to another schema, keeps the start. For example, A to B and B
			// to A gives visited [B, A], then ref B repeats and A is removed.
			while(ObjectType.SYNONYM.equals(current.getObjectType()) && isSameSchema(catalog, schema, current)){
				String ref = current.getAttributes().getString(AttributeType.TARGET_REFOBJECT_NAME);
				if(visitedRefs.contains(ref)){
					// Only the starting element is removed. The map still holds it, so later
					// chains can still resolve through it.
					tableIterator.remove(); // cycle found
					break;
				}
				visitedRefs.add(ref);
				current = tableNames.get(ref);
				if(current == null){ // target not in the imported schema
					tableIterator.remove();
					break;
				}
			}
		}
	}

	private static boolean isSameSchema(String catalog, String schema, JMDModelObject e) {
		// A missing target catalog or schema counts as a match.
		String cat = e.getAttributes().getString(AttributeType.TARGET_CATALOG);
		if(cat != null && !cat.equals(catalog))
			return false;
		String sch = e.getAttributes().getString(AttributeType.TARGET_SCHEMA);
		if(sch != null && !sch.equals(schema))
			return false;
		return true;
	}

	private static boolean handleSynonyms(String url){
		return url.contains("jdbc:sqlserver:") || url.contains("jdbc:oracle:");	////$NON-NLS-1$ ////$NON-NLS-2$
	}

	private static ImportMode getImportMode(ImportMode importMode, IJMDConnection connection, int numTables, int numRemainingTables, double bulkLoadThreshold){
		// An explicit mode is returned unchanged.
		if(!ImportMode.AUTOMATIC.equals(importMode))
			return importMode;
		if (((JDBCConnection)connection).getUrl().contains("jdbc:domsql:"))////$NON-NLS-1$
			return ImportMode.ITERATIVE;
		// If nothing was filtered out, the bulk import is run without a fallback. This check also
		// covers 0 of 0, so the division below never has a zero denominator, because filtering
		// only removes tables.
		if (numTables == numRemainingTables)
			return ImportMode.BULK;
		// For example, 10 of 100 gives 0.1, below 0.25, so ITERATIVE; 40 of 100 gives 0.4, so
		// BULK_FALLBACK.
		if ((double) numRemainingTables / numTables < bulkLoadThreshold)
			return ImportMode.ITERATIVE;
		return ImportMode.BULK_FALLBACK;
	}

	private static String generateTableTypeFilter(IJMDConnection connection, List<JMDException> exceptions) throws JMDException {
		Connection jdbcConn = connection.getConnection();
		StringBuilder filter = new StringBuilder();
		// Only adaptor connections can map native types to common ones. Other connections get the
		// fixed fallback filter.
		if (jdbcConn instanceof IAdaptorConnection) {
			IAdaptorConnection jdbcAdaptorConn = (IAdaptorConnection) jdbcConn;
			try {
				BaseDatabaseMetadataAdaptor md = (BaseDatabaseMetadataAdaptor) jdbcAdaptorConn.getMetaData();
				String url = ((JDBCConnection)connection).getUrl();
				ResultSet rs = md.getTableTypes();
				while (rs.next()) {
					// The Oracle SYNONYM comparison happens before trimming, so it sees the
					// driver's raw value.
					String nativeType = rs.getString(1);
					// Synonyms are not part of the table type filter on Oracle.
					if (url.contains("jdbc:oracle:") && nativeType.equals("SYNONYM"))////$NON-NLS-1$ ////$NON-NLS-2$
						continue;

					nativeType = nativeType.trim();
					// The trimmed native name goes into the filter, while the mapped common name
					// decides whether it is kept.
					String commonType = md.getEffectiveTableType(nativeType);
					// Only include table types that the application supports.
					if (!tableTypes.contains(commonType))
						continue;
					if (filter.length() > 0)
						filter.append("\ufffdo");////$NON-NLS-1$
					filter.append(nativeType);
				}
				// DB2 always gets SYNONYM appended, whatever the driver reported.
				if (url.contains("jdbc:db2:")) {////$NON-NLS-1$
					filter.append("\ufffdo");////$NON-NLS-1$
					filter.append("SYNONYM");////$NON-NLS-1$
				}
			} catch (SQLException e) {
				//If the getTableTypes didn't work, try all table types
				JMDException ex = new JMDException(e);
				if (exceptions == null)
					throw ex;
				exceptions.add(ex);
				// Types gathered before the failure are discarded, so the filter is wholly the
				// fallback value.
				filter = new StringBuilder();
				filter.append("\ufffds");////$NON-NLS-1$
			}
		} else {
			// We can't check for supported table type. So, try all.
			filter.append("\ufffds");////$NON-NLS-1$
		}
		return filter.toString();
	}

	private static IJMDModel fastImport(ImportSpec importSpec, IJMDModel model, JDBCImporter importer) throws JMDException {

		String catalog = importSpec.getCatalog();
		String schema = importSpec.getSchema();
		String table = importSpec.getTable();
		IJMDConnection connection = importSpec.getConnection();
		IJMDProgressCallback callback = importSpec.getCallback();
		List<JMDException> exceptions = importSpec.getExceptions();
		ImportOption option = importSpec.getImportOption();

		// Collect a set of the table names in the model
		Set<String> tableSet = new HashSet<String>();
		// Names after filtering. The bulk query below may add objects outside this set, and those
		// are pruned at the end.
		List<JMDModelObject> tables = getSchemaChildren(model);
		for (JMDModelObject elem : tables)
			tableSet.add(elem.getAttributes().getString(AttributeType.NAME));

		if (callback != null) {
			if (callback.isCancelled())
				return model;
			// Progress is estimated from the filtered count, and update is called only for
			// synonyms below.
			callback.estimate(tables.size());
		}

		// One selector for the whole table pattern, with null targets, so no synonym column
		// selection is added here.
		IJMDSelector selector = generateSelector(catalog, schema, table, option, model, null, null, null);
		importer.execute(connection, selector, model, exceptions, CachingLevel.BEST, 1);

		// Re-evaluate the schema objects after the import and import the details of each synonym from its target.
		List<JMDModelObject> importedTables = getSchemaChildren(model);
		for (JMDModelObject elem : importedTables) {
			String tableName = elem.getAttributes().getString(AttributeType.NAME);
			String tableObjectType = elem.getAttributes().getString(AttributeType.TABLE_TYPE);
			// Only synonyms kept by the first pass get a second, per-synonym import that carries
			// their target catalog, schema and object.
			if (tableSet.contains(tableName) && tableObjectType != null &&  tableObjectType.equals("SYNONYM")) {////$NON-NLS-1$
				String targetCatalog = elem.getAttributes().getString(AttributeType.TARGET_CATALOG);
				String targetSchema = elem.getAttributes().getString(AttributeType.TARGET_SCHEMA);
				String targetRefObjectName = elem.getAttributes().getString(AttributeType.TARGET_REFOBJECT_NAME);

				if (callback != null) {
					if (callback.isCancelled())
						return model;
					callback.update(tableName);
				}
				IJMDSelector tableSelector = generateSelector(catalog, schema, tableName, option, model, targetCatalog, targetSchema, targetRefObjectName);
				importer.execute(connection, tableSelector, model, exceptions, CachingLevel.BEST, 1);
			}

		}

		// If the model holds no TABLE objects, it is returned before the pruning loop.
		if (!containsObjectTypes(model.getRoot(), ObjectType.TABLE))
			return model;

		// remove all tables that are not in the table list
		List<JMDModelObject>schemaTables = getSchemaChildren(model);
		// Removes anything the bulk query brought back that the include or exclude step had
		// dropped.
		for (Iterator<JMDModelObject> it = schemaTables.iterator(); it.hasNext();) {
			JMDModelObject elem = it.next();
			if (!tableSet.contains(elem.getAttributes().getString(AttributeType.NAME)))
				it.remove();
		}
		return model;
	}

	private static IJMDModel slowImport(ImportSpec importSpec, IJMDModel model, JDBCImporter importer) throws JMDException {

		String catalog = importSpec.getCatalog();
		String schema = importSpec.getSchema();
		IJMDConnection connection = importSpec.getConnection();
		IJMDProgressCallback callback = importSpec.getCallback();
		List<JMDException> exceptions = importSpec.getExceptions();
		ImportOption option = importSpec.getImportOption();

		// The filtered list from the first pass. Each entry's own name becomes the table pattern
		// for its detail import.
		List<JMDModelObject> tables = getSchemaChildren(model);
		if (callback != null)
			callback.estimate(tables.size());

		for (JMDModelObject elem : tables) {
			String table = elem.getAttributes().getString(AttributeType.NAME);
			// These targets are set for synonyms and are passed on so that generateSelector can
			// add the synonym column selection.
			String targetCatalog = elem.getAttributes().getString(AttributeType.TARGET_CATALOG);
			String targetSchema = elem.getAttributes().getString(AttributeType.TARGET_SCHEMA);
			String targetRefObjectName = elem.getAttributes().getString(AttributeType.TARGET_REFOBJECT_NAME);

			if (callback != null) {
				// Cancelling returns the model with details only for the tables already processed.
				if (callback.isCancelled())
					return model;
				callback.update(table);
			}
			IJMDSelector selector = generateSelector(catalog, schema, table, option, model, targetCatalog, targetSchema, targetRefObjectName);
			importer.execute(connection, selector, model, exceptions, CachingLevel.BEST, 1);
		}
		return model;
	}

	private static IJMDSelector generateSelector(String catalog, String schema, String table, ImportOption option,
	                                    IJMDModel model, String targetCatalog, String targetSchema, String targetRefObjectName) {
		IJMDSelector selector = new JMDSelector();
		// TABLES never reaches here from the import paths. TABLES_COLUMNS skips synonym targets
		// entirely, and SYNONYMS_COLUMNS adds nothing for a plain table, whose target reference is
		// null.
		switch(option) {
		case TABLES_COLUMNS:
			selector.addColumnSelection(catalog, schema, table, "\ufffds", AttributeType.ALL);////$NON-NLS-1$
			break;
		case SYNONYMS_COLUMNS:
			if(null != targetRefObjectName){
				selector.addSynonymColumnSelection(catalog, schema, table, "\ufffds", targetCatalog, targetSchema, targetRefObjectName, AttributeType.ALL);	////$NON-NLS-1$
			}
			break;
		case TABLES_COLUMNS_KEYS_INDEXES:
			// Import details of selected table
			selector.addColumnSelection(catalog, schema, table, "\ufffds", AttributeType.ALL);////$NON-NLS-1$
			if(null != targetRefObjectName){
				selector.addSynonymColumnSelection(catalog, schema, table, "\ufffds", targetCatalog, targetSchema, targetRefObjectName, AttributeType.ALL);	////$NON-NLS-1$
			}
			selector.addPrimaryKeySelection(catalog, schema, table, AttributeType.ALL);
			selector.addImportedKeySelection(catalog, schema, table, AttributeType.ALL);
			selector.addIndexSelection(catalog, schema, table, AttributeType.ALL);
			break;
		default:
			// Import details of selected table
			selector.addColumnSelection(catalog, schema, table, "\ufffds", AttributeType.ALL);////$NON-NLS-1$
			if(null != targetRefObjectName){
				selector.addSynonymColumnSelection(catalog, schema, table, "\ufffds", targetCatalog, targetSchema, targetRefObjectName, AttributeType.ALL);	////$NON-NLS-1$
			}
			selector.addPrimaryKeySelection(catalog, schema, table, AttributeType.ALL);
			selector.addImportedKeySelection(catalog, schema, table, AttributeType.ALL);
			break;
		}
		return selector;
	}

	private static boolean containsObjectTypes(JMDModelObject object, ObjectType... types) {
		// At a node whose depth equals a requested type's depth, that node's type decides and its
		// children are not searched; the first listed type with a matching depth is used.
		// Otherwise the search recurses. A false at one node still lets the parent loop try the
		// next sibling.
		ObjectType thisType = object.getObjectType();
		for (ObjectType type : types) {
			if (thisType.getDepth() == type.getDepth())
				return thisType.equals(type);
		}
		List<JMDModelObject> children = object.getChildren();
		if (children == null)
			return false;
		for (JMDModelObject child : children) {
			if (JDBCImporter.containsObjectTypes(child, types))
				return true;
		}
		return false;
	}

	private static void inOrExcludeTables(IJMDModel model, Set<String> inOrExcludedTables, boolean include) {
		List<JMDModelObject> metadata = getSchemaChildren(model);
		for (Iterator<JMDModelObject> imetadata = metadata.iterator(); imetadata.hasNext();) {
			JMDModelObject elem = imetadata.next();
			// Names are matched exactly by the set's contains, and removal goes through the
			// iterator of the live schema list.
			boolean contains = inOrExcludedTables.contains(elem.getAttributes().getString(AttributeType.NAME));
			if (include) {
				if (!contains)
					imetadata.remove();
			} else if (contains) {
				imetadata.remove();
			}
		}
	}

	private static ArrayList<JMDModelObject> getSchemaChildren(IJMDModel model) {
		// Returns the live child list of the first schema in the first catalog, so removals
		// through it change the model. An empty level throws IndexOutOfBoundsException.
		return model.getRoot().getChildren().get(0).getChildren().get(0).getChildren();
	}

	private static int countTables(IJMDModel model) {
		// Every object type under that schema counts, not only TABLE.
		return JDBCImporter.getSchemaChildren(model).size();
	}
}
