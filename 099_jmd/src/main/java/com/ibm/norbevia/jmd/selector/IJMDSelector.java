/*
 * Declares the contract for building and maintaining a list of SelectionCriteria. Each
 * object-specific add method takes a catalog name, a schema name below catalog level, usually a
 * name pattern, and the attribute types to return, while addSelection accepts prebuilt criteria.
 * selectAll covers whole kinds at once, and sortSelections and removeRedundantSelections can then
 * tidy the accumulated list. As an IEncodable, a selector also carries that interface's contract.
 */
package com.ibm.norbevia.jmd.selector;

import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.util.IEncodable;

import java.util.ArrayList;
import java.util.Set;

public interface IJMDSelector extends IEncodable {	
	/**
	 * Index constants share values across object kinds: table, procedure and function names all
	 * use 2, and table type and column name both use 3, so an index only has meaning together with
	 * the kind of selection it belongs to.
	 */
	int CATALOGNAME_FILTER_INDEX		= 0;
	int SCHEMANAME_FILTER_INDEX			= 1;
	int TABLENAME_FILTER_INDEX			= 2;
	int TABLETYPE_FILTER_INDEX			= 3;
	int COLUMNNAME_FILTER_INDEX			= 3;
	int PROCEDURENAME_FILTER_INDEX		= 2;
	int FUNCTIONNAME_FILTER_INDEX		= 2;
	/**
	 * Indexes 4 to 6 sit after the shared ones; addSynonymColumnSelection is the only method here
	 * that takes three target patterns, for catalog, schema and table.
	 */
	int TARGET_CATALOGNAME_FILTER_INDEX	= 4;
	int TARGET_SCHEMANAME_FILTER_INDEX	= 5;
	int TARGET_OBJECTNAME_INDEX			= 6;

	ArrayList<SelectionCriteria> getSelectionCriteria();

	IJMDSelector copy();

	void addSelection( SelectionCriteria selectionCriteria);
	void addCatalogSelection(String catalogName, AttributeType... selectedAttributes);
	void addSchemaSelection( String catalogName, String schemaName, AttributeType... selectedAttributes);
	/**
	 * Table types come here as one String, whereas the second addIndexSelection overload takes
	 * them as a Set.
	 */
	void addTableSelection(	String catalogName, String schemaName, String tablePattern, String tableTypes,
			AttributeType... selectedAttributes);
	void addSynonymSelection(	String catalogName, String schemaName, String synonymPattern, String targetPattern,
			AttributeType... selectedAttributes);
	void addColumnSelection(	String catalogName, String schemaName, String tablePattern,String columnPattern,
			AttributeType... selectedAttributes);
	void addSynonymColumnSelection(	String catalogName, String schemaName, String synonymTablePattern, String columnPattern,
			String targetCatalogPattern, String targetSchemaPattern, String targetTablePattern,
			AttributeType... selectedAttributes);
	void addIndexSelection( String catalogName, String schemaName, String tablePattern, AttributeType... selectedAttributes);
	/**
	 * The Set comes first, so this overload is told apart from the one above by its leading
	 * parameter rather than by its varargs.
	 */
	void addIndexSelection( final Set<String> tableTypes, String catalogName, String schemaName, String tablePattern, 
			AttributeType... selectedAttributes);
	void addPrimaryKeySelection( String catalogName, String schemaName, String tablePattern, AttributeType... selectedAttributes);
	void addImportedKeySelection( String catalogName, String schemaName, String tablePattern, AttributeType... selectedAttributes);
	void addExportedKeySelection( String catalogName, String schemaName, String tablePattern, AttributeType... selectedAttributes);
	void addProcedureSelection( String catalogName, String schemaName, String procedurePattern, AttributeType... selectedAttributes);
	void addProcedureColumnsSelection( String catalogName, String schemaName, String procedurePattern, AttributeType... selectedAttributes);
	void addFunctionSelection( String catalogName, String schemaName, String functionPattern, AttributeType... selectedAttributes);
	void addFunctionColumnsSelection( String catalogName, String schemaName, String functionPattern, AttributeType... selectedAttributes);
	void addUDTSelection( String catalogName, String schemaName, String typePattern, AttributeType... selectedAttributes);

	/**
	 * Make a complete selection of everything in the source database.
	 * @param includesTables
	 * @param includesColumns
	 * @param includesProcedures
	 * @param includesFunctions
	 * @param includesUDT
	 * @param attributes
	 */
	void selectAll( boolean includesTables, boolean includesColumns, boolean includesProcedures, boolean includesFunctions, boolean includesUDT,
			AttributeType... attributes );


	/**
	 * Sort the selections in ascending order by the filter in the catalog.
	 */
	void sortSelections();

	/**
	 * Some selections are made redundant if another selection is for a path including it.
	 */
	void removeRedundantSelections();

	/**
	 * The public and abstract modifiers are implicit on interface methods and change nothing here.
	 */
	public abstract boolean isRedundantSelection(SelectionCriteria selectionCriteria, boolean includeSelf);

}
