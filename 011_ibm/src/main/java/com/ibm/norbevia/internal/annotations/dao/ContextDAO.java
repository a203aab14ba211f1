package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Context;

import java.sql.Connection;

/**
 * DAO for Context rows; besides findAll it only offers cleanup of contexts no annotation refers
 * to.
 */
public interface ContextDAO extends GenericDAO<Context, Long> {
	/**
	 * Delete the unused Contexts
	 * @param conn Ann DB Connection
	 * @return int 	The amount of Contexts deleted
	 * @throws AnnotationServiceException
	 */
	public int deleteUnusedContexts(Connection conn) throws AnnotationServiceException;
}
