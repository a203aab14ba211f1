/*
 * Removes contexts that no annotation references, using native SQL on a JDBC connection, after
 * first clearing their dimension-member link rows.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.ContextDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Context;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ContextDAOImpl extends GenericDAOImpl<Context, Long> implements ContextDAO {
	
	@Override
	public int deleteUnusedContexts(Connection conn)
			throws AnnotationServiceException {
		// Both statements find orphans the same way: a LEFT OUTER JOIN from ANN_CONTEXT to
		// ANN_ANNOTATION on contextId keeps contexts with no matching annotation. The links run
		// first so they are gone before the contexts they point to.
		String contextDimensionMember = "delete from ANN_CONTEXT_DIMENSIONMEMBER " +
				"where ANN_CONTEXT_DIMENSIONMEMBER.contextId IN " +
				"(select ANN_CONTEXT.id from ANN_CONTEXT LEFT OUTER JOIN ANN_ANNOTATION " +
				"on ANN_ANNOTATION.contextId = ANN_CONTEXT.id " +
				"where ANN_ANNOTATION.id is NULL)";
		String context = "delete from ANN_CONTEXT " +
				"where ANN_CONTEXT.id IN " +
				"(select ANN_CONTEXT.id from ANN_CONTEXT LEFT OUTER JOIN ANN_ANNOTATION " +
				"on ANN_ANNOTATION.contextId = ANN_CONTEXT.id " +
				"where ANN_ANNOTATION.id is NULL)";
		PreparedStatement linkStmnt = null;
		PreparedStatement contextStmnt = null;
		int deletedContexts = 0;
		try
		{
			linkStmnt = conn.prepareStatement(contextDimensionMember);
			linkStmnt.executeUpdate();
			contextStmnt = conn.prepareStatement(context);
			// Only the context count is returned; link rows deleted above are not counted.
			deletedContexts = contextStmnt.executeUpdate();
			linkStmnt.close();
			contextStmnt.close();
		} catch (SQLException e)
		{
			// Either statement may still be null depending on where the failure hit; each close is
			// tried on its own and its errors ignored so the original SQLException is wrapped.
			if (linkStmnt != null)
			{
				try {
					linkStmnt.close();
				} catch (SQLException e1) {}
			}
			if (contextStmnt != null)
			{
				try {
					contextStmnt.close();
				} catch (SQLException e1) {}
			}
			throw new AnnotationServiceException(AnnotationI18NCode.SQL_EXCEPTION_WHILE_CLEANING, new Object[]{AnnotationI18NCode.CONTEXT_TYPE}, e);
		}
		return deletedContexts;
	}
}
