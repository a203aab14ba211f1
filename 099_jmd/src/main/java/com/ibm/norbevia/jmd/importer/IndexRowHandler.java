/*
 * Turns each cached getIndexInfo() row into model objects. Rows of type 0 (JDBC's
 * tableIndexStatistic) describe the table, not an index, so at most they give the table its
 * cardinality; every other row adds its index and then one index column.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.Attribute;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

public class IndexRowHandler extends AbstractRowHandler {

	public IndexRowHandler(IJMDModel mod, SelectionCriteria sc) {
		super(mod, sc);
	}

	@Override
	public void handleRow(CachedRow row) {
		if (row.getInt(IndexInfoRequest.TYPE_COLUMN).intValue() == 0) {
			// Cardinality is attached only when the selection asks for it and the driver gave a
			// non-null value.
			boolean needCardinality = (AttributeType.pack(selectionCriteria.getAttributeTypes())
					& AttributeType.CARDINALITY.bitmask()) != 0;
			if (needCardinality) {
				Integer cardinality = row.getInt(IndexInfoRequest.CARDINALITY_COLUMN);
				if (cardinality != null) {
					JMDModelObject mo = new JMDModelObject(ObjectType.TABLE,
							new Attribute(AttributeType.NAME, row.getString(IndexInfoRequest.TABLENAME_COLUMN)));
					setAttribute(mo, new Attribute(AttributeType.CARDINALITY, row.getInt(IndexInfoRequest.CARDINALITY_COLUMN)));
					addToModel(mo, row);
				}
			}
		} else {
			updateIndex(row);
			JMDModelObject mo = new JMDModelObject(ObjectType.INDEX_COLUMN);
			setAttributes(mo, row);
			addToModel(mo, row);
		}
	}

	private void updateIndex(CachedRow row) {
		JMDModelObject mo = new JMDModelObject(ObjectType.INDEX,
				new Attribute(AttributeType.NAME, row.getString(IndexInfoRequest.INDEXNAME_COLUMN)));
		// The object returned by addToModel is the one kept. When it still holds only its name
		// attribute, its list is cleared and refilled from the row.
		mo = addToModel(mo, row);
		if (mo.getAttributes().size() == 1) {
			mo.getAttributes().clear();
			setAttributes(mo, row);
		}
	}
}
