/*
 * Runs one selection against the shared ResultSetCache and feeds the resulting rows to a row
 * handler picked by object type. When the selection asks for no attributes, the rows are only
 * pulled through the iterator and nothing is handed to a handler. Procedures and functions are
 * treated as their signature types, while columns, indexes and keys each get a dedicated handler
 * and every other type gets DefaultRowHandler.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;

public class RequestHandler
{
	private SelectionCriteria selectionCriteria;
	ResultSetCache resultCache;
	DatabaseMetaData metadata;
	IJMDModel model;

	RequestHandler(IJMDModel mod, ResultSetCache cache, DatabaseMetaData dmd, SelectionCriteria selector)
	{
		selectionCriteria = selector;
		resultCache = cache;
		metadata = dmd;
		model = mod;
	}
	
	public void run() throws JMDImportException
	{
		AbstractResultSetIterator iterator = resultCache.getIterator(selectionCriteria, metadata); 
		// With no rows, no handler is created and the method returns at once.
		if (iterator.hasNext())
		{
			// No attributes requested: rows are fetched by advancing the iterator to its end, but
			// no handler sees them.
			if (selectionCriteria.getAttributeTypes().isEmpty())
			{
				while (iterator.next() != null);
			}
			else
			{
		
				CachedRow row;
				AbstractRowHandler rowHandler;
				ObjectType type = selectionCriteria.getObjectType();
				switch(type)
				{
					// The criteria are rebuilt with the signature object type while keeping the
					// requested attributes and filters.
					case PROCEDURE:		// a procedure is equivalent to a signature
						rowHandler = new DefaultRowHandler(model, new SelectionCriteria(ObjectType.PROCEDURE_SIGNATURE, selectionCriteria.getAttributeTypes(), selectionCriteria.getFilterList()));
						break;
					case FUNCTION:		// a function is equivalent to a signature
						rowHandler = new DefaultRowHandler(model, new SelectionCriteria(ObjectType.FUNCTION_SIGNATURE, selectionCriteria.getAttributeTypes(), selectionCriteria.getFilterList()));
						break;
					case PROCEDURE_COLUMN:
						rowHandler = new ProcedureColumnRowHandler(model, selectionCriteria);
						break;
					case FUNCTION_COLUMN:
						rowHandler = new FunctionColumnRowHandler(model, selectionCriteria);
						break;
					case INDEX:
						rowHandler = new IndexRowHandler(model, selectionCriteria);
						break;
					case PRIMARY_KEY:
						rowHandler = new PrimaryKeyRowHandler(model, selectionCriteria);
						break;
					case IMPORTED_KEY:
						rowHandler = new ImportedKeyRowHandler(model, selectionCriteria);
						break;
					case EXPORTED_KEY:
						rowHandler = new ExportedKeyRowHandler(model, selectionCriteria);
						break;
					// Any object type not listed falls back to DefaultRowHandler with the criteria
					// unchanged.
					default:
						rowHandler = new DefaultRowHandler(model, selectionCriteria);
						break;
				}
				while ((row = iterator.next()) != null)
				{
					rowHandler.handleRow(row);
				}
			}
		}
	}
}
