package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

/**
 * Row handler for adding imported key columns to the model
 * <p>
 * This is the final handler for imported key object types.  All
 * it does really is create the imported key column object and add it
 * to the model.
 */
public class ImportedKeyRowHandler extends AbstractRowHandler {

    /**
     * Constructor
     * <p>
     * Nothing else to do here except pass to super.  
     * 
     * @param mod
     * @param sc
     */
    public ImportedKeyRowHandler (IJMDModel mod, SelectionCriteria sc) {
        super(mod, sc);
    }

    /**
     * Add imported keys to model
     * <p>
     * Perform the actual processing of a row from the getImportedKeys JDBC call.
     * 
     * @see AbstractRowHandler#handleRow(CachedRow)
     * 
     * @param row - row of imported key info returned from the database.
     */
    public void handleRow(CachedRow row) {
        // All mapped attributes are copied directly; unlike function columns, nothing is
        // special-cased.
        JMDModelObject mo = new JMDModelObject(ObjectType.IMPORTED_KEY_COLUMN);
        setAttributes(mo, row);
        addToModel(mo, row);
    }
} // ImportedKeyRowHandler
