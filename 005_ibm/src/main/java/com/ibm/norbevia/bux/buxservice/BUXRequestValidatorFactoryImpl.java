package com.ibm.norbevia.bux.buxservice;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidator;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidatorFactory;

/**
 * Concrete implementation of the BiBusRequestValidationFactory.
 */
public class BUXRequestValidatorFactoryImpl extends BiBusRequestValidatorFactory {

	/**
	 * Constructs a new BiBusRequestValidator object.
	 * 
	 * @return A new BiBusRequestValidator object.
	 */
	public BiBusRequestValidator create() {
		// Each validator gets its own parameter list but shares the static session, factory and
		// config. initialize must run first.
		return new BUXRequestValidator();
	}
}
