/*
 * Adapts one form name/value pair to the validator's parameter interface. It starts as a
 * single-element value array that setValues may later replace outright.
 */
package com.ibm.norbevia.internal.annotations.caf;

import com.norbevia.pogo.util.NameValuePair;
import com.norbevia.validator.api.IParameter;

public class AnnotationParameter implements IParameter {

    private String name;
    private String[] values;
    
    public AnnotationParameter(NameValuePair nameValuePair) {
        name = nameValuePair.getName();
        values = new String[] { nameValuePair.getValue() };        
    }

    @Override
    public String name() {
        return name;
    }
    
    /**
     * Stores the given array reference itself rather than a copy.
     */
    public void setValues(String[] newValues)
    {
        values = newValues;
    }

    @Override
    public String[] values() {
        return values;
    }
    
}
