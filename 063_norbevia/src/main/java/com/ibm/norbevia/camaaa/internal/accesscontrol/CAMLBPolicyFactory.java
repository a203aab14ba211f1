package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;
import com.ibm.norbevia.internal.camaaa.accesscontrol.PolicyFactory;

/**
 * A factory for creating CAMLBPolicy objects.
 */
public class CAMLBPolicyFactory implements PolicyFactory {

	/**
	 * Creates a new CAMLBPolicy object.
	 * 
	 * @return Returns a new CAMLBPolicy object.
	 * @see com.ibm.norbevia.internal.camaaa.accesscontrol.PolicyFactory#createPolicy()
	 */
	public Policy createPolicy() {
		// Each call returns a new empty policy with no labels, which grants access to everyone.
		return new CAMLBPolicy();
	}
}
