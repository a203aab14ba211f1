package com.ibm.norbevia.internal.camaaa.accesscontrol;

/**
 * Combines a data policy and an object policy behind one BasePolicy.
 */
public interface IntegratedPolicy extends BasePolicy {
	/**
	 * Returns the Data Access Control policy.
	 */
	public Policy getDACPolicy();

	/**
	 * Returns the Object Access Control policy
	 */
	public Policy getLBPolicy();

	public void setDACPolicy(Policy dacPolicy);

	public void setLBPolicy(Policy lbPolicy);
}
