package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.VersionDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Version;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Version Data access for annotation service
 *
 */

public class VersionDAOImpl extends GenericDAOImpl<Version, Long> implements VersionDAO {

	@SuppressWarnings("unchecked")
	/**
	 * Gets the version from the database
	 * 
	 * @param em	The entity manager to be used to query the database
	 * @return The  internal version of database
	 */
	public int getVersion(EntityManager em) {
		// Sorting descending with a single result returns the highest stored version.
		Query query = em.createQuery("select a from Version a order by a.version desc");
		query.setMaxResults(1);
		List<Version> results = query.getResultList();
		// An empty or null result list yields -1 as the no-version marker.
		Version theOne = ((results == null) || (results.size() == 0)) ? null : results.get(0); 

		return ((theOne == null) ? -1 : theOne.getVersion());
	}

	/**
	 * Gets the version from the database using a direct native sql query, bypassing
	 * the Annotation Objects.
	 * 
	 * @param con	The jdbc connection to the database
	 * @return The internal version of the database
	 * @throws AnnotationServiceException 
	 */
	public int getNativeVersion(Connection con) throws AnnotationServiceException {
		PreparedStatement versionStatement = null;
		ResultSet resultSet = null;
		int version = 0;
		// A plain SQL query on the table name, so it still works when the JPA mapping of Version
		// cannot be used.
		String query = "select version from " + "ANN_VERSION";
		
		try {
			versionStatement = con.prepareStatement(query);
			// If the query fails the exception path runs and version 0 is never returned; 0
			// reaches the caller only if no exception is thrown before this point, which does not
			// happen.
			resultSet = versionStatement.executeQuery();
			// Lowest version reported once the table could be queried
			version = 2;
			
			// Keeps the largest value seen, but never less than 2; an empty table also yields 2.
			while (resultSet.next()) {
				int tempVersion = resultSet.getInt(1);
				
				// Get the most up to date version of the system
				if (tempVersion > version) {
					version = tempVersion;
				}
			}
		}
		catch (SQLException e) {
			// The finally block still closes the result set and statement when this is thrown.
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR,	new Object[] { AnnotationI18NCode.TEXT_TYPE }, e);
		}
		finally {
			// One try covers both closes, so if closing the result set throws, the statement is
			// not closed.
			try {
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
				
				if (versionStatement != null) {
					versionStatement.close();
					versionStatement = null;
				}
			} catch (SQLException e) {
				//do nothing
			}
		}
		
		return version;
		
	}
	
}
