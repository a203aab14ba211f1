/*
 * Deletes metadata items that no dimension links to through ANN_DIMENSION_METADATAITEM, using one
 * native delete on the caller's JDBC connection, and returns the number of rows removed. The
 * dimension cleanup deletes those link rows, so running it first leaves more metadata items for
 * this query to find.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.MetadataItemDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * MetadataItem Data access for annotation service
 *
 */

public class MetadataItemDAOImpl extends GenericDAOImpl<MetadataItem, Long> implements MetadataItemDAO {

	/**
	 * Find and delete all MetadataItems not related to any dimension
	 */
	public int deleteUnusedMetadataItems(Connection conn) throws AnnotationServiceException {

		// An item with no link row comes out of the left outer join with a null dimId, and only
		// those ids are deleted. With items 5 and 6, where only 5 is linked to a dimension, only 6
		// is removed.
		String metadataItem =  "delete from ANN_METADATAITEM where ANN_METADATAITEM.id " +
								"IN (select ANN_METADATAITEM.id from ANN_METADATAITEM LEFT OUTER JOIN ANN_DIMENSION_METADATAITEM " + 
								"on ANN_METADATAITEM.id = ANN_DIMENSION_METADATAITEM.metadataId " + 
								"where ANN_DIMENSION_METADATAITEM.dimId is null)";

		PreparedStatement metaDataItemStmnt = null;
		int deletedMetaDataItems = 0;

		try {
			metaDataItemStmnt = conn.prepareStatement(metadataItem);
			deletedMetaDataItems = metaDataItemStmnt.executeUpdate();

			// This close is reached only on success; on failure, the catch block closes the
			// statement.
			metaDataItemStmnt.close();

			return deletedMetaDataItems;
		} catch (SQLException e) {
			// The statement is null if prepareStatement itself threw. A failed close is ignored so
			// the caller receives the original SQLException.
			if (metaDataItemStmnt != null) {
				try {
					metaDataItemStmnt.close();
				} catch (SQLException e1) {
					//Do nothing
				}
			}

			throw new AnnotationServiceException(AnnotationI18NCode.SQL_EXCEPTION_WHILE_CLEANING, new Object[] { AnnotationI18NCode.METADATAITEM_TYPE } , e);
		}
	}

}
