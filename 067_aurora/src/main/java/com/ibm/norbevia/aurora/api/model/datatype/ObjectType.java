/*
 * Describes the object data type. Every classification query answers false except isObject, and
 * newValue yields a new ObjectValue. The type holds no state, so its four encode and decode
 * methods read and write nothing.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ObjectValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

public class ObjectType implements IDataType
{
  @Override
  public BaseDataType getBaseType()
  {
    return BaseDataType.OBJECT;
  }
  
  @Override
  public boolean isUnknown()
  {
    return false;
  }
  
  @Override
  public boolean isBoolean()
  {
    return false;
  }
  
  @Override
  public boolean isNumeric()
  {
    return false;
  }
  
  @Override
  public boolean isExactNumeric()
  {
    return false;
  }
  
  @Override
  public boolean isInteger()
  {
    return false;
  }
  
  @Override
  public boolean isString()
  {
    return false;
  }
  
  @Override
  public boolean isTemporal()
  {
    return false;
  }
  
  /**
   * This is the one classification flag that returns true for this type.
   */
  @Override
  public boolean isObject()
  {
    return true;
  }
  
  @Override
  public IValue newValue()
  {
    return new ObjectValue();
  }
  
  @Override
  public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
  {
  }
  
  @Override
  public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
  {
  }
  
  @Override
  public void encodeElement(Element elem, EncoderContext ctx)
  {
  }
  
  @Override
  public void decodeElement(Element elem, EncoderContext ctx)
  {
  }
  
  @Override
  public String toString()
  {
    // Fixed text; unlike the string type, no parameter appears in it.
    return "object";
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    
    // Equality is by class alone: any two ObjectType instances, subclasses included, are equal.
    // This matches a hashCode drawn only from BaseDataType.OBJECT.
    return (o instanceof ObjectType) ? true : false;
  }
  
  @Override
  public int hashCode()
  {
    return getBaseType().hashCode();
  }
  
}
