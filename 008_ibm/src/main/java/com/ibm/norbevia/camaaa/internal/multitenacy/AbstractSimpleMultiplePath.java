/*
 * Lets a single-valued Path answer executeMultiple by wrapping execute's result in a one-element
 * array, or returning null when execute returns null.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

public abstract class AbstractSimpleMultiplePath implements Path {

	@Override
	public String[] executeMultiple(Object obj, RequestContext requestContext) {
		String single = execute(obj, requestContext);
		if (single != null) {
			return new String[] { single };
		} else {
			return null;
		}
	}
}
