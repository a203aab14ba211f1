package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

/**
 * Functional interface to implement a macro expansion
 * 
 */
@FunctionalInterface
public interface IMacroExpander {
	/**
	 * The public expand method
	 * 
	 * @param source
	 *            the string to interpolate
	 * @return the interpolated string
	 * */
	public String expand(String source);
}
