/*
 * Builds JPA queries over Annotation entities and runs two native SQL maintenance jobs on a raw
 * JDBC connection. Find methods only create and bind a Query, and the caller executes it. Each
 * delete method first runs a bulk delete of the AnnotationProperty rows tied to the matching
 * annotations, then returns an unexecuted bulk delete for the annotations themselves, so the
 * caller must call executeUpdate on the result to finish. deleteUnusedText and updateMSSQLdateTime
 * run at once and wrap any SQLException in AnnotationServiceException.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.query.QueryBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

/**
 * Declares no fields of its own, so every call works only on the EntityManager or Connection
 * passed in.
 */
public class AnnotationDAOImpl extends GenericDAOImpl<Annotation, Long> implements AnnotationDAO {
	
	@Override
	public Query findNewUpdatedAnnotations(EntityManager em, Date since) {
		// query for new annotations where the created time is later or equal
		// to the requested date
		// OR where the last modification time is later than the requested date
		Query query = em.createQuery("select annotation from Annotation annotation " +
									"where annotation.creationTime >= :createTime or " +
									"annotation.lastModificationTime > :lastModTime");
		// TemporalType.DATE binds since as a date without time of day, unlike the TIMESTAMP
		// binding used in findAnnotationByAttributes.
		query.setParameter("createTime", since, TemporalType.DATE);
		// The same value is bound under two names because the two tests differ: creation is
		// inclusive (>=), modification is strict (>).
		query.setParameter("lastModTime", since, TemporalType.DATE);
		return query;
	}
	
	@Override
	public Query findAnnotationsGivenIDs(EntityManager em, List<Long> idList) {
		Query query = em.createQuery("select annotation from Annotation annotation " +
									 "where annotation.id in (:list)");
		// idList is bound as a collection parameter for IN, so IDs with no matching annotation are
		// simply absent from the result.
		query.setParameter("list", idList);
		return query;
	}
	
	@Override
	public Query findAnnotationsByParentIDs(EntityManager em, String parentID, String secondaryParentID) {
		Query query = null;
		// A null secondaryParentID leaves the secondary parent unconstrained, so annotations with
		// any secondary parent, null included, match; findAnnotationByAttributes instead turns
		// null into IS NULL.
		if (secondaryParentID != null) {
			query = em.createQuery("select annotation from Annotation annotation " +
								   "where annotation.parentId= :parentID and " +
								   "annotation.secondaryParentId= :secondParentID");
			query.setParameter("parentID", parentID);
			query.setParameter("secondParentID", secondaryParentID);
		}
		else {
			query = em.createQuery("select annotation from Annotation annotation " +
					   			   "where annotation.parentId= :parentID");
			query.setParameter("parentID", parentID);
		}
		return query;
	}
	
	@Override
	public Query findAnnotationsOlderThan(EntityManager em, Date time) {
		// query for old annotations where the creation time is earlier than or
		// equal to the requested date
		Query query = em.createQuery("select annotation from Annotation annotation " +
									"where annotation.creationTime <= :createTime");
		// Inclusive and DATE-bound, the same cut that deleteAnnotationsOlderThan uses.
		query.setParameter("createTime", time, TemporalType.DATE);
		return query;
	}
	
	@Override
	public Query findAnnotationByAttributes(EntityManager em, Annotation querySourceAnnotation) {

		// Inner join on annotation.text, so an annotation with no text row can never match.
		String selectClause = "select annotation from Annotation annotation join annotation.text text";
		String whereClause = " where ";
		Query query = null;
		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.addToSelectStatement(selectClause);
		// The parent test is always appended first, so every later fragment can start with "and";
		// fragments carry trailing spaces so the concatenated JPQL stays well formed.
		queryBuilder.addToWhereClause(whereClause);
		
		// Every one of the eight attributes is always constrained: a non-null value becomes an
		// equality with a bound parameter, a null one becomes IS NULL. A source with locale null
		// and owner set therefore matches only annotations whose locale is null and whose owner is
		// equal.
		if (querySourceAnnotation.getParentId() != null) {
			queryBuilder.addToWhereClause("annotation.parentId = :parentId ");
			queryBuilder.setParameter("parentId", querySourceAnnotation.getParentId());
		}
		else {
			queryBuilder.addToWhereClause("annotation.parentId is null ");
		}
		if (querySourceAnnotation.getSecondaryParentId() != null) {
			queryBuilder.addToWhereClause("and annotation.secondaryParentId = :secondaryParentId ");
			queryBuilder.setParameter("secondaryParentId", querySourceAnnotation.getSecondaryParentId());
		}
		else {
			queryBuilder.addToWhereClause("and annotation.secondaryParentId is null ");
		}
		if (querySourceAnnotation.getLocale() != null) {
			queryBuilder.addToWhereClause("and annotation.locale = :locale ");
			queryBuilder.setParameter("locale", querySourceAnnotation.getLocale());
		}
		else {
			queryBuilder.addToWhereClause("and annotation.locale is null ");
		}
		// getText() is dereferenced without a check, so querySourceAnnotation must carry a
		// non-null text object.
		if (querySourceAnnotation.getText().getName() != null) {
			queryBuilder.addToWhereClause("and text.name = :name ");
			queryBuilder.setParameter("name", querySourceAnnotation.getText().getName());
		}
		else {
			queryBuilder.addToWhereClause("and text.name is null ");
		}
		if (querySourceAnnotation.getText().getDescription() != null) {
			queryBuilder.addToWhereClause("and text.description = :description ");
			queryBuilder.setParameter("description", querySourceAnnotation.getText().getDescription());
		}
		else {
			queryBuilder.addToWhereClause("and text.description is null ");
		}
		if (querySourceAnnotation.getOwner() != null) {
			queryBuilder.addToWhereClause("and annotation.owner = :owner ");
			queryBuilder.setParameter("owner", querySourceAnnotation.getOwner());
		}
		else {
			queryBuilder.addToWhereClause("and annotation.owner is null ");
		}
		// Compared as TIMESTAMP, so the time of day must match as well as the date.
		if (querySourceAnnotation.getCreationTime() != null) {
			queryBuilder.addToWhereClause("and annotation.creationTime = :creationtime ");
			queryBuilder.setParameter("creationtime",querySourceAnnotation.getCreationTime(), TemporalType.TIMESTAMP);
		}
		else {
			queryBuilder.addToWhereClause("and annotation.creationTime is null ");
		}
		if (querySourceAnnotation.getLastModificationTime() != null) {
			queryBuilder.addToWhereClause("and annotation.lastModificationTime = :lastModTime");
			queryBuilder.setParameter("lastModTime", querySourceAnnotation.getLastModificationTime(), TemporalType.TIMESTAMP);
		}
		else {
			queryBuilder.addToWhereClause("and annotation.lastModificationTime is null");
		}
					
		// The collected select, where fragments and parameters are handed to QueryBuilder to
		// produce the Query on em.
		query = queryBuilder.buildQuery(em);
		
		return query;
	}
	
	@Override
	public Query deleteAnnotationByID(EntityManager em, Long id) {
		// Properties are deleted first because this subquery finds them through Annotation rows
		// that must still exist. This update runs now and needs an active transaction on em, while
		// the annotation delete below runs only when the caller executes the returned query.
		Query propQuery = em.createQuery("delete from AnnotationProperty a " +
				"WHERE a.annotation.id IN (select b.id from Annotation b " +
				"where b.id = :id)");
		propQuery.setParameter("id", id);
		propQuery.executeUpdate();

		Query query = em.createQuery("delete from Annotation a " +
									 "WHERE a.id = :id");
		query.setParameter("id", id);
		// Returned unexecuted; if the caller never runs it, the properties are already gone but
		// the annotation stays.
		return query;
	}

	@Override
	public Query deleteAnnotationByIDWithMatchingOwner(EntityManager em, Long id, String ownerID) {
		// The owner test sits in both statements, so for an annotation owned by someone else no
		// properties are removed and the returned delete affects zero rows.
		Query propQuery = em.createQuery("delete from AnnotationProperty a " +
				"WHERE a.annotation.id IN (select b.id from Annotation b " +
				"WHERE b.id = :id and " +
				"b.owner = :owner)");
		propQuery.setParameter("id", id);
		propQuery.setParameter("owner", ownerID);
		propQuery.executeUpdate();

		Query query = em.createQuery("delete from Annotation a " +
									 "WHERE a.id = :id and a.owner = :owner");
		query.setParameter("id", id);
		query.setParameter("owner", ownerID);
		return query;
	}

	@Override
	public Query deleteAnnotationByIDList(EntityManager em, List<Long> idList) {
		// Same two-step order as deleteAnnotationByID, with the whole idList bound in both
		// statements.
		Query propQuery = em.createQuery("delete from AnnotationProperty a " +
				"WHERE a.annotation.id IN (select b.id from Annotation b " +
				"where b.id IN (:list))");
		propQuery.setParameter("list", idList);
		propQuery.executeUpdate();
		
		Query query = em.createQuery("delete from Annotation a " +
									 "where a.id IN (:list)");
		query.setParameter("list", idList);
		return query;
	}

	@Override
	public Query deleteAnnotationByIDListWithMatchingOwner(EntityManager em, List<Long> idList, String ownerID) {
		Query propQuery = em.createQuery("delete from AnnotationProperty a " +
				"WHERE a.annotation.id IN (select b.id from Annotation b " +
				"where b.id IN (:list) and " +
				"b.owner = :owner)");
		propQuery.setParameter("list", idList);
		propQuery.setParameter("owner", ownerID);
		propQuery.executeUpdate();

		Query query = em.createQuery("delete from Annotation a " +
									 "where a.id IN (:list) and a.owner = :owner");
		query.setParameter("list", idList);
		query.setParameter("owner", ownerID);
		return query;
	}
	
	@Override
	public Query deleteAnnotationByParentIDs(EntityManager em, String parentID, String secondaryParentID) {
		Query query = null;
		// As in findAnnotationsByParentIDs, a null secondaryParentID removes every annotation
		// under parentID whatever its secondary parent; both steps use the same filter so
		// properties and annotations stay in step.
		if (secondaryParentID != null) {
			Query propQuery = em.createQuery("delete from AnnotationProperty a " +
					"WHERE a.annotation.id IN (select b.id from Annotation b " +
					"where b.parentId= :parentID and " +
					"b.secondaryParentId= :secondParentID)");
			propQuery.setParameter("parentID", parentID);
			propQuery.setParameter("secondParentID", secondaryParentID);
			propQuery.executeUpdate();

			query = em.createQuery("delete from Annotation a " +
								   "WHERE a.parentId= :parentID and " +
								   "a.secondaryParentId= :secondParentID");
			query.setParameter("parentID", parentID);
			query.setParameter("secondParentID", secondaryParentID);
		}
		else {
			Query propQuery = em.createQuery("delete from AnnotationProperty a " +
					"WHERE a.annotation.id IN (select b.id from Annotation b " +
					"WHERE b.parentId= :parentID"+")");
			propQuery.setParameter("parentID", parentID);
			propQuery.executeUpdate();

			query = em.createQuery("delete from Annotation a " +
								   "WHERE a.parentId= :parentID");
			query.setParameter("parentID", parentID);
		}
		return query;
	}

	@Override
	public Query deleteAnnotationByParentIDWithMatchingOwner(EntityManager em, String parentID, String ownerID) {
		// Only annotations that match both parentId and owner lose their properties here, and the
		// returned delete uses the same pair.
		Query propQuery = em.createQuery("delete from AnnotationProperty a " +
				"WHERE a.annotation.id IN (select b.id from Annotation b " +
				"WHERE b.parentId = :parentId and b.owner = :owner" + ")");
		propQuery.setParameter("parentId", parentID);
		propQuery.setParameter("owner", ownerID);
		propQuery.executeUpdate();

		Query query = em.createQuery("delete from Annotation a " +
				"WHERE a.parentId = :parentId and a.owner = :owner");
		query.setParameter("parentId", parentID);
		query.setParameter("owner", ownerID);
		return query;
	}
	
	@Override
	public Query deleteAnnotationsOlderThan(EntityManager em, Date time) {
		// delete old annotations where the creation time is earlier than or
		// equal to the requested date
		Query propQuery = em.createQuery("delete from AnnotationProperty a " +
				"WHERE a.annotation.id IN (select b.id from Annotation b " +
				"where b.creationTime <= :createTime)");
		// DATE binding and an inclusive test, matching findAnnotationsOlderThan, so both delete
		// steps hit the same set of annotations.
		propQuery.setParameter("createTime", time, TemporalType.DATE);
		propQuery.executeUpdate();

		Query query = em.createQuery("delete from Annotation annotation where " +
									"annotation.creationTime <= :createTime");
		
		query.setParameter("createTime", time, TemporalType.DATE);
		return query;
	}
	
	@Override
	public int deleteUnusedText(Connection connection) throws AnnotationServiceException {
		// The LEFT OUTER JOIN keeps every text row and leaves ANN_ANNOTATION.id NULL where no
		// annotation points at it through textId. With text rows 1, 2 and 3 and annotations
		// referencing 1 and 3, only row 2 is deleted.
		String text = "delete from ANN_ANNOTATION_TEXT " +
				"where ANN_ANNOTATION_TEXT.id IN (select ANN_ANNOTATION_TEXT.id from ANN_ANNOTATION_TEXT LEFT OUTER JOIN ANN_ANNOTATION " +
                "on ANN_ANNOTATION.textId = ANN_ANNOTATION_TEXT.id where ANN_ANNOTATION.id is NULL)";
		PreparedStatement textStmnt = null;
		int deletedText = 0;
		try
		{
			textStmnt = connection.prepareStatement(text);
			// Returns the affected row count; nothing here commits, so whether the delete persists
			// depends on the connection's commit mode.
			deletedText = textStmnt.executeUpdate();
			textStmnt.close();
		} catch (SQLException e)
		{
			// A failure while closing is swallowed so that the original SQLException is the one
			// wrapped and thrown.
			if (textStmnt != null)
			{
				try {
					textStmnt.close();
				} catch (SQLException e1) {}
			}
			throw new AnnotationServiceException(AnnotationI18NCode.SQL_EXCEPTION_WHILE_CLEANING, new Object[]{AnnotationI18NCode.TEXT_TYPE}, e);
		}
		return deletedText;
	}

	@Override
	public void updateMSSQLdateTime(Connection connection)
			throws AnnotationServiceException 
	{
		Statement stmt = null;
		try 
		{
			stmt = connection.createStatement();
			// Values below the cutoff are raised before the column type changes, because SQL
			// Server's DATETIME cannot hold earlier dates and the ALTER would fail on them.
			stmt.execute("UPDATE ANN_ANNOTATION SET creationTime = '1753-01-01' WHERE creationTime < '1753-01-01'");
			stmt.execute("UPDATE ANN_ANNOTATION SET lastModificationTime = '1753-01-01' WHERE lastModificationTime < '1753-01-01'");
			stmt.execute("ALTER TABLE ANN_ANNOTATION ALTER COLUMN creationTime datetime");
			stmt.execute("ALTER TABLE ANN_ANNOTATION ALTER COLUMN lastModificationTime datetime");
			// The commit is issued on the caller's connection only after all four statements
			// succeed.
			connection.commit();
		} 
		catch (SQLException e) 
		{
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, e, AnnotationServiceException.FaultType.SERVER_ERROR);
		} 
		finally
		{
			// Runs on success and failure alike; a close error is ignored so it cannot hide the
			// outcome above.
			if (stmt != null)
			{
				try {
					stmt.close();
					stmt = null;
				} catch (SQLException e) {}
			}
		}
		
	}
}
