/*
 * Scores how well a column's data matches a concept, by its sample values or by value ranges
 * rather than by labels: it has no label clues and its label score is always 0. The container
 * fills the value list through getValueClues and the ranges through addRange while parsing. The
 * match threshold and the case-insensitivity switch are read from configuration once, when the
 * class loads.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;
import com.ibm.norbevia.smd.utilities.SmdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class SignifierData extends Signifier
{
    
    /**
     * Default threshold 3 and switch 1; a switch value of 1 selects the case-insensitive
     * containsValue, any other value exact List.contains.
     */
    private static final int VALUE_MATCH_THRESHOLD =  SmdConfig.getInstance().getValue("dataValueMatch", "valueMatchThreshold", 3);        
    private static final int USE_CASE_Insensitive_Match =  SmdConfig.getInstance().getValue("dataValueMatch", "useCaseInsensitiveMatch", 1);        
    
    private List<String> mDataValues = new ArrayList<String>();
    private List<DataHints.Range> mRanges;  
    
    SignifierData(Concept c)
    {
        super(c);
    }
    
    public List<String> getLabelClues()
    {
        return null;
    }

    public List<String> getValueClues()
    {
        return mDataValues;
    }

    public float evaluateLabel(List<String> multiPartClue)
    {
        return 0;
    }

    /**
     * Values take precedence over ranges. It returns -1 when neither is defined, keeping "no
     * evidence" apart from a score of 0.
     */
    public float evaluateDataValues(DataItemExtension dix) 
    {
        if (!mDataValues.isEmpty())
        {
            return matchDataValues(dix.getSampleDataPoints());
        }
        else if (mRanges != null)
        {
            return DataHints.evaluateRanges(mRanges, dix.getDataItem());
        }
        return -1;        
    }

    /**
     *  If the same category is found in the data signifiers for the concept and in the column's data, 
     *  then this is an indicator that the column represents that concept (attribute)
     */
    private float matchDataValues(Set<IValue> dataSample)
    {         
        if (dataSample != null && !dataSample.isEmpty())
        {
            int hitNum = 0;
            if( USE_CASE_Insensitive_Match == 1) {
                for (IValue v : dataSample)
                {
                    if (containsValue(v.stringValue()))
                    {
                        if (++hitNum ==  VALUE_MATCH_THRESHOLD)
                            return 1;
                    }
                }
            } else {
                for (IValue v : dataSample)
                {
                    if (mDataValues.contains(v.stringValue()))
                    {
                        if (++hitNum ==  VALUE_MATCH_THRESHOLD)
                            return 1;
                    }
                }                
            }

            // Example: with a threshold of 3 and two matching samples the score is 2/3 ≈ 0.67; a
            // third match would already have returned 1.
            return (float)hitNum / VALUE_MATCH_THRESHOLD;
        }
        
        return -1;
    }


    
    public boolean includesPattern()
    {
        return false;
    }

    private boolean containsValue(String v) 
    {
		for (String s : mDataValues) 
		{
			if( s.equalsIgnoreCase(v))
			{
				return true;
			}
		}
		return false;
	}
	
    void addRange(String sFrom, String sTo)
    {
        mRanges = DataHints.addRange(mRanges, sFrom, sTo);
    }
}
