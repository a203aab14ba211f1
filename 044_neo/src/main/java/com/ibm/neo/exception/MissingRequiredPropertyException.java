package com.ibm.neo.exception;

/**
 * Exception indicates that a required property was not set.
 * 
 */
public class MissingRequiredPropertyException
  extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  private final String mPropertyName;

  /**
   * Construct a new MissingRequiredPropertyException
   * 
   * @param propertyName
   *          The name of the property that was not set
   */
  public MissingRequiredPropertyException(String propertyName)
  {
    // The name is concatenated as is, so a null name shows as "null" in the message.
    super("A required property was not specified: " + propertyName);
    mPropertyName = propertyName;
  }
  
  /**
   * Gets the name of the property that was not set
   * 
   * @return name of the property
   */
  public String getPropertyName()
  {
    return mPropertyName;
  }
}
