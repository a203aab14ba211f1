// Stand-in for the modelling engine SDK's FmSourceObject: a source of a virtual object.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.fmmd.model.SourceObject;

public class FmSourceObject extends FmBaseObject implements SourceObject
{
    private static final long serialVersionUID = 1L;

    private final SourceObject sourceParent;

    private final ReportObject modelSource;

    private final String sourceName;

    private final String sourcePath;

    public FmSourceObject(FmBaseObject parent, SourceObject sourceParent, ReportObject modelSource, String sourceName, String sourcePath)
    {
        super(parent, sourceName);
        this.sourceParent = sourceParent;
        this.modelSource = modelSource;
        this.sourceName = sourceName;
        this.sourcePath = sourcePath;
    }

    public SourceObject getSourceParent()
    {
        return sourceParent;
    }

    public ReportObject getModelSource()
    {
        return modelSource;
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public String getSourcePath()
    {
        return sourcePath;
    }
}
