/*
 * Caches the parameter as a double on each updateConfiguration call. getValue returns 0.0 until
 * the first update, because the field starts unset.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.Configuration;

public class SplitParameterDouble extends SplitParameter {

    private double value;

    public SplitParameterDouble(String suffix, String defaultValue) {
        super(suffix, defaultValue);
	}

    @Override
	public void updateConfiguration(Configuration configuration) {
        super.updateConfiguration(configuration);
        value = getValueAsDouble();
	}

	public double getValue() {
        return value;
	}
}
