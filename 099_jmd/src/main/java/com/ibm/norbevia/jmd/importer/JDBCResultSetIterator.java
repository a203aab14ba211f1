/*
 * Picks, from the selection's object type, the request that runs the matching DatabaseMetaData
 * query. It then hands that request's cached rows to the base iterator one at a time.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDUDTException;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;

public class JDBCResultSetIterator extends AbstractResultSetIterator {

	/**
	 * The underlying object that fetches the jdbc results.
	 */
	AbstractJDBCRequest request;

	/**
	 * The request is built here and chosen once, so an unsupported type fails when the iterator is
	 * created, not during iteration. Catalog and schema requests take no selection criteria; every
	 * other supported type passes them on.
	 */
	public JDBCResultSetIterator(SelectionCriteria theSelectionCriteria, DatabaseMetaData dmd, ResultSetCache resultSetCache) throws JMDImportException {
		super(theSelectionCriteria);

		switch (selectionCriteria.getObjectType()) {
			case CATALOG:
				request = new CatalogRequest(dmd, resultSetCache);
				break;
			case SCHEMA:
				request = new SchemaRequest(dmd, resultSetCache);
				break;
			case TABLE:
				request = new TableRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case SYNONYM:
				request = new SynonymRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case COLUMN:
				request = new ColumnRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case SYNONYM_COLUMN:
				request = new SynonymColumnRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case PROCEDURE:
				request = new ProceduresRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case PROCEDURE_COLUMN:
				request = new ProcedureColumnsRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case FUNCTION:
				request = new FunctionsRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case FUNCTION_COLUMN:
				request = new FunctionColumnsRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case INDEX:
				request = new IndexInfoRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case PRIMARY_KEY:
				request = new PrimaryKeysRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case IMPORTED_KEY:
				request = new ImportedKeysRequest(dmd, resultSetCache, selectionCriteria);
				break;
			case EXPORTED_KEY:
				request = new ExportedKeysRequest(dmd, resultSetCache, selectionCriteria);
				break;
			// UDT selections fail with a UDT-specific cause wrapped in the import exception.
			case UDT:
				throw new JMDImportException(new JMDUDTException());
			// These types have no query of their own. For example, INDEX_COLUMN and
			// PRIMARY_KEY_COLUMN objects come from rows of the INDEX and PRIMARY_KEY requests, so
			// selecting them directly throws.
			case EXPORTED_KEY_COLUMN:
			case FUNCTION_SIGNATURE:
			case IMPORTED_KEY_COLUMN:
			case INDEX_COLUMN:
			case PRIMARY_KEY_COLUMN:
			case PROCEDURE_ROWSET:
			case PROCEDURE_SIGNATURE:
			case STATUS_CODE:
			default:
				throw new JMDImportException();
		}
	}

	/**
	 * End-of-data and errors follow the request's own getNextRow.
	 */
	@Override
	protected CachedRow getNextRow() throws JMDImportException {
		return request.getNextRow();
	}

}
