/*
 * Answers an administrator's SOAP check request with a true/false validity flag for each requested
 * annotation ID. performSoapAction runs the steps in a fixed order: confirm the caller is an
 * administrator, parse the IDs, load the matching rows inside an entity manager that is closed in
 * a finally block, ask the content manager in one batched query for each row's parent object, and
 * build the response. AnnotationResult carries each row's ID, parent ID and the matched
 * content-manager object between these stages. REST calls are rejected.
 */
package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationAuthenticationException;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBeanImpl;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.annotations.users.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CheckAnnotationCommand extends AnnotationCommand
{	
	public CheckAnnotationCommand(MessageContext mc, AnnotationResources resources) 
	{
		super(mc,resources);
	}

	
	/**
	 * The check has no REST form, so every REST call fails with NOT_IMPLEMENTED.
	 */
	@Override
	public RestResponse performRestAction(String sourceID) throws AnnotationServiceException 
	{		
		// Unsupported Operation
		throw new AnnotationServiceException(AnnotationI18NCode.NOT_IMPLEMENTED);
	}

	
	@Override
	public Element performSoapAction() throws AnnotationServiceException 
	{
		// Verify that the user is a CM administrator
		Session identity = getSession();
		identity.getCMInfo();
		if (!identity.isAdministrator())
			throw new AnnotationServiceException(AnnotationI18NCode.NOT_ADMINISTRATOR);

		
		// Extract the request IDs
		Element operationElement = getOperationElement();
		// getRequestIDs fills this list in place, in request order and with duplicates kept. The
		// same list drives the database lookup and lists every requested ID in the response.
		ArrayList<Long> idArray = new ArrayList<Long>();
		getRequestIDs(operationElement, idArray);
		
		
		// Read the annotations from the DB
		EntityManager em = getResources().getEntityManagerFactory().createEntityManager();
		List<AnnotationResult> annotationResults = null;
		try {
			// Only the ID and parent ID are copied out of each entity, so nothing reads the
			// entities after the entity manager closes below.
			annotationResults = getAnnotations(em, idArray);
		}
		finally {
			if (em != null)
				em.close();
		}
		
		
		// Obtain the parent information for each annotation
		getParents(annotationResults);
		
		
		// Build the response
		return buildResponse(idArray, annotationResults);
	}

	
	/*
	 * Return the list of annotation IDs from the SOAP request
	 */
	private void getRequestIDs(Element operationElement, ArrayList<Long> idArray) throws AnnotationServiceException
	{
		// A missing annotations element is a request error. An annotations element with no
		// annotation children just yields an empty ID list.
		Element annotationsElement = operationElement.element(XMLSOAPHelper.ANN_ANNOTATIONS_ELEMENT);
		if (annotationsElement == null)
			throw new AnnotationServiceException(AnnotationI18NCode.NO_ANNOTATIONS_ELEMENT);
		List annotationElements = annotationsElement.elements(XMLSOAPHelper.ANNOTATION_ELEMENT);

		Iterator it = annotationElements.iterator();
		while (it.hasNext())
		{
			Element annotationElement = (Element)it.next();
			Element idElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_ID);
			// Annotation elements without an ID child are skipped, so they get no entry in the
			// response.
			if (idElement != null) {
				String id = idElement.getText();
				if (id != null) {
					Long idLong = null;
					try {
						// Non-numeric text, including an empty string, throws
						// NumberFormatException and is reported as INVALID_ANNOTATION_ID with the
						// offending text. Zero and negative values parse, but valid() later
						// reports them false.
						idLong = Long.parseLong(id);
					}
					catch( NumberFormatException e ){
						throw new AnnotationServiceException(AnnotationI18NCode.INVALID_ANNOTATION_ID, new Object[] {id}, e);
					}

					idArray.add(idLong);
				}
			}
		}
	}
	
	
	/*
	 * Retrieve the Annotation rows from the table for the given IDs
	 */
	private List<AnnotationResult> getAnnotations(EntityManager em, List<Long> idArray) throws AnnotationServiceException 
	{
		ArrayList<AnnotationResult> annotationResults = new ArrayList<AnnotationResult>();
		
		AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
		
    	// Only IDs that have a row come back. Requested IDs with no row get no AnnotationResult,
    	// and buildResponse marks them false.
    	List<?> annotationList = annotationDAO.findAnnotationsGivenIDs(em, idArray).getResultList();
    	
    	Iterator annotationIt = annotationList.iterator();
    	while (annotationIt.hasNext()) 
    	{
			Annotation annotation = (Annotation)annotationIt.next();
			AnnotationResult annotationResult = new AnnotationResult(annotation.getId(), annotation.getParentId());
			annotationResults.add(annotationResult);
		}
    	
    	return annotationResults;
	}
	
	
	/*
	 * Query the CM for each parent object to make sure they all exist
	 */
	private void getParents(List<AnnotationResult> annotationResults) throws AnnotationServiceException
	{
		// One query is built per result, in the same order as annotationResults; the reply loop
		// below depends on this index alignment.
		ArrayList<QueryRequest> cmRequests = new ArrayList<QueryRequest>();
		
		Iterator<AnnotationResult> it = annotationResults.iterator();
        while (it.hasNext()) 
        {
        	AnnotationResult annotationResult = it.next();
        	
    		QueryRequest cmRequest = new QueryRequest();
    		cmRequest.setSearch("storeID('" + annotationResult.parentId + "')");
    		// Only searchPath and storeID are requested; the check needs just whether the parent
    		// is found.
    		cmRequest.setProperties(new PropEnum[] { PropEnum.searchPath, PropEnum.storeID });
    		
    		cmRequests.add(cmRequest);
        }
        
        
        // Send the CM Request
		BiBusHeader header = BiBusUtilities.retrieveHeader(getRequest());
		// The header comes from the incoming request, so the content-manager query runs under the
		// caller's credentials.
		JobBiBusHeaders headers = new JobBiBusHeaders(header);
		ContentManagerServiceClientPort cm_port = getResources().getClientFactory().getContentManagerServiceClient(headers);
		
		QueryReply[] cmReplies = null;

    	Date perf_start = new Date();
		try {
			// All parent lookups go out in a single queryMultiple call rather than one call per
			// annotation.
			cmReplies = cm_port.queryMultiple(cmRequests.toArray(new QueryRequest[0]));
		} 
		catch (EMFSecurityException e) {
			// Security failures become an authentication fault, and SDK client failures become a
			// service fault.
			throw new AnnotationAuthenticationException(e);
		} 
		catch (SDKClientException e) {
			throw new AnnotationServiceException(AnnotationI18NCode.SDK_CLIENT_EXCEPTION, e);
		} 
		finally {
			// The request count and elapsed CM time are recorded in the finally block, so failed
			// calls are measured too. The port is also closed there.
			AnnotationPerfMBeanImpl.getInstance().incrementCmRequestCount();
			AnnotationPerfMBeanImpl.getInstance().updateTimeInCM(perf_start, new Date());
			if (cm_port != null) {
				cm_port.close();
			}
		}
		

		// Set the BaseClass for each result to be returned
    	it = annotationResults.iterator();
    	// i walks the replies alongside the results, so reply i answers the query built for result
    	// i.
    	int i = 0;
		while (it.hasNext()) 
		{
			AnnotationResult result = it.next();
			
			QueryReply queryReply = cmReplies[i++];
			BaseClass[] baseClasses = queryReply.getQueryResult();
			// A parent counts as existing only when the query returns exactly one object. Zero or
			// several matches leave baseClass null, which makes valid() false.
			if ((baseClasses != null) && (baseClasses.length == 1))
				result.setBaseClass(baseClasses[0]);
		}
	}
		
	
	/*
	 * Build the XML response from the provided collated data 
	 */
	private Element buildResponse(List<Long> idArray, List<AnnotationResult> annotationResults)
	{
		Document document = DocumentHelper.createDocument();
		
		
		// Put all the results in a hashtable keyed by the annotation ID
		Hashtable<Long,AnnotationResult> processedResults = new Hashtable<Long, AnnotationResult>();
		Iterator<AnnotationResult> resultIt = annotationResults.iterator();
		while (resultIt.hasNext())
		{
			AnnotationResult annotationResult = resultIt.next();
			processedResults.put(annotationResult.id, annotationResult);
		}
		
		
		// Write out all the IDs sent in the request with a "true" or "false" if the annotation ID is valid or not
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_CHECK_RESPONSE);
		Element annotationsElement = responseElement.addElement(XMLSOAPHelper.ANN_ANNOTATIONS_ELEMENT); 
		// The loop runs over the requested IDs rather than the found rows, so every requested ID
		// is echoed, duplicates included. Example: for a request with IDs 5 and 7 where only 5 has
		// a row and a parent is found, the output is 5 true and 7 false.
		Iterator<Long> it = idArray.iterator();
		while (it.hasNext()) 
		{
			Long id = it.next();
			
			Element annotationElement = annotationsElement.addElement(XMLSOAPHelper.ANNOTATION_ELEMENT);
			Element idElement = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_ID);
			idElement.setText(""+id);
			
			Element validElement = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_VALID);
			String validText = "false";
			// containsKey is checked first because get on an absent ID returns null.
			if (processedResults.containsKey(id) && processedResults.get(id).valid())
				validText = "true";				
			validElement.setText(validText);
		}
		
		

		// The element is detached from its temporary document so the caller can attach it
		// elsewhere.
		responseElement.detach();
		return responseElement;
	}

	
	
	
	/**
	 * Holds what is known about one annotation row as the check proceeds. id and parentId are set
	 * from the database, and baseClass is set only after a parent match.
	 */
	private class AnnotationResult
	{
		public Long id;
		public String parentId;
		public BaseClass baseClass;
		
		
		public AnnotationResult(Long id, String parentId)
		{
			this.id = id;
			this.parentId = parentId;
		}
		
		
		public void setBaseClass(BaseClass baseClass)
		{
			this.baseClass = baseClass;
		}
		
		
		public boolean valid()
		{
			// Valid means a positive ID and a parent found in the content manager. For example, ID
			// 0 is never valid, even if its parent exists.
			return (id > 0) && (baseClass != null);
		}
	}
}
