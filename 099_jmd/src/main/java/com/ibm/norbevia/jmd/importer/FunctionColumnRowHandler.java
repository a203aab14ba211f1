package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.Attribute;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;

/**
 * Row handler for adding function arguments to the model
 * <p>
 * This is the final handler for the function columnns request.  Its
 * job is to create the actual model object and add it to the model.
 */
public class FunctionColumnRowHandler extends AbstractRowHandler {

    /**
     * Constructor
     * <p>
     * Nothing else to do here except pass to super.
     * 
     * @param mod
     * @param sc
     */
    public FunctionColumnRowHandler (IJMDModel mod, SelectionCriteria sc) {
        super(mod, sc);
    }

    /**
     * Unnamed function column string format.  If no name is available,
     * generate a placeholder name to ensure names are set.  
     */
    private static final String UNNAMED_FUNCTIONCOLUMN =
        "UNNAMED-FUNCTIONCOLUMN #%d"; //$NON-NLS-1$

    /**
     * Ordinal position of the actual return value of the function
     * from the getFunctionColumns() JDBC call.
     */
    private static final int RETURN_VALUE_ORDINAL_POSITION = 0;

    /** utility for unnamed function columns */
    private String lastSignatureName = null;
    private int nullNameCounter;



    /**
     * Add function column to model
     * <p>
     * Perform the actual processing of a row from the function columns
     * request.  This method maps all the attributes from the adapter
     * row to the resulting model object.
     * 
     * @see AbstractRowHandler#handleRow(CachedRow)
     * 
     * @param row - row of function columns info returned from the adapter.
     */
    public void handleRow(CachedRow row) {

        // 1. Signature handling - more complicated than normal so we special case

        String signatureName = row.getString(FunctionColumnsRequest.SIGNATURENAME_COLUMN);
        // The comparison is made on signatureName, so a null SIGNATURENAME value throws here; the
        // counter restarts for each new signature, so generated names are numbered per overload.
        if (! signatureName.equals(lastSignatureName)) {
            nullNameCounter = 0;
            lastSignatureName = signatureName;
        }
        
        // -------------------------------------------------------------------------------
        // 2. Pick correct object type
        ObjectType objectType;
        // Stays null for return values and rowsets, so their TYPE attribute is dropped by the null
        // filter below.
        Attribute.FunctionColumnType functionColumnType = null;

        // ORDINAL_PROCEDURE takes priority over type so we check it first.
        // 
        if (row.getInt(FunctionColumnsRequest.ORDINAL_COLUMN) == RETURN_VALUE_ORDINAL_POSITION) {
            objectType = ObjectType.RETURN_VALUE;
        } else {
            switch(row.getInt(FunctionColumnsRequest.TYPE_COLUMN)) {
            case DatabaseMetaData.functionColumnIn:
                objectType = ObjectType.FUNCTION_COLUMN;
                functionColumnType = Attribute.FunctionColumnType.INPUT;
                break;
            case DatabaseMetaData.functionColumnInOut:
                objectType = ObjectType.FUNCTION_COLUMN;
                functionColumnType = Attribute.FunctionColumnType.INPUT_OUTPUT;
                break;
            case DatabaseMetaData.functionColumnOut:
                objectType = ObjectType.FUNCTION_COLUMN;
                functionColumnType = Attribute.FunctionColumnType.OUTPUT;
                break;
            case DatabaseMetaData.functionReturn:
                objectType = ObjectType.RETURN_VALUE;
                break;
            case DatabaseMetaData.functionColumnResult:
                objectType = ObjectType.FUNCTION_ROWSET;
                break;
            // Unrecognised column types are still imported, as function columns marked UNKNOWN.
            default:
                objectType = ObjectType.FUNCTION_COLUMN;
                functionColumnType = Attribute.FunctionColumnType.UNKNOWN;
                break;
            }
        }

        // -------------------------------------------------------------------------------
        // 3. Attribute map correct object type, set function column type

        int attributeMap[] = JDBCColumnMaps.getAttributeMap(objectType);
        
        JMDModelObject mo = new JMDModelObject(objectType);
        // 4. Loop through attribute types in selection criteria and pull out attributes
        // if they exist in the result set.  We cache more data than is asked for if needed
        // for query performance, so we only want to send out what was explicitly asked for.
        //
        for (AttributeType attributeType : selectionCriteria.getAttributeTypes()) {
            // A column of -1 in the map means the attribute does not exist for this object type.
            int column = attributeMap[attributeType.ordinal()];
            if (column == -1) {
                // this attribute is not available for this object type
                continue;
            }

            Object value = row.get(column);
            // Assume default behaviour, only attribute special cases
            if ((attributeType == AttributeType.NAME) && (value == null)) {
                // name can be null.  if this happens, generate a place holder name
                value = String.format(UNNAMED_FUNCTIONCOLUMN, ++nullNameCounter);
            } else if (attributeType == AttributeType.TYPE) {
                // replace the cached type with the function column type enum
                value = functionColumnType;
            } 
            
            // Some final filtering - null attributes are considered worthless.
            if (value != null) {
                setAttribute(mo, new Attribute(attributeType, value));
            }
        }

        // 5. Add the model object to the model
        addToModel(mo, row);
    }

} // FunctionColumnRowHandler
