/*
 * Forwards parameters and validation to a wrapped osgibridge BiBusRequestValidator. addParameter
 * passes each name/value straight through. validateParameters runs the delegate's check only when
 * the global config exists and reports CAF enabled; any exception it raises is logged and rethrown
 * as a BUXException. With no delegate, as after the no-argument constructor, both calls do
 * nothing.
 */
package com.ibm.norbevia.bux.dispatchercontroller.validator;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.dispatchercontroller.Messages;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidator;
import com.ibm.norbevia.bux.validator.BiBusValidator;

/**
 * 
 * Wrapper class to delegate the validation request to the implementation class
 */

public class BiBusRequestValidatorImpl implements BiBusValidator {

	private static BUXTraceLogger logger = BUXLoggerFactory
			.getLogger(BiBusRequestValidatorImpl.class.getName());
	private BiBusRequestValidator requestValidatorImpl = null;

	public BiBusRequestValidatorImpl() {
		super();
	}

	public BiBusRequestValidatorImpl(
			BiBusRequestValidator bibusRequestValidatorImpl) {
		requestValidatorImpl = bibusRequestValidatorImpl;
	}

	public void validateParameters() throws BUXException {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();

		// A null config or disabled CAF skips validation entirely, so the method returns normally
		// whatever parameters were added.
		if (config != null && config.isCAFEnabled()) {
			try {
				if (requestValidatorImpl != null) {
					requestValidatorImpl.validateParameters();
				}
			} catch (Exception ex) {
				String msgDetail = Messages.REQUEST_VALIDATION_FAILED
						.toString();
				logger
						.error(BiBusRequestValidatorImpl.class.getName(),
								msgDetail, ex);
				BUXException buxExp = new BUXException(ex);
				throw buxExp;
			}
		}
	}

	public void addParameter(String name, String value) {
		if (requestValidatorImpl != null) {
			requestValidatorImpl.addParameter(name, value);
		}
	}

}
