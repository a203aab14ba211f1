/*
 * Marks a value as a currency amount by holding an ICU Currency, and writes or reads that currency
 * as its currency code, either as the XML attribute currencyCode or as a binary string through
 * EncodeUtil. The package-level no-argument constructor leaves mCurrency null. Because of that,
 * decodeElement or decodeBinary must run first, since getCurrency may return null before then and
 * the encode, toString, hashCode and equals methods read mCurrency without checking it. Equality
 * and hashing depend only on the currency.
 */
package com.ibm.norbevia.aurora.api.model.value.decor;

import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;
import com.ibm.icu.util.Currency;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * A value decoration which provides information for a currency value
 */
public final class CurrencyDecoration 
    implements IValueDecoration
{
	/** The assigned currency of this decoration */
	private Currency mCurrency;
	
    /** Initialize the instance with the given currency */
    public CurrencyDecoration(Currency currency)
    {
        // Rejecting null here means an instance made through this public constructor always holds
        // a currency.
        if (null == currency)
        {
            throw new NullPointerException("currency was null");
        }
        mCurrency = currency;
    }
    
    /** Default constructor */
    CurrencyDecoration()
    {
    }
    
    /**
     * {@inheritDoc}
     */
    public EDecorationType getType()
    {
        return EDecorationType.CURRENCY;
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
    	return true;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isThousandsSeparator()
    {
        return false;
    }
    
    /**
     * @return the assigned currency of this decoration
     */
    public Currency getCurrency()
    {
        return mCurrency;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void encodeElement(Element elem, EncoderContext ctx)
    {
        elem.addAttribute("currencyCode", mCurrency.getCurrencyCode());
    }

    /**
     * {@inheritDoc}
     */
    public void decodeElement(Element elem, EncoderContext ctx)
    {
        // Reads back the attribute that encodeElement wrote. If the attribute is missing, dom4j
        // returns null for it.
        mCurrency = Currency.getInstance(elem.attributeValue("currencyCode"));
    }

    /**
     * {@inheritDoc}
     */
    public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
    {
        // The code is written as a single string, so decodeBinary must read exactly one string
        // through EncodeUtil.readString.
        EncodeUtil.writeString(out, mCurrency.getCurrencyCode());
    }
    
    /**
     * {@inheritDoc}
     */
    public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
    {
        mCurrency = Currency.getInstance(EncodeUtil.readString(in));
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        return String.format("CurrencyDecoration(%s)", mCurrency.getCurrencyCode());
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // The type's hash is the same for every instance, so equal currencies give equal hashes,
        // which keeps this consistent with equals.
        return this.getType().hashCode() + mCurrency.hashCode();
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
        
        if (!(o instanceof CurrencyDecoration))
        {
            return false;
        }
        
        CurrencyDecoration other = (CurrencyDecoration) o;
        
        // Only the currency is compared. The class is final, so the instanceof check cannot match
        // a subclass with other state.
        return mCurrency.equals(other.mCurrency);
    }
}
