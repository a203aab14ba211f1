/*
 * Deletes dimensions that no model links to. It first removes their rows in the
 * dimension-to-metadata-item link table, then removes the dimension rows, both on the caller's
 * JDBC connection. Only the dimension count is returned. On an SQLException it closes whichever
 * statements were prepared and rethrows the error as AnnotationServiceException, tagged with the
 * dimension type.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.DimensionDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Dimension Data access for annotation service
 *
 */

public class DimensionDAOImpl extends GenericDAOImpl<Dimension, Long> implements DimensionDAO{

	/**
	 * Find and delete all dimensions not related to any model
	 */
	public int deleteUnusedDimensions(Connection connection) throws AnnotationServiceException{
		// The link rows must go first. Their subquery reads ANN_DIMENSION, so once the dimension
		// rows are deleted it could no longer find these ids, and the links would be left behind.
		String dimensionMetadataItem =  "delete from ANN_DIMENSION_METADATAITEM where ANN_DIMENSION_METADATAITEM.dimId IN (select ANN_DIMENSION.id from ANN_DIMENSION " +
								"LEFT OUTER JOIN ANN_MODEL_DIMENSION on ANN_DIMENSION.id = ANN_MODEL_DIMENSION.dimId where ANN_MODEL_DIMENSION.modelId IS null)";
		// The test matches the link delete: a dimension with no ANN_MODEL_DIMENSION row gets a
		// null modelId. With dimensions 1 and 2, where only 1 belongs to a model, both statements
		// target id 2 only.
		String dimension = "delete from ANN_DIMENSION where ANN_DIMENSION.id IN (select ANN_DIMENSION.id from ANN_DIMENSION " +
							"LEFT OUTER JOIN ANN_MODEL_DIMENSION on ANN_DIMENSION.id = ANN_MODEL_DIMENSION.dimId where ANN_MODEL_DIMENSION.modelId IS null)" ;

		PreparedStatement linkStmnt = null;
		PreparedStatement dimensionStmnt = null;
		int deletedDimensions = 0;

		try {
			// The method never commits, so whether the two deletes succeed or fail together
			// depends on the connection's auto-commit setting, which is left as the caller set it.
			linkStmnt = connection.prepareStatement(dimensionMetadataItem);
			linkStmnt.executeUpdate();

			dimensionStmnt = connection.prepareStatement(dimension);
			deletedDimensions = dimensionStmnt.executeUpdate();

			linkStmnt.close();
			dimensionStmnt.close();

			return deletedDimensions;
		} catch (SQLException e) {
			// Each statement is checked for null on its own because the failure may have come
			// before it was prepared. Close errors are swallowed so the original SQLException is
			// the one reported.
			if (linkStmnt != null) {
				// Make sure the statement is closed
				try {
					linkStmnt.close();
				} catch (SQLException e1) {
					// Do nothing
				}
			}
			if (dimensionStmnt != null) {
				// Make sure the statement is closed
				try {
					dimensionStmnt.close();
				} catch (SQLException e1) {
					// Do nothing
				}
			}

			throw new AnnotationServiceException(AnnotationI18NCode.SQL_EXCEPTION_WHILE_CLEANING, new Object[] { AnnotationI18NCode.DIMENSION_TYPE } , e);
		}

	}
}
