/*
 * Describes the string data type, the only type here that carries a parameter: a maximum length
 * that takes part in equality, hashing, the text form and both encodings. The public constructor
 * and withMaxLength reject lengths of zero or below. The package-private constructor starts at
 * Integer.MAX_VALUE, and decodeBinary and decodeElement replace the length in place.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

public class StringType implements IDataType
{
  /**
   * Not final, because both decode methods assign it after construction.
   */
  private int mMaxLength;
  
  public StringType(int maxLength)
  {
    if (maxLength <= 0)
    {
      throw new IllegalArgumentException("maxLength must be > 0");
    }
    mMaxLength = maxLength;
  }
  
  StringType()
  {
    mMaxLength = Integer.MAX_VALUE;
  }
  
  @Override
  public BaseDataType getBaseType()
  {
    return BaseDataType.STRING;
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
    return true;
  }
  
  @Override
  public boolean isTemporal()
  {
    return false;
  }
  
  @Override
  public boolean isObject()
  {
    return false;
  }
  
  public int getMaxLength()
  {
    return mMaxLength;
  }
  
  public StringType withMaxLength(int maxLength)
  {
    if (maxLength <= 0)
    {
      throw new IllegalArgumentException("maxLength must be > 0");
    }
    
    // An equal length returns this same instance: with length 10, withMaxLength(10) gives back the
    // receiver, while withMaxLength(20) gives a new string(20).
    if (maxLength == mMaxLength)
    {
      return this;
    }
    return new StringType(maxLength);
  }
  
  @Override
  public IValue newValue()
  {
    // Passes this type to the value, unlike the other types here, whose values take no argument.
    return new StringValue(this);
  }
  
  @Override
  public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
  {
    // The binary form is just the length as a compressed int, the same value decodeBinary reads
    // back.
    EncodeUtil.writeCompressedInt(out, mMaxLength);
  }
  
  @Override
  public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
  {
    mMaxLength = EncodeUtil.readCompressedInt(in);
  }
  
  @Override
  public void encodeElement(Element elem, EncoderContext ctx)
  {
    elem.addAttribute("maxLength", Integer.toString(mMaxLength));
  }
  
  @Override
  public void decodeElement(Element elem, EncoderContext ctx)
  {
    // A missing or non-numeric maxLength attribute makes parseInt throw NumberFormatException.
    mMaxLength = Integer.parseInt(elem.attributeValue("maxLength"));
  }
  
  @Override
  public String toString()
  {
    return "string(" + mMaxLength + ")";
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    
    if (!(o instanceof StringType))
    {
      return false;
    }
    
    StringType other = (StringType) o;
    
    return (mMaxLength == other.mMaxLength);
  }
  
  @Override
  public int hashCode()
  {
    // Adds the length to the base hash, so types that are equal under equals hash alike. The int
    // sum wraps on overflow, for example with Integer.MAX_VALUE.
    return getBaseType().hashCode() + mMaxLength;
  }
  
}
