package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A container for concept instances. A concept instance is nothing but a row of data extent and the match is actually
 * performed over this. In other words, this is just like a grandchild data table for other auto-classifiers. The
 * challenge is that it is not fully normalized table as the "distinct values" need to extracted most of the time for
 * performing any operation over this.
 * </p>
 *
 */
public class ConceptInstances
{
    /**
     * Holds one row: a canonical name (the "basis" attribute) and the value matched against.
     */
    private static class Instance
    {
        private String mCanonicalName; // <basis>
        private String mValue; // signifier/valuePattern/exactValue

        Instance(String canonicalName, String val)
        {
            mCanonicalName = canonicalName;
            mValue = val;
        }

        String getCanonicalName()
        {
            return mCanonicalName;
        }

        String getValue()
        {
            return mValue;
        }
    }

    private KnowledgeBaseEnums.EIType mType;
    private List<Instance> mInstances;

    ConceptInstances(String type)
    {
        mInstances = new ArrayList<Instance>(5);
        // Throws IllegalArgumentException for an unknown type name.
        mType = KnowledgeBaseEnums.EIType.valueOf(type);
    }

    /**
     * Returns the canonical name of the first instance, in insertion order, that matches; returns
     * null if none does. The exactValue type never matches here.
     */
    String match(ConceptInventory conceptInventory, CascadingLexicalClueResolver clueInventory, DataItemExtension dix)
    {
        for (Instance aVal : mInstances)
        {
            if ((mType == KnowledgeBaseEnums.EIType.signified && clueInventory.evaluateSignifier(aVal.getValue(), dix)))
                return aVal.getCanonicalName();

            if ((mType == KnowledgeBaseEnums.EIType.valuePattern && clueInventory.evaluateValuePattern(conceptInventory, aVal.getValue(), dix)))
                return aVal.getCanonicalName();

            // TODO: Think how to handle the 'exactValue' mType. That is, it cannot be resolved at the Extension level.
            // This needs the data extent for classification. May be this class can implement a matchesValue method.
            // Delegation could be used as well.
        }

        return null;
    }

    /**
     * This is used to add an instance of type signified, valuePattern, exactValue.
     *
     * @param canonical - canonical name (basis) of the instance
     * @param val - instance value
     */
    void addInstance(String canonical, String val)
    {
        mInstances.add(new Instance(canonical, val));
    }

    /**
     * This allows for reuse of this grandchild data table.
     *
     *  @return IValue list. This can be used for cardinality calculation, binning, and to take 'distinct' count.
     */
    public List<IValue> getExactValues()
    {
        // Each value is wrapped as a string, whatever it looks like.
        ToolBox.Assert(mType == KnowledgeBaseEnums.EIType.exactValue, "This method is supported only for instances of type 'exactValue'");

        List<IValue> out = new ArrayList<IValue>(mInstances.size());
        for (Instance inst : mInstances)
            out.add(new StringValue(inst.getValue()));

        return out;
    }

    /**
     * This allows for reuse of this grandchild data table.
     *
     *  @return List<String> This can be used for cardinality calculation, binning, and to take 'distinct' count.
     */
    public List<String> getSignifierNames()
    {
        // Returns null, not an empty list, when the type is not signified.
        List<String> out = null;

        if (mType == KnowledgeBaseEnums.EIType.signified)
        {
            out = new ArrayList<String>(mInstances.size());
            for (Instance inst : mInstances)
                out.add(inst.getValue());
        }

        return out;
    }
}
