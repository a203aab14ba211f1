/*
 * Collects a logged call's method name, named parameters, return value and exception, begun
 * through either init.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

public interface LogData
{
    
    public void init();
    
    public void init(String theMethodName);
    
    public void addParameter(String theValue, String theName);
    
    public void setReturnValue(String theReturnValue);
    
    public void setException(Exception theException);
}
