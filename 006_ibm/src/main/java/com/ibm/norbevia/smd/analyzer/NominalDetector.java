package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.utilities.SmdConfig;

/**
 * Decides from data item statistics whether an item is better modelled as a nominal category.
 */
public final class NominalDetector 
{
	/**
	 * Both thresholds come from configuration, with 0.2 and 20 as defaults.
	 */
	private static float gMin_Value_Repetition_Factor
			= SmdConfig.getInstance().getValue("nominalDetection", "valueRepetitionFactor", 0.2f);

	private static int gMax_Size_UniqueValue
			= SmdConfig.getInstance().getValue("nominalDetection", "maxDistinctValues", 20);

	static boolean isBestRepresentedAsNominalCategory(ConceptInventory aKB, Candidate candidate, IDataItem di)
	{
		// Only a missing candidate or a generic category/nominal candidate may be turned into a
		// nominal.
		if (candidate != null && !candidate.getConcept().equals(aKB.getGenericCategory()) 
			&& !candidate.getConcept().is(aKB.getGenericNominal()))
			return false;

		long diUniqueValue = di.getStats().distinctCount();
		long diAllValues = di.getStats().count();
		// Empty data item?
		
		if (diUniqueValue <= 0 || diAllValues <= 0)
			return false;
	
		// Too many unique values as compared to total nominals?
		if (diUniqueValue > gMax_Size_UniqueValue)
			return false;

		// Confirm by presence of high statistical repetition
		return hasHighRepetition(di);
	}

	// There are cases where a binary item (e.g. male/female) is best represented
	// as a nominal value, even when we have no other evidence.
	static boolean isNominalGoodDefaultForNumericItem(ConceptInventory aKB, IDataItem di)
	{
		// Must be an exact numeric
		IDataType dType = di.getDataType();
		if (dType.isExactNumeric() == false)
			return false;

		long diUniqueValue = di.getStats().distinctCount();
		long diAllValues = di.getStats().count();
		// Empty data item?
		
		if (diUniqueValue <= 0 || diAllValues <= 0)
			return false;
	
		// Too many unique values as compared to total nominals?
		if (diUniqueValue > 2)
			return false;

		if (di.getStats().minValue() != null && di.getStats().minValue().intValue() < 0)
			return false;
		
		return true;
	}
	
	// Compute if a data item contains 'high repetition' of the values
	public static boolean hasHighRepetition(IDataItem di)
	{
		// Use the value repetition factor to decide whether this is nominal item or not. 
		// The formula is: Unique size / (filled_ratio*#items)
		
		float diUniqueValue = di.getStats().distinctCount();
		long diAllValues = di.getStats().count();
		// Distinct values per filled value, e.g. 10 distinct, density 0.5, 200 values gives 10/100
		// = 0.1, below 0.2, so nominal.
		float ratio = diUniqueValue / (di.getStats().density() * diAllValues);
		return (ratio < gMin_Value_Repetition_Factor);
	}
}
