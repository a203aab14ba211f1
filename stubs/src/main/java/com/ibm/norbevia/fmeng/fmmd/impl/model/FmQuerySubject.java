// Stand-in for the modelling engine SDK's FmQuerySubject: a query subject and its query items.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;

import java.util.List;

public abstract class FmQuerySubject extends FmRelationalObject
{
    private static final long serialVersionUID = 1L;

    protected FmQuerySubject(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    /** A new query item (its position in the query subject: null for the end). */
    public FmQueryItem createQueryItem(String name, Object position)
    {
        return new FmQueryItem(this, name);
    }

    public List<QueryItem> getAllQueryItems()
    {
        return childrenOf(QueryItem.class);
    }
}
