/*
 * Creates a new CAMPolicy on each call, holding no blob until init or readFrom runs.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;
import com.ibm.norbevia.internal.camaaa.accesscontrol.PolicyFactory;

class CAMPolicyFactory implements PolicyFactory {
	public Policy createPolicy() {
		return new CAMPolicy();
	}
}
