/*
 * Lazily creates one shared factory that hands out BiBusValidator wrappers around validators from
 * the osgibridge BiBusRequestValidatorFactory. getInstance builds the singleton only once that
 * delegate factory is available. createBiBusValidator asks the delegate for a fresh validator on
 * each call and wraps it, returning null when either the delegate factory or its validator is
 * missing.
 */
package com.ibm.norbevia.bux.dispatchercontroller.validator;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidator;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidatorFactory;
import com.ibm.norbevia.bux.validator.BiBusValidator;
import com.ibm.norbevia.bux.validator.BiBusValidatorFactory;

public class BiBusRequestValidatorFactoryImpl implements BiBusValidatorFactory {

	private static BiBusValidatorFactory validatorFactory = null;

	public BiBusValidator createBiBusValidator() {

		BiBusRequestValidatorFactory bibusRequestValidatorFactory = BiBusRequestValidatorFactory
				.getInstance();

		if (bibusRequestValidatorFactory != null) {
			BiBusRequestValidator bibusRequestValidatorImpl = bibusRequestValidatorFactory
					.create();
			// If the validator implementation is found create a new wrapper to
			// delegate the calls.
			if (bibusRequestValidatorImpl != null) {
				return new BiBusRequestValidatorImpl(bibusRequestValidatorImpl);
			}

		}

		return null;

	}

	/**
	 * Returns null until a delegate factory appears; once created, the instance is never cleared,
	 * so later calls return it even if the delegate becomes null.
	 */
	public static synchronized BiBusValidatorFactory getInstance() {
		if (BiBusRequestValidatorFactory.getInstance() != null
				&& validatorFactory == null) {

			validatorFactory = new BiBusRequestValidatorFactoryImpl();
		}

		return validatorFactory;
	}

}
