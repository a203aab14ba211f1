// Stand-in for the modelling engine SDK's FmCube: a cube of dimensions and a measure dimension, with relationships, slices, named sets, aggregates and security.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.AccessRule;
import com.ibm.norbevia.fmeng.fmmd.model.AggregateCube;
import com.ibm.norbevia.fmeng.fmmd.model.Cube;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.MemberUniqueName;
import com.ibm.norbevia.fmeng.fmmd.model.MemberUniqueNameBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.NamedSetFolder;
import com.ibm.norbevia.fmeng.fmmd.model.NamedSetParent;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.model.Relationship;
import com.ibm.norbevia.fmeng.fmmd.model.RelationshipEnd;
import com.ibm.norbevia.fmeng.fmmd.model.RelationshipParent;

import java.util.ArrayList;
import java.util.List;

public class FmCube extends FmBaseObject
    implements Cube, RelationshipParent, NamedSetParent, NamedSetFolderParentInternal, CalculatedMemberParentInternal
{
    private static final long serialVersionUID = 1L;

    public static final String STYLE = "regular";

    private Boolean removeNonExistentTuples = Boolean.FALSE;

    private String aggregateOrdinal;

    private final List<MemberUniqueName> slices = new ArrayList<MemberUniqueName>();

    public FmCube(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public String getCubeStyle()
    {
        return STYLE;
    }

    public Boolean isRemoveNonExistentTuples()
    {
        return removeNonExistentTuples;
    }

    public void setRemoveNonExistentTuples(Boolean value)
    {
        removeNonExistentTuples = value;
    }

    public String getAggregateOrdinal()
    {
        return aggregateOrdinal;
    }

    public void setAggregateOrdinal(String ordinal)
    {
        aggregateOrdinal = ordinal;
    }

    public List<MemberUniqueName> getSlices()
    {
        return new ArrayList<MemberUniqueName>(slices);
    }

    public void addSlice(MemberUniqueNameBuilder slice)
    {
        slices.add(slice.build());
    }

    public void removeSlice(MemberUniqueName slice)
    {
        slices.remove(slice);
    }

    public FmMeasureDimension createMeasureDimension(String name)
    {
        return new FmMeasureDimension(this, name);
    }

    public MeasureDimension getMeasureDimension()
    {
        List<MeasureDimension> list = childrenOf(MeasureDimension.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<RelationalDimension> getAllDimensions()
    {
        return childrenOf(RelationalDimension.class);
    }

    public Relationship createRelationship(String name, ExpressionBuilder expression, RelationshipEnd left, RelationshipEnd right)
    {
        return new FmRelationship(this, name, expression, left, right);
    }

    public List<Relationship> getAllRelationships()
    {
        return childrenOf(Relationship.class);
    }

    public AggregateCube createAggregateCube(String name)
    {
        return createAggregateCube(name, AggregateCube.AggregateCubeStyle.inDatabase);
    }

    public FmAggregateCube createAggregateCube(String name, AggregateCube.AggregateCubeStyle style)
    {
        return new FmAggregateCube(this, name, style);
    }

    /** The in-database aggregates. */
    public List<FmAggregateCube> getAggregateCubes()
    {
        return aggregates(AggregateCube.AggregateCubeStyle.inDatabase);
    }

    /** The in-memory aggregates. */
    public List<FmAggregateCube> getAggregateCubes2()
    {
        return aggregates(AggregateCube.AggregateCubeStyle.inMemory);
    }

    private List<FmAggregateCube> aggregates(AggregateCube.AggregateCubeStyle style)
    {
        List<FmAggregateCube> list = new ArrayList<FmAggregateCube>();
        for (FmAggregateCube a : childrenOf(FmAggregateCube.class))
        {
            if (a.getAggregateCubeStyle() == style)
                list.add(a);
        }
        return list;
    }

    public FmAccessView createAccessView(String name)
    {
        return new FmAccessView(this, name);
    }

    public List<AccessRule> getAccessRules()
    {
        return childrenOf(AccessRule.class);
    }

    public FmNamedSet createNamedSet(String name)
    {
        return new FmNamedSet(this, name);
    }

    public List<FmNamedSet> getNamedSets()
    {
        return childrenOf(FmNamedSet.class);
    }

    public List<NamedSetFolder> getNamedSetFolders()
    {
        return childrenOf(NamedSetFolder.class);
    }

    /** The cube's first named set folder, made when it has none. */
    public NamedSetFolder createOrGetNamedSetFolder()
    {
        List<NamedSetFolder> folders = getNamedSetFolders();
        return folders.isEmpty() ? new FmNamedSetFolder(this, "Named Sets") : folders.get(0);
    }
}
