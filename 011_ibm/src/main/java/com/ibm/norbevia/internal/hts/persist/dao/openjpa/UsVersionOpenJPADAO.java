/*
 * Reads the schema version number in two ways. One uses JPA and takes the HTSVersion row with the
 * highest dbVersionId. The other runs plain JDBC on a connection the caller supplies and keeps the
 * largest dbVersionId it finds.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.VersionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSVersion;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.persistence.Query;

public class UsVersionOpenJPADAO extends AbstractOpenJPADAO<HTSVersion, String> implements VersionDAO {

	/**
	 * @see com.ibm.norbevia.internal.hts.persist.dao.VersionDAO#findVersion()
	 */
	@Override
	public HTSVersion findVersion() {
		// Sorting descending and capping at one row yields the highest id; an empty table gives
		// null.
		Query query = getEntityManager().createQuery("select a from HTSVersion a order by a.dbVersionId desc");
		query.setMaxResults(1);
		@SuppressWarnings("unchecked")
		List<HTSVersion> results = query.getResultList();
		return (results == null || results.size() == 0) ? null : results.get(0);
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.persist.dao.VersionDAO#getNativeVersion(java.sql.Connection)
	 */
	@Override
	public int getNativeVersion(Connection con) throws HumanTaskServiceException {
		PreparedStatement selectDemoStatement = null;
		ResultSet selectDemoResultSet = null;
		// Starting at 0 means an empty table, or one holding only values of 0 or less, reports 0.
		int version = 0;
		try {
			selectDemoStatement = con.prepareStatement("select dbVersionId from HTS_VERSION");
			selectDemoResultSet = selectDemoStatement.executeQuery();

			// Keeps the running maximum over all rows, so values 1, 3, 2 give 3.
			while (selectDemoResultSet.next()) {
				int tempVersion = selectDemoResultSet.getInt(1);
				if (tempVersion > version)
					version = tempVersion;
			}
		} catch (SQLException le) {
			// Wraps the SQLException with its localized message as the message argument.
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] { le
					.getLocalizedMessage() }, le);
		} finally {
			// Closes the result set before its statement and ignores close errors so they do not
			// replace the result or the thrown exception; the connection itself stays open for the
			// caller.
			try {
				if (selectDemoResultSet != null) {
					selectDemoResultSet.close();
					selectDemoResultSet = null;
				}
				if (selectDemoStatement != null) {
					selectDemoStatement.close();
					selectDemoStatement = null;
				}
			} catch (SQLException ex) {
			}
		}
		return version;
	}

}
