// Stand-in for the modelling engine SDK's FmQueryItemBase: the properties of query items and measures, and their roles.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.FmDatatype;
import com.ibm.norbevia.fmeng.fmmd.model.FmRegularAggregate;
import com.ibm.norbevia.fmeng.fmmd.model.FmUsage;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemBase;
import com.ibm.norbevia.fmeng.fmmd.model.Role;

import java.util.List;

public abstract class FmQueryItemBase extends FmBaseObject implements QueryItemBase
{
    private static final long serialVersionUID = 1L;

    private FmUsage usage = FmUsage.unknown;

    private FmDatatype datatype = FmDatatype.unknown;

    private Integer precision;

    private Integer scale;

    private Long size;

    private Boolean unSortable = Boolean.FALSE;

    private PromptType promptType = PromptType.server;

    private FmRegularAggregate regularAggregate = FmRegularAggregate.unsupported;

    private Boolean hidden = Boolean.FALSE;

    private String format;

    private String currency;

    protected FmQueryItemBase(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public FmUsage getUsage()
    {
        return usage;
    }

    public void setUsage(FmUsage usage)
    {
        this.usage = usage;
    }

    public FmDatatype getDatatype()
    {
        return datatype;
    }

    public void setDatatype(FmDatatype datatype)
    {
        this.datatype = datatype;
    }

    public Integer getPrecision()
    {
        return precision;
    }

    public void setPrecision(Integer precision)
    {
        this.precision = precision;
    }

    public Integer getScale()
    {
        return scale;
    }

    public void setScale(Integer scale)
    {
        this.scale = scale;
    }

    public Long getSize()
    {
        return size;
    }

    public void setSize(Long size)
    {
        this.size = size;
    }

    public Boolean getUnSortable()
    {
        return unSortable;
    }

    public void setUnSortable(Boolean unSortable)
    {
        this.unSortable = unSortable;
    }

    public PromptType getPromptType()
    {
        return promptType;
    }

    public void setPromptType(PromptType promptType)
    {
        this.promptType = promptType;
    }

    public FmRegularAggregate getRegularAggregate()
    {
        return regularAggregate;
    }

    public void setRegularAggregate(FmRegularAggregate regularAggregate)
    {
        this.regularAggregate = regularAggregate;
    }

    public Boolean getHidden()
    {
        return hidden;
    }

    public void setHidden(Boolean hidden)
    {
        this.hidden = hidden;
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public List<Role> getRoles()
    {
        return childrenOf(Role.class);
    }

    public void removeRole(FmRole role)
    {
        role.remove();
    }
}
