package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.convert.serialize.Serializer;
import com.ibm.norbevia.internal.annotations.convert.serialize.SerializerContextImpl;
import com.ibm.norbevia.internal.annotations.convert.serialize.SerializerFactory;
import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.annotations.users.CMProperties;
import com.ibm.norbevia.internal.annotations.users.MultiCMProperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.persistence.EntityManager;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ReadAnnotationCommand extends AnnotationCommand {

	public ReadAnnotationCommand(MessageContext mc, AnnotationResources resources) {

		super(mc, resources);
	}

	@Override
	public RestResponse performRestAction(String sourceID) throws AnnotationServiceException {

		Element annotationResponseElement = null;

		String pathInfo = (String) getMessageContext().getProperty("path_info");
		// Segments are counted after splitting on "/", so a leading slash yields an empty first
		// element and parts[2] is the second named segment; a shorter path throws
		// ArrayIndexOutOfBoundsException here.
		String[] parts = pathInfo.split("/");

		// The third path segment holds the resource type
		String resource_type = parts[2];

		if (resource_type.equals("annotation")) {
			if (sourceID.equals("parentID")) {
				// For a "parentID" request the parent id is the fifth element; split never yields
				// null entries, so the check below only matters if this line changes, and a
				// missing segment throws instead.
				String parentID = parts[4];
				if (parentID != null) {
					annotationResponseElement = findAnnotationsByParentID(parentID);
				}

			}
			else {
				// A non-numeric id surfaces as NumberFormatException rather than an
				// AnnotationServiceException.
				annotationResponseElement = findAnnotationById(Long.parseLong(sourceID));
			}
		}
		else if (resource_type.equals("annotationList")) {
			annotationResponseElement = findAnnotationByList(sourceID);
		}

		// An empty annotations element is returned for any resource type other than the two
		// handled, and when findAnnotationById returns null because the user lacks read
		// permission on the parent.
		if (annotationResponseElement == null) {
			annotationResponseElement = DocumentHelper.createElement(XMLSOAPHelper.ANN_ANNOTATIONS_ELEMENT);
		}
		return new RestResponse(annotationResponseElement.asXML(), "text/xml");
	}
	

     @Override
     public Element performSoapAction() throws AnnotationServiceException {

          Element responseElement = null;
          Element operationElement = getOperationElement();
          if (operationElement.getQName().equals(XMLSOAPHelper.ANN_READ_BY_ID_REQUEST)) {
               responseElement = this.readById();
          }
          else if (operationElement.getQName().equals(XMLSOAPHelper.ANN_READ_BY_PARENT_ID_REQUEST)) {
               responseElement = this.readByParentId();
    }

          // Null when the operation element matches neither read request.
          return responseElement;
     }



	/**
	 * Read operation
	 */
	private Element readById() throws AnnotationServiceException {
		Element idElement = null;

		Element annotationElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_ELEMENT);
		if (annotationElement != null) {
			idElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_ID);
		}

		// make sure that we have an annotation id
		if ((idElement == null) || (idElement.getText() == null)) {
			// no ID
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_ID_NOT_FOUND,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}
		// Empty or non-numeric id text throws NumberFormatException; getText returns an empty
		// string rather than null for an empty element.
		Element annotationResponseElement = findAnnotationById(Long.parseLong(idElement.getText()));
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_READ_BY_ID_RESPONSE);

		// A null result means the annotation exists but the parent is not readable, so the
		// response is sent with no annotation child.
		if (annotationResponseElement != null) {
			responseElement.add(annotationResponseElement);
		}
		
		// Detach from the parent document so you can use it later.
		responseElement.detach();
		
		return responseElement;
	}

	private Element findAnnotationByList(String sourceID) throws AnnotationServiceException {

		ArrayList<Long> idList = new ArrayList<Long>();
		String token;

		// Ids are colon separated, e.g. "12:40:7" gives [12, 40, 7]; empty tokens are skipped, so
		// "12::40" gives [12, 40] and an empty string gives an empty list.
		StringTokenizer tokenizer = new StringTokenizer(sourceID, ":");
		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			idList.add(Long.valueOf(Long.parseLong(token)));
		}

		return findAnnotationByIdList(idList);
	}

	/**
	 * Builds an annotations element holding each found annotation whose parent the user may read;
	 * unreadable or missing ids are left out silently, with no error.
	 */
	private Element findAnnotationByIdList(List<Long> idList) throws AnnotationServiceException {
		EntityManager em = null;

		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_ANNOTATIONS_ELEMENT);
		em = getResources().getEntityManagerFactory().createEntityManager();
		try {
			AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
			List<?> queryResults = annotationDAO.findAnnotationsGivenIDs(em, idList).getResultList();
			Iterator<?> it = queryResults.iterator();

			Annotation annotation;
			

			// get the serializer to build output
			SerializerFactory factory = getResources().getSerializerFactory();
			Serializer annotationBuilder;
			CMProperties parentCMProps, secondaryParentCMProps, ownerCMProps;

			Element annotationResponseElement;
			while (it.hasNext()) {
				annotation = (Annotation) it.next();
				// get the parent CM info
				parentCMProps = getCMProperties(annotation.getParentId());
				// get the annotation owner's CM info
				ownerCMProps = getCMProperties(annotation.getOwner());
				// Reset on every pass so a secondary parent from the previous annotation is never
				// reused.
				secondaryParentCMProps = null;
				if (annotation.getSecondaryParentId() != null)
					secondaryParentCMProps = getCMProperties(annotation.getSecondaryParentId());

				// One batched CM query covers parent, optional secondary parent and owner, so each
				// annotation costs a single round trip instead of three.
				MultiCMProperties multi = null;
				if (annotation.getSecondaryParentId() == null)
					multi = this.getMultiCMPropertiesRequest(new CMProperties[] { parentCMProps, ownerCMProps });
				else
					multi = this.getMultiCMPropertiesRequest(new CMProperties[] { parentCMProps, secondaryParentCMProps,
							ownerCMProps });

				// query CM
				multi.getCMInfo();

				// Only parent read permission gates output; the access is logged below for every
				// annotation, readable or not.
				if (parentCMProps.readPermission()) {
					// get a serializer
					annotationBuilder = factory.getSerializer(annotation, new SerializerContextImpl(getRequest()));
					// do the pojo conversion
					annotationResponseElement = annotationBuilder.convert();
					// add in the cm references
					this.buildCMRefs(annotationResponseElement, parentCMProps, secondaryParentCMProps, ownerCMProps);
					// append to result element
					responseElement.add(annotationResponseElement);
				}

				// log access to CM tools and CM properties
				AnnotationLogger.getInstance().logUserRequest("READ", getRequest(), annotation);
			}
		} finally {
			if (em != null) {
				em.close();
			}
		}
		// Detach from the parent document so you can use it later.
		responseElement.detach();		
		return responseElement;
	}

	/**
	 * Unlike the by-id paths, this fails outright when the parent does not exist, but still
	 * returns an empty list when it exists and is unreadable.
	 */
	private Element findAnnotationsByParentID(String parentID) throws AnnotationServiceException {
		Document document = DocumentHelper.createDocument();
		Element annotationsElement = document.addElement(XMLSOAPHelper.ANN_ANNOTATIONS_ELEMENT);

		EntityManager em = getResources().getEntityManagerFactory().createEntityManager();
		try {
			CMProperties parentCMProps, ownerCMProps, secondaryParentCMProps;
			// get the parent CM info
			parentCMProps = getCMProperties(parentID);
			// query CM
			parentCMProps.getCMInfo();
			// get a map so if there are multiple annotations with the same
			// owner,
			// we'll only have to look up the CM info once
			Hashtable<String, CMProperties> ownerPropertiesMap = new Hashtable<String, CMProperties>();
			Hashtable<String, CMProperties> secondaryParentMap = new Hashtable<String, CMProperties>();

			// Existence must be tested after getCMInfo, since the flag is only filled in by that
			// query.
			if (!parentCMProps.exists()) {
				// Bad parent search/id
				throw new AnnotationServiceException(AnnotationI18NCode.INVALID_ANNOTATION_PARENT_ID_REFERENCE,
						new Object[] { parentID }, AnnotationServiceException.FaultType.REQUEST_ERROR);
			}

			// check the user's "read" permission
			if (parentCMProps.readPermission()) {
				AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
				List<?> queryResults = annotationDAO.findAnnotationsByParentIDs(em, parentID, null).getResultList();
				Iterator<?> it = queryResults.iterator();

				Annotation annotation;

				// get the serializer to build output
				SerializerFactory factory = getResources().getSerializerFactory();
				Serializer annotationBuilder;
				Element annotationResponseElement;
				while (it.hasNext()) {
					annotation = (Annotation) it.next();
					// look up the owner's information
					ownerCMProps = null;
					if (ownerPropertiesMap.containsKey(annotation.getOwner())) {
						// we already have this user's info
						ownerCMProps = ownerPropertiesMap.get(annotation.getOwner());
					}
					else {
						// first time this user's name has shown up, so
						// get the information
						ownerCMProps = getCMProperties(annotation.getOwner());

						ownerCMProps.getCMInfo();
						ownerPropertiesMap.put(annotation.getOwner(), ownerCMProps);
					}

					// look up the secondary parent's information
					secondaryParentCMProps = null;
					if (annotation.getSecondaryParentId() != null) {
						if (secondaryParentMap.containsKey(annotation.getSecondaryParentId())) {
							// we already have this secondary parent's info
							secondaryParentCMProps = secondaryParentMap.get(annotation.getSecondaryParentId());
						}
						else {
							// first time this secondary parent has shown up, so
							// get the information
							secondaryParentCMProps = getCMProperties(annotation.getSecondaryParentId());

							secondaryParentCMProps.getCMInfo();
							secondaryParentMap.put(annotation.getSecondaryParentId(), secondaryParentCMProps);
						}
					}

					annotationBuilder = factory.getSerializer(annotation, new SerializerContextImpl(getRequest()));

					// do the pojo conversion
					annotationResponseElement = annotationBuilder.convert();

					// append to result element
					annotationsElement.add(annotationResponseElement);

					// add in the cm references
					this.buildCMRefs(annotationResponseElement, parentCMProps, secondaryParentCMProps, ownerCMProps);
				}
				// log access to CM tools and CM properties
				annotation = new Annotation();
				annotation.setParentId(parentID);
				AnnotationLogger.getInstance().logUserRequest("READ", getRequest(), annotation);
			}
		} finally {

			if (em != null) {
				em.close();
			}

		}

		// Detach from the parent document so you can use it later.
		annotationsElement.detach();
		return annotationsElement;

	}

	/**
	 * Throws NO_OBJECT when the id is unknown, but returns null when it exists and the parent is
	 * not readable, so callers must handle both.
	 */
	private Element findAnnotationById(Long id) throws AnnotationServiceException {
		Element annotationResponseElement = null;
		SerializerFactory factory;
		Serializer annotationBuilder;
		EntityManager em = null;
		try {

			em = getResources().getEntityManagerFactory().createEntityManager();

			Annotation annotation = em.find(Annotation.class, id);
			if (annotation == null) {
				// No result
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_NOT_FOUND,
						new Object[] { id.toString() }, AnnotationServiceException.FaultType.NO_OBJECT);
			}

			// check the permissions on the parent to see if we should return the
			// annotation
			// get the parent CM info
			CMProperties parentCMProps = getCMProperties(annotation.getParentId());
			// get the owner's CM info
			CMProperties ownerCMProps = getCMProperties(annotation.getOwner());
			// get the secondary parent CM info if present
			CMProperties secondaryParentCMProps = null;
			if (annotation.getSecondaryParentId() != null)
				secondaryParentCMProps = getCMProperties(annotation.getSecondaryParentId());

			MultiCMProperties multi = null;
			if (annotation.getSecondaryParentId() == null)
				multi = this.getMultiCMPropertiesRequest(new CMProperties[] { parentCMProps, ownerCMProps });
			else
				multi = this.getMultiCMPropertiesRequest(new CMProperties[] { parentCMProps, secondaryParentCMProps,
						ownerCMProps });

			// query CM
			multi.getCMInfo();

			// check the user's "read" permission
			if (parentCMProps.readPermission()) {
				// get a serializer to build the output
				factory = getResources().getSerializerFactory();
				// get a serializer
				annotationBuilder = factory.getSerializer(annotation, new SerializerContextImpl(getRequest()));
				// do the pojo conversion
				annotationResponseElement = annotationBuilder.convert();
				// add in the cm references
				this.buildCMRefs(annotationResponseElement, parentCMProps, secondaryParentCMProps, ownerCMProps);
			}
			// log access to CM tools and CM properties
			AnnotationLogger.getInstance().logUserRequest("READ", getRequest(), annotation);
		} finally {
			if (em != null) {
				em.close();
			}
		}

		// null when the user has no read permission on the parent
		return annotationResponseElement;
	}

	private Element readByParentId() throws AnnotationServiceException {
		Element parentIdElement = null;
		Element annotationElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_ELEMENT);
		if (annotationElement != null) {
			parentIdElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID);
		}

		// make sure that we have an annotation parent id
		if ((parentIdElement == null) || (parentIdElement.getText() == null)) {
			// no ID
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_PARENT_ID_NOT_FOUND,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}
		// creating the response element
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_READ_BY_PARENT_ID_RESPONSE);
		// Unlike readById, the result is not detached from its document, so it is detached
		// implicitly? No: dom4j's add requires a parentless element, which
		// findAnnotationsByParentID guarantees by detaching.
		Element annotationResponseElement = findAnnotationsByParentID(parentIdElement.getText());
		responseElement.add(annotationResponseElement);

		// The response element stays attached to the new document created above.
		return responseElement;
	}

	/*
	 * Utility method to build the CM references in the result
	 */
	private void buildCMRefs(Element annotationElement, CMProperties parentCMProps,
			CMProperties secondaryParentCMProps, CMProperties ownerCMProps) {
		Element parentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID);
		Element ownerElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_OWNER);
		Element secondaryParentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_SECONDARY_PARENTID);

		// update the parent CM reference
		parentElement.clearContent();
		parentElement.add(parentCMProps.getCMRef());

		// update the owner CM reference
		ownerElement.clearContent();
		ownerElement.add(ownerCMProps.getCMRef());

		// update the secondary parent CM reference
		if (secondaryParentCMProps != null) {
			secondaryParentElement.clearContent();
			secondaryParentElement.add(secondaryParentCMProps.getCMRef());
		}

	}
}
