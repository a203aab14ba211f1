/*
 * Marks a value as a percentage and carries the one character used as its percent symbol. The
 * symbol is stored as the XML attribute percentSymbol or as a two-byte binary char. The
 * package-level constructor leaves the symbol at the char default, so an instance made that way
 * gets its symbol only once decodeElement or decodeBinary runs. Equality and hashing depend only
 * on the symbol.
 */
package com.ibm.norbevia.aurora.api.model.value.decor;

import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * An value decoration which provides information that the associated value is 
 * a percentage.
 */
public final class PercentDecoration 
    implements IValueDecoration
{
    private char mPercentSymbol;
    
    /** Initialize this instance with the given percent symbol */
    public PercentDecoration(char percentSymbol) 
    {
        mPercentSymbol = percentSymbol;
    }
    
    /** Default constructor */
    PercentDecoration() 
    {
    }
    
    /**
     * {@inheritDoc}
     */
    public EDecorationType getType()
    {
        return EDecorationType.PERCENT;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isPercent() 
    {
        return true;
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
        return false;
    }
    
    /**
     * @return the symbol representing a percent
     */
    public char getPercentSymbol() 
    {
        return mPercentSymbol;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void encodeElement(Element elem, EncoderContext ctx) 
    {
        elem.addAttribute("percentSymbol", Character.toString(mPercentSymbol));
    }
    
    /**
     * {@inheritDoc}
     */
    public void decodeElement(Element elem, EncoderContext ctx) 
    {
        // Only the first character of the attribute is kept. A missing attribute makes
        // attributeValue return null and this call then throws, and an empty one throws
        // StringIndexOutOfBoundsException.
        mPercentSymbol = elem.attributeValue("percentSymbol").charAt(0);
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException 
    {
        // writeChar writes two bytes, and decodeBinary reads them back with readChar.
        out.writeChar(mPercentSymbol);
    }
    
    /**
     * {@inheritDoc}
     */
    public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException 
    {
        mPercentSymbol = in.readChar();
    }
    
    
    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        return String.format("PercentDecoration(%s)", Character.toString(mPercentSymbol));
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // The symbol's numeric code is added to the type hash, so '%' (37) gives
        // PERCENT.hashCode() + 37. Equal symbols always give equal hashes.
        return this.getType().hashCode() + mPercentSymbol;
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
        
        if (!(o instanceof PercentDecoration))
        {
            return false;
        }

        PercentDecoration other = (PercentDecoration) o;
        
        return mPercentSymbol == other.mPercentSymbol;
    }
}
