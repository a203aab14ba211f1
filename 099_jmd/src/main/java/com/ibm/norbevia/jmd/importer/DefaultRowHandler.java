package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

/**
 * Class instantiated when no row-specific value semantics are
 * needed above and beyond what was done in the JDBC calls and result set
 * processing.
 */
public class DefaultRowHandler extends AbstractRowHandler 
{

    /**
     * Constructor for the row handler.
     * 
     * @param mod complete assembled in-memory hierarchical model
     * @param sc selection criteria for the object under handling
     */
    public DefaultRowHandler(IJMDModel mod, SelectionCriteria sc) {
        super(mod, sc);
    }

    /*
     * @see com.ibm.norbevia.jmd.importer.AbstractRowHandler#handleRow(com.ibm.norbevia.jmd.importer.CachedRow)
     */
    public void handleRow(CachedRow row) {

        // The object type comes from the selection criteria, so one handler class serves every
        // type without special row logic.
        JMDModelObject mo = new JMDModelObject(selectionCriteria.getObjectType());

        setAttributes(mo, row);

        // Attributes are set before the object is added so a merge into an existing child sees the
        // full attribute set.
        addToModel(mo, row);

    }
    

}
