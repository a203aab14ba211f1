/*
 * Describes the long data type, an exact integer numeric kind whose new values are LongValue
 * instances and whose text form is "long".
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.LongValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

public class LongType extends NumericType implements IDataType
{
  @Override
  public BaseDataType getBaseType()
  {
    return BaseDataType.LONG;
  }
  
  @Override
  public boolean isExactNumeric()
  {
    return true;
  }
  
  @Override
  public boolean isInteger()
  {
    return true;
  }
  
  @Override
  public IValue newValue()
  {
    return new LongValue();
  }
  
  /**
   * Writes nothing, as do all four encode and decode methods here, because the type holds no
   * fields to store or restore.
   */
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
    return "long";
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    
    // Any LongType instance, subclasses included, counts as equal, so hashCode uses only the base
    // type to stay consistent with equals.
    return (o instanceof LongType) ? true : false;
  }
  
  @Override
  public int hashCode()
  {
    return getBaseType().hashCode();
  }
  
}
