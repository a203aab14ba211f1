package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.Attribute;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;
import com.ibm.norbevia.jmd.util.ObjectPool;
import com.ibm.norbevia.jmd.util.Utility;

/**
 * Class representing business logic which associated one cached row with
 * a specific type of model object.
 */
abstract public class AbstractRowHandler {

    
    /**
     * Cache in which all attributes are reused
     */ 
    protected ObjectPool<Attribute> attributePool = new ObjectPool<Attribute>();

    /**
     * Model into which one row at a time is merged to form a complete tree
     */
    IJMDModel model;

    /**
     * selection criteria for the object under handling
     */
    SelectionCriteria selectionCriteria;

    /**
     * parts of the path for the current object
     */ 
    String[] pathParts = new String[5];

    /**
     * parts of the path for the last added object's ancestor
     */ 
    String[] lastAncestorPathParts = new String[5];

    /**
     * Parent of the last object added to the model. New objects whose path
     * matches are merged directly under it.
     */
    JMDModelObject lastAncestor;

    /**
     * Constructor for the row handler.
     * 
     * @param mod complete assembled in-memory hierarchical model
     * @param sc selection criteria for the object under handling
     */
    public AbstractRowHandler(IJMDModel mod, SelectionCriteria sc) {
        model = mod;
        selectionCriteria = sc;
        lastAncestor = null;
    }

    /**
     * Handles one row of results. Subclasses override this method individually
     * to insert logic for multiply-keyed objects.
     * 
     * @param row The next row from the cache to handle
     */
    abstract public void handleRow(CachedRow row);

    protected JMDModelObject addToModel(JMDModelObject object, CachedRow row) {

        JMDModelObject result;

        // Only the first pathLength columns are copied; later entries in pathParts keep values
        // from earlier rows, which is why pathsMatch compares only up to depth.
        int pathLength = object.getObjectType().getPathLength();

        for (int i = 0; i < pathLength; i++) {
            pathParts[i] = row.getString(i);
        }

        // Consecutive rows under the same parent are merged straight under lastAncestor, avoiding
        // a full path lookup in the model for each row.
        if ( pathsMatch(object) ) {
            result = lastAncestor.mergeChildByName(object);
        } else {
            // All five slots are copied so the remembered path is the one just used to place the
            // object in the model.
            System.arraycopy(pathParts, 0, lastAncestorPathParts, 0, 5);
            result = model.add(object, pathParts);
            lastAncestor = result.getParent();
        }

        return result;
    }

    private boolean pathsMatch(JMDModelObject object) {

        if ( lastAncestor == null ) {
            return false;
        }
    
        // check depth of hierarchy
        int depth = object.getObjectType().getDepth() - 1;
        if ( depth != lastAncestor.getObjectType().getDepth() ) {
            return false;
        }
        
        // check pathParts
        if ( pathParts.equals(lastAncestorPathParts) ) {
            return true;
        } else {
            for (int i = 0; i < depth; i++) {
                if ( !Utility.isSame(pathParts[i], lastAncestorPathParts[i]) ) {
                    return false;
                }
            }
        }
        
        return true;
    }

    /**
     * Sets the set of attributes on a model object, guided by the collection
     * of attribute types specified as in the selection criteria.
     * 
     * @param mo
     *            the model object
     * @param row
     *            the input row to take the values from
     */
    protected void setAttributes(JMDModelObject mo, CachedRow row) {

        int[] attributeMap = JDBCColumnMaps.getAttributeMap(mo.getObjectType());

        for (AttributeType attributeType : selectionCriteria.getAttributeTypes()) {

            // The attribute map is indexed by the attribute type's ordinal and gives the cached
            // column holding that attribute's value.
            int column = attributeMap[attributeType.ordinal()];

            // -1 marks an attribute without a column
            if (column != -1) {

                Object value = row.get(column);

                // skip null attributes (other than name) to reduce storage
                if (value != null || attributeType == AttributeType.NAME) {
                    setAttribute(mo, new Attribute(attributeType, value));
                }
            }
        }
    }

    /**
     * Fetches the same attribute from the attribute pool instead of using
     * the one passed as an argument.
     * 
     * @param mo
     *            the model object
     * @param a attribute to pool
     */
    protected void setAttribute(JMDModelObject mo, Attribute a) {
        // Equal attributes are shared through the pool, so an attribute must not be changed after
        // it is set.
        mo.getAttributes().add(attributePool.pool(a));
    }

    /*
     * Some adaptors return null for key names; build one from the catalog,
     * schema and table name columns.
     */
    protected void makeKeyName(
        CachedRow row, int nameCol, int catalogCol, int schemaCol, int tableCol)
    {
        // The name is built by concatenating catalog, schema and table; a null part appends as the
        // text "null".
        if (row.getString(nameCol) == null) {
            StringBuffer id = new StringBuffer();
            id.append(row.getString(catalogCol));
            id.append(row.getString(schemaCol));
            id.append(row.getString(tableCol));
            row.set(nameCol, id.toString());
        }
    }

    
}
