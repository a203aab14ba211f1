/*
 * Declares a bag of named connection parameters that can be encoded to XML and to binary. Values
 * can be read as a raw object or through typed accessors for string, integer and boolean.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

public interface IConnectionSpec extends IXMLEncodable, IBinaryEncodable
{
    /**
     * These are well-known parameter keys; pass them to containsParameter, getParameterValue or
     * setParameterValue instead of spelling the names inline.
     */
    public static final String PROVIDER_TYPE        = "providerType";
    public static final String LOCALE               = "locale";
    public static final String USER                 = "user";
    public static final String PASSWORD             = "password";
    public static final String LOCAL_STORAGE_UUID   = "localStorageUUID";
    
    boolean containsParameter(String name);
    
    String[] getParameterKeys();
    
    Object getParameterValue(String name);
    
    String getParameterStringValue(String name);
    
    Integer getParameterIntegerValue(String name);
    
    Boolean getParameterBooleanValue(String name);
    
    void setParameterValue(String name, Object value);
    
    void removeParameter(String name);
    
    IConnectionSpec duplicate();   
}
