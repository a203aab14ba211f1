package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;

import java.sql.Connection;

/**
 * DAO for DataItem rows; besides findAll it only offers removal of data items that are no longer
 * used.
 */
public interface DataItemDAO extends GenericDAO<DataItem, Long> {
	/**
	 * Delete the unused DataItems
	 * @param conn Ann DB Connection
	 * @return int 	The amount of DataItems deleted
	 */
	public int deleteUnusedDataItems(Connection conn) throws AnnotationServiceException;
}
