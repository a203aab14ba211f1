package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;

import java.sql.Connection;

/**
 * DAO for Dimension rows; besides findAll it only offers removal of dimensions that are no longer
 * used.
 */
public interface DimensionDAO extends GenericDAO<Dimension, Long> {
	/**
	 * Delete the unused Dimensions
	 * @param conn Ann DB Connection
	 * @return int 	The amount of Dimensions deleted
	 */
	public int deleteUnusedDimensions(Connection conn) throws AnnotationServiceException;
}
