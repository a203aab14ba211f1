// Stand-in for the modelling engine SDK's FmVirtualObject: an object merged from source objects.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.fmmd.model.SourceObject;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualObject;
import com.ibm.norbevia.fmeng.metadata.MdOLAPBase;

import java.util.List;

public abstract class FmVirtualObject extends FmBaseObject implements VirtualObject
{
    private static final long serialVersionUID = 1L;

    private MergeOperator mergeOperator = MergeOperator.sum;

    protected FmVirtualObject(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public MergeOperator getMergeOperator()
    {
        return mergeOperator;
    }

    public void setMergeOperator(MergeOperator operator)
    {
        mergeOperator = operator;
    }

    public List<SourceObject> getSourceObjects()
    {
        return childrenOf(SourceObject.class);
    }

    /** A source that is an object of this model. */
    public FmSourceObject createSourceObject(SourceObject sourceParent, ReportObject source)
    {
        return new FmSourceObject(this, sourceParent, source, source.getName(), null);
    }

    /** A source that an OLAP data source names. */
    public FmSourceObject createSourceObject(SourceObject sourceParent, MdOLAPBase source)
    {
        return new FmSourceObject(this, sourceParent, null, source.getName(), null);
    }
}
