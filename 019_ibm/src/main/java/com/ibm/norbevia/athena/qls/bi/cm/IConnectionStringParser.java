package com.ibm.norbevia.athena.qls.bi.cm;

import com.ibm.norbevia.athena.qls.bi.security.Credentials;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;

/**
 * Each implementation turns one provider's connection string into a connection spec. The
 * credentials are merged into the result.
 */
public interface IConnectionStringParser {

	/**
	 * This method parses a connection string and returns an IConnectionSpec for it.
	 * 
	 * @param connString
	 * @return Connection Specification
	 */
	public IConnectionSpec parseConnectionString(String connString, Credentials credentials);
	
}
