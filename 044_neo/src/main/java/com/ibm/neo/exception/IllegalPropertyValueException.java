/*
 * Unchecked exception for a rejected property value; it keeps the property name and the raw value
 * and puts both into its message.
 */
package com.ibm.neo.exception;

public class IllegalPropertyValueException
  extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  private final String    mPropertyName;
  private final Object    mPropertyValue;
  
  public IllegalPropertyValueException(String propertyName, Object propertyValue)
  {
    super("Illegal value for property (" + propertyName + "): " + valueToString(propertyValue));
    mPropertyName = propertyName;
    mPropertyValue = propertyValue;
  }
  
  /**
   * Strings are quoted and other values use String.valueOf. For example, name port with value
   * "abc" gives (port): "abc", and the value 8 gives (port): 8.
   */
  private static String valueToString(Object value)
  {
    if (value instanceof String)
    {
      return "\"" + value + "\"";
    }
    else
    {
      return String.valueOf(value);
    }
  }
  
  public String getPropertyName()
  {
    return mPropertyName;
  }
  
  public Object getPropertyValue()
  {
    return mPropertyValue;
  }
}
