/*
 * Builds and holds a list of SelectionCriteria that says which kinds of metadata objects to
 * select, with which filters and which attribute types. Each add...Selection helper replaces a
 * null catalog or schema filter with one fixed literal, builds a criterion of its own object type
 * and appends it through addSelection, and selectAll chains these helpers. Changes made through
 * setSelectionCriteria, decode or addSelection clear isSorted, and sortSelections sorts with
 * SelectionCriteriaComparator only while the flag is clear. removeRedundantSelections drops
 * criteria that another criterion covers, and encode, decode, equals and hashCode work on the
 * criteria list alone.
 */
package com.ibm.norbevia.jmd.selector;

import com.ibm.norbevia.jmd.exception.JMDDecodeException;
import com.ibm.norbevia.jmd.exception.JMDEncodeException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.util.ICodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the criteria property is listed for XML; isSorted has no public getter or setter, so JAXB's
 * default binding leaves it out of encoded text.
 */
@XmlRootElement( name="JMDSelector" )
@XmlType( propOrder = {"selectionCriteria"})
public class JMDSelector 
	implements IJMDSelector
{
	
	// member data
	private boolean isSorted = true;
	// Stays in insertion order until sortSelections runs; isSorted starts true because an empty
	// list needs no sorting.
	private ArrayList<SelectionCriteria> selectionCriteria = new ArrayList<SelectionCriteria>();
	
	// public methods
	
	// selectionCriteria
	
	@Override
	public ArrayList<SelectionCriteria> getSelectionCriteria()
	{
		// Returns the live list rather than a copy, and copy() and sortSelections add to it and
		// sort it in place through this getter.
		return selectionCriteria;
	}
	
	public void setSelectionCriteria(ArrayList<SelectionCriteria> newSelectionCriteria)
	{
		// Stores the caller's list itself, so later changes the caller makes to that list show up
		// in this selector.
		selectionCriteria = newSelectionCriteria;
		isSorted = false;
	}
	
	// encode selector
	
	@Override
	public String encode(ICodec codec)
	throws JMDEncodeException
	{
		// The codec does all the work of turning this selector into text.
		return codec.encode(this);
	}

	// decode selector
	
	@Override
	public void decode(ICodec codec, String theText)
	throws JMDDecodeException
	{
		// The codec builds a fresh JMDSelector from the text; an object of any other class would
		// fail this cast with a ClassCastException.
		JMDSelector o = (JMDSelector)codec.decode(JMDSelector.class, theText);
		// Only the criteria are taken from the decoded object; they may be in any order, so
		// isSorted is cleared.
		this.selectionCriteria = o.selectionCriteria;
		isSorted = false;
	}

	// Override methods from Object
	
	@Override
	public boolean equals( Object other )
	{
		if ( other == this ) return true;
		if (other == null || getClass() != other.getClass()) return false;
		JMDSelector o = (JMDSelector)other;
		// ArrayList equality compares elements in order, so two selectors holding the same
		// criteria in a different order are unequal; isSorted plays no part.
		return selectionCriteria.equals(o.selectionCriteria);
	}
	
	@Override
	public int hashCode()
	{
		// Matches equals by hashing only the criteria list, whose hash also depends on element
		// order.
		return selectionCriteria.hashCode();
	}
	
	// add SelectionCriteria object
	
	@Override
	public void addSelection(SelectionCriteria sc)
	{
		// Appends without checking for duplicates or overlap; removeRedundantSelections is the
		// step that prunes them.
		selectionCriteria.add(sc);
		isSorted = false;
	}
	
	// add a selection for catalog
	
	@Override
	public void addCatalogSelection(String catalogFilter, AttributeType... attributeTypes)
	{
		// Only the catalog and schema filters are replaced when null; table, column, type and
		// target filters pass to SelectionCriteria as given, null included.
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		// Filters are passed from outermost to innermost: a catalog criterion carries one filter,
		// and deeper types add schema and then their own name filters.
		SelectionCriteria sc = new SelectionCriteria(ObjectType.CATALOG, attributeTypes, catalogFilter);
		addSelection(sc);
	}
	
	// add a selection for schema
	
	@Override
	public void addSchemaSelection(String catalogFilter, String schemaFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.SCHEMA, attributeTypes, catalogFilter, schemaFilter);
		addSelection(sc);
	}
	
	// add a selection for table
	
	@Override
	public void addTableSelection(String catalogFilter, String schemaFilter, String tableFilter, String tableTypeFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		// Tables and synonyms carry four filters, the fourth being the table-type filter.
		SelectionCriteria sc = new SelectionCriteria(ObjectType.TABLE, attributeTypes, catalogFilter, schemaFilter, tableFilter, tableTypeFilter);
		addSelection(sc);
	}
	
	// add a selection for synonym
	
	@Override
	public void addSynonymSelection(String catalogFilter, String schemaFilter, String tableFilter, String tableTypeFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.SYNONYM, attributeTypes, catalogFilter, schemaFilter, tableFilter, tableTypeFilter);
		addSelection(sc);
	}
	
	// add a selection for column
	
	@Override
	public void addColumnSelection(String catalogFilter, String schemaFilter, String tableFilter, String columnFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		// Columns also carry four filters, but the fourth is the column filter.
		SelectionCriteria sc = new SelectionCriteria(ObjectType.COLUMN, attributeTypes, catalogFilter, schemaFilter, tableFilter, columnFilter);
		addSelection(sc);
	}
	
	// add a selection for synonymColumn
	
	@Override
	public void addSynonymColumnSelection(String catalogFilter, String schemaFilter, String tableFilter, String columnFilter, String targetCatalogFilter, String targetSchemaFilter, String targetObjectFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		// Synonym columns carry seven filters: the four of a column followed by the target
		// catalog, schema and object filters, which are never defaulted.
		SelectionCriteria sc = new SelectionCriteria(ObjectType.SYNONYM_COLUMN, attributeTypes, catalogFilter, schemaFilter, tableFilter, columnFilter, targetCatalogFilter, targetSchemaFilter, targetObjectFilter);
		addSelection(sc);
	}
	
	// add a selection for index
	
	@Override
	public void addIndexSelection(String catalogFilter, String schemaFilter, String tableFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.INDEX, attributeTypes, catalogFilter, schemaFilter, tableFilter);
		addSelection(sc);
	}
	
	// add a selection for index with options
	
	@Override
	public void addIndexSelection(Set<String> options, String catalogFilter, String schemaFilter, String tableFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		// Builds the same criterion as the overload without options.
		SelectionCriteria sc = new SelectionCriteria(ObjectType.INDEX, attributeTypes, catalogFilter, schemaFilter, tableFilter);
		// The caller's set replaces the criterion's empty default and is stored itself; it takes
		// part in the criterion's equals and hashCode.
		sc.setOptions(options);
		addSelection(sc);
	}
	
	// add a selection for primaryKey
	
	@Override
	public void addPrimaryKeySelection(String catalogFilter, String schemaFilter, String tableFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.PRIMARY_KEY, attributeTypes, catalogFilter, schemaFilter, tableFilter);
		addSelection(sc);
	}
	
	// add a selection for importedKey
	
	@Override
	public void addImportedKeySelection(String catalogFilter, String schemaFilter, String tableFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.IMPORTED_KEY, attributeTypes, catalogFilter, schemaFilter, tableFilter);
		addSelection(sc);
	}
	
	// add a selection for exportedKey
	
	@Override
	public void addExportedKeySelection(String catalogFilter, String schemaFilter, String tableFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.EXPORTED_KEY, attributeTypes, catalogFilter, schemaFilter, tableFilter);
		addSelection(sc);
	}
	
	// add a selection for procedure
	
	@Override
	public void addProcedureSelection(String catalogFilter, String schemaFilter, String procedureFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.PROCEDURE, attributeTypes, catalogFilter, schemaFilter, procedureFilter);
		addSelection(sc);
	}
	
	// add a selection for procedureColumns
	
	@Override
	public void addProcedureColumnsSelection(String catalogFilter, String schemaFilter, String procedureFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.PROCEDURE_COLUMN, attributeTypes, catalogFilter, schemaFilter, procedureFilter);
		addSelection(sc);
	}
	
	// add a selection for function
	
	@Override
	public void addFunctionSelection(String catalogFilter, String schemaFilter, String functionFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.FUNCTION, attributeTypes, catalogFilter, schemaFilter, functionFilter);
		addSelection(sc);
	}
	
	// add a selection for functionColumns
	
	@Override
	public void addFunctionColumnsSelection(String catalogFilter, String schemaFilter, String functionFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.FUNCTION_COLUMN, attributeTypes, catalogFilter, schemaFilter, functionFilter);
		addSelection(sc);
	}
	
	// add a selection for UDTs
	
	@Override
	public void addUDTSelection(String catalogFilter, String schemaFilter, String udtFilter, AttributeType... attributeTypes)
	{
		if(catalogFilter == null)
			catalogFilter = "\ufffds";
		if(schemaFilter == null)
			schemaFilter = "\ufffds";
		SelectionCriteria sc = new SelectionCriteria(ObjectType.UDT, attributeTypes, catalogFilter, schemaFilter, udtFilter);
		addSelection(sc);
	}
	
	// add selections for everything
	
	@Override
	public void selectAll(boolean includeTables, boolean includeColumns, boolean includeProcedures, boolean includeFunctions, boolean includeUDT, AttributeType... attributeTypes)
	{
		// Catalogs and schemas are always added; each flag adds its own kind, tables with their
		// indexes and keys, columns with those of synonyms, procedures and functions.
		addCatalogSelection("\ufffds", attributeTypes);
		// Every filter here is the same literal the add methods put in place of a null catalog or
		// schema filter.
		addSchemaSelection("\ufffds", "\ufffds", attributeTypes);
		if(includeTables)
			addTableSelection("\ufffds", "\ufffds", "\ufffds", "\ufffds", attributeTypes);
		if(includeProcedures)
			addProcedureSelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
		if(includeFunctions)
			addFunctionSelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
		if(includeUDT)
			addUDTSelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
		// Insertion order here is only the starting order, since sortSelections reorders the list
		// with the comparator.
		if(includeColumns)
		{
			addColumnSelection("\ufffds", "\ufffds", "\ufffds", "\ufffds", attributeTypes);
			addProcedureColumnsSelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
			addFunctionColumnsSelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
			addSynonymColumnSelection("\ufffds", "\ufffds", "\ufffds", "\ufffds", "\ufffds", "\ufffds", "\ufffds", attributeTypes);
		}
		// Index and key criteria are appended after any column criteria, still under
		// includeTables.
		if(includeTables)
		{
			addIndexSelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
			addPrimaryKeySelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
			addImportedKeySelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
			addExportedKeySelection("\ufffds", "\ufffds", "\ufffds", attributeTypes);
		}
		isSorted = false;
	}

	@Override
	public IJMDSelector copy()
	{
		IJMDSelector selector = new JMDSelector();
		// Shallow copy: the new selector has its own list but shares the SelectionCriteria
		// instances, so changing a criterion through one selector changes it in the other.
		selector.getSelectionCriteria().addAll(getSelectionCriteria());
		((JMDSelector)selector).isSorted = isSorted;
		return selector;
	}
	
	@Override
	public void sortSelections()
	{
		if(!isSorted)
		{
			// Sorts the live list in place; the flag makes repeated calls do nothing until a
			// mutator clears it again.
			Collections.sort(getSelectionCriteria(), new SelectionCriteriaComparator());
			isSorted = true;
		}
	}

	@Override
	public void removeRedundantSelections()
	{
		// With zero or one criterion there is no other criterion that could cover one.
		if(selectionCriteria.size() > 1)
		{
			for(int i=0;i<selectionCriteria.size();i++)
			{
				SelectionCriteria sc = selectionCriteria.get(i);
				// Passing sc as the ignored instance stops a criterion from matching itself, so it
				// counts as redundant only when a different criterion of its type overlaps its
				// filters and holds all its attribute types.
				if(isRedundantSelection(sc, true, sc))
				{
					selectionCriteria.remove(sc);
					// Stepping i back keeps the element that shifted into position i from being
					// skipped.
					i--;
				}
			}
		}
	}
	
	@Override
	public boolean isRedundantSelection(SelectionCriteria testSc, boolean includeattributeTypes)
	{
		// A null ignored instance excludes nothing, so testSc is compared with every criterion in
		// the list, including itself if present.
		return isRedundantSelection(testSc, includeattributeTypes, null);
	}
	
	// a selection is redundant when another one (not the ignored instance) of the same type has overlapping filters
	private boolean isRedundantSelection(SelectionCriteria testSc, boolean includeattributeTypes, SelectionCriteria ignore)
	{
		boolean rc = false;
		
		for(SelectionCriteria sc : selectionCriteria)
		{
			// A candidate must have the same object type and filters that overlap testSc's; the
			// attribute test below then decides.
			if((sc != ignore) && (sc.getObjectType().equals(testSc.getObjectType())) && (sc.getFilterList().overlaps(testSc.getFilterList())))
			{
				if(includeattributeTypes)
				{
					// sc covers testSc only when sc's attribute list contains every attribute type
					// of testSc.
					if(sc.getAttributeTypes().containsAll(testSc.getAttributeTypes()))
					{
						rc = true;
						break;
					}
				}
				else
				{
					// Without the attribute test, one overlapping criterion of the same type is
					// enough.
					rc = true;
					break;
				}
			}
		}
		
		return rc;
	}
	
	@Override
	public String toString()
	{
		StringBuffer text = new StringBuffer();
		
		// Writes one criterion per line, indented two spaces, between braces; an empty selector
		// gives just the two brace lines.
		text.append("{\n");
		for(SelectionCriteria sc : selectionCriteria)
		{
			text.append("  ");
			text.append(sc.toString());
			text.append("\n");
		}
		text.append("}\n");

		return text.toString();
	}
}
