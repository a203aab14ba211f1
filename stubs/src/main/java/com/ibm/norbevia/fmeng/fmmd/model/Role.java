// Stand-in for the modelling engine SDK's Role: a role of a query item.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface Role extends BaseObject
{
    public QueryItem getQueryItem();

    public Boolean getIntrinsic();

    public void setIntrinsic(Boolean intrinsic);

    public void setName(String locale, String text);

    public List<LocalizedValue> getNames();
}
