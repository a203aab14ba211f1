/*
 * Adapts CMIS repository operations to the Atom binding by turning each call into an HTTP request
 * against a URI built from the client's base URI and a fixed collection name. Writes post an Atom
 * entry built from properties, and reads fetch a resource; both parse the single-entry response
 * into a CMISObject through the shared parser. Content is written with a check-out, upload,
 * check-in sequence, so the working copy returned by check-out is what receives the stream.
 * Queries post a query document and parse the returned feed into a result holding objects and a
 * more-pages flag.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISDocument;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpResult;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.CMISQueryOptions;
import com.ibm.norbevia.cm.ecm.cmis.CMISQueryResult;
import com.ibm.norbevia.cm.ecm.cmis.ContentStream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.oasisOpen.docs.ns.cmis.core.x200908.QueryDocument;
import org.w3.x2005.atom.EntryDocument;

public class AtomConnection implements CMISConnection
{
    /**
     * Joins a collection URI and an id or path; the base URI is expected to end with its own
     * separator, since the collection names are appended to it directly.
     */
    private static final String PATH_SEPERATOR = "/";
    private static final String ROOT_COLLECTION = "ContentFlat";
    private static final String CONTENT_TEMPLATE = "Content";
    private static final String CHECKOUT_COLLECTION = "Checkedout";
    private static final String QUERY_COLLECTION = "Query";

    // properties sent back when checking in a private working copy
    static final String[] CHECK_IN_PROPERTY_NAMES = new String[] {"cmis:name",
            "cmis:objectId", "cmis:versionSeriesId", "cmis:versionSeriesCheckedOutId"};

    private final CMISHttpClient client;
    private final AtomParser parser;
    private final EntryBuilder entryBuilder;
    private final QueryDocumentBuilder queryBuilder;
    /**
     * The three collection URIs are fixed when the connection is built, so a later change to the
     * client's base URI does not reach them, while getObject, getObjectByPath and query read the
     * base URI on each call.
     */
    private final String rootCollectionURI;
    private final String checkOutCollectionURI;
    private final String contentTemplateURI;

    public AtomConnection(CMISHttpClient client)
    {
        this(client, AtomParser.getInstance(), EntryBuilder.getInstance(),
                QueryDocumentBuilder.getInstance());
    }

    /**
     * Package-visible so the parser and builders can be swapped; the public constructor passes the
     * shared singletons.
     */
    AtomConnection(CMISHttpClient client, AtomParser parser, EntryBuilder entryBuilder, QueryDocumentBuilder queryBuilder)
    {
        this.client = client;
        this.parser = parser;
        this.entryBuilder = entryBuilder;
        rootCollectionURI = client.getBaseURI() + ROOT_COLLECTION;
        checkOutCollectionURI = client.getBaseURI() + CHECKOUT_COLLECTION;
        contentTemplateURI = client.getBaseURI() + CONTENT_TEMPLATE;
        this.queryBuilder = queryBuilder;
    }

    @Override
    public CMISID createFolder(CMISID parent, Collection<CMISProperty> properties)
    {
        return createCMISObject(parent, properties).getID();
    }

    @Override
    public CMISID createDocument(CMISID parent, Collection<CMISProperty> properties)
    {
        return createCMISObject(parent, properties).getID();
    }

    /**
     * Creates the object, checks it out, uploads the stream to the private working copy and checks
     * it in, returning the id of the checked-in version rather than of the first object. The
     * object returned by checkOut must parse as a document, which needs base type, object id, type
     * id and name properties, or the cast throws ClassCastException.
     */
    @Override
    public CMISID createDocument(CMISID parent, Collection<CMISProperty> properties,
            ContentStream contentStream)
    {
        CMISObject object = createCMISObject(parent, properties);
        object = checkOut(object);
        CMISDocument document = (CMISDocument) object;
        document.setContentStream(contentStream);
        object = checkIn(object);
        return object.getID();
    }

    @Override
    public CMISID updateDocumentContent(CMISDocument document, ContentStream contentStream)
    {
        // Check-out posts the document's current properties to the checked-out collection, and the
        // returned working copy is what gets the new stream.
        CMISDocument pwcDocument = (CMISDocument) checkOut(document);
        pwcDocument.setContentStream(contentStream);
        CMISObject object = checkIn(pwcDocument);
        return object.getID();
    }

    @Override
    public CMISObject getObject(CMISID id)
    {
        String uri = client.getBaseURI() + CONTENT_TEMPLATE + PATH_SEPERATOR + id.getValue();
        return getCMISObject(uri);
    }

    @Override
    public CMISObject getObjectByPath(String path)
    {
        // The path is appended as given, with no encoding, so it must already be valid in a URI.
        String uri = client.getBaseURI() + CONTENT_TEMPLATE + PATH_SEPERATOR + path;
        return getCMISObject(uri);
    }

    @Override
    public CMISQueryResult query(String query, CMISQueryOptions options)
    {
        String uri = client.getBaseURI() + QUERY_COLLECTION;
        QueryDocument document = queryBuilder.buildDocument(query, options);
        // The query text and options travel as a query document in the request body, and the
        // response is an Atom feed rather than a single entry.
        CMISHttpResult result = client.postResource(uri, document.xmlText(),
                "application/cmisquery+xml");
        return parser.parseFeedStream(result.getResponseStream(), client);
    }

    private CMISObject createCMISObject(CMISID parent, Collection<CMISProperty> properties)
    {
        // New objects are posted into the flat content collection under the parent's id, e.g.
        // "…ContentFlat/7" for parent "7".
        String uri = rootCollectionURI + PATH_SEPERATOR + parent.getValue();
        return postEntry(properties, uri);
    }

    private CMISObject checkOut(CMISObject obj)
    {
        // Check-out posts every property of the object, not only the check-in subset.
        return postEntry(obj.getProperties(), checkOutCollectionURI);
    }

    private CMISObject postEntry(Collection<CMISProperty> properties, String uri)
    {
        // Each posted entry carries the client's user name alongside the properties.
        EntryDocument doc = entryBuilder.build(client.getUserName(), properties);
        CMISHttpResult result = client.postResource(uri, doc.xmlText(),
                "application/atom+xml;type=entry");
        return buildObjectFromResult(result);
    }

    private CMISObject checkIn(CMISObject obj)
    {
        // Only the name, object id and version-series properties go back on check-in, keeping
        // other properties of the working copy out of the request.
        List<CMISProperty> objProps = getCheckinProps(obj);
        EntryDocument pwcEntry = entryBuilder.build(client.getUserName(), objProps);
        // The check-in targets the working copy's own content URI, built from the id of the object
        // passed in.
        String uri = contentTemplateURI + PATH_SEPERATOR + obj.getID().getValue();
        CMISHttpResult result = client.checkinAtomEntry(uri, pwcEntry.xmlText());
        return buildObjectFromResult(result);
    }

    private List<CMISProperty> getCheckinProps(CMISObject obj)
    {
        // Names are looked up in array order; any the object lacks are skipped, so an object with
        // none yields an empty list.
        List<CMISProperty> objProps = new ArrayList<CMISProperty>(CHECK_IN_PROPERTY_NAMES.length);
        for(String checkInPropName : CHECK_IN_PROPERTY_NAMES)
        {
            CMISProperty prop = obj.getProperty(checkInPropName);
            if(prop != null)
            {
                objProps.add(prop);
            }
        }
        return objProps;
    }

    private CMISObject getCMISObject(String uri)
    {
        CMISHttpResult result = client.getResource(uri);
        return buildObjectFromResult(result);
    }

    private CMISObject buildObjectFromResult(CMISHttpResult result)
    {
        CMISObject resultObject = parser.parseEntryStream(result.getResponseStream(), client);
        // The response is released only after the parser has read its whole entry stream, since
        // releasing first would leave nothing to parse.
        result.release();
        return resultObject;
    }
}
