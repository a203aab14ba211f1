/*
 * Deletes dimension members that are not linked to any context. It first removes their rows in the
 * member-to-data-item link table, then the member rows, on the caller's JDBC connection, and
 * returns how many members went. Removing those links can leave data items with no member link,
 * and the data-item cleanup's query selects exactly those. Running that cleanup after this one
 * therefore finds the extra orphans.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.DimensionMemberDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DimensionMember Data access for annotation service
 *
 */
public class DimensionMemberDAOImpl extends GenericDAOImpl<DimensionMember, Long> implements DimensionMemberDAO {

	/**
	 * Find and delete all dimensions members not related to any context
	 * @param conn the jdbc connection
	 * @throws AnnotationServiceException
	 */
	public int deleteDimensionMembers(Connection conn) throws AnnotationServiceException {

		// A member with no ANN_CONTEXT_DIMENSIONMEMBER row gets a null contextId from the left
		// outer join. With members 1 and 2, where only 1 has a context, this removes the data-item
		// links of member 2 only.
		String dimensionMemberDataItem = "delete from ANN_DIMENSIONMEMBER_DATAITEM where ANN_DIMENSIONMEMBER_DATAITEM.dimensionMemberId IN (select ANN_DIMENSIONMEMBER.id from ANN_DIMENSIONMEMBER LEFT OUTER JOIN ANN_CONTEXT_DIMENSIONMEMBER " +
											"on ANN_DIMENSIONMEMBER.id = ANN_CONTEXT_DIMENSIONMEMBER.dimensionMemberId where ANN_CONTEXT_DIMENSIONMEMBER.contextId IS null)";
		// This runs after the link delete because the link delete's subquery reads
		// ANN_DIMENSIONMEMBER. Once these rows are gone, that subquery could no longer find their
		// ids.
		String dimensionMember =  "delete from ANN_DIMENSIONMEMBER where ANN_DIMENSIONMEMBER.id IN (select ANN_DIMENSIONMEMBER.id from ANN_DIMENSIONMEMBER LEFT OUTER JOIN ANN_CONTEXT_DIMENSIONMEMBER " +
									"on ANN_DIMENSIONMEMBER.id = ANN_CONTEXT_DIMENSIONMEMBER.dimensionMemberId where ANN_CONTEXT_DIMENSIONMEMBER.contextId IS null)" ;

		PreparedStatement linkStmnt = null;
		PreparedStatement dimMemStmnt = null;
		int deletedDimMems = 0;

		try {
			// The link-row count is discarded; only the member count from the second statement is
			// returned.
			linkStmnt = conn.prepareStatement(dimensionMemberDataItem);
			linkStmnt.executeUpdate();

			dimMemStmnt = conn.prepareStatement(dimensionMember);
			deletedDimMems = dimMemStmnt.executeUpdate();

			linkStmnt.close();
			dimMemStmnt.close();

			return deletedDimMems;
		} catch (SQLException e) {
			// Either statement can be null here, depending on which prepareStatement call failed.
			// Close errors are ignored so the original SQLException propagates.
			if (linkStmnt != null) {
				try {
					linkStmnt.close();
				} catch (SQLException e1) {
					//Do nothing
				}
			}
			
			if (dimMemStmnt != null) {
				try {
					dimMemStmnt.close();
				} catch (SQLException e1) {
					//Do nothing
				}
			}

			throw new AnnotationServiceException(AnnotationI18NCode.SQL_EXCEPTION_WHILE_CLEANING, new Object[] { AnnotationI18NCode.DIMMEMBER_TYPE } , e);
		}

	}

}
