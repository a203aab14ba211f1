package com.ibm.norbevia.conformance;

/**
 * A check for one category of the conformance list.
 */
public interface ICNFMChecking {

	/**
	 * implement interface
	 * @param prodName
	 * @param prodVer
	 * @return CNFMCheckResult the result of checking
	 */
	public CNFMCheckResult validate(String prodName, String prodVer);
	/**
	 * implement interface
	 *
	 * @return CNFMCheckResult the result of checking
	 */
	public CNFMCheckResult validate();
	
	/**
	 * @return A string representing category of the conformance checking
	 */
	public String getCategory();
	
}
