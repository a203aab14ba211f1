/*
 * Summary statistics for one attribute; the two counts are LongValue and the other measures are
 * general IValue results.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.LongValue;

public interface IAttributeStats {

	public LongValue getCountValue();

	public LongValue getCountDistinctValue();

	public IValue getMaxValue();

	public IValue getMinValue();

	public IValue getAverageValue();

	public IValue getMedianValue();

	public IValue getStdDevValue();

	public IValue getTotalValue();

	public IValue getVarianceValue();

	public IAttribute getAttribute();

}
