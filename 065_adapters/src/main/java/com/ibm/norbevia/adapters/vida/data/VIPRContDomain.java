/*
 * Holds a fixed numeric range taken from a field's minimum and maximum. create returns null unless
 * both bounds are set, so callers get no domain rather than an empty one; every instance is
 * explicit and reports non-empty.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.vipr.data.IContDomain;

import java.math.BigDecimal;

public class VIPRContDomain implements IContDomain {
	private double min = 0.0;
	private double max = 0.0;
	private boolean explicit = true;
	
	@Override
	public double getMin() {
		return min;
	}

	@Override
	public double getMax() {
		return max;
	}

	@Override
	public boolean isExplicit() {
		return explicit;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	public static IContDomain create(DataSetField field, DataSetData data) {
		VIPRContDomain result = null;
		BigDecimal fMin = field.getMin();
		BigDecimal fMax = field.getMax();
		if(fMin != null && fMax != null) {
			result = new VIPRContDomain();
			result.explicit = true;
			result.min = fMin.doubleValue();
			result.max = fMax.doubleValue();
		}
		return result;
	}


}
