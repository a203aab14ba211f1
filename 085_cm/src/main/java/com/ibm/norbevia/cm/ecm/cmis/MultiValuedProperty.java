/*
 * Implements CMISProperty by keeping every added value, in order, in one list, with name,
 * definition ID and data type fixed at construction. Single-value readers see only the first
 * value, while getValues and getValuesAs copy the whole list into an array.
 */
package com.ibm.norbevia.cm.ecm.cmis;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi value implementation of CMISProperty
 * 
 * 
 */
class MultiValuedProperty implements CMISProperty
{
   private static final String EMPTY_STRING = "";
   private final CMISPropertyType type;
   private final String name;
   private final String definiton;
   private final List<Object> values;

   /*package*/ MultiValuedProperty( String name, String definition, CMISPropertyType type )
   {
      this.type = type;
      this.name = name;
      this.definiton = definition;
      this.values = new ArrayList<Object>();
   }
   /** {@inheritDoc} */
   @Override
   public void addValue( Object obj )
   {
      values.add( obj );
   }

   /** {@inheritDoc} */
   @Override
   public String getName()
   {
      return name;
   }

   /** {@inheritDoc} */
   @Override
   public CMISPropertyType getPropertyType()
   {
      return type;
   }

   /** {@inheritDoc} */
   @Override
   public int getValueCount()
   {
      return values.size();
   }

   /** {@inheritDoc} */
   @Override
   public Object getValue()
   {
      // With no values added, the empty string is returned instead of null, so getValueAsString
      // also yields it; with values [a, b], a is returned.
      if( values.size() == 0 )
      {
         return EMPTY_STRING;  
      }
      
      return values.get( 0 );
   }

   /** {@inheritDoc} */
   @Override
   public String getValueAsString()
   {
      return getValue().toString();
   }

   /** {@inheritDoc}  */
   @SuppressWarnings("unchecked")
   @Override
   public <T>T getValueAs( Class<T> type )
   {
      
      // TODO This code is not complete

      
      return (T) getValue();
   }
   

   /** {@inheritDoc} */
   @Override
   public Object[] getValues()
   {
      return values.toArray();
   }
   

   /** {@inheritDoc} */
   @Override
   public <T> T[] getValuesAs( T[] array )
   {
      // Follows List.toArray(T[]): an array large enough is filled and returned, otherwise a new
      // array of its runtime type is made.
      return values.toArray( array );
   }
   /** {@inheritDoc} */
   @Override
   public String getDefinitonID()
   {
      return definiton;
   }

}
