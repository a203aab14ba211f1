/*
 * Describes the time data type, a temporal kind whose other classification queries all answer
 * false. Its new values are TimeValue instances and its text form is "time". It has no fields, so
 * the four encode and decode methods do nothing.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.TimeValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

public class TimeType implements IDataType
{
  @Override
  public BaseDataType getBaseType()
  {
    return BaseDataType.TIME;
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
   * This answers true here and also in the timestamp type, so the flag alone does not separate the
   * two; getBaseType does.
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
    return new TimeValue();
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
    return "time";
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    
    // Any TimeType counts as equal, which keeps equals consistent with a hashCode taken from
    // BaseDataType.TIME alone.
    return (o instanceof TimeType) ? true : false;
  }
  
  @Override
  public int hashCode()
  {
    return getBaseType().hashCode();
  }
  
}
