/*
 * Turns each cached getPrimaryKeys() row into two model objects: the key, named by its key name,
 * and one key column, named by its column name.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.Attribute;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

public class PrimaryKeyRowHandler extends AbstractRowHandler {

	public PrimaryKeyRowHandler(IJMDModel mod, SelectionCriteria sc) {
		super(mod, sc);
	}

	@Override
	public void handleRow(CachedRow row) {
		// A key over two columns comes back as two rows, so the key object is added twice, once
		// before each of its columns.
		JMDModelObject mo = new JMDModelObject(ObjectType.PRIMARY_KEY,
				new Attribute(AttributeType.NAME, row.getString(PrimaryKeysRequest.PRIMARYKEYNAME_COLUMN)));
		addToModel(mo, row);

		mo = new JMDModelObject(ObjectType.PRIMARY_KEY_COLUMN,
				new Attribute(AttributeType.NAME, row.getString(PrimaryKeysRequest.PRIMARYKEYCOLUMNNAME_COLUMN)));
		addToModel(mo, row);
	}
}
