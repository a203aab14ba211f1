/*
 * Holds one named report parameter and its values, kept as an array that only grows. The
 * constructor rejects a null or empty name and starts the values empty. setValues maps null to an
 * empty array, so the array field is never null. addValue builds a longer array for each value
 * added.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

/**
 * An individual reports parameter
 */
public class ContentAuditItemParameter {
    
    /**
     * Constructor 
     * @param paramName
     */
    public ContentAuditItemParameter(String paramName) throws Exception {
        
        // A null or empty name is rejected with a plain Exception, before any field is set.
        if (paramName == null || paramName.length() == 0) {
            String exMsg = "Invalid (empty) param name used to create ContentAuditItemParameter";
            throw new Exception(exMsg);
        }
        
        this._paramName = paramName;
        // Starting with an empty array lets toString and addValue read its length without a null
        // check.
        this._values = new ContentAuditItemParameterValue[0];
        
    }
    
    public String toString() {
        StringBuffer retVal = new StringBuffer();
        retVal.append("ContentAuditItemParameter: [Name: ");
        retVal.append(this._paramName);
        
        retVal.append("; Values: ");

        for (int i=0; i < this._values.length; i++) {
            retVal.append(" ");
            retVal.append(this._values[i].toString());            
        }
        
        retVal.append("]");
        return retVal.toString();
    }
    
    /**
     * @return The values
     */
    public ContentAuditItemParameterValue[] getValues() {
        return this._values;
    }
    
    /**
     * Called to set the values
     * @param values The values
     */
    public void setValues(ContentAuditItemParameterValue[] values) {
        // A null argument becomes an empty array, keeping the never-null rule for the array field.
        if (values == null) {
            values = new ContentAuditItemParameterValue[0];
        }
        this._values = values;
    }

    
    /**
     * @return The name of the parameter
     */
    public String getParamName() {
        return this._paramName;
    }

    /**
     * Method used to add an individual value
     * @param value The value object
     */
    public void addValue(ContentAuditItemParameterValue value) {
        
        // A null value is ignored, so the array gains no null entry through this method.
        if (value == null) {
            return;
        }

        // Each call copies the old values into a new array one longer, e.g. with 2 values the new
        // length is 3 and the added value lands at index 2; n calls therefore copy on the order of
        // n² elements.
        ContentAuditItemParameterValue[] newValues = new ContentAuditItemParameterValue[this._values.length + 1];
        
        for (int i=0; i < this._values.length; i++) {
            newValues[i] = this._values[i];
        }
        
        newValues[this._values.length] = value;
                
        this._values = newValues;

    }

    // Fields        
    private String _paramName;
    private ContentAuditItemParameterValue[] _values;

}
