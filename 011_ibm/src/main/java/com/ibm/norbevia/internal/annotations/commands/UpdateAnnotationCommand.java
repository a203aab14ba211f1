package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.convert.deserialize.Deserializer;
import com.ibm.norbevia.internal.annotations.convert.deserialize.DeserializerFactory;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.annotations.users.CMProperties;
import com.ibm.norbevia.internal.hts.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UpdateAnnotationCommand extends AnnotationCommand {

	public UpdateAnnotationCommand(MessageContext mc, AnnotationResources resources) {
		super(mc, resources);
	}

	@Override
	public RestResponse performRestAction(String sourceID) throws AnnotationServiceException {

		// Only id, name, description and timestamps are set; the owner is filled in from the
		// calling user during the update.
		Annotation convertedAnnotation = new Annotation();
		Annotation annotation;

		String annotationNameFormValue = getRequest().getFormValue("annotationName");
		if (annotationNameFormValue == null)
			throw new AnnotationServiceException(AnnotationI18NCode.NAME_NOT_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);

		String annotationDescriptionFormValue = getRequest().getFormValue("annotationDescription");
		if (annotationDescriptionFormValue == null)
			throw new AnnotationServiceException(AnnotationI18NCode.DESCRIPTION_NOT_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);

		// A non-numeric sourceID throws NumberFormatException before any validation.
		convertedAnnotation.setId(Long.parseLong(sourceID));
		convertedAnnotation.getText().setName(annotationNameFormValue);
		convertedAnnotation.getText().setDescription(annotationDescriptionFormValue);
		// These stamps are overwritten in executeUpdateAnnotation, and only the last modification
		// time is ever stored.
		convertedAnnotation.setCreationTime(new Date());
		convertedAnnotation.setLastModificationTime(new Date());

		validateDeserializedAnnotation(convertedAnnotation);

		annotation = executeUpdateAnnotation(convertedAnnotation);

		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_UPDATE_RESPONSE);

		Element responseAnnotationElement = buildUpdateAnnotationResponse(annotation, responseElement);

		// Detach from the parent document so you can use it to create a new document
		responseAnnotationElement.detach();

		return new RestResponse(responseAnnotationElement.asXML(), "text/xml");

	}

	@Override
	public Element performSoapAction() throws AnnotationServiceException {

		Annotation convertedAnnotation;
		Annotation annotation;

		Element annotationElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_ELEMENT);

		// validate the input annotation object
		validateInputAnnotation(annotationElement);

		// get The deserializer
		DeserializerFactory factory = getResources().getDeserializerFactory();
		// get a deserializer
		Deserializer pojoBuilder = factory.getDeserializer(annotationElement);
		// convert xml element to pojo object
		convertedAnnotation = (Annotation) pojoBuilder.convert();

		validateDeserializedAnnotation(convertedAnnotation);

		annotation = executeUpdateAnnotation(convertedAnnotation);

		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_UPDATE_RESPONSE);

		buildUpdateAnnotationResponse(annotation, responseElement);
		
		responseElement.detach();
		
		return responseElement;
	}

	private Annotation executeUpdateAnnotation(Annotation convertedAnnotation) throws AnnotationServiceException {

		EntityManager em = null;
		Annotation annotation = null;

		// stamp the Annotation with a CreationTime/LastModificationTime
		convertedAnnotation.setCreationTime(new Date());
		convertedAnnotation.setLastModificationTime(new Date());

		// stamp the Annotation with the user account that makes the update
		// request
		CMProperties user = getUser();
		user.getCMInfo();
		BaseClass account = user.getBaseClass();
		// The owner is taken from the caller's CM account store id, so the ownership check below
		// compares the stored owner with the caller.
		convertedAnnotation.setOwner(account.getStoreID().getValue().get_value());
		try {
			// begin LOGIC FOR DATABASE QUERIES
			em = getResources().getEntityManagerFactory().createEntityManager();

			annotation = em.find(Annotation.class, convertedAnnotation.getId());
			if (annotation == null) {
				// No result
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_NOT_FOUND, new Object[] { ""
						+ convertedAnnotation.getId() }, AnnotationServiceException.FaultType.NO_OBJECT);
			}

			// check the permissions on the parent to see if we should update the annotation

			// get the parent CM info
			CMProperties parentCMProps = getCMProperties(annotation.getParentId());
			// query CM
			parentCMProps.getCMInfo();
			// check the user's "read" permission
			if (!parentCMProps.readPermission()) {
				// user does not have read permission on the parent object
				throw new AnnotationServiceException(AnnotationI18NCode.NO_PERMISSION_UPDATE, new Object[] { annotation
						.getParentId() }, AnnotationServiceException.FaultType.FORBIDDEN);
			}

			// Throws NullPointerException if the stored annotation has no owner.
			if (!annotation.getOwner().equals(convertedAnnotation.getOwner())) {
				throw new AnnotationServiceException(AnnotationI18NCode.NOT_OWNER,
						AnnotationServiceException.FaultType.FORBIDDEN);
			}

			EntityTransaction transaction = em.getTransaction();
			try {
				transaction.begin();
				// The found entity is managed by em, so changing its fields inside the transaction
				// is what commit persists.
				annotation.getText().setName(convertedAnnotation.getText().getName());
				annotation.getText().setDescription(convertedAnnotation.getText().getDescription());
				annotation.setLastModificationTime(convertedAnnotation.getLastModificationTime());

				// commit the transaction to the database
				transaction.commit();

				// log access to CM tools and CM properties
				AnnotationLogger.getInstance().logUserRequest("UPDATE", getRequest(), annotation);
			} catch (Throwable t) {
				// roll back the transaction if we encountered an issue
				if (transaction.isActive()) {
					transaction.rollback();
				}

				// Keeps service exceptions with their own code and fault type; anything else
				// becomes a general error wrapping the cause.
				if (t instanceof AnnotationServiceException) {
					// Already have an annotation exception, re-throw it
					throw (AnnotationServiceException) t;
				} else {
					throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
				}
			}
		} finally {
			if (em != null) {
				em.close();
			}
		}

		// Returns the entity detached by em.close, still holding the updated values for the
		// response.
		return annotation;
	}

	private void validateInputAnnotation(Element annotationElement) throws AnnotationServiceException {
		// make sure we have an id for Annotation
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_ID) == null) {
			// no ID
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_ID_NOT_FOUND,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}

		// check that we do not have any creation date
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_CREATIONTIME) != null) {
			// creation date on update
			throw new AnnotationServiceException(AnnotationI18NCode.CREATION_TIME_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}

		// check that we do not have a last modification time
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_LASTMODTIME) != null) {
			// last modification time in input annotation
			throw new AnnotationServiceException(AnnotationI18NCode.LAST_MOD_TIME_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}

		// check that we do not have an owner
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_OWNER) != null) {
			// the owner is present on update input annotation
			throw new AnnotationServiceException(AnnotationI18NCode.OWNER_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}

		// check that we do not have a context
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_CONTEXT) != null) {
			// the context is present on input annotation
			throw new AnnotationServiceException(AnnotationI18NCode.CONTEXT_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}

		// check that we do not have a parent id
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID) != null) {
			// the parent id is present on input annotation
			throw new AnnotationServiceException(AnnotationI18NCode.PARENT_ID_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}

		// The name and description must be present, but may be empty.
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_NAME) == null) {
			// the annotation name is not present
			throw new AnnotationServiceException(AnnotationI18NCode.NAME_NOT_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}

		// check that we have a description for annotation
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_DESCRIPTION) == null) {
			// no description for the annotation
			throw new AnnotationServiceException(AnnotationI18NCode.DESCRIPTION_NOT_INCLUDED_INCORRECT,
					AnnotationServiceException.FaultType.REQUEST_ERROR);
		}
	}

	/**
	 * Only the description length is checked; a null description passes. Example: 1100 three-byte
	 * characters encode to 3300 bytes and are rejected even though the string length is 1100.
	 */
	private void validateDeserializedAnnotation(Annotation annotation) throws AnnotationServiceException {

		// check the annotation description, must be at most 3100 bytes
		String description = annotation.getText().getDescription();
		if (description != null) {
			byte[] descriptionBytes = null;
			try {
				// see if the description is too long
				descriptionBytes = description.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				// just ignore this - shouldn't happen since we know that UTF-8
				// should be supported
			}
			// UTF-8 is always supported by Java, so descriptionBytes is never null here in
			// practice.
			if (descriptionBytes.length > 3100)
				// the description is too long
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_DESCRIPTION_TOO_LARGE,
						new Object[] { "" + descriptionBytes.length });
		}
	}

	private Element buildUpdateAnnotationResponse(Annotation annotation, Element rootElement) {

		// create the response - we'll return the ID as well as the
		// lastModificationTime
		Element responseAnnotationElement = rootElement.addElement(XMLSOAPHelper.ANNOTATION_ELEMENT);
		
		// The response carries the id plus the last modification time both in a fixed format and
		// in the user's own format.
		Element idElement = responseAnnotationElement.addElement(XMLSOAPHelper.ANNOTATION_ID);
		idElement.addText("" + annotation.getId());

		Element lastModElement = responseAnnotationElement.addElement(XMLSOAPHelper.ANNOTATION_LASTMODTIME);
		lastModElement.setText(XMLSOAPHelper.dateTimeFormat.format(annotation.getLastModificationTime()));

		// format the last modification time into user's timezone and locale
		String timeZone = getRequest().getUserPreferenceValue("timeZoneID");
		String contentLocale = getRequest().getUserPreferenceValue("contentLocale");
		String lastModTimeFormatted = TimeUtils.getUserTZFormattedTime(annotation.getLastModificationTime().getTime(),
				timeZone, new Locale(contentLocale));

		Element lastModFormattedElement = responseAnnotationElement.addElement(XMLSOAPHelper.ANNOTATION_LASTMODTIMEFORMATTED);
		lastModFormattedElement.setText(lastModTimeFormatted);

		return responseAnnotationElement;
	}

}
