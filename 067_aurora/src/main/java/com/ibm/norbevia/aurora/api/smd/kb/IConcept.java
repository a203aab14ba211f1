package com.ibm.norbevia.aurora.api.smd.kb;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A knowledge-base concept: its name, its classification, its properties, and its relations to
 * other concepts. Names and property keys are plain strings, so a misspelled name fails lookups
 * silently rather than at compile time.
 */
public interface IConcept 
{
	/** RendererHint property name: default aggregate, used for metric concepts */
	public static final String PROP_DEF_AGGREGATE = "defAggregate";

	/** RendererHint property name: default sort order, used for metric concepts */
	public static final String PROP_DEF_SORTORDER = "defSortOrder";
	
	/** Association property name indicating that a category has a binning association with geographic (area) concepts of a 
	 *  particular level in a hierarchy */
	public static final String BINNING_ASSOCIATION = "BINNING_ASSOCIATION";

	/** Association property name indicating that a category has a binning association with a particular geographic (area)
	 *  concept in a hierarchy (refer to the detailed HierarchyLevel concept) */
	public static final String BINNING_ASSOCIATION_DETAILED = "BINNING_ASSOCIATION_DETAILED";
	
	/** Association property name indicating that the members of a category have a temporal ordering, expressed
	 *  as a comma-separated list of values */
	public static final String TEMPORAL_ORDER_LIST = "TEMPORAL_ORDER_LIST";

	/**
	 * The constants are lower case, so valueOf must be given the exact lower-case spelling;
	 * reordering them changes ordinal() values for any code that stores them.
	 */
	public enum EConceptClass { attribute, category, geographic, goodsService, institution, nominal, temporal, metric, count, distance, duration, monetary, ratio, volume, weight };
	/**
	 * Only two binning approaches exist; definedRanges pairs with getBinningRanges.
	 */
	public enum EBinningType { definedRanges, unknown }
	
	/**
	 * Gets the name of the concept
	 * 
	 * @return the name of the concept
	 */
	public String getName();
	
	/**
	 * To maintain an unchanging and documented reference to the concept (as opposed to name which may change over time)
	 * Is by default the name of the concept, but can be edited by knowledge developers by editing the Metadata Editor description field.
	 * 
	 * @return the concept's description
	 */
	public String getDescription();
	
	/**
	 * Tests whether the concept is an attribute or not.
	 * 
	 * @return true if the concept is an attribute
	 */
	public boolean isAttribute();
	
	/**
	 * Tests whether the concept is a common attribute, such as Description, Identifier, Latitude, or Longitude
	 * 
	 * @return true if the concept is a common attribute
	 */
	public boolean isCommonAttribute();
	
	/**
	 * Tests whether the concept is a metric or not.
	 * 
	 * @return true if the concept is an metric
	 */
	public boolean isMetric();
	
	/**
	 * Tests whether the concept is a category or not.
	 * 
	 * @return true if the concept is a category
	 */
	public boolean isCategory();

	/**
	 * Tests whether the concept is temporal or not.
	 * 
	 * @return true if the concept is temporal
	 */
	public boolean isTemporal();

	/**
	 * Tests whether the concept is geographic or not.
	 * 
	 * @return true if the concept is geographic
	 */
	public boolean isGeographic();

	/**
	 * Tests whether the concept is a kind of another specified concept or not.
	 * 
	 * @param name the name of the other concept
	 * @return true if the concept is a kind of another specified concept
	 */
	public boolean isA(String name);
	
	/**
	 * Tests whether the concept is an instance of the specified concept class or not.
	 * 
	 * @param cls the specified concept class
	 * @return true if the concept is an instance of the specified concept class 
	 */
	public boolean instanceOf(EConceptClass cls);

	/**
	 * Tests whether the concept is related to another concept or not.
	 * 
	 * @param other the other concept
	 * @return true if the concept is related to a particular type of relation 
	 */
	public boolean is(IConcept other);

	/**
	 * Tests whether the concept is related to a particular type of relation or not.
	 * 
	 * @param relationType the relation type
	 * @return true if the concept is related to a particular type of relation 
	 */
	public boolean is(String relationType);
	
	/**
	 * Tests whether the concept supports the specified classification or not.
	 * 
	 * @param classification an implied classification
	 * @return true if the concept is an instance of the specified concept class 
	 */
	public boolean supportsClassification(EConceptClass classification);

	/**
	 * Gets a list of concepts of which this concept is a kind.
	 * 
	 * @return a list of isA concepts
	 */
	public List<String> getIsAs();
	
	/**
	 * Gets a set of property names for this concept.
	 * 
	 * @return  a set of property names
	 */
	public Set<String> getPropertyNames();
	
	/**
	 * Gets the value of a named property for this concept.
	 * 
	 * @param propertyName  the name of property of interest
	 * @return  the value of the named property
	 */
	public String getProperty(String propertyName);
	
	/**
	 * Gets the parts of this concept.
	 * 
	 * @return the parts of this concept, or null if there are none defined
	 */
	public List<IConcept> getParts();
	
	/**
	 * Returns a value indicating whether this concept is related or not to another
	 * specified concept via any relation.
	 * 
	 * @param to another concept 
	 * @return true if this concept is related to the other concept
	 */
	public boolean isRelatedTo(IConcept to);
	
	/**
	 * Finds the relation to this concept to a particular other concept or null if
	 * there is no relation of any type between this concept and the other one.
	 * 
	 * @param to another concept
	 * @return a {@link IRelation : from,to} , null if not found
	 */
	public IRelation findRelationTo(IConcept to);

	/**
	 * Finds the relation from a particular other concept to this concept or null if
	 * there is no relation of any type from the other concept to this concept.
	 * 
	 * @param from another concept
	 * @return a {@link IRelation: from,to} , null if not found
	 */
	public IRelation findRelationFrom(IConcept from);

	/**
	 * Gets a list of related concepts that are related to this concept. 
	 * That is, there is a specified relationship from the other concept to this concept.
	 * 
	 * @return a list of related concepts
	 */
	public List<IRelation> getInRelations();
	
	/**
	 * Gets a list of related concepts that this concept relates to 
	 * That is, there is a specified relationship from this concept to the other concept
	 * 
	 * @return a list of related concepts
	 */
	public List<IRelation> getOutRelations();
	
	/**
	 * Gets the metric concept instances (columns) that are in scope of this concept 
	 * This concept should be a dimensional concept.
	 * Returns metrics that this dimensional concept has a "related to" relationship to directly.
	 * 
	 * @return a list of metric concept instances (columns) that are in scope of this concept 
	 */
	public List<IConcept> getMetricConceptsInScope();

	/**
	 * Tests whether both this concept and a specified other concept both have one or more metric
	 * concepts in scope (related via a "related to" relationship).
	 * 
	 * @param other has the same restrictions as this concept -- should be a dimensional concept that is in scope of 
	 * metric concepts (columns)
	 * @return true  if both concepts have metric concepts in scope
	 */
	public boolean isInScopeWith(IConcept other);

	/**
	 * Gets a list of qualifiers on this concept (or an empty list if none) per "qualifier" relationship
	 * 
	 * @return
	 *	A list of concepts that qualify this concept, or unmodifiable empty list
	 *	if no qualifiers are defined.
	 */
	public List<IConcept> getQualifiers();
	
	/**
	 * Returns a list of instance values for this concept
	 * Should typically only be called for categories.
	 * 
	 * @return a list of instance values for this concept
	 */
	public List<IValue> getExactValueInstances();
	
	/**
	 * Returns the binning approach to use when deriving concept instances / members from numeric values
	 *
	 * @return the binning approach to use
	 */
	public EBinningType getBinningType();
	
	/**
	 * Returns any binning ranges to use in deriving instance values for binned concepts 
	 *
	 * @param locale the current locale
	 * @return the binning ranges to use
	 */
	public List<IBinningRange> getBinningRanges(Locale locale);
}
