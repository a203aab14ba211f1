/*
 * A configuration parameter named with the prefix "BDS." plus a suffix. Its value is read under
 * the name "split", with a supplied default, and isSet is true only above zero.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.util.ConfigurationParameter;

public class SplitParameter extends ConfigurationParameter {

	private static final String PARAMETER_NAME = "split";
	
    public SplitParameter(String suffix, String defaultValue) {
        super("BDS.", suffix);
        setDefaultValue(defaultValue);
        disableDefaultParameter();
	}

	public int getValueAsInt() {
	    // Truncates, so 2.9 gives 2.
	    return (int)getValueAsDouble();
    }

	public double getValueAsDouble() {
	    return getValueAsDouble(PARAMETER_NAME);
	}

	public boolean isSet() { 
        return getValueAsDouble() > 0; 
    }
}
