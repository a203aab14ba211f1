package com.ibm.norbevia.bux.validator;

/**
 * Implementation of this interface is used to create instances of
 * BiBusValidator.
 */
public interface BiBusValidatorFactory {
	
    /**
     * Creates a validator instance for the implementation. 
     */
	BiBusValidator createBiBusValidator();
}
