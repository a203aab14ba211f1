package com.ibm.norbevia.aurora.api.model.value.decor;

import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * A value decoration which provides information that upon formatting of the 
 * associated value, thousands separator groupings should be used
 */
public class ThousandsSeparatorDecoration 
    implements IValueDecoration
{
    /** The symbol used for the thousands separator */
    private char mThousandsSeparator;
    
    /** Initialize this instance with the given thousands separator symbol */
    public ThousandsSeparatorDecoration(char thousandsSeparator)
    {
        mThousandsSeparator = thousandsSeparator;
    }
    
    /** Default constructor */
    ThousandsSeparatorDecoration()
    {
        // The default is ',', which decoding overwrites. This differs from PercentDecoration,
        // whose default leaves the symbol unset.
        mThousandsSeparator = ',';
    }
    
    /**
     * {@inheritDoc}
     */
    public EDecorationType getType()
    {
        return EDecorationType.THOUSANDS_SEPARATOR;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isPercent()
    {
        return false;
    }
        
    /**
     * {@inheritDoc}
     */
    public boolean isCurrency() 
    {
        return false;
    }
        
    /**
     * {@inheritDoc}
     */
    public boolean isThousandsSeparator()
    {
        return true;
    }
    
    /**
     * @return the symbol used as a thousands separator
     */
    public char getThousandsSeparatorSymbol()
    {
        return mThousandsSeparator;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void encodeElement(Element elem, EncoderContext ctx) 
    {
        elem.addAttribute("thousandsSeparator", Character.toString(mThousandsSeparator));
    }
    
    /**
     * {@inheritDoc}
     */
    public void decodeElement(Element elem, EncoderContext ctx) 
    {
        // Only the first character of the attribute is kept. A missing or empty attribute throws.
        mThousandsSeparator = elem.attributeValue("thousandsSeparator").charAt(0);
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException 
    {
        // The separator is written as a two-byte char, read back with readChar.
        out.writeChar(mThousandsSeparator);
    }
    
    /**
     * {@inheritDoc}
     */
    public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException 
    {
        mThousandsSeparator = in.readChar();
    }
    
    
    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        return String.format("ThousandsSeparatorDecoration(%s)", Character.toString(mThousandsSeparator));
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // The separator's char code is added to the type hash, which stays consistent with equals.
        return this.getType().hashCode() + mThousandsSeparator;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        
        if (!(o instanceof ThousandsSeparatorDecoration))
        {
            return false;
        }
        
        ThousandsSeparatorDecoration other = (ThousandsSeparatorDecoration) o;
        
        // Equality rests only on the separator symbol.
        return mThousandsSeparator == other.mThousandsSeparator;
    }
}
