package com.ibm.norbevia.bux.osgibridge.delegate;

public abstract class BiBusRequestValidator
{
    /**
     * Subclasses collect parameters with addParameter, then check them all in validateParameters.
     */
    public BiBusRequestValidator() { }
	/**
     * This method will validate parameters
	 */
    public abstract void validateParameters() throws Exception;
    /**
     * This method will add a parameter to the list of parameter to validate.
     * 
     * @param the name of the parameter.
     * @param the value of the parameter.
     */
    public abstract void addParameter(String parameterName, String parameterValue);
}
