package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Model;

import java.sql.Connection;

/**
 * DAO for Model rows; besides findAll it only offers removal of models that are no longer used,
 * returning the count.
 */
public interface ModelDAO extends GenericDAO<Model, Long> {
	/**
	 * Delete the unused models
	 * @param conn Ann DB Connection
	 * @return int 	The amount of models deleted
	 * @throws AnnotationServiceException
	 */
	public int deleteUnusedModels(Connection conn) throws AnnotationServiceException;
}
