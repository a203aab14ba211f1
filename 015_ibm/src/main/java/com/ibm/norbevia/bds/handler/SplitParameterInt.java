/*
 * Caches the parameter as an int on each updateConfiguration call, truncating, so 2.9 gives 2.
 * getValue returns 0 before any update.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.Configuration;

public class SplitParameterInt extends SplitParameter {

    private int value;

    public SplitParameterInt(String suffix, String defaultValue) {
        super(suffix, defaultValue);
	}

    @Override
	public void updateConfiguration(Configuration configuration) {
        super.updateConfiguration(configuration);
        value = getValueAsInt();
	}

	public int getValue() {
        return value;
	}
}
