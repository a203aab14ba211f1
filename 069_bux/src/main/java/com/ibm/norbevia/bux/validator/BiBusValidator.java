package com.ibm.norbevia.bux.validator;

import com.ibm.norbevia.bux.BUXException;

/**
 * Validates configuration values of an authentication scheme.
 */
public interface BiBusValidator {
	
    /**
     * Validates all parameters that were added to this validator.
     *  
     * @throws BUXException if the validation fails
     */
	void validateParameters() throws BUXException;
	
	/**
     * Adds a parameter to the validator. 
     */
	void addParameter(String name, String value);
}
