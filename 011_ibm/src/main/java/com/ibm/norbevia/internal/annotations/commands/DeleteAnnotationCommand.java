/*
 * Deletes annotations in three ways: from a REST list of IDs, from a SOAP request for one ID, or
 * from a SOAP request for every annotation under one parent. Each path reports how many rows were
 * removed, as XML. Each one first loads the current user's account, checks read permission on the
 * affected parents, and then runs a delete query in its own transaction on a new entity manager.
 * Unless the static BUX flag is set, the query also matches the owner to the user's store ID, so
 * another user's annotations are skipped rather than reported as errors. Any failure inside the
 * transaction rolls it back.
 */
package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException.FaultType;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.annotations.users.CMProperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeleteAnnotationCommand extends AnnotationCommand {

	// when set, deletions do not require the annotation owner to match the current user
	public static boolean BUX = false;
	public DeleteAnnotationCommand(MessageContext mc, AnnotationResources resources) {
		super(mc, resources);
	}

	@Override
	public RestResponse performRestAction(String sourceID) throws AnnotationServiceException {
		String annotationsFormValue = getRequest().getFormValue("annotations");
		// A missing form field raises an error that carries no fault type.
		if (annotationsFormValue == null)
			throw new AnnotationServiceException(AnnotationI18NCode.DELETION_LIST_NOT_FOUND);
		ArrayList<Long> idList = new ArrayList<Long>();
		// IDs are colon separated, so "12:40:7" gives [12, 40, 7]. StringTokenizer skips empty
		// tokens: "12::7" gives [12, 7] and an empty value gives an empty list. A non-numeric
		// token makes Long.parseLong throw NumberFormatException.
		StringTokenizer tokenizer = new StringTokenizer(annotationsFormValue, ":");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			idList.add(Long.parseLong(token));
		}
		
		//let's see if the user has the capabilities to delete the proper annotations
		CMProperties user = getUser();
		user.getCMInfo();
		BaseClass account = user.getBaseClass();
		// The account's store ID serves as the owner for the owner-matching delete.
		int deleted = deleteAnnotationByIdList(idList, account);
		Document document = DocumentHelper.createDocument();
		Element deleteCountElement = document.addElement(XMLSOAPHelper.ANN_DELETED_ELEMENT);
		// The body carries only the count of deleted rows, as text.
		deleteCountElement.addText(""+deleted);
		deleteCountElement.detach();
		RestResponse restResponse = new RestResponse(deleteCountElement.asXML(), "text/xml");
		return restResponse;
	}
	@Override
	public Element performSoapAction() throws AnnotationServiceException {
		CMProperties user = getUser();
		user.getCMInfo();
		BaseClass account = user.getBaseClass();
		Element responseElement = null;
		Element operationElement = getOperationElement();
		// Dispatch is on the operation element's qualified name. If the name matches neither
		// request, null is returned.
		if (operationElement.getQName().equals(XMLSOAPHelper.ANN_DELETE_BY_ID_REQUEST))
			responseElement = deleteById(account);
		else if (operationElement.getQName().equals(XMLSOAPHelper.ANN_DELETE_BY_PARENT_ID_REQUEST))
			responseElement = deleteByParentId(account);
		return responseElement;
	}

	private Element deleteById(BaseClass owner) throws AnnotationServiceException {
		String idElement = getSingleId();
		// The ID text is parsed here, so a non-numeric value throws NumberFormatException rather
		// than an AnnotationServiceException.
		int deleteCount = deleteAnnotationById(Long.parseLong(idElement), owner);
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_DELETE_BY_ID_RESPONSE);
		Element deleteCountElement = responseElement.addElement(XMLSOAPHelper.ANN_DELETED_ELEMENT);
		deleteCountElement.addText(""+deleteCount);
		responseElement.detach();
		return responseElement;
	}

	/**
	 * Both the annotation element and its ID child must be present; otherwise a REQUEST_ERROR is
	 * raised.
	 */
	private String getSingleId() throws AnnotationServiceException {
		Element idElement = null;
		Element annotationElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_ELEMENT);
		if (annotationElement != null)
			idElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_ID);
		if (idElement == null || idElement.getText() == null)
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_ID_NOT_FOUND, FaultType.REQUEST_ERROR);
		return idElement.getText();
	}

	private Element deleteByParentId(BaseClass owner) throws AnnotationServiceException {
		String parentId = getSingleParentId();
		Element responseElement = null;
		int deleted = deleteAnnotationByParentId(parentId, owner);
		Document document = DocumentHelper.createDocument();
		responseElement = document.addElement(XMLSOAPHelper.ANN_DELETE_BY_PARENT_ID_RESPONSE);
		Element deleteCountElement = responseElement.addElement(XMLSOAPHelper.ANN_DELETED_ELEMENT);
		deleteCountElement.addText(""+deleted);
		responseElement.detach();
		return responseElement;
	}

	/**
	 * Same shape as getSingleId, but it reads the parent ID child and fails with a
	 * parent-ID-not-found REQUEST_ERROR.
	 */
	private String getSingleParentId() throws AnnotationServiceException {
		Element parentIdElement = null;
		Element annotationElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_ELEMENT);
		if (annotationElement != null)
			parentIdElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID);
		if (parentIdElement == null || parentIdElement.getText() == null)
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_PARENT_ID_NOT_FOUND, FaultType.REQUEST_ERROR);
		return parentIdElement.getText();
	}

	private int deleteAnnotationById(Long id, BaseClass owner) throws AnnotationServiceException {
		EntityManager em = null;
		int deleted = 0;
		em = getResources().getEntityManagerFactory().createEntityManager();
		try {
			// Looking the annotation up first lets a missing ID fail with NO_OBJECT, and it
			// supplies the parent ID needed for the permission check.
			Annotation annotation = em.find(Annotation.class, id);
			if (annotation == null)
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_NOT_FOUND,new Object[]{""+id}, FaultType.NO_OBJECT);
			CMProperties cmProps = getCMProperties(annotation.getParentId());
			cmProps.getCMInfo();
			// This check runs outside the inner try, so its exception skips the rollback handler
			// and goes straight to the finally that closes the entity manager.
			if (!cmProps.readPermission())
				throw new AnnotationServiceException(AnnotationI18NCode.NO_PERMISSION_DELETE, new Object[]{annotation.getParentId()}, FaultType.REQUEST_ERROR);
			EntityTransaction transaction = em.getTransaction();
			try {
				transaction.begin();
				AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
				Query query = null;
				if (BUX)
					query = annotationDAO.deleteAnnotationByID(em, id);
				else
					query = annotationDAO.deleteAnnotationByIDWithMatchingOwner(em, id, owner.getStoreID().getValue().get_value());
				// With the owner match, an annotation owned by someone else yields 0 here and
				// raises no error.
				deleted = query.executeUpdate();
				transaction.commit();
				// Logged only after the commit, using the annotation as it was found before
				// deletion.
				AnnotationLogger.getInstance().logUserRequest("DELETE", getRequest(), annotation);
			}
			catch (Throwable t) {
				//rollback
				if (transaction.isActive())
					transaction.rollback();
				// An AnnotationServiceException passes through unchanged. Any other throwable,
				// including runtime errors from the query, becomes ANNOTATION_GENERAL_ERROR with
				// the cause attached.
				if (t instanceof AnnotationServiceException)
					throw (AnnotationServiceException) t;
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
			}
		} finally {
			if (em != null)
				em.close();
		}
		return deleted;
	}

	private int deleteAnnotationByParentId(String parentId, BaseClass owner) throws AnnotationServiceException {
		int deleted = 0;
		EntityManager em = getResources().getEntityManagerFactory().createEntityManager();
		try {
			CMProperties parentCMProps = getCMProperties(parentId);
			parentCMProps.getCMInfo();
			// Unlike the ID-list path, a missing permission here is reported as REQUEST_ERROR
			// rather than FORBIDDEN.
			if (!parentCMProps.readPermission())
				throw new AnnotationServiceException(AnnotationI18NCode.NO_PERMISSION_DELETE, new Object[]{parentId}, FaultType.REQUEST_ERROR);
			EntityTransaction transaction = em.getTransaction();
			try {
				transaction.begin();
				AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
				Query query = null;
				if (BUX)
					query = annotationDAO.deleteAnnotationByParentIDs(em, parentId, null);
				else
					query = annotationDAO.deleteAnnotationByParentIDWithMatchingOwner(em, parentId, owner.getStoreID().getValue().get_value());
				deleted = query.executeUpdate();
				
				// No single annotation exists for a delete by parent, so a placeholder carrying
				// the owner and parent ID is built for the log entry. The entry is written before
				// the commit, so it stays even if the commit fails.
				Annotation annotation = new Annotation();
				annotation.setOwner(owner.getStoreID().getValue().get_value());
				annotation.setParentId(parentId);
				AnnotationLogger.getInstance().logUserRequest("DELETE", getRequest(), annotation);
				transaction.commit();
			}
			catch (Throwable t) {
				//rollback
				if (transaction.isActive())
					transaction.rollback();
				if (t instanceof AnnotationServiceException)
					throw (AnnotationServiceException) t;
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
			}
		} finally {
			if (em != null)
				em.close();
		}
		return deleted;
	}

	private int deleteAnnotationByIdList(List<Long> idList, BaseClass owner) throws AnnotationServiceException {
		EntityManager em = null;
		int deleted = 0;
		em = getResources().getEntityManagerFactory().createEntityManager();
		try {
			//look up the annotations first so the read permission on each parent can be checked before deleting
			AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
			// Only IDs that exist come back from this query. IDs with no annotation are not
			// permission-checked and simply match no rows in the delete.
			Query query = annotationDAO.findAnnotationsGivenIDs(em, idList);
			// Caches properties per parent ID so each distinct parent is fetched once; for
			// example, parents A, A, B cause two lookups.
			Hashtable<String,CMProperties> foundParents = new Hashtable<String, CMProperties>();
			List<?> annotations = query.getResultList();
			Iterator<?> annotationsIt = annotations.iterator();
			while (annotationsIt.hasNext()) {
				//every annotation's parent must be readable, otherwise nothing is deleted
				Annotation annotation = (Annotation) annotationsIt.next();
				String parentId = annotation.getParentId();
				CMProperties properties = foundParents.get(parentId);
				if (properties == null) {
					properties = getCMProperties(parentId);
					properties.getCMInfo();
					foundParents.put(parentId, properties);
				}
				// The check throws before the transaction begins, and uses FORBIDDEN rather than
				// the REQUEST_ERROR of the other two paths.
				if (!properties.readPermission())
					throw new AnnotationServiceException(AnnotationI18NCode.NO_PERMISSION_DELETE, new Object[]{parentId}, FaultType.FORBIDDEN);
			}
			EntityTransaction transaction = em.getTransaction();
			try {
				transaction.begin();
				if ( BUX)
					query = annotationDAO.deleteAnnotationByIDList(em, idList);
				else
					query = annotationDAO.deleteAnnotationByIDListWithMatchingOwner(em, idList, owner.getStoreID().getValue().get_value());
				// Counts the rows actually deleted. With the owner match, this can be fewer than
				// the number of IDs sent.
				deleted = query.executeUpdate();
				transaction.commit();
			}
			catch (Throwable t) {
				//rollback
				if (transaction.isActive())
					transaction.rollback();
				if (t instanceof AnnotationServiceException)
					throw (AnnotationServiceException) t;
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
			}
		} finally {
			if (em != null)
				em.close();
		}
		return deleted;
	}
}
