/*
 * Builds the concepts of a knowledge base from an XML element tree: setup treats each child of the
 * root as one concept, and newConcept reads that element's tag as the concept's type and its child
 * elements as its parts. A name that is used before it is defined, such as a relation end or a
 * qualifier, is looked up first in this container's map and then through the ExtensionsScope,
 * which can create a placeholder for it. When the definition arrives later, findOrAddConcept
 * adopts that placeholder. Inheritance from an "extends" element is applied only after all of a
 * concept's children are read, because it checks the isA types set from the tag. mRelationNo
 * counts relations across every concept built here.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IRelation;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * <p>
 * Static knowledge base information, such as the known concept types (aka concept classes), are defined by this class.
 * This serves as a container for Concept, where each instance provides room for a set of Concepts.
 * </p>
 *
 */
public class ConceptContainer
{
    /**
     * Order matters: index 0 is the generic tag. addIsAProperties adds only "category" for it, and
     * adds "category" plus the tag itself for any later entry.
     */
    static final List<String> gCategories = Arrays.asList(new String[] {"category", "geographic", "goodsService", "institution", "nominal", "temporal"});
    /**
     * Same index rule as gCategories, so "metric" yields isA [metric] and "count" at index 1
     * yields [metric, count].
     */
    static final List<String> gMetrics = Arrays
            .asList(new String[] {"metric", "count", "distance", "duration", "monetary", "ratio", "volume", "weight"});

    /**
     * Keyed by concept name, so a name maps to one concept in this container.
     */
    private Map<String, Concept> mConcepts = new HashMap<String, Concept>(200);
    /**
     * Incremented once per has/hasPart element in addRelation, so after n relation elements it
     * holds n.
     */
    private short mRelationNo = 0; // counts the relations added across all concepts

    /**
     * Used for fallback lookups and placeholder creation; findConcept and findOrAddConcept
     * dereference it, so it must not be null.
     */
    ExtensionsScope mExtensionScope = null;

    ConceptContainer(ExtensionsScope extScope)
    {
        mExtensionScope = extScope;
    }

    Concept getConcept(String name)
    {
        // Looks only in this container's map, unlike findConcept, and returns null for an unknown
        // name.
        return mConcepts.get(name);
    }

    short getRelationNumber()
    {
        return mRelationNo;
    }

    /**
     * Appends to out without clearing it, in HashMap iteration order rather than definition order.
     */
    void collectAllConcepts(List<Concept> out)
    {
        for (Map.Entry<String, Concept> e : mConcepts.entrySet())
            out.add(e.getValue());
    }

    Map<String, Concept> getConcepts()
    {
        // Returns the live map, so changes made by callers change this container.
        return mConcepts;
    }

    /**
     * Local map first, then the extension scope; null only if neither knows the name.
     */
    private Concept findConcept(String aName)
    {
        Concept out = mConcepts.get(aName);

        if (out == null)
            out = mExtensionScope.findConcept(aName);

        return out;
    }

    /**
     * Every direct child is handled as a concept definition whatever its tag; newConcept turns an
     * unknown tag into a failed assert.
     */
    void setup(Element elmRoot)
    {
        @SuppressWarnings("unchecked")
        List<Element> elmConcepts = elmRoot.elements();

        for (Element elmCon : elmConcepts)
            newConcept(elmCon);
    }

    private Concept newConcept(Element elmConcept)
    {
        String aValue = elmConcept.attributeValue("name");

        ToolBox.Assert((aValue != null && aValue.length() > 0), "Expecting a valid name for concept");

        // Done before the children are read so that relations, qualifiers and instances attach to
        // the stored object.
        Concept newCon = findOrAddConcept(aValue);

        aValue = elmConcept.attributeValue("desc");
        if (aValue != null && aValue.length() > 0)
            newCon.setDescription(aValue);
        // For example, a <count> element gets isA [metric, count], and an <attribute> element gets
        // [attribute].
        addIsAProperties(newCon, elmConcept.getName());

        String baseConcept = null;
        boolean hasQualifier = false;

        @SuppressWarnings("unchecked")
        List<Element> listChildren = elmConcept.elements();

        // Children are handled in document order; any tag not listed below is stored as a plain
        // property holding its text, so a misspelled tag is kept rather than rejected.
        for (Element elmChild : listChildren)
        {
            String tagName = elmChild.getName();
            if ("dataHints".equals(tagName))
            {
                DataHints dh = parseDataHints(elmChild);
                newCon.setDataHints(dh);
            }
            else if ("supportedClassifications".equals(tagName))
            {
                // Splits on whitespace runs; text with leading whitespace gives an empty first
                // token, as String.split does.
                newCon.setSupportedClassifications(elmChild.getText().split("\\s+"));
            }
            else if ("extends".equals(tagName)) // Handle after isA.
            {
                // Only recorded here, and a later extends element overwrites an earlier one.
                baseConcept = elmChild.getText();
            }
            else if ("binning".equals(tagName))
            {
                parseBinningRanges(newCon, elmChild);
            }
            else if ("has".equals(tagName))
            {
                addRelation(newCon, false, elmChild);
            }
            else if ("hasPart".equals(tagName))
            {
                addRelation(newCon, true, elmChild);
            }
            else if ("hasQualifier".equals(tagName))
            {
                addQualifier(newCon, elmChild);
                // Inherited qualifiers are added only when the concept both declares its own
                // qualifier and extends a base.
                hasQualifier = true;
            }
            else if ("instances".equals(tagName))
            {
                addConceptInstances(newCon, elmChild);
            }
            else
            {
                newCon.addProperty(tagName, elmChild.getText());
            }
        }

        // Runs after the loop so the concept's own relations exist before
        // addInheritedRelationships skips the targets already covered.
        if (baseConcept != null)
        {
            // This needs the 'isA' to be processed for the new concept.
            addInheritance(newCon, baseConcept);

            if (hasQualifier)
            {
                addInheritedQualifiers(newCon);
            }
        }

        ToolBox.Assert(!newCon.getIsAs().isEmpty(), "Expecting a valid type (isA element) for concept:", newCon.getName());

        return newCon;
    }

    /**
     * Get the concept referenced by aName from the map or add it to the map if not found.
     *
     * @param aName
     *            concept name
     * @return the concept referenced by aName
     */
    private Concept findOrAddConcept(String aName)
    {
        // Reusing a placeholder under this name keeps the relations that earlier concepts attached
        // to it pointing at the now defined concept.
        Concept c = mExtensionScope.findConceptPlaceHolder(aName, true); // do not search base extensions scope

        if (c != null)
        {
            mConcepts.put(aName, c);
        }
        else
        {
            // A second definition with the same name in this container fails here.
            ToolBox.Assert(mConcepts.get(aName) == null, "A concept with the same name already exists:", aName);

            c = new Concept(aName);
            mConcepts.put(aName, c);
        }

        return c;
    }

    /**
     * Add an extends relation to the specified concept.
     *
     * @param c
     *            concept
     * @param baseType
     *            name of a concept that the specified concept extends
     */
    private void addInheritance(Concept c, String baseType)
    {
        // The base may come from this container or the extension scope; an unknown name fails the
        // assert below.
        Concept cBaseType = findConcept(baseType);
        ToolBox.Assert((cBaseType != null), "Unable to find the base concept:", baseType);
        ToolBox.Assert(!cBaseType.equals(c), "Concept cannot inherit from self. Double check the definition for:", baseType);

        // The branch follows the base's kind, and the derived concept must be of the same kind;
        // only a category base also passes its outgoing relations down.
        if (cBaseType.isAttribute())
        {
            ToolBox.Assert(c.isAttribute(), "An 'Attribute' cannot be specified as base when extending:", c.getName());
            c.setBaseConcept(cBaseType);
        }
        else if (cBaseType.isCategory())
        {
            ToolBox.Assert(c.isCategory(), "A 'Category' cannot be specified as base when extending:", c.getName());
            c.setBaseConcept(cBaseType);
            addInheritedRelationships(c, cBaseType);
        }
        else
        {
            ToolBox.Assert(c.isMetric(), "A 'Metric' cannot be specified as base when extending:", c.getName());
            c.setBaseConcept(cBaseType);
        }
    }

    /**
     * This sets the 'isA' attribute specified for a concept.
     *
     * @param c
     *            concept
     * @param conceptTag
     *            concept type (ex: 'attribute, 'category', 'metric, 'count')
     */
    private void addIsAProperties(Concept c, String conceptTag)
    {
        if ("attribute".equals(conceptTag))
        {
            c.addIsA("attribute");
        }
        else
        {
            int idxCat = gCategories.indexOf(conceptTag);
            if (idxCat > -1)
            {
                // add 'category' to attribute is-a even if multiple levels of categories exist.
                c.addIsA("category");
                // For example, "geographic" at index 1 gives [category, geographic], while
                // "category" at index 0 gives only [category].
                if (idxCat > 0) // add the underlying category type
                    c.addIsA(conceptTag);
            }
            else
            {
                // add 'metric' to attribute is-a even if multiple levels of metrics exist.
                int idxMet = gMetrics.indexOf(conceptTag);
                // A tag found in neither list, and not "attribute", fails here.
                ToolBox.Assert((idxMet >= 0), "Unrecognised concept type:", conceptTag);
                c.addIsA("metric");
                if (idxMet > 0) // add the underlying metric type
                    c.addIsA(conceptTag);
            }
        }
    }

    /**
     * Inherit all outgoing relationships from the base category.
     *
     * @param cDerived
     * @param cBase
     */
    private void addInheritedRelationships(Concept cDerived, IConcept cBase)
    {
        for (IRelation r : cBase.getOutRelations())
        {
            // The other end is cast to Concept because it also receives the new inbound relation.
            Concept endTo = (Concept) r.getToEnd();

            // Skips a target the derived concept already relates to, as judged by
            // findRelationToImplied, so its own declaration is kept instead of a copy.
            if (cDerived.findRelationToImplied(endTo) != null) // may be this type of relationship is needed?
                continue;

            // The copy keeps the base's label, cardinality and whole-part flag but uses the
            // derived concept as its source.
            Relation nr = new Relation(cDerived, endTo, r.getLabel(), r.getCardinality(), r.isWholePart());
            cDerived.addOutRelation(nr);
            endTo.addInRelation(nr);
        }
    }

    private DataHints parseDataHints(Element elmDataHints)
    {
        DataHints dataHints = new DataHints();

        @SuppressWarnings("unchecked")
        List<Element> elmPatterns = elmDataHints.elements("pattern");
        for (Element elmPtrn : elmPatterns)
        {
            // Tokens from all pattern elements build up in the same DataHints.
            dataHints.addPatterns(elmPtrn.getText().split("\\s+"));
        }

        @SuppressWarnings("unchecked")
        List<Element> elmRanges = elmDataHints.elements("range");
        for (Element elmRange : elmRanges)
        {
            String sFrom = elmRange.attributeValue("from");
            String sTo = elmRange.attributeValue("to");
            // The raw attribute strings are passed on as is; a missing attribute arrives as null.
            dataHints.addRange(sFrom, sTo);
        }

        Element elmDistinctVal = elmDataHints.element("distinctValuesCount");
        if (elmDistinctVal != null)
        {
            // Integer.parseInt throws NumberFormatException when max is missing or not numeric.
            dataHints.setMaxDistinctValuesCount(Integer.parseInt(elmDistinctVal.attributeValue("max")));
        }

        // Handle a regexp pattern.
        Element elmRegExpr = elmDataHints.element("regularExpression");
        if (elmRegExpr != null)
        {
            dataHints.setRegularExpression(elmRegExpr.getTextTrim());
        }

        return dataHints;
    }

    private void addRelation(Concept c, boolean isWholePart, Element elmRel)
    {
        // Counted before validation, so a relation element that fails an assert below still
        // advances the count; the first relation makes it 1.
        mRelationNo++; // start from 1

        String card = elmRel.attributeValue("card");

        ToolBox.Assert((card != null && card.length() > 0),
                "Cardinality is a required attribute for a relationship spec:", elmRel.asXML());

        String relEndName = elmRel.getText();

        ToolBox.Assert((relEndName != null && relEndName.length() > 0),
                "The relationship specification is missing the other-end concept:", elmRel.asXML());

        // Forward references are allowed: an unknown end becomes a placeholder that
        // findOrAddConcept adopts when the concept is defined.
        Concept relEnd = findConcept(relEndName);
        if (relEnd == null)
            relEnd = mExtensionScope.addPlaceHolderConcept(relEndName);

        ToolBox.Assert((!relEnd.isRelatedTo(c)), "These concepts are already made related:", c.getName(), " and ",
                relEnd.getName());

        // A relation to itself also marks the concept as self whole-part, whichever element kind
        // declared it.
        if (relEnd.equals(c))
            c.setSelfPartWhole(true);

        // Label is optional and may be null.
        Relation r = new Relation(c, relEnd, elmRel.attributeValue("label"), card, isWholePart);
        c.addOutRelation(r);
        relEnd.addInRelation(r);
    }

    private void parseBinningRanges(Concept c, Element elmBinning)
    {
        // The type is set once per binning element, before its ranges are added.
        setConceptBinningType(c, elmBinning);
        addBinningRanges(c, elmBinning);
    }

    /**
     * Every range in this concept will have common binning type.
     *
     * @param c
     * @param elmBinning
     */
    private void addBinningRanges(Concept c, Element elmBinning)
    {
        @SuppressWarnings("unchecked")
        List<Element> elmRanges = elmBinning.elements("range");
        for (Element elmRange : elmRanges)
        {
            String sFrom = elmRange.attributeValue("from");
            String sTo = elmRange.attributeValue("to");
            Element elmCaption = elmRange.element("caption");
            // Each range needs a caption child; without one, elmCaption is null and this throws
            // NullPointerException.
            String sCaption = elmCaption.getText();
            String sCaptionType = elmCaption.attributeValue("type");
            c.addBinningRange(new BinningRange(sFrom, sTo, sCaption, sCaptionType));
        }
    }

    /**
     * Do it once for a concept; not per binning range.
     *
     * @param c
     * @param elmBinning
     */
    private void setConceptBinningType(Concept c, Element elmBinning)
    {
        String binningType = elmBinning.attributeValue("type");

        ToolBox.Assert((binningType != null && binningType.length() > 0),
                "type is a required attribute for a binning spec:", elmBinning.asXML());

        c.setBinningType(binningType);
    }

    private void addQualifier(Concept c, Element elmQualifier)
    {
        String sQualifier = elmQualifier.getText();

        ToolBox.Assert((sQualifier != null && sQualifier.length() > 0),
                "The qualifier specification is missing the qualifier concept:", elmQualifier.asXML());

        // Unknown qualifier names get a placeholder, the same way relation ends do.
        Concept cQualifier = findConcept(sQualifier);
        if (cQualifier == null)
            cQualifier = mExtensionScope.addPlaceHolderConcept(sQualifier);

        c.addQualifier(cQualifier);
    }

    /**
     * Walks up the base chain and copies the qualifiers of only the nearest ancestor whose list is
     * non-null. For example, if C extends B, B extends A, B's list is null and A has [Q], then C
     * gains Q.
     */
    private void addInheritedQualifiers(Concept c)
    {
        // The base concept is processed before the current concept comes here.
        Concept cBase = (Concept) c.getBaseConcept();
        while (cBase != null)
        {
            List<IConcept> vBaseQualifiers = cBase.getQualifiers();

            if (vBaseQualifiers != null)
            {
                for (IConcept cQualifier : vBaseQualifiers)
                    c.addQualifier((Concept) cQualifier);
                break;
            }

            cBase = (Concept) cBase.getBaseConcept();
        }
    }

    /**
     * Instances are just data used for matching against the available facts for classification.
     *
     * @param c
     *            concept
     * @param elmInstances
     *            instances element
     */
    private void addConceptInstances(Concept c, Element elmInstances)
    {
        String sType = elmInstances.attributeValue("iType");

        ToolBox.Assert((sType != null && sType.length() > 0), "Type is a required attribute for a concept value:",
                elmInstances.asXML());
        // Limited to the three names that ConceptInstances maps to its EIType enum through
        // valueOf.
        ToolBox.Assert(("signified".equals(sType) || "valuePattern".equals(sType) || "exactValue".equals(sType)),
                "Unexpected instance type:", sType);

        ConceptInstances instContainer = new ConceptInstances(sType);
        c.setInstanceContainer(instContainer);

        @SuppressWarnings("unchecked")
        List<Element> elmInsts = elmInstances.elements("inst");
        for (Element elmInst : elmInsts)
        {
            // The basis attribute becomes the canonical name that match returns, and it may be
            // null when absent.
            instContainer.addInstance(elmInst.attributeValue("basis"), elmInst.getText());
        }
    }
}
