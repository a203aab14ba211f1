// Stand-in for the REST connector SDK: a complex column (struct, list or map).
package com.ibm.norbevia.autorestphoenix.api.metadata;

public abstract class MetaComplexField extends MetaContainer
{
    public final ComplexKind kind;

    protected MetaComplexField(MetaContainer parent, ComplexKind kind)
    {
        super(parent);
        this.kind = kind;
    }
}
