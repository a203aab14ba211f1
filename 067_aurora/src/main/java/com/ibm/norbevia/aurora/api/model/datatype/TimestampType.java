/*
 * Describes the timestamp data type, a temporal kind whose other classification queries all answer
 * false. Its new values are TimestampValue instances and its text form is "timestamp". Having no
 * fields, it reads and writes nothing in its four encode and decode methods.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.TimestampValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

public class TimestampType implements IDataType
{
  @Override
  public BaseDataType getBaseType()
  {
    return BaseDataType.TIMESTAMP;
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
  
  /**
   * This flag is shared with the time type; compare getBaseType, TIMESTAMP against TIME, to tell
   * the two apart.
   */
  @Override
  public boolean isTemporal()
  {
    return true;
  }
  
  @Override
  public boolean isObject()
  {
    return false;
  }
  
  @Override
  public IValue newValue()
  {
    return new TimestampValue();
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
    return "timestamp";
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    
    // Equality is by class only: every TimestampType equals any other, and hashCode, drawn from
    // BaseDataType.TIMESTAMP alone, agrees with it.
    return (o instanceof TimestampType) ? true : false;
  }
  
  @Override
  public int hashCode()
  {
    return getBaseType().hashCode();
  }
  
}
