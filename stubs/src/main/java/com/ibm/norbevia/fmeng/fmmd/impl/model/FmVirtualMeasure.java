// Stand-in for the modelling engine SDK's FmVirtualMeasure.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasure;

import java.math.BigInteger;

public class FmVirtualMeasure extends FmVirtualObject implements VirtualMeasure
{
    private static final long serialVersionUID = 1L;

    private boolean hidden;

    private BigInteger precedence;

    private String format;

    public FmVirtualMeasure(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public boolean getHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public BigInteger getPrecedence()
    {
        return precedence;
    }

    public void setPrecedence(BigInteger precedence)
    {
        this.precedence = precedence;
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }
}
