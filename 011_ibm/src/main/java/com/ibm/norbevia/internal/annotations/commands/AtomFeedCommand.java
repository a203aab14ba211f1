/*
 * Serves an administrator-only Atom feed of stored annotations over REST, one page at a time; SOAP
 * calls are rejected as not implemented. performRestAction checks the caller's session, opens an
 * EntityManager for the call and runs a paged query through the annotation DAO. It then turns the
 * rows into a feed whose links are built from the configured gateway. Each entry carries the
 * annotation's title, id, update time, owner name, summary and serialized XML, with references
 * swapped for CM references and the parent's policies attached. The query fetches one row beyond
 * the page size so the feed can tell whether a next page exists.
 */
package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.convert.serialize.Serializer;
import com.ibm.norbevia.internal.annotations.convert.serialize.SerializerContextImpl;
import com.ibm.norbevia.internal.annotations.convert.serialize.SerializerFactory;
import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.annotations.users.CMPolicyProperties;
import com.ibm.norbevia.internal.annotations.users.CMProperties;
import com.ibm.norbevia.internal.annotations.users.MultiCMProperties;
import com.ibm.norbevia.internal.annotations.users.Session;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class AtomFeedCommand extends AnnotationCommand {

    /**
     * All feed and entry elements are qualified in the Atom namespace with the "atom" prefix.
     */
    private static final Namespace NS_ATOM = Namespace.get("atom", "http://www.w3.org/2005/Atom");
    private static final QName ATOM_FEED = new QName("feed", NS_ATOM);
    private static final QName ATOM_ID = new QName("id", NS_ATOM);
    private static final QName ATOM_SUBTITLE = new QName("subtitle", NS_ATOM);
    private static final QName ATOM_LINK = new QName("link", NS_ATOM);
    private static final QName ATOM_TITLE = new QName("title", NS_ATOM);
    private static final QName ATOM_UPDATED = new QName("updated", NS_ATOM);
    private static final QName ATOM_ENTRY = new QName("entry", NS_ATOM);
    private static final QName ATOM_AUTHOR = new QName("author", NS_ATOM);
    private static final QName ATOM_NAME = new QName("name", NS_ATOM);
    private static final QName ATOM_SUMMARY = new QName("summary", NS_ATOM);
    private static final QName ATOM_CONTENT = new QName("content", NS_ATOM);

    private static final String ATOM_REL_ATTRIBUTE = "rel";
    private static final String ATOM_HREF_ATTRIBUTE = "href";
    private static final String ATOM_TYPE_ATTRIBURE = "type";
    
    /**
     * Carries the paging inputs alongside the fetched rows. results may hold up to pageSize + 1
     * rows; the extra row only signals that another page follows.
     */
    private class QueryResults {
        public int pageSize;
        public int pageNum;
        public String timestamp;
        public List<?> results;
        
        public QueryResults(int pageSize, int pageNum, String timestamp, List<?> results) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.timestamp = timestamp;
            this.results = results;
        }
        
        /**
         * Builds the query string for the following page and keeps the timestamp filter when one
         * was given. For example, pageSize 10, pageNum 3 and timestamp T give
         * "?pageSize=10&pageNumber=4&timestamp=T".
         */
        public String getNextPageURI() {
            String ret_value = "?pageSize=" + pageSize + "&pageNumber=" + (pageNum + 1); 
            if (timestamp != null) {
                ret_value = ret_value + "&timestamp="+timestamp;
            }
            return ret_value;
        }
    };
    
    public AtomFeedCommand(MessageContext mc, AnnotationResources resources) {
        super(mc, resources);
    }

    /**
     * Rejects non-administrators before touching the database, then queries and builds the feed
     * while the EntityManager is open. The finally block closes the EntityManager even when the
     * query or the feed building throws. The feed is returned as XML text with the Atom media
     * type.
     */
    @Override
    public RestResponse performRestAction(String sourceID) throws AnnotationServiceException {

        EntityManager em = null;
        QueryResults results = null;
        Element feedElement = null;
        
        Session identity = getSession();
        identity.getCMInfo(); // force load Session from CM
        if (!identity.isAdministrator())
        {
            throw new AnnotationServiceException(AnnotationI18NCode.NOT_ADMINISTRATOR);
        }

        try {
            em = getResources().getEntityManagerFactory().createEntityManager();
            results = executeQuery(em);
            feedElement = buildAtomDocument(results);
        } finally {
            if (em != null) {
                em.close();
            }
        }
        
        return new RestResponse(feedElement.asXML(), "application/atom+xml");
    }

    /**
     * Reads the gateway URL from configuration first, because the self link and any next-page link
     * are both built from it. A failure to read it is reported as GET_PROPERTY_FAILED.
     */
    private Element buildAtomDocument(QueryResults results) throws AnnotationServiceException {

        String gateway = null;
        try {
            CRNProperties properties = getResources().getConfiguration();
            gateway = properties.getProperty("gateway");
        } catch (PropertiesException e) {
            throw new AnnotationServiceException(AnnotationI18NCode.GET_PROPERTY_FAILED, new Object[] { "gateway" });
        }

        org.dom4j.Document doc = DocumentHelper.createDocument();
        Element feedElement = doc.addElement(ATOM_FEED);
        feedElement.addElement(ATOM_ID);
        feedElement.addElement(ATOM_SUBTITLE);
        Element selfLinkElement = feedElement.addElement(ATOM_LINK);
        selfLinkElement.addAttribute(ATOM_REL_ATTRIBUTE, "self");
        selfLinkElement.addAttribute(ATOM_TYPE_ATTRIBURE, "application/atom+xml");
        selfLinkElement.addAttribute(ATOM_HREF_ATTRIBUTE, gateway + "/annotations/atom");
        // Entries are collected here before being attached. Whether a next-page link is needed is
        // known only after the loop, and that link must come before title, updated and the
        // entries.
        List<Element> entryElements = new ArrayList<Element>();
        
        Iterator it = results.results.iterator();
        Annotation annotation;
        // Consumes at most pageSize rows: with pageSize 10 and 11 rows fetched, ten entries are
        // built and one row is left for the check below.
        for (int i = 0; i<results.pageSize && it.hasNext(); i++) {
            annotation = (Annotation)it.next();
            Element atomEntryElement = buildAtomEntry(annotation);
            if (atomEntryElement != null) {
                entryElements.add(atomEntryElement);
            }
        }
        
        if (it.hasNext()) {
            //There are more pages so place a reference to the next page in the link:
            Element nextLinkElement = feedElement.addElement(ATOM_LINK);
            nextLinkElement.addAttribute(ATOM_REL_ATTRIBUTE, "nextPage");
            nextLinkElement.addAttribute(ATOM_TYPE_ATTRIBURE, "application/atom+xml");
            // For a page-1 request of size 10 with no timestamp, the href ends in
            // "/annotations/atom?pageSize=10&pageNumber=2".
            nextLinkElement.addAttribute(ATOM_HREF_ATTRIBUTE, gateway + "/annotations/atom" + results.getNextPageURI());
        }
        
        // The resulting child order is id, subtitle, self link, the optional nextPage link, title,
        // updated, then each entry. The feed-level id, subtitle, title and updated elements are
        // left empty.
        feedElement.addElement(ATOM_TITLE);
        feedElement.addElement(ATOM_UPDATED);
        
        for (Element e : entryElements) {
            feedElement.add(e);
        }

        return feedElement;
    }

    /**
     * Gathers CM property objects for the parent, the owner and, when present, the secondary
     * parent, and issues them as one combined request. It then builds the entry from the
     * annotation fields and those properties. The returned element is detached from its scratch
     * document so it can be added to the feed.
     */
    private Element buildAtomEntry(Annotation annotation) throws AnnotationServiceException {
        
        CMPolicyProperties parentCMProps = getCMPolicyProperties(annotation.getParentId());
        CMProperties ownerCMProps = getCMProperties(annotation.getOwner());
        CMProperties secondaryParentCMProps = null;
        
        if (annotation.getSecondaryParentId() != null) {
            secondaryParentCMProps = getCMProperties(annotation.getSecondaryParentId());
        }
        
        // The array holds two or three property objects depending on whether a secondary parent
        // exists; in both cases the parent comes first and the owner last.
        MultiCMProperties multiRequest = annotation.getSecondaryParentId() == null
                ? getMultiCMPropertiesRequest(new CMProperties[] { parentCMProps, ownerCMProps })
                : getMultiCMPropertiesRequest(new CMProperties[] { parentCMProps, secondaryParentCMProps, ownerCMProps });
        // Issued before any of the individual property objects are read below for the owner name,
        // policies and CM references.
        multiRequest.getCMInfo();

        org.dom4j.Document entryDocument = DocumentHelper.createDocument();
        Element entryElement = entryDocument.addElement(ATOM_ENTRY);

        // Title and summary elements are always emitted with type text; their text is added only
        // when the annotation's name or description is non-null.
        Element titleElement = entryElement.addElement(ATOM_TITLE);
        titleElement.addAttribute(ATOM_TYPE_ATTRIBURE, "text");
        if (annotation.getText().getName() != null) {
            titleElement.addText(annotation.getText().getName());
        }

        Element idEntryElement = entryElement.addElement(ATOM_ID);
        // Concatenating with an empty string turns the id into text.
        idEntryElement.addText("" + annotation.getId());

        Element updatedEntryElement = entryElement.addElement(ATOM_UPDATED);
        // Uses the same formatter that executeQuery uses to parse the timestamp form value.
        updatedEntryElement.addText(XMLSOAPHelper.dateTimeFormat.format(annotation.getLastModificationTime()));

        Element authorElement = entryElement.addElement(ATOM_AUTHOR);
        Element authorNameElement = authorElement.addElement(ATOM_NAME);
        authorNameElement.setText(ownerCMProps.getDefaultName());

        Element summaryElement = entryElement.addElement(ATOM_SUMMARY);
        summaryElement.addAttribute(ATOM_TYPE_ATTRIBURE, "text");
        if (annotation.getText().getDescription() != null) {
            summaryElement.addText(annotation.getText().getDescription());
        }
        
        Element contentElement = entryElement.addElement(ATOM_CONTENT);
        contentElement.addAttribute(ATOM_TYPE_ATTRIBURE, "application/xml");
        
        //Get the AnnotationPolicies
        Element policies = parentCMProps.getPolicies();

        SerializerFactory serializerFactory = getResources().getSerializerFactory();
        // The serializer's output has parent, owner and secondary parent children, which are
        // cleared below and refilled with CM references.
        Serializer serializer = serializerFactory.getSerializer(annotation, new SerializerContextImpl(getRequest()));
        Element serializedAnnotationElement = serializer.convert();
        
        //Annotation XML but refs still need to be correctly set:
        org.dom4j.Element parentElement = serializedAnnotationElement.element(XMLSOAPHelper.ANNOTATION_PARENTID);
        parentElement.clearContent();
        parentElement.add(parentCMProps.getCMRef());
        
        org.dom4j.Element ownerElement = serializedAnnotationElement.element(XMLSOAPHelper.ANNOTATION_OWNER);
        ownerElement.clearContent();
        ownerElement.add(ownerCMProps.getCMRef());
        
        // The secondary parent child is rewritten only when the annotation has one, which matches
        // the property object fetched above.
        if (annotation.getSecondaryParentId() != null) {
            org.dom4j.Element secondaryParentElement = serializedAnnotationElement.element(XMLSOAPHelper.ANNOTATION_SECONDARY_PARENTID);
            secondaryParentElement.clearContent();
            secondaryParentElement.add(secondaryParentCMProps.getCMRef());
        }
    
        // The serialized annotation goes inside content, and the parent's policies element is
        // appended as its last child.
        contentElement.add(serializedAnnotationElement);
        serializedAnnotationElement.add(policies);
        
        // the entryElement object has the document as its parent; if we do
        // not detach it, adding it to the feedElement would leave it with
        // two parents
        entryElement.detach();

        return entryElement;
    }

    /**
     * Reads the pageSize, pageNumber and optional timestamp form values; the first two are
     * required, and pageNumber must be at least 1. Without a timestamp every annotation is
     * queried; with one, only those the DAO finds as new or updated since that time. A non-numeric
     * pageSize or pageNumber makes Integer.parseInt throw NumberFormatException out of this
     * method.
     */
    private QueryResults executeQuery(EntityManager em) throws AnnotationServiceException {
        String pageSizeFormValue = getRequest().getFormValue("pageSize");
        String pageNumberFormValue = getRequest().getFormValue("pageNumber");
        String timeStampFormValue = getRequest().getFormValue("timestamp");
        if (pageSizeFormValue == null) {
            throw new AnnotationServiceException(AnnotationI18NCode.INVALID_PAGE_SIZE);
        }
        
        if (pageNumberFormValue == null) {
            throw new AnnotationServiceException(AnnotationI18NCode.INVALID_PAGE_NUMBER);
        }

        int pageSize = Integer.parseInt(pageSizeFormValue);
        int pageNumber = Integer.parseInt(pageNumberFormValue);
        
        if (pageNumber < 1) {
            throw new AnnotationServiceException(AnnotationI18NCode.INVALID_PAGE_NUMBER);
        }

        AnnotationDAO annotationDAO = getResources().getDAOFactory().buildDAO(AnnotationDAO.class);
        List<?> results = null;
        Query annotationQuery = null;
        
        if (timeStampFormValue == null) {
            annotationQuery = annotationDAO.findAll(em);
        }
        else {
            Date timeFrom = null;
            try {
                // A timestamp the formatter cannot parse is reported as INVALID_DATE_FORMAT with
                // the raw value and flagged as a request error.
                timeFrom = XMLSOAPHelper.dateTimeFormat.parse(timeStampFormValue);
            }
            catch (ParseException e) {
                throw new AnnotationServiceException(AnnotationI18NCode.INVALID_DATE_FORMAT, new Object[]{timeStampFormValue}, e, AnnotationServiceException.FaultType.REQUEST_ERROR);
            }
            
            annotationQuery = annotationDAO.findNewUpdatedAnnotations(em, timeFrom);
        }
        
        //We want to offset the queries to pull the right results
        annotationQuery.setFirstResult( (pageNumber-1) * pageSize );
        
        //We want to return one more than our specified page size to know 
        //if there are more pages to return.
        annotationQuery.setMaxResults(pageSize + 1);
        // Rows for earlier pages are skipped and one extra row is fetched. For example, pageSize
        // 10 and pageNumber 3 set first result 20 and max results 11, so rows 21 to 31 come back.
        results = annotationQuery.getResultList();

        return new QueryResults(pageSize, pageNumber, timeStampFormValue, results);
    }

    /**
     * SOAP is not supported for this command; every call throws NOT_IMPLEMENTED.
     */
    @Override
    public Element performSoapAction() throws AnnotationServiceException {
        throw new AnnotationServiceException(AnnotationI18NCode.NOT_IMPLEMENTED);
    }

}
