/*
 * Lists synonyms catalog by catalog through the adaptor metadata and caches each result row as a
 * nine-column CachedRow. createIterator supplies the catalog rows, and
 * createResultSetFromIteratorRow opens the synonym result set `rs` for one catalog.
 * createAndAddRowToCache then copies the current `rs` row into `cachedData`, so for each catalog a
 * result set must be opened before its rows are read. Synonyms are only fetched, and rows only
 * cached, when the connection URL names a SQL Server or Oracle driver.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jdbc.adaptor.IAdaptorDBMetadata;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDTableException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/*
 * Requests the synonyms of a catalog through the adaptor metadata.
 */
public class SynonymRequest extends AbstractedNestedJDBCRequest {

	private static final String API_NAME = "getSynonyms()";

	// The first 5 columns are the same as table
	// These are the cached columns
	public static final int CATALOGNAME_COLUMN = 0;
	public static final int SCHEMANAME_COLUMN = 1;
	public static final int SYNONYMNAME_COLUMN = 2;
	public static final int SYNONYMTYPE_COLUMN = 3;

	public static final int SYNONYMDESCRIPTION_COLUMN = 4;

	public static final int SYNONYM_EXTERNAL_HOST_REF = 5;

	public static final int SYNONYM_TARGET_CATALOG = 6;

	public static final int SYNONYM_TARGET_SCHEMA = 7;

	public static final int SYNONYM_TARGET_REFOBJECT_NAME = 8;

	public static final int NUMBER_OF_CACHED_COLUMNS = 9;

	/*
	 * Result set columns of getSynonyms(), which are mapped to our cached
	 * column format.
	 */
	public static final int getSynonyms_parentCatalog = 1;
	public static final int getSynonyms_parentSchema = 2;
	public static final int getSynonyms_synonymName = 3;

	public static final int getSynonyms_externalHostRef = 4;
	public static final int getSynonyms_targetCatalog = 5;
	public static final int getSynonyms_targetSchema = 6;
	public static final int getSynonyms_targetRefObjectName = 7;
	public static final int getSynonyms_description = 8;

	String[] tableTypes;
	String schemaPattern;
	String tableNamePattern;

	SynonymRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache, SelectionCriteria selectionCriteria)
			throws JMDImportException {
		super(dmd, resultSetCache, selectionCriteria);

		FilterList filters = selectionCriteria.getFilterList();
		// Filter positions 1 and 2 become the schema and name patterns. Position 0 is the catalog
		// filter that createIterator uses.
		this.schemaPattern = filterAsJDBCPattern(filters.get(1));
		this.tableNamePattern = filterAsJDBCPattern(filters.get(2));
	}

	@Override
	protected CachedRow createAndAddRowToCache() throws SQLException {
		CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);

		String jdbcURL;
		try {
			jdbcURL = metadata.getURL();
		} catch (SQLException e) {
			// If the URL cannot be read, an empty string is used so that the vendor test below
			// fails instead of throwing.
			jdbcURL = "";
		}

		// For other URLs nothing is added to `cachedData`, and the new, unfilled row is still
		// returned. When `rs` is null, an unfilled row is still cached.
		if (jdbcURL.contains("jdbc:sqlserver:") || jdbcURL.contains("jdbc:oracle:")) {
			if (rs != null) {
				row.set(CATALOGNAME_COLUMN, rs.getString(getSynonyms_parentCatalog));
				row.set(SCHEMANAME_COLUMN, rs.getString(getSynonyms_parentSchema));
				row.set(SYNONYMNAME_COLUMN, rs.getString(getSynonyms_synonymName));
				// The type is always stored as "SYNONYM", even though the request below also asks
				// for ALIAS and NICKNAME objects.
				row.set(SYNONYMTYPE_COLUMN, "SYNONYM");
				String strSynonymDescription = rs.getString(getSynonyms_description);
				// A null or empty description leaves index 4 unset.
				if ((strSynonymDescription != null) && (!strSynonymDescription.isEmpty())) {
					row.set(SYNONYMDESCRIPTION_COLUMN, strSynonymDescription);
				}
				row.set(SYNONYM_EXTERNAL_HOST_REF, rs.getString(getSynonyms_externalHostRef));
				row.set(SYNONYM_TARGET_CATALOG, rs.getString(getSynonyms_targetCatalog));
				row.set(SYNONYM_TARGET_SCHEMA, rs.getString(getSynonyms_targetSchema));
				row.set(SYNONYM_TARGET_REFOBJECT_NAME, rs.getString(getSynonyms_targetRefObjectName));

			}
			cachedData.add(row);
		}
		return row;
	}

	@Override
	protected void createIterator(ResultSetCache resultSetCache, SelectionCriteria selectionCriteria)
			throws JMDImportException {
		FilterList filters = selectionCriteria.getFilterList();

		// When the catalog filter's expression equals this literal, a NullResultSetIterator
		// replaces the catalog query.
		if (filters.get(0).getExpression().equals("\ufffds")) {
			// Use an empty iterator instead of iterating the catalogs.
			iterator = new NullResultSetIterator(1);
		} else {
			// Catalog names come through the result set cache, and the same filter list is reused
			// so the catalog filter narrows them.
			iterator = resultSetCache.getIterator(
					new SelectionCriteria(ObjectType.CATALOG, new AttributeType[] { AttributeType.NAME }, filters),
					metadata);
		}
	}

	@Override
	protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException {
		String catalog = row.getString(CATALOGNAME_COLUMN);
		// The counter rises once per catalog visited, not once per synonym row.
		events.incrementCounter(API_NAME);

		String jdbcURL;
		try {
			jdbcURL = metadata.getURL();
		} catch (SQLException e) {
			jdbcURL = "";
		}

		if (jdbcURL.contains("jdbc:sqlserver:") || jdbcURL.contains("jdbc:oracle:")) {
			// Only adaptor metadata offers getSynonyms; with any other metadata, `rs` is not
			// reassigned here.
			if (metadata instanceof IAdaptorDBMetadata) {
				String[] synonym_tableTypes = { "SYNONYM", "ALIAS", "NICKNAME" };
				rs = ((IAdaptorDBMetadata) metadata).getSynonyms(catalog, schemaPattern, tableNamePattern,
						synonym_tableTypes);
			}
		}
	}

	@Override
	protected JMDImportException wrapException(Exception e) {
		return new JMDTableException(e);
	}
}
