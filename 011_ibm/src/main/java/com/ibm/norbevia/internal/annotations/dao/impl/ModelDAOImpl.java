/*
 * Deletes models left without dimensions. First it removes model-to-dimension links whose
 * dimension has no dimension-member rows, then it deletes every model with no link remaining, on
 * the caller's JDBC connection, and returns the model count. The dimension rows themselves stay;
 * once unlinked, they are what the dimension cleanup's query selects.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.ModelDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Model Data access for annotation service
 *
 */

public class ModelDAOImpl extends GenericDAOImpl<Model, Long> implements ModelDAO{

	/**
	 * Find and delete all models not related to any dimension
	 */
	public int deleteUnusedModels(Connection connection) throws AnnotationServiceException{
		// The subquery picks dimensions, not models. A dimension whose id matches no
		// ANN_DIMENSIONMEMBER.dimId gets a null dimId, and every link row pointing at it is
		// deleted. For example, dimension 7 with no members loses its links to models 1 and 2.
		String modelDimension = "delete from ANN_MODEL_DIMENSION where ANN_MODEL_DIMENSION.dimId IN (select ANN_DIMENSION.id from ANN_DIMENSION " + 
								"LEFT OUTER JOIN ANN_DIMENSIONMEMBER on " + 
								"ANN_DIMENSION.id = ANN_DIMENSIONMEMBER.dimId where ANN_DIMENSIONMEMBER.dimId is null)";
		// This must run after the link delete so that models which just lost their last link are
		// included. Model 1, linked only to dimension 7, is deleted. A model still linked to a
		// dimension that has members stays.
		String model = "delete from ANN_MODEL where ANN_MODEL.id IN (select ANN_MODEL.id from ANN_MODEL " + 
						"LEFT OUTER JOIN ANN_MODEL_DIMENSION on " + 
						"ANN_MODEL.id = ANN_MODEL_DIMENSION.modelId where ANN_MODEL_DIMENSION.dimId is null)" ;

		PreparedStatement linkStmnt = null;
		PreparedStatement modelStmnt = null;
		int deletedModels = 0;
		try {
			linkStmnt = connection.prepareStatement(modelDimension);
			linkStmnt.executeUpdate();

			modelStmnt = connection.prepareStatement(model);
			deletedModels = modelStmnt.executeUpdate();

			linkStmnt.close();
			modelStmnt.close();

			return deletedModels;
		} catch (SQLException e) {
			// Either statement may be null, depending on where the failure happened. Close errors
			// are swallowed so the original SQLException is reported.
			if (linkStmnt != null) {
				try {
					linkStmnt.close();
				} catch (SQLException e1) {
					// Do nothing
				}
			}
			
			if (modelStmnt != null) {
				try {
					modelStmnt.close();
				} catch (SQLException e1) {
					//Do nothing
				}
			}

			// The model type is passed as the message argument for the shared cleaning error code.
			throw new AnnotationServiceException(AnnotationI18NCode.SQL_EXCEPTION_WHILE_CLEANING, new Object[] { AnnotationI18NCode.MODEL_TYPE } , e);
		}
				
	}
}
