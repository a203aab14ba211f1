package com.ibm.norbevia.aurora.api.smd.kb;

/**
 * Looks up concepts by name and supplies the generic fallback concepts. The CONCEPT_* values are
 * the names those lookups use, so changing one breaks matching against stored knowledge.
 */
public interface IConceptInventory 
{
	/** Aurora concept for identifier information */
	public static final String CONCEPT_IDENTIFIER  = "cIdentifier";
	/** Aurora concept for caption information */
	public static final String CONCEPT_CAPTION     = "cCaption";
	/** Aurora concept for category information */
	public static final String CONCEPT_CATEGORY    = "cCategory";
	/** Aurora concept for description information */
	public static final String CONCEPT_DESCRIPTION = "cDescription";
	/** Aurora concept for attribute information */
	public static final String CONCEPT_ATTRIBUTE   = "cAttribute";
	/** Aurora concept for metric information */
	public static final String CONCEPT_METRIC      = "cMetric";
	/** Aurora concept for nominal information */
	public static final String CONCEPT_NOMINAL     = "cNominal";
	/** Aurora concept for temporal information */
	public static final String CONCEPT_TEMPORAL    = "cTemporal";

	/**
	 * Gets the concept with the specified name, if any
	 * 
	 * @return if found returns the concept with the specified name
	 */
	public IConcept getConcept(String conceptName);
	
	/**
	 * Gets the environment's generic attribute concept.
	 * 
	 * @return the environment's generic attribute concept.
	 */
	public IConcept getGenericAttribute();

	/**
	 * Gets the environment's generic category concept.
	 * 
	 * @return the environment's generic category concept.
	 */
	public IConcept getGenericCategory();

	/**
	 * Gets the environment's generic metric concept.
	 * 
	 * @return the environment's generic metric concept.
	 */
	public IConcept getGenericMetric();

	/**
	 * Gets the environment's generic nominal concept.
	 * 
	 * @return the environment's generic nominal concept.
	 */
	public IConcept getGenericNominal();
	
	/**
	 * Gets the environment's generic temporal concept.
	 * 
	 * @return the environment's generic temporal concept.
	 */
	public IConcept getGenericTemporal();
}
