/*
 * Creates one annotation from either a REST form post or a SOAP request element, and answers with
 * the new annotation's ID as XML. Both entry points build an Annotation, check the UTF-8 size of
 * its description, and hand it to saveIfPermitted. saveIfPermitted fills in a locale, looks up the
 * parent and any secondary parent in one batched properties request, requires the parent to exist
 * and be readable, and persists with at most two attempts. persistAnnotation stamps both times and
 * the owner from the current user, then runs the persistor inside a fresh entity manager that is
 * closed in every case.
 */
package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.jsmcommon.util.LocaleUtil;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.convert.deserialize.Deserializer;
import com.ibm.norbevia.internal.annotations.convert.deserialize.DeserializerFactory;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException.FaultType;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.persist.PersistResult;
import com.ibm.norbevia.internal.annotations.persist.Persistor;
import com.ibm.norbevia.internal.annotations.persist.PersistorContext;
import com.ibm.norbevia.internal.annotations.persist.PersistorContextImpl;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.annotations.users.CMProperties;
import com.ibm.norbevia.internal.annotations.users.MultiCMProperties;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.persistence.EntityManager;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CreateAnnotationCommand extends AnnotationCommand {

	public CreateAnnotationCommand(MessageContext mc, AnnotationResources resources) {
		super(mc, resources);
	}

	@Override
	public RestResponse performRestAction(String sourceID) throws AnnotationServiceException {
		// The REST path takes only name, description and parent ID from form fields, and any
		// missing one is a REQUEST_ERROR. No secondary parent or locale is set, so saveIfPermitted
		// takes the locale from the request header.
		String annotationNameFormValue = getRequest().getFormValue("annotationName");
		if (annotationNameFormValue == null)
			throw new AnnotationServiceException(AnnotationI18NCode.NAME_NOT_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		String annotationDescriptionFormValue = getRequest().getFormValue("annotationDescription");
		if (annotationDescriptionFormValue == null)
			throw new AnnotationServiceException(AnnotationI18NCode.DESCRIPTION_NOT_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		String annotationParentID = getRequest().getFormValue("annotationParentID");
		if (annotationParentID == null)
			throw new AnnotationServiceException(AnnotationI18NCode.PARENT_ID_NOT_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		Annotation annotation = new Annotation();
		annotation.getText().setName(annotationNameFormValue);
		annotation.getText().setDescription(annotationDescriptionFormValue);
		annotation.setParentId(annotationParentID);
		validateDeserializedAnnotation(annotation);
		PersistResult result = saveIfPermitted(annotation);
		Document document = DocumentHelper.createDocument();
		Element responseAnnotationElement = document.addElement(XMLSOAPHelper.ANNOTATION_ELEMENT);

		Element annotationIDElement = responseAnnotationElement.addElement(XMLSOAPHelper.ANNOTATION_ID);
		// The ID comes from the persisted object in the result, not from the input annotation. The
		// empty-string concatenation turns the number into text.
		annotationIDElement.setText(""+((Annotation)result.getPersistedObject()).getId());
		// Unlike the SOAP path, the REST body is just the annotation element, with no
		// create-response wrapper around it.
		return new RestResponse(responseAnnotationElement.asXML(), "text/xml");
	}
	@Override
	public Element performSoapAction() throws AnnotationServiceException {
		Element annotationElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_ELEMENT);
		//validate - check for errors
		validateInputAnnotation(annotationElement);
		//deserialize to pojo
		DeserializerFactory factory = getResources().getDeserializerFactory();
		// The factory picks a deserializer for this element, and the result is cast to Annotation,
		// so the element must map to that type.
		Deserializer pojoBuilder = factory.getDeserializer(annotationElement);
		Annotation convertedAnnotation = (Annotation) pojoBuilder.convert();
		//validate - check for errors
		validateDeserializedAnnotation(convertedAnnotation);
		//persist
		PersistResult result = saveIfPermitted(convertedAnnotation);
		//build the response
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_CREATE_RESPONSE);
		Element responseAnnotationElement = responseElement.addElement(XMLSOAPHelper.ANNOTATION_ELEMENT);

		Element annotationIDElement = responseAnnotationElement.addElement(XMLSOAPHelper.ANNOTATION_ID);
		annotationIDElement.setText(""+((Annotation)result.getPersistedObject()).getId());
		// Detaching removes the element from the temporary document, so the caller can insert it
		// into its own response.
		responseElement.detach();
		return responseElement;
	}

	/**
	 * The steps run in a fixed order: locale default, batched lookup, both existence checks, then
	 * the permission check. Only the primary parent's read permission gates creation; a secondary
	 * parent only has to exist.
	 */
	private PersistResult saveIfPermitted(Annotation annotation) throws AnnotationServiceException {
		if (annotation.getLocale() == null) {
			BiBusHeader header = BiBusUtilities.retrieveHeader(getRequest());
			annotation.setLocale(LocaleUtil.getRequestContentLocale(header));
		}
		CMProperties parentCMProps = getCMProperties(annotation.getParentId());
		CMProperties secondaryParentCMProps = null;
		if (annotation.getSecondaryParentId() != null)
			secondaryParentCMProps = getCMProperties(annotation.getSecondaryParentId());
		// Both parents go into one multi request so their properties are fetched in a single
		// getCMInfo call. The exists and readPermission checks below come after that call.
		MultiCMProperties multiRequest = null;
		if (annotation.getSecondaryParentId() == null)
			multiRequest = getMultiCMPropertiesRequest(new CMProperties[]{parentCMProps});
		else
			multiRequest = getMultiCMPropertiesRequest(new CMProperties[]{parentCMProps, secondaryParentCMProps});
		multiRequest.getCMInfo();
		if (!parentCMProps.exists())
			throw new AnnotationServiceException(AnnotationI18NCode.INVALID_ANNOTATION_PARENT_ID_REFERENCE, new Object[]{annotation.getParentId()}, FaultType.REQUEST_ERROR);
		if (annotation.getSecondaryParentId() != null && !secondaryParentCMProps.exists())
			throw new AnnotationServiceException(AnnotationI18NCode.INVALID_ANNOTATION_PARENT_ID_REFERENCE, new Object[]{annotation.getSecondaryParentId()}, FaultType.REQUEST_ERROR);
		PersistResult result = null;
		if (parentCMProps.readPermission()) {
			// Retries at most once. Trace: attempt 1 throws a retryable exception, so retry stays
			// true and nothing is thrown; attempt 2 throws again and attempt == 2 rethrows it. A
			// non-retryable exception is rethrown on the attempt where it happens. A success sets
			// retry false with no stored exception, which ends the loop.
			int attempt = 0;
			boolean retry = true;
			AnnotationServiceException persistException = null;
			while (retry) {
				attempt++;
				// Cleared on each pass so that a success on the second attempt is not mistaken for
				// the earlier failure.
				persistException = null;
				try {
					result = persistAnnotation(annotation);
					retry = false;
				}
				catch (AnnotationServiceException e) {
					persistException = e;
					retry = persistException.isRetryException();
				}
				if ((attempt == 2 || !retry) && persistException != null)
					throw persistException;
			}
		}
		else
			throw new AnnotationServiceException(AnnotationI18NCode.NO_PERMISSION_CREATE, new Object[]{annotation.getParentId()}, FaultType.FORBIDDEN);
		return result;
	}

	private PersistResult persistAnnotation(Annotation convertedAnnotation) throws AnnotationServiceException {
		//persist
		convertedAnnotation.setCreationTime(new Date());
		convertedAnnotation.setLastModificationTime(new Date());
		CMProperties user = getUser();
		user.getCMInfo();
		// The owner is the current user's store ID, read after getCMInfo has been called on the
		// user.
		convertedAnnotation.setOwner(user.getBaseClass().getStoreID().getValue().get_value());
		EntityManager em = null;
		PersistResult result = null;
		try
		{
			em = getResources().getEntityManagerFactory().createEntityManager();
			//set up the persistor context
			PersistorContext persistenceContext = getPersistorContext(em);
			Persistor annotationPersistor = getResources().getPersistorFactory().getPersistor(convertedAnnotation, persistenceContext);
			// The persistor produces the result, and the context then persists it with the same
			// entity manager. The request is logged only after both steps succeed.
			result = annotationPersistor.persist();
			persistenceContext.persist(result);
			AnnotationLogger.getInstance().logUserRequest("CREATE", getRequest(), convertedAnnotation);
		}
		finally {
			// Closed even when persisting throws, so each attempt of the retry loop works with its
			// own entity manager.
			if (em != null)
				em.close();
		}
		return result;
	}

	/**
	 * Rejects fields the server assigns (ID, both times, owner) and requires parent ID, name and
	 * description. Only the presence of these child elements is checked, not their content.
	 */
	private void validateInputAnnotation(Element annotationElement)
			throws AnnotationServiceException {
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_ID) != null)
			throw new AnnotationServiceException(AnnotationI18NCode.ID_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_CREATIONTIME) != null)
			throw new AnnotationServiceException(AnnotationI18NCode.CREATION_TIME_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_LASTMODTIME) != null)
			throw new AnnotationServiceException(AnnotationI18NCode.LAST_MOD_TIME_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_OWNER) != null)
			throw new AnnotationServiceException(AnnotationI18NCode.OWNER_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID) == null)
			throw new AnnotationServiceException(AnnotationI18NCode.PARENT_ID_NOT_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_NAME) == null)
			throw new AnnotationServiceException(AnnotationI18NCode.NAME_NOT_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);
		if (annotationElement.element(XMLSOAPHelper.ANNOTATION_DESCRIPTION) == null)
			throw new AnnotationServiceException(AnnotationI18NCode.DESCRIPTION_NOT_INCLUDED_INCORRECT, FaultType.REQUEST_ERROR);

	}
	/**
	 * The limit is on UTF-8 bytes, not characters. For example, 1,100 characters that each encode
	 * to 3 bytes give 3,300 bytes and are rejected, while 3,100 ASCII characters pass. A null
	 * description is not checked.
	 */
	private void validateDeserializedAnnotation(Annotation annotation)
			throws AnnotationServiceException {
		String description = annotation.getText().getDescription();
		if (description != null) {
			byte[] descriptionBytes = null;
			try {
				descriptionBytes = description.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			if (descriptionBytes.length > 3100)
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_DESCRIPTION_TOO_LARGE, new Object[]{""+descriptionBytes.length});
		}
	}
	/**
	 * Protected so a subclass can supply a different context for the given entity manager.
	 */
	protected PersistorContext getPersistorContext(EntityManager em) {
		return new PersistorContextImpl(getResources().getQueryFactory(), em);
	}
}
