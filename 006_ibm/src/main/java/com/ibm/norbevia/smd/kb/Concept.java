package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.kb.IBinningRange;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IRelation;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** A concept. */
public class Concept implements IConcept
{
	private static final String DEFAULT_SORT_ORDER = "ascending";
	private String mName;
	private Concept mBaseConcept;
	private String mDesc;
	private Map<String, String> mPropValues;
	private List<String> mIsAs = new ArrayList<String>(3);
	private List<IRelation> mInRelations = new ArrayList<IRelation>(3);
	private List<IRelation> mOutRelations = new ArrayList<IRelation>(3);
	private DataHints mDataHints = null;
	private boolean mIsSelfPartWhole = false;
	private List<EConceptClass> mSupportedClassifications;
	private List<IConcept> mQualifiers = null;
	private ConceptInstances mInstances = null;		
	private EBinningType mBinningType = EBinningType.unknown;
	private List<BinningRange> mBinningRanges = null;

	/** Construct a new concept. 
	 * Required so that only ontology package can create concepts
	 */
	Concept(String name)
	{
		mName = name;
	}
	
	/** Get the name of the concept
	 * @return The name of the concept, e.g "cDocument"
	 */
	@Override
	public final String getName()
	{
		return mName;
	}

	/** Set description */
	final void setDescription(String desc)
	{
		mDesc = desc;
	}

	/** Get the description of the concept
	 * @return A longer description of this concept, e.g. "A document. Eg a book."
	 */
	public final String getDescription()
	{
		return mDesc;
	}

	/** Set data hints */
	final void setDataHints(DataHints dh)
	{
		mDataHints = dh;
	}

	/** Add an isA */
	void addIsA(String isA)
	{
		mIsAs.add(isA);
	}

	/** Set the base concept */
	void setBaseConcept(Concept cBase)
	{
		mBaseConcept = cBase;
	}

	/** Return base concept.
	 * 
	 * The base concept for a concept is the super concept 
	 * for the concept as described by the "isA" relationship. For example, page isA mdp. The base concept
	 * is mdp, the super.
	 *
	 * As another example, city's super is mgp, which's super is mdp. This makes
	 * mgp and mdp the base concepts for city.
	 *
	 * @return The base concept of this concept, or null if this concept doesn't have a base concept
	 * 
	 * @see #isA(String)
	 */
	public IConcept getBaseConcept()
	{
		return mBaseConcept;
	}

	/** Return data hints */
	public DataHints getDataHints()
	{
		return mDataHints;
	}

	/** Return the isA types of this concept */
	public List<String> getIsAs()
	{
		// Returns the internal list, so callers' changes alter this concept.
		return mIsAs;
	}

	/** Return true if the given type is one of the isA types of this concept */
	public boolean isA(String type)
	{
		return mIsAs.contains(type);
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#isAttribute()
	 */
	@Override
	public boolean isAttribute()
	{
		return isA("attribute");
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#isCommonAttribute()
	 */
	@Override
	public boolean isCommonAttribute()
	{
		// These three names count as common attributes regardless of their isA list.
		return ("cCaption".equals(mName) || "cIdentifier".equals(mName) || "cDescription".equals(mName));
	}

	/** Return true if this concept is temporal */
	public boolean isTemporal()
	{
		return isA("temporal");
	}

	/** Return true if this concept is geographic */
	public boolean isGeographic()
	{
		return isA("geographic");
	}
	
	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#isCategory()
	 */
	@Override
	public boolean isCategory()
	{
		return isA("category");
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#isMetric()
	 */
	@Override
	public boolean isMetric()
	{
		return isA("metric");
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#instanceOf(EConceptClass)
	 */
	@Override
	public boolean instanceOf(EConceptClass cc)
	{
		// Matches the enum's toString against this concept's own isA names; base concepts are not
		// consulted.
		return mIsAs.contains(cc.toString());
	}

	/**
	 * @param c
	 * @return True if the concept is-a the given one, directly or indirectly
	 */
	@Override
	public boolean is(IConcept c)
	{
		if (equals(c))
			return true;

		// Follows the single base chain only; the isA list is not consulted. Equality is by name,
		// so a distinct instance with the same name also matches.
		for (Concept base = mBaseConcept; base != null; base = base.mBaseConcept)
		{
			if (base.equals(c))
				return true;
		}

		return false;
	}
	
	/**
	 * @param cName
	 * @return True if the concept, or its bases, have the given name
	 */
	public boolean is(String cName)
	{
		if (getName().equals(cName))
			return true;
	
		for (Concept base = mBaseConcept; base != null; base = base.mBaseConcept)
		{
			if (base.getName().equals(cName))
				return true;
		}
	
		return false;

	}

	/** Set self part whole flag */
	void setSelfPartWhole(boolean flag)
	{
		mIsSelfPartWhole = flag;
	}

	/** Return if this is a self part whole */
	public boolean isSelfPartWhole()
	{
		return mIsSelfPartWhole;
	}

	/** Add a property */
	void addProperty(String name, String value)
	{
		if (mPropValues == null)
			mPropValues = new HashMap<String, String>();

		mPropValues.put(name, value);
	}

	/** Return the names of the properties set directly on this concept */
	public Set<String> getPropertyNames()
	{
		if (null == mPropValues)
		{
			return Collections.emptySet();
		}

		// The view is read-only but follows later addProperty calls.
		return Collections.unmodifiableSet(mPropValues.keySet());
	}

	/** Return a property value, looking in the base concepts if not set on this concept */
	public String getProperty(String name)
	{
		// defSortOrder is never read through the inheritance chain; it comes only from this
		// concept's own properties, with metric and default handling in getSortOrder.
		if ("defSortOrder".equals(name))
			return getSortOrder();

		String outValue = null;

		if (mPropValues != null)
		{
			outValue = mPropValues.get(name);
		}

		if (outValue != null)
			return outValue;
		
		return getInheritedProperty(name);
	}

	/**
	 * @param name
	 * @return Locate a property scanning the super properties
	 */
	private String getInheritedProperty(String name)
	{
		String outValue = null;
		
		// Walks from the nearest base to the farthest, so the closest base that sets the property
		// wins.
		for (Concept base = mBaseConcept; base != null; base = base.mBaseConcept)
		{
			if (base.mPropValues != null)
				outValue = base.mPropValues.get(name);
			
			if (outValue != null)
				return outValue;
		}
		
		return outValue;
	}

	/** Return the data hints of this concept or of the nearest base concept having some */
	public DataHints getApplicableDataHints()
	{
		// Same nearest-wins rule as getQualifiers: this concept's hints, else the closest base
		// having hints, else null.
		if (mDataHints != null)
		{
			return mDataHints;
		}

		for (Concept base = mBaseConcept; base != null; base = base.mBaseConcept)
		{
			if (base.mDataHints != null)
			{
				return base.mDataHints;
			}
		}

		return null;
	}

	/** Return the relations coming into this concept */
	public List<IRelation> getInRelations()
	{
		return mInRelations;
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#getOutRelations()
	 */
	@Override
	public List<IRelation> getOutRelations()
	{
		return mOutRelations;
	}

	/** Return true if any in or out relation is a whole-part relation */
	public boolean isInWholePartRelationship()
	{
		// Use the following:
		//		has part/part of
		for (IRelation r : mOutRelations)
		{
			if (r.isWholePart())
				return true;
		}

		for (IRelation r : mInRelations)
		{
			if (r.isWholePart())
				return true;
		}
		
		return false;
	}
	
	/** Return true if no whole-part relation comes in but some go out */
	public boolean isWholePartRoot()
	{
		// A root has whole-part relations going out and none coming in; a concept with no
		// whole-part relations at all is not a root.
		return !hasWholePartRels(true) && hasWholePartRels(false);
	}
	
	/**
	 * @param in True to check the in relations, false for the out relations
	 * @return True if any of the checked relations is a whole-part relation
	 */
	private boolean hasWholePartRels(boolean in)
	{
		Iterable<IRelation> eItr = in ? mInRelations :  mOutRelations;

		for (IRelation e : eItr)
		{
			if (e.isWholePart())
				return true;
		}
		
		return false;
	}

	/** Return the qualifers */
	@Override
	public List<IConcept> getQualifiers()
	{
		// The nearest qualifier list in the base chain is returned whole; lists are not merged
		// across bases. The list itself is returned, not a copy.
		if (mQualifiers != null)
			return mQualifiers;

		for (Concept base = mBaseConcept; base != null; base = base.mBaseConcept)
		{
			if (base.mQualifiers != null)
				return base.mQualifiers;
		}

		return null;
	}

	/** Add supported classifications */
	void setSupportedClassifications(String[] classifications)
	{
		// Repeated calls append to the existing list; EConceptClass.valueOf throws
		// IllegalArgumentException for an unknown name and NullPointerException for a null one.
		if (mSupportedClassifications == null)
			mSupportedClassifications = new ArrayList<EConceptClass>(classifications.length);
		
		for (int idx = 0; idx < classifications.length; idx++)
		{
			mSupportedClassifications.add(EConceptClass.valueOf(classifications[idx]));
		}
	}

	/** Add the qualifier */
	void addQualifier(Concept aConcept)
	{
		if (mQualifiers == null)
			mQualifiers = new ArrayList<IConcept>(3);

		mQualifiers.add(aConcept);
	}

	/** Set the instance container */
	void setInstanceContainer(ConceptInstances anInstanceContainer)
	{
		mInstances = anInstanceContainer;
	}

	/**
	 * Check for instances. Called during matching to check this concept 
	 * contains instances matching some of the tokens 
	 * 
	 * @param dix 
	 * @return The instance name, or null if none.
	 */
	public String matchInstances(ConceptInventory conceptInventory, 
								CascadingLexicalClueResolver clueInventory, 
								DataItemExtension dix)
	{
		String out = null;
		
		if (mInstances != null)
		{
			out = mInstances.match(conceptInventory, clueInventory, dix);
		}
		
		return out;
	}

	/**
	 * @return A list of matchable instances, or null if there are none
	 */
	@Override
	public List<IValue> getExactValueInstances()
	{
		if (mInstances != null)
			return mInstances.getExactValues();

		return null;
	}
	
	/** Return a list of synonyms or null if there are no instances */
	public List<String> getInstanceSignifierNames()
	{
		if (mInstances != null)
			return mInstances.getSignifierNames();
		
		return null;
	}

	/** Return true if this concept is of, or supports, the given classification */
	public boolean supportsClassification(EConceptClass eClass)
	{
		// A concept supports its own isA classes even when none are listed as supported.
		if (isA(eClass.toString()))
			return true;
	
		return (mSupportedClassifications != null && mSupportedClassifications.contains(eClass));		
	}

	/** Return the supported classifications */
	List<EConceptClass> getSupportedClassification()
	{
		return mSupportedClassifications;
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#getParts()
	 */
	@Override
	public List<IConcept> getParts()
	{
		List<IConcept> out = new ArrayList<IConcept>(5);
		getParts(out);
		return out;
	}
	
	/**
	 * Collect the parts of this concept, recursively.
	 * 
	 * @param parts The list receiving the parts
	 */
	private void getParts(List<IConcept> parts)
	{
		Concept cPart;
		for (IRelation r : mOutRelations)
		{
			if (r.isWholePart())
			{
				cPart = (Concept)r.getToEnd();
				parts.add(cPart);
				// Recurse unless the part is this concept itself
				if (!cPart.equals(this))
					cPart.getParts(parts);
			}
		}
	}

	/** Return a non recursive list of parts */
	public List<Concept> getImmediateParts()
	{
		List<Concept> out = new ArrayList<Concept>(3);
		Concept cPart;
		for (IRelation r : mOutRelations)
		{
			if (r.isWholePart())
			{
				cPart = (Concept)r.getToEnd();
				out.add(cPart);
			}
		}

		return out;	
	}
	
	/** Return true if the given concept is a direct or indirect part of this concept */
	public boolean isValidPart(Concept inPart)
	{
		Concept cPart;
		for (IRelation r : mOutRelations)
		{
			if (r.isWholePart())
			{
				cPart = (Concept)r.getToEnd();
				// If cPart == inPart and it's a recursive relationship we would endlessly recursing here.
				// Hence the following test for equality.
				if (cPart.is(inPart) || inPart.is(cPart))
					return true;

				// A part that is this concept, or derives from it, is not recursed into, so a
				// recursive whole-part relation cannot loop forever.
				if (!cPart.is(this))
				{
					if (cPart.isValidPart(inPart))
						return true;
				}
			}
		}
		// cGeography fits with any geographic concept
		if ("cGeography".equals(inPart.getName()))
		{
			return (this.isGeographic());
		}
		if ("cGeography".equals(this.getName()))
		{
			return (inPart.isGeographic());
		}

		return false;
	}
	
	/** Return true if the given concept is a direct or indirect whole of this concept */
	public boolean isValidWhole(Concept inWhole)
	{
		Concept cWhole;
		for (IRelation r : mInRelations)
		{
			if (r.isWholePart())
			{
				cWhole = (Concept)r.getFromEnd();
				// If cWhole == inWholeis and it's a recursive relationship we would endlessly recursing here.
				// Hence the following test for equality.
				if (cWhole.is(inWhole) || inWhole.is(cWhole))
					return true;

				// Same guard as isValidPart: a whole that is this concept or derives from it is
				// not revisited, so recursive relations terminate.
				if (!cWhole.is(this))
				{
					if (cWhole.isValidWhole(inWhole))
						return true;
				}
			}
		}
		if ("cGeography".equals(inWhole.getName()))
		{
			return (this.isGeographic());
		}

		if ("cGeography".equals(this.getName()))
		{
			return (inWhole.isGeographic());
		}
		

		return false;
	}
	
	/**
	 * Add an in relation to this concept
	 * 
	 * @param r The relation
	 */
	void addInRelation(IRelation r)
	{
		mInRelations.add(r);
	}
	
	/**
	 * Add an out relation to this concept
	 * 
	 * @param r The relation
	 */
	void addOutRelation(IRelation r)
	{
		mOutRelations.add(r);
	}

	/** Return true if there is a relation to or from the given concept */
	public boolean isRelatedTo(IConcept that)
	{
		return findRelationTo(that) != null || findRelationFrom(that) != null;
	}

	/**
	 * Attempt to find a relation to the given concept
	 * 
	 * @param that The concept to relate to
	 * @return The relation if found, null otherwise
	 */
	public IRelation findRelationTo(IConcept that)
	{
		for (IRelation r : mOutRelations)
		{
			if (r.getToEnd().equals(that))
				return r;
		}

		return null;
	}

	/**
	 * Returns a relation to the concept if the concept is implied, by taking into 
	 * account the isA.
	 * 
	 * @param that The concept to relate to
	 * @return The relation if found, null otherwise
	 */
	IRelation findRelationToImplied(IConcept that)
	{
		for (IRelation r : mOutRelations)
		{
			if (r.getToEnd().is(that))
				return r;
		}

		return null;
	}
	
	/**
	 * Attempt to find a relation from the given concept
	 * 
	 * @param that The concept to relate from
	 * @return The relation if found, null otherwise
	 */
	public IRelation findRelationFrom(IConcept that)
	{
		for (IRelation r : mInRelations)
		{
			if (r.getFromEnd().equals(that))
				return r;
		}

		return null;
	}
	
	/** Get an xml representation */
	public String asXML()
	{
		StringBuilder sb = new StringBuilder("<concept name=\"");
		sb.append(mName);
		sb.append("\">");
		sb.append("<isA>");
		// Each isA name is followed by a space, trailing one included. Names and values are
		// appended without XML escaping.
		for (String isA : mIsAs)
		{
			sb.append(isA);
			sb.append(" ");
		}
		sb.append("</isA>");
		if (mPropValues != null)
		{
			for (Map.Entry<String, String> e : mPropValues.entrySet())
			{
				sb.append("<prop name=\"");
				sb.append(e.getKey());
				sb.append("\" value=\"");
				sb.append(e.getValue());
				sb.append("\"/>");
			}
		}
		sb.append("</concept>");
		
		return sb.toString();
	}

	/**
	 * @see com.ibm.norbevia.aurora.api.smd.kb.IConcept#getMetricConceptsInScope()
	 */
	@Override
	public List<IConcept> getMetricConceptsInScope()
	{
		// Only categories have metrics in scope; any other concept returns null rather than an
		// empty list.
		if (!isCategory())
			return null;
		
		// return both the metrics this category refers to and the metrics
		// referred to by the concepts relating to this category
		List<IConcept> out = getReferenceToConcepts(EConceptClass.metric);
		for (IRelation ir : mInRelations)
		{
			Concept another = (Concept)ir.getFromEnd();

			List<IConcept> toAdd = another.getReferenceToConcepts(EConceptClass.metric);
			for (IConcept c : toAdd)
			{
				if (!out.contains(c))
					out.add(c);
			}
			
		}
		return out;
	}

	/**
	 * True only for a category paired with a metric, in either order, when the two are directly
	 * related or share at least one referring concept. Any other pairing returns false.
	 */
	@Override
	public boolean isInScopeWith(IConcept other)
	{
		Concept cCategory = null;
		Concept cMetric = null;
		
		if (this.isCategory() && other.isMetric())
		{
			cCategory = this;
			// The cast assumes every IConcept passed here is a Concept.
			cMetric = (Concept)other;
		}
		else if (this.isMetric() && other.isCategory())
		{
			cCategory = (Concept)other;
			cMetric = this;
		}
		else
			return false;
		
		boolean out = cCategory.isRelatedTo(cMetric);
		if (out)
			return true;
			
		// Check whether some concept refers to both of them
		Set<IConcept> intersection = new HashSet<IConcept>(cCategory.getReferencedByConcepts(null));
		intersection.retainAll(cMetric.getReferencedByConcepts(null));

		// If they share no referring concept they are not in scope
		return !intersection.isEmpty();
	}

	/**
	 * @param eClass Filter the concepts to be a specific class of concept
	 * 
	 * @return The concepts which have this concept as a target (from the in relation perspective).
	 */
	private List<IConcept> getReferencedByConcepts(EConceptClass eClass)
	{
		List<IConcept> out = new ArrayList<IConcept>(mInRelations.size());
		for (IRelation ir : mInRelations)
		{
			IConcept  cRef = ir.getFromEnd();
			
			// A null eClass means no filter, and every relation end is returned; duplicates are
			// kept when several relations share an end.
			if (eClass != null && cRef.instanceOf(eClass))
				out.add(cRef);
			else if (eClass == null)
				out.add(cRef);
		}
		return out;
	}

	/**
	 * @param eClass The class of concepts to be returned
	 * @return The concepts which are references from this concept (from the out relation perspective)
	 */
	private List<IConcept> getReferenceToConcepts(EConceptClass eClass)
	{
		List<IConcept> out = new ArrayList<IConcept>(mOutRelations.size());
		for (IRelation or : mOutRelations)
		{
			IConcept  cRef = or.getToEnd();
			
			if (eClass != null && cRef.instanceOf(eClass))
				out.add(cRef);
			else if (eClass == null)
				out.add(cRef);
		}
		return out;
	}

	/** Return the name */
	@Override
	public String toString()
	{
		return mName;
	}

	/** Return the hashcode of the name */
	@Override
	public int hashCode()
	{
		return mName.hashCode();
	}

	/** Test for name equality */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) 
			return true;

		if (!(o instanceof IConcept))
			return false;

		// Casts to Concept after only an IConcept check, so equality holds only between Concept
		// instances and compares by name; hashCode uses the same name so both stay consistent in
		// hash sets such as the intersection in isInScopeWith.
		Concept that = (Concept)o;
		return this.mName.equals(that.mName);
	}

	/**
	 * @return null if the concept is a metric, otherwise the value of the default sort order
	 * property, or "ascending" if it is not set.
	 */
	private String getSortOrder()
	{
		// No sorting on metrics i.e. returns null
		if (isMetric())
			return null;

		// An empty or missing defSortOrder falls back to "ascending"; metrics return null before
		// this point.
		String out = DEFAULT_SORT_ORDER;

		if (mPropValues != null)
		{
			String aValue = mPropValues.get("defSortOrder");
			
			if (aValue != null && aValue.length() > 0)
				out = aValue;
		}
		
		return out;
	}

	/** Return the binning type */
	public IConcept.EBinningType getBinningType()
	{
		return mBinningType;
	}
	
	/** Return the binning ranges localized for the given locale, or null if there are none */
	public List<IBinningRange> getBinningRanges(Locale locale)
	{
		// An empty list is treated like no ranges and yields null. Each call builds new localized
		// wrappers for the given locale.
		if (mBinningRanges != null && mBinningRanges.size() > 0)
		{
			List<IBinningRange> localizedBinningRanges = new ArrayList<IBinningRange>(mBinningRanges.size());
			for (BinningRange baseRange : mBinningRanges)
			{
				BinningRange.LocalizedBinningRange lbr = new BinningRange.LocalizedBinningRange(baseRange, locale);
				localizedBinningRanges.add(lbr);
			}
			return localizedBinningRanges;
		}
		
		return null;
	}

	/**
	 * add a binning range definition for this concept
	 * @param br
	 */
	void addBinningRange(BinningRange br)
	{
		if (mBinningRanges == null)
		{
			mBinningRanges = new ArrayList<BinningRange>(10);
		}
		mBinningRanges.add(br);
	}
	
	/** Adds the binning type to this concept. */
	void setBinningType(String binningType)
	{
		// Throws IllegalArgumentException if the text is not an EBinningType constant; the type
		// stays unknown until set.
		mBinningType = EBinningType.valueOf(binningType);
	}

}
