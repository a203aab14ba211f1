/*
 * Handles two SOAP clone operations: copying one annotation by its ID, or copying every annotation
 * under a source parent (and optional secondary parent) to a target parent. performSoapAction
 * picks the branch from the operation element's qualified name. Each branch reads IDs from the
 * source and target elements and checks read permission on every parent involved through one
 * batched content-manager lookup. When permitted, it builds unsaved copies with clone, persists
 * them through a PersistorContext, and returns an annotation map pairing old and new IDs. When any
 * read permission is missing, nothing is written and the response carries no map.
 */
package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.persist.PersistResult;
import com.ibm.norbevia.internal.annotations.persist.PersistorContext;
import com.ibm.norbevia.internal.annotations.persist.PersistorContextImpl;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.pojos.AnnotationProperty;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.annotations.users.CMProperties;
import com.ibm.norbevia.internal.annotations.users.MultiCMProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CloneAnnotationCommand extends AnnotationCommand
{	
	public CloneAnnotationCommand(MessageContext mc, AnnotationResources resources) 
	{
		super(mc,resources);
	}

	
	/**
	 * Cloning has no REST form, so every REST call fails with NOT_IMPLEMENTED.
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
		Element responseElement = null;
		
		Element operationElement = getOperationElement();
		// The operation element's qualified name selects the branch. Any other name falls through
		// and returns null.
		if( operationElement.getQName().equals(XMLSOAPHelper.ANN_CLONE_REQUEST) )
			responseElement = cloneById();
		else if( operationElement.getQName().equals(XMLSOAPHelper.ANN_CLONE_BY_PARENT_ID_REQUEST) )
			responseElement = cloneByParentId();
		
		
		return responseElement;
	}

	
	/*
	 * Clone a single annotation given its ID
	 */
	private Element cloneById() throws AnnotationServiceException
	{
		String sourceID = null;
		String targetParentID = null;
		String targetSecondaryParentID = null;
		
		
		// Retrieve the source annotation ID and the target annotation's parent IDs from the request
		Element sourceElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_SOURCE);
		Element targetElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_TARGET);
		// Each level is looked up only if its parent element exists. A missing level leaves the ID
		// null, and the checks below turn that into a REQUEST_ERROR fault.
		if (sourceElement != null) {
			Element annotationElement = sourceElement.element(XMLSOAPHelper.ANNOTATION_ELEMENT);
			if (annotationElement != null) {
				Element idElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_ID);
				if (idElement != null)
					sourceID = idElement.getText();
			}
		}
		if (targetElement != null) {				
			Element annotationElement = targetElement.element(XMLSOAPHelper.ANNOTATION_ELEMENT);
			if (annotationElement != null) {
				Element parentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID);
				if (parentElement != null)
					targetParentID = parentElement.getText();
				
				Element secondaryParentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_SECONDARY_PARENTID);
				if (secondaryParentElement != null)
					targetSecondaryParentID = secondaryParentElement.getText();
			}
		}

		
		// Verify that IDs have been supplied
		if (sourceID == null)
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_ID_NOT_FOUND, AnnotationServiceException.FaultType.REQUEST_ERROR);
		
		// The secondary parent is optional; only the primary target parent is required.
		if (targetParentID == null)
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_PARENT_ID_NOT_FOUND, AnnotationServiceException.FaultType.REQUEST_ERROR);
		
		
		// Clone the annotation
		Element cloneMapElement = cloneAnnotationById(Long.parseLong(sourceID), targetParentID, targetSecondaryParentID);
			
		
		// Build the response
		Document document = DocumentHelper.createDocument();
		// The clone response wrapper is always returned. The map is added only when
		// cloneAnnotationById produced one, which requires read permission on every parent.
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_CLONE_RESPONSE);
		
		if(cloneMapElement != null)
			responseElement.add(cloneMapElement);

		// Detaching lets the caller place the element into its own message.
		responseElement.detach();
		
		return responseElement;
	}
	
	
	/*
	 * Fetch the annotation given its id, clone it given the new parent IDs,
	 * and write the new annotation to the DB
	 */
	private Element cloneAnnotationById(Long id, String targetParentID, String targetSecondaryParentID) throws AnnotationServiceException
	{
		Element cloneResponseElement = null;
		
        EntityManager em = null;
        try {
        	// The entity manager is created inside the try, so the finally block closes it on
        	// every exit path, including the ANNOTATION_NOT_FOUND throw.
        	em = getResources().getEntityManagerFactory().createEntityManager();
			
			// Find the annotation by the id
	        Annotation annotation = em.find(Annotation.class, id);
	        // A missing row is reported as a NO_OBJECT fault carrying the requested ID.
	        if (annotation == null) {
	            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_NOT_FOUND, 
	                                                 new Object[] { id.toString() },
	                                                 AnnotationServiceException.FaultType.NO_OBJECT);
	        }
			
	        
	        // The source parent ID will identify target CM object for the read check
	        CMProperties sourceParentCMProps = getCMProperties(annotation.getParentId());
	        CMProperties targetParentCMProps = getCMProperties(targetParentID);
        	CMProperties targetSecondaryParentCMProps = null;
	        
	        MultiCMProperties multiCMProperties = null;
	        // The secondary target parent joins the permission request only when one was supplied,
	        // giving a batch of three entries instead of two.
	        if( targetSecondaryParentID != null ){
	        	targetSecondaryParentCMProps = getCMProperties(targetSecondaryParentID);
		        // Ensure the user has enough permissions (i.e. read) to perform the operation
		        multiCMProperties = getMultiCMPropertiesRequest( new CMProperties[] { sourceParentCMProps, targetParentCMProps, targetSecondaryParentCMProps } );
	        }
	        else
		        multiCMProperties = getMultiCMPropertiesRequest( new CMProperties[] { sourceParentCMProps, targetParentCMProps } );
	        
	        // readPermission is read on each individual entry after this one batched call, so the
	        // check depends on this call having run first.
	        multiCMProperties.getCMInfo();
	        // Without read permission on every parent, nothing is cloned and the method returns
	        // null. The request is still logged below.
	        if( sourceParentCMProps.readPermission() && targetParentCMProps.readPermission()
	        		&& (targetSecondaryParentCMProps == null || targetSecondaryParentCMProps.readPermission()) ){
	        	
		        // Clone and persist the result
			    Annotation clonedAnnotation = clone(annotation, targetParentID, targetSecondaryParentID);
		    	// The clone is wrapped as a not-found PersistResult, so persist writes it as a new
		    	// row.
		    	PersistorContext persistenceContext = getPersistorContext(em);
		    	PersistResult result = new PersistResult();
		    	result.setPersistedObject(clonedAnnotation);
		    	result.setFound(false);
		    	persistenceContext.persist(result);
		    	
		    	
		    	// The new ID is read only after persist, where the inserted row gets its ID.
		    	cloneResponseElement = buildMap( new Long[]{ annotation.getId() }, new Long[]{ clonedAnnotation.getId() } );
	        }
	        
	        
	        // The request is logged as a READ of the source annotation.
	        AnnotationLogger.getInstance().logUserRequest("READ", getRequest(), annotation);
        }
        finally {
        	if (em != null)
        		em.close();
        }
		
	    return cloneResponseElement;
	}
	
	
	/*
	 * Clone all annotations with the source parent IDs to new annotations with the given target parent IDs
	 */
	private Element cloneByParentId() throws AnnotationServiceException
	{
		String sourceParentID = null;
		String sourceSecondaryParentID = null;
		String targetParentID = null;
		String targetSecondaryParentID = null;

		Element sourceElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_SOURCE);
		Element targetElement = getOperationElement().element(XMLSOAPHelper.ANNOTATION_TARGET);
		if (sourceElement != null) {
			Element annotationElement = sourceElement.element(XMLSOAPHelper.ANNOTATION_ELEMENT);
			if (annotationElement != null) {
				Element parentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID);
				if (parentElement != null)
					sourceParentID = parentElement.getText();
				
				Element secondaryParentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_SECONDARY_PARENTID);
				if (secondaryParentElement != null)
					sourceSecondaryParentID = secondaryParentElement.getText();
			}
		}
		if (targetElement != null) {				
			Element annotationElement = targetElement.element(XMLSOAPHelper.ANNOTATION_ELEMENT);
			if (annotationElement != null) {
				Element parentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID);
				if (parentElement != null)
					targetParentID = parentElement.getText();
				
				Element secondaryParentElement = annotationElement.element(XMLSOAPHelper.ANNOTATION_SECONDARY_PARENTID);
				if (secondaryParentElement != null)
					targetSecondaryParentID = secondaryParentElement.getText();
			}
		}
		
		
		// Ensure the source and target parents are provided
		if (sourceParentID == null)
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_PARENT_ID_NOT_FOUND, AnnotationServiceException.FaultType.REQUEST_ERROR);
		
		if (targetParentID == null)
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_PARENT_ID_NOT_FOUND, AnnotationServiceException.FaultType.REQUEST_ERROR);
		
		// Don't allow undetermined secondary parents in source and target
		if( (sourceSecondaryParentID == null) != (targetSecondaryParentID == null) )
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_PARENT_ID_NOT_FOUND, AnnotationServiceException.FaultType.REQUEST_ERROR);
		
		
		// Build the response
		Document document = DocumentHelper.createDocument();
		// The wrapper is created before cloning, so it is returned even when cloning is skipped.
		Element responseElement = document.addElement(XMLSOAPHelper.ANN_CLONE_BY_PARENT_ID_RESPONSE);
		
		// Clone the annotations
		Element cloneMapElement = cloneAnnotationsByParentID(sourceParentID, sourceSecondaryParentID, targetParentID, targetSecondaryParentID);
		if(cloneMapElement != null)
			responseElement.add(cloneMapElement);

		responseElement.detach();
		return responseElement;
	}
	
	
	/*
	 * Generate a list of all annotations in the database with the given parentID and clone 
	 * all of the them with the given target parentID
	 */
	private Element cloneAnnotationsByParentID(String sourceParentID, String sourceSecondaryParentID, String targetParentID, String targetSecondaryParentID) throws AnnotationServiceException
	{
		Element cloneResponseElement = null;
		// The entity manager is created before the try, so the finally block only runs once
		// creation has succeeded.
		EntityManager em = getResources().getEntityManagerFactory().createEntityManager();
		try {
	        // Ensure the user can read both source and target
	        CMProperties sourceParentCMProps = getCMProperties(sourceParentID);
	        CMProperties targetParentCMProps = getCMProperties(targetParentID);
	        CMProperties sourceSecondaryParentCMProps = null;
	        CMProperties targetSecondaryParentCMProps = null;
	        
	        MultiCMProperties multiCMProperties = null;
	        // Because of the pairing check in cloneByParentId, both secondary IDs are present here
	        // or both are absent. The permission batch therefore has four entries or two.
	        if( sourceSecondaryParentID != null ){
	        	sourceSecondaryParentCMProps = getCMProperties(sourceSecondaryParentID);
	        	targetSecondaryParentCMProps = getCMProperties(targetSecondaryParentID);
		        // Ensure the user has enough permissions (i.e. read) to perform the operation
		        multiCMProperties = getMultiCMPropertiesRequest( new CMProperties[] { sourceParentCMProps, targetParentCMProps, sourceSecondaryParentCMProps, targetSecondaryParentCMProps } );
	        }
	        else
		        multiCMProperties = getMultiCMPropertiesRequest( new CMProperties[] { sourceParentCMProps, targetParentCMProps } );
	        
	        
	        multiCMProperties.getCMInfo();
	        // Every parent, source and target, primary and secondary, must be readable; otherwise
	        // no query, no clone and no log entry happens, and null is returned.
	        if( sourceParentCMProps.readPermission() && targetParentCMProps.readPermission()
	        		&& (sourceSecondaryParentCMProps == null || sourceSecondaryParentCMProps.readPermission())
	        		&& (targetSecondaryParentCMProps == null || targetSecondaryParentCMProps.readPermission()) ){
				AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
		    	// The lookup matches on the source parent and secondary parent. The secondary ID
		    	// is null when none was given.
		    	List<?> queryResults = annotationDAO.findAnnotationsByParentIDs(em, sourceParentID, sourceSecondaryParentID).getResultList();
		    	
		    	ArrayList<Long> oldIDList = new ArrayList<Long>(); 
		    	ArrayList<Long> newIDList = new ArrayList<Long>();
		    	ArrayList<Annotation> newAnnotationList = new ArrayList<Annotation>();
		    	PersistorContext persistenceContext = getPersistorContext(em);
		    	PersistResult result = new PersistResult();
		    	// The outer PersistResult is not counted and only groups the clones. Each clone is
		    	// added as a child, so one persist call writes them all; for example, three
		    	// matches give three children and a single persist.
		    	result.dontCount();
		    	Iterator<?> it = queryResults.iterator();
		    	while (it.hasNext()) {
			    	Annotation annotation = (Annotation)it.next();				    	
			    	Annotation clonedAnnotation = clone(annotation, targetParentID, targetSecondaryParentID);
			    	PersistResult aResult = new PersistResult();
			    	aResult.setPersistedObject(clonedAnnotation);
			    	aResult.setFound(false);
			    	result.addChild(aResult);
			    	// oldIDList and newAnnotationList grow in step, so position i pairs an
			    	// original with its clone.
			    	oldIDList.add(annotation.getId());
			    	newAnnotationList.add(clonedAnnotation);
		    	}
		    	persistenceContext.persist(result);
		    	
		    	// Convert the list of annotations to a list of ids
				int isz = newAnnotationList.size();
				for(int i = 0; i < isz; i++)
					newIDList.add(newAnnotationList.get(i).getId());
				
				
				// Build the response
				cloneResponseElement = buildMap(oldIDList.toArray(new Long[0]), newIDList.toArray(new Long[0]));
				
				
				// Log the request
				Annotation annotation = new Annotation();
				annotation.setParentId(sourceParentID);
				annotation.setSecondaryParentId(sourceSecondaryParentID);
				AnnotationLogger.getInstance().logUserRequest("READ", getRequest(), annotation);
	        }
		}
		finally {
			if (em != null)
				em.close();
		}
    	
		return cloneResponseElement;
	}

	
	/*
	 * Clones the source annotation creating a new Annotation Object. The newly created
	 * annotation is not written to the database.
	 */
	private Annotation clone(Annotation source, String parentID, String secondaryParentID){
		// The copy gets the source's context, text, locale, owner and both timestamps unchanged.
		// Only the parent IDs come from the arguments. No ID is set here.
		Annotation target = new Annotation();
		
		target.setContext(source.getContext());
		target.setCreationTime(source.getCreationTime());
		target.getText().setDescription(source.getText().getDescription());
		target.setLastModificationTime(source.getLastModificationTime());
		target.setLocale(source.getLocale());
		target.getText().setName(source.getText().getName());
		target.setOwner(source.getOwner());
		target.setParentId(parentID);
		target.setSecondaryParentId(secondaryParentID);
		
		// clone properties
		List<AnnotationProperty> annPropertyList = source.getProperties();
		// Each property is copied into a new AnnotationProperty, and both sides of the link are
		// set. The copy therefore shares no property objects with the source.
		for(AnnotationProperty sourceProp : annPropertyList){
			AnnotationProperty cloneProp = new AnnotationProperty();
			cloneProp.setName(sourceProp.getName());
			cloneProp.setValue(sourceProp.getValue());
			target.addProperty(cloneProp);
			cloneProp.setAnnotation(target);
		}
		
		return target;
	}

	/**
	 * Builds one map entry per index, pairing oldIDs[i] with newIDs[i]. newIDs must be at least as
	 * long as oldIDs, and unboxing to long means a null ID in either array throws
	 * NullPointerException.
	 */
	private Element buildMap( Long[] oldIDs, Long[] newIDs )
	{
		Document document = DocumentHelper.createDocument();
		
		Element annotationMapElement = document.addElement(XMLSOAPHelper.ANNOTATION_MAP);
		
		for(int i = 0; i < oldIDs.length; i++){
			long oldID = oldIDs[i];
			long newID = newIDs[i];
			
			Element annotationMapEntryElement = annotationMapElement.addElement(XMLSOAPHelper.ANNOTATION_MAP_ENTRY);
			
			Element oldIDElement = annotationMapEntryElement.addElement(XMLSOAPHelper.ANNOTATION_OLD_ID);
			oldIDElement.setText(""+oldID);
			
			Element newIDElement = annotationMapEntryElement.addElement(XMLSOAPHelper.ANNOTATION_NEW_ID);
			newIDElement.setText(""+newID);
		}
		
		// The map is detached from its temporary document because dom4j will not add an element
		// that already has a parent to another element.
		return (Element)annotationMapElement.detach();
	}
	
	/**
	 * Each call returns a new context bound to the given entity manager. The method is protected
	 * so subclasses can supply a different PersistorContext.
	 */
	protected PersistorContext getPersistorContext(EntityManager em){
		return new PersistorContextImpl(getResources().getQueryFactory(), em);
	}
	
}
