package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;

import java.sql.Connection;

/**
 * DAO for MetadataItem rows; besides findAll it only offers removal of metadata items that are no
 * longer used, returning the count.
 */
public interface MetadataItemDAO extends GenericDAO<MetadataItem, Long> {
	/**
	 * Delete the unused metadataItems
	 * @param conn Ann DB Connection
	 * @return int 	The amount of metadataItems deleted
	 * @throws AnnotationServiceException
	 */
	public int deleteUnusedMetadataItems(Connection conn) throws AnnotationServiceException;
}
