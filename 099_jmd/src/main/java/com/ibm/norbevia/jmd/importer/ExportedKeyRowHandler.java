package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

/**
 * Row handler which turns one cached row into an exported key column
 * model object.
 */
public class ExportedKeyRowHandler extends AbstractRowHandler {

    /**
     * Constructor for the row handler.
     * 
     * @param mod complete assembled in-memory hierarchical model
     * @param sc selection criteria for the object under handling
     */
    public ExportedKeyRowHandler(IJMDModel mod, SelectionCriteria sc) {
        super(mod, sc);
    }

    /*
     * @see com.ibm.norbevia.jmd.importer.AbstractRowHandler#handleRow(com.ibm.norbevia.jmd.importer.CachedRow)
     */
    public void handleRow(CachedRow row) {

        // make key names from the catalog, schema and table columns where
        // the JDBC metadata returned null for them

        makeKeyName(row, 3, 0, 1, 2);

        // Column indices are fixed: name 3 from 0, 1, 2; and name 4 from 6, 7, 8; the name columns
        // must be filled before setAttributes reads them.
        makeKeyName(row, 4, 6, 7, 8);

        JMDModelObject mo = new JMDModelObject(ObjectType.EXPORTED_KEY_COLUMN);

        setAttributes(mo, row);

        addToModel(mo, row);

    }
}
