// Stand-in for the modelling engine SDK's QueryItemBase: a query item or measure.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface QueryItemBase extends QueryItemLike
{
    public FmUsage getUsage();

    public void setUsage(FmUsage usage);

    public FmDatatype getDatatype();

    public void setDatatype(FmDatatype datatype);

    public Integer getPrecision();

    public void setPrecision(Integer precision);

    public Integer getScale();

    public void setScale(Integer scale);

    public Long getSize();

    public void setSize(Long size);

    public Boolean getUnSortable();

    public void setUnSortable(Boolean unsortable);

    public PromptType getPromptType();

    public void setPromptType(PromptType promptType);

    public FmRegularAggregate getRegularAggregate();

    public void setRegularAggregate(FmRegularAggregate aggregate);

    public Boolean getHidden();

    public void setHidden(Boolean hidden);

    public String getFormat();

    public void setFormat(String format);

    public String getCurrency();

    public void setCurrency(String currency);

    public List<Role> getRoles();
}
