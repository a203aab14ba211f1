package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * AnnotationDAO is an instance of the GenericDAO that only applies to
 * the Annotation type
 */
public interface AnnotationDAO extends GenericDAO<Annotation, Long> {
	/**
	 * Find all annotations created on or after, or modified after, the given date
	 * @param em EntityManager used in this request
	 * @param since Date
	 * @return Query to find new annotations after the given date
	 */
	public Query findNewUpdatedAnnotations(EntityManager em, Date since);
	
	/**
	 * Find the annotations with the given list of Annotation IDs
	 * @param em EntityManager used in this request
	 * @param idList List of Long IDs
	 * @return Query instance for finding Annotations with the given list of IDs
	 */
	public Query findAnnotationsGivenIDs(EntityManager em, List<Long> idList);
	
	/**
	 * Find the annotations with the given parent ID and secondary parent ID
	 * @param em EntityManager used in this request
	 * @param parentID String
	 * @param secondaryParentID String
	 * @return Query instance for finding Annotations with the given parent IDs
	 */
	public Query findAnnotationsByParentIDs(EntityManager em, String parentID, String secondaryParentID);
	
	/**
	 * Find all annotations created on or before the given date
	 * @param em EntityManager used in this request
	 * @param time Date
	 * @return Query to find old annotations before the given date
	 */
	public Query findAnnotationsOlderThan(EntityManager em, Date time);
	

	/**
	 * Delete the annotation with the given ID
	 * 
	 * @param em
	 *            EntityManager used in this request
	 * @param id
	 * 			  Long
	 * @return Query the query to delete the annotation with the given id
	 */
	public Query deleteAnnotationByID(EntityManager em, Long id);
	
	/**
	 * Delete the annotation with the given ID if the user making the request is
	 * the Annotation owner.
	 * 
	 * @param em
	 *            EntityManager used in this request
	 * @param id
	 * 			  Long
	 * @param ownerID
	 * 			  String representation of the owner ID
	 * @return Query the query to delete the annotation with the given id
	 */
	public Query deleteAnnotationByIDWithMatchingOwner(EntityManager em, Long id, String ownerID);
	
	/**
	 * Delete the annotations with the given list of IDs
	 * 
	 * @param em
	 *            EntityManager used in this request
	 * @param idList
	 * 			  List<Long>
	 * @return Query the query to delete the annotations with the given ids
	 */
	public Query deleteAnnotationByIDList(EntityManager em, List<Long> idList);
	
	/**
	 * Delete the annotations with the given list of IDs if the owner
 	 * matches the given ownerID
	 * 
	 * @param em
	 *            EntityManager used in this request
	 * @param idList
	 * 			  List<Long>
	 * @param ownerID
	 * 			  String representation of the owner ID
	 * @return Query the query to delete the annotations with the given ids
	 */
	public Query deleteAnnotationByIDListWithMatchingOwner(EntityManager em, List<Long> idList, String ownerID);
	
	/**
	 * Delete the annotation with the given parent IDs
	 * @param em EntityManager used in this request
	 * @param parentID String
	 * @param secondaryParentID String
	 * @return Query instance for deleting Annotations with the given parent IDs
	 */
	public Query deleteAnnotationByParentIDs(EntityManager em, String parentID, String secondaryParentID);

	/**
	 * Delete all annotations with the given parentID if the user making the request is
	 * the owner.
	 * 
	 * @param em
	 *            EntityManager used in this request
	 * @param parentID
	 * 			  String
	 * @param ownerID
	 * 			  String
	 * @return Query the query to delete annotations with the given parentID and ownerID.
	 */
	public Query deleteAnnotationByParentIDWithMatchingOwner(EntityManager em, String parentID, String ownerID);

	/**
	 * Delete all annotations older than the given time
	 * 
	 * @param em
	 *            EntityManager used in this request
	 * @param time
	 * @return Query the query to delete all annotations older than the given time.
	 */
	public Query deleteAnnotationsOlderThan(EntityManager em, Date time);

	/**
	 * Delete unused text string associated with annotations.
	 * Note that this will remove all unused text not just for annotation context objects.
	 * Returns the number of rows deleted by this operation.
	 * 
	 * @return int the number of text rows deleted.
	 */
	public int deleteUnusedText(Connection connection) throws AnnotationServiceException;
	
	/**
	 * Find annotations based on attributes of the target annotation
	 * 
	 * @param em
	 *            EntityManager used in this request
	 * @param querySourceAnnotation
	 *            Annotation populated with the parameters of those to search for
	 * @return Query the query that will perform the search query
	 */	
	public Query findAnnotationByAttributes(EntityManager em, Annotation querySourceAnnotation);

	/**
	 * In MSSQL server, move creation and modification times earlier than
	 * 1753-01-01 up to that date and change those columns to the DATETIME type.
	 * 
	 * @return void
	 * @throws AnnotationServiceException
	 */	
	public void updateMSSQLdateTime(Connection connection)
			throws AnnotationServiceException;
	
}
