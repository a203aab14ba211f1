package com.ibm.norbevia.cm.ecm.cmis;

/**
 * A property of a CMIS object
 * 
 * 
 */
public interface CMISProperty
{
   /**
    * Gets the name of the property as represented in the query names
    * vs. the property definition ID
    * 
    * @return The name of the property as represented in the query names
    */
   public String getName();

   /**
    * Gets the property definition ID     
    *          
    * @return The property definition ID
    */
   public String getDefinitonID();
   
   /**
    * Gets the data type for the property
    * 
    * @return the data type
    */
   public CMISPropertyType getPropertyType();

   /**
    * Gets the number of values for the property
    * 
    * @return the number of values
    */
   public int getValueCount();

   /**
    * Adds a value to the property
    * 
    * @param obj
    *            the value to add
    */
   public void addValue( Object obj );

   /**
    * Gets the value of the property if available
    * 
    * @return value or null if no value is set
    */
   public Object getValue();

   /**
    * Gets the value as a string vs the object value
    * 
    * @return value in string format or null if no value
    *         is specified
    */
   public String getValueAsString();

   /**
    * Gets the value as a specific object type
    * 
    * @param type
    *            the value type
    * 
    * @return value as the given type
    */
   public <T> T getValueAs( Class<T> type );

   /**
    * Gets the object[] vs. Object to possibly handle multi-value
    * properties more efficiently
    * @return the object[] vs. Object array 
    */
   public Object[] getValues();
   
   /**
    * Gets the object[] vs. Object[] to possibly handle multi-value
    * properties more efficiently
    * @param array 
    * @return the object[] vs. Object array
    */
   public <T> T[] getValuesAs( T[] array );
}
