package com.ibm.neo.util;

import java.util.Random;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.math.RandomUtils;

/**
 * Selects an index at random, with each index weighted by its entry in a table of weights.
 */
public class WeightedRandomSelector
{
    /**
     * Constructor.
     * 
     * @param weights The array of weights; the weight at index i applies to item i.
     * 
     * @throws NullArgumentException
     *         weights is null
     */
    public WeightedRandomSelector(double[] weights)
    {
        if (null == weights)
            throw new NullArgumentException("weights");
        
        mWeights = new double[weights.length];

        double total = 0;
        
        // Weights are not checked; a zero total or negative weights give meaningless fractions.
        for (int i = 0; i < weights.length; i++)
            total += weights[i];

        for (int i = 0; i < weights.length; i++)
            mWeights[i] = weights[i] / total;
    }

    
    /**
     * Applies a weighted random selection function to select an item from the table.
     * 
     * @param random The instance of the random generator to use.
     * 
     * @return Returns the selected item.
     */
    public int select(Random random)
    {
        double r = random.nextDouble();
        
        for (int i = 0; i < mWeights.length; i++)
        {
            // The draw lands on the first item whose share covers it; for {0.25, 0.75}, r = 0.6
            // becomes 0.35 after index 0 and selects index 1.
            if (r < mWeights[i])
                return i;
            
            r -= mWeights[i];
        }
        
        // The bulk of the possibility range should have been consumed 
        // once all (normalized) weights subtracted; however, a freak consequence
        // of rounding errors may help us find ourselves on the edge of that range
        // only to have R be a value on the other side of the zero. Thus to avoid 
        // that pain, return the 1st item from the weight table.
        
        return 0;
    }
    
    
    /**
     * Applies a weighted random selection function to select an item from the table.
     * 
     * @return Returns the selected item.
     */
    public int select()
    {
        return select(RandomUtils.JVM_RANDOM);
    }
    
    
    private final double[] mWeights;
}
