/*
 * Removes data items that no dimension member links to. It runs one native SQL delete on the
 * caller's JDBC connection and returns the number of rows removed. Any SQLException is rethrown as
 * AnnotationServiceException, tagged with the data item type.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.DataItemDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DataItem Data access for annotation service
 *
 */

public class DataItemDAOImpl extends GenericDAOImpl<DataItem, Long> implements DataItemDAO{

	/**
	 * Find and delete all dataitems not related to any dimension member
	 */
	public int deleteUnusedDataItems(Connection connection) throws AnnotationServiceException{
		// The left outer join keeps every ANN_DATAITEM row, and an item with no row in
		// ANN_DIMENSIONMEMBER_DATAITEM gets a null dimensionMemberId. Only those items are
		// deleted: with items 3 and 4, where only 3 is linked, only 4 is removed.
		String dataItem = "delete from ANN_DATAITEM where ANN_DATAITEM.id IN (select ANN_DATAITEM.id from ANN_DATAITEM LEFT OUTER JOIN ANN_DIMENSIONMEMBER_DATAITEM " +
							"on ANN_DATAITEM.id = ANN_DIMENSIONMEMBER_DATAITEM.dataItemId where ANN_DIMENSIONMEMBER_DATAITEM.dimensionMemberId is null)" ;

		int deletedDataItems = 0;
		PreparedStatement dataItemStmnt = null;

		try {
			dataItemStmnt = connection.prepareStatement(dataItem);
			deletedDataItems = dataItemStmnt.executeUpdate();

			// This close runs only when the update succeeds; if prepare or execute throws, the
			// catch block closes the statement instead.
			dataItemStmnt.close();

			return deletedDataItems;
		} catch (SQLException e) {
			// The statement is still null if prepareStatement threw. A failed close is ignored, so
			// the caller sees the original SQLException.
			if (dataItemStmnt != null) {
				try {
					dataItemStmnt.close();
				} catch (SQLException e1) {
					// Do nothing
				}
			}

			throw new AnnotationServiceException(AnnotationI18NCode.SQL_EXCEPTION_WHILE_CLEANING, new Object[] { AnnotationI18NCode.DATAITEM_TYPE } , e);
		}
	}

}
