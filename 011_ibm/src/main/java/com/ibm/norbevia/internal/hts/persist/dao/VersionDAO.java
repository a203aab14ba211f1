package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSVersion;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.sql.Connection;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for Version Objects.
 */

public interface VersionDAO extends GenericDAO<HTSVersion, String> {
	/**
	 * Takes no arguments and returns a single version record.
	 */
	public HTSVersion findVersion();
	/**
	 * Reads the version through a JDBC connection supplied by the caller.
	 */
	public int getNativeVersion(Connection conn) throws HumanTaskServiceException;
}
