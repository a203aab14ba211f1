package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Version;

import java.sql.Connection;

import javax.persistence.EntityManager;

/**
 * DAO for the repository Version row. The two getters read the same version, one through JPA and
 * one through a plain JDBC connection, so either can be used depending on the caller's setup.
 */
public interface VersionDAO extends GenericDAO<Version, Long> {
	/**
	 * Get the version of the DB
	 * 
	 * @param em
	 *            EntityManager for this transaction to run in
	 * @return int representation of the version number of this repo
	 * @throws AnnotationServiceException 
	 */
	public int getVersion(EntityManager em) throws AnnotationServiceException;
	
	/**
	 * Get the version of the DB
	 * 
	 * @param connection
	 *            Connection for this request to run on
	 * @return int representation of the version number of this repo
	 * @throws AnnotationServiceException
	 */
	public int getNativeVersion(Connection connection) throws AnnotationServiceException;
}
