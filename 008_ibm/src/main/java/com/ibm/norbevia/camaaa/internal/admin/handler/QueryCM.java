package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.ExternalSearchPathImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.Group;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.NamespaceFolder;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.Role;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.Tenant;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogUtil;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.util.LocaleUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.XPath;

/**
 * This handler send a request to query the CM, converts the CM-owned classes
 * into our own SOAP representation, and sets the response.
 * 
 */
public class QueryCM
    extends DefaultHandler
{    
    /**
     * The anonymous user search path that replaces the anonymous search
     * strings in query requests.
     */
    public static final String ANONYMOUS_USER_CAMID = "CAMID(\"::Anonymous\")";
    
    private final static String ARRAY_TYPE = "arrayType";
    private final static String TYPE = "type";
    private final static String VALUE = "value";
    private final static String LOCALE = "locale";
    private final static String SEARCH = "search";
    private final static String REPLACE_1 = "CAMID(\"\")//~";
    private final static String REPLACE_2 = "~";

    
    // Cached XPath expressions. Since these XPath expressions are immutable,
    // we don't need to worry about thread-safety.
    private static final XPath MULTIPLE_QUERY_XPATH = DocumentHelper.createXPath("./SOAP-ENV:Body/bus:query/bus:requests/*");
    private static final XPath SEARCH_PATH_XPATH = DocumentHelper.createXPath("./*[local-name()='searchPath']/*");
    private static final XPath SINGLE_QUERY_XPATH = DocumentHelper.createXPath("./SOAP-ENV:Body/*[local-name()='query']");    
    private static final XPath MULTIPLE_QUERY_RESPONSE_XPATH = DocumentHelper.createXPath("/SOAP-ENV:Envelope/SOAP-ENV:Body/bus:queryResponse/*/*/*");
    private static final XPath SINGLE_QUERY_RESPONSE_XPATH = DocumentHelper.createXPath("/SOAP-ENV:Envelope/SOAP-ENV:Body/bus:queryResponse/*");
    
    private ICMAccessor cmAccessor;   

    /**
     * Replaces the anonymous search strings with the anonymous user search
     * path.
     * 
     * @param thequeryRequest
     *            The query request.
     */
    private static void replaceSearchString(Element thequeryRequest)
    {
        Element search = 
            thequeryRequest.element(SEARCH);

        // Only these two exact strings are rewritten; any other search expression, including one
        // that already holds the anonymous CAMID, is left as it is.
        if (search.getText().equals(REPLACE_1) ||
            search.getText().equals(REPLACE_2))            
        {
            search.setText(ANONYMOUS_USER_CAMID);
        }     
    }    

    /**
     * Converts the DOM-based item into our own object and adds it to the
     * result.
     * 
     * @param theResult
     *            The result to add the item to.
     * @param theItemElement
     *            The item element.
     * @param theArrayType
     *            The array type of the item.
     * @throws SoapFaultException
     */
    private void addItem(QueryResult theResult,
                         Element theItemElement,
                         String theArrayType)
        throws SoapFaultException
    {
        // The object class is the local name of the item's xsi:type.
        String objectClass = getXsiTypeName(theItemElement);
        String searchPathStr = DocumentHelper.valueOf(SEARCH_PATH_XPATH, theItemElement);
        SearchPath searchPath;
        
        // Paths starting with "CAMID" are internal search paths; anything else, such as an
        // external path, is wrapped as an external search path.
        if (searchPathStr.startsWith("CAMID"))
        {
            searchPath = new SearchPathImpl(searchPathStr);
        }
        else
        {
            searchPath = new ExternalSearchPathImpl(searchPathStr);
        }
        
        // The result creates the object from its search path and class; the concrete type it
        // returns picks which populate method runs below.
        BaseClass object = theResult.create(searchPath, objectClass);
        
        if (object instanceof Account)
        {
            populateAccount((Account) object,
                            theItemElement,
                            theResult);
        }
        else if (object instanceof Group)
        {
            populateGroup((Group) object, 
                          theItemElement, 
                          theResult);
        }
        else if (object instanceof Role)
        {
            populateRole((Role) object, 
                         theItemElement, 
                         theResult);
        }
        else if (object instanceof Namespace)
        {
            populateNamespace((Namespace) object,
                              theItemElement,
                              theResult);
        }
        else if (object instanceof NamespaceFolder)
        {
            populateNamespaceFolder((NamespaceFolder) object,
                                    theItemElement,
                                    theResult);
        }
        else if (object instanceof Tenant)
        {
            populateTenant((Tenant) object,
                           theItemElement,
                           theResult);
        }

        // Every item is added even when its class matches none of the branches above, in which
        // case it carries no populated properties.
        theResult.add(object);
    }

    /**
     * Returns the arrayType value of the element
     * 
     * @param theElement
     *            The element
     * @return The local name portion of the arrayType value
     */
    private String getArrayTypeName(Element theElement)
    {
        String arrayType = 
            theElement.attributeValue(QName.get(ARRAY_TYPE, "http://schemas.xmlsoap.org/soap/encoding/")); 
            
        String arrayTypeName = null;
                    
        if (arrayType != null) 
        {
            // Find the start position of actual type (skipping prefix)
            int endOfPrefix = arrayType.indexOf(':');
            // A colon at index 0 is not treated as a prefix separator, so the type then starts at
            // 0. For example, "bus:account[3]" gives a start of 4.
            int startOfType =  endOfPrefix > 0 ? endOfPrefix + 1 : 0;
            
            // Find the end position of actual type (following optional ARRAY)
            int endOfType = arrayType.indexOf('[', startOfType);
            // The '[' search starts after the prefix, so "bus:account[3]" yields "account" and
            // "bus:account" yields "account".
            if (endOfType > 0)
                arrayTypeName = arrayType.substring(startOfType, endOfType);
            else
                arrayTypeName = arrayType.substring(startOfType);
        }
        
        return arrayTypeName;
    }
    
    /**
     * Returns the value of the named child element.
     * 
     * @param theRoot
     *            The root node.
     * @param theElementName
     *            The child element name.
     * @return The value of the child element as a String, or null if not found.
     */
    private String getElementValue(Element theRoot, String theElementName)
    {
        String retval = null;
        Element element = theRoot.element(theElementName);
        
        if (element != null) 
        {
            // getStringValue concatenates all descendant text, so a child element with nested
            // elements yields their joined text.
            retval = element.getStringValue();
        }

        return retval;
    }

    /**
     * Returns the local name portion if the xsi:type exists.
     * 
     * @param theElement
     *            The element.
     * @return The local name portion if the xsi:type exists, or null
     *         otherwise.
     */
    private String getXsiTypeName(Element theElement)
    {
        String xsiType = 
            theElement.attributeValue(QName.get(TYPE, "http://www.w3.org/2001/XMLSchema-instance")); 

        String xsiTypeName = null;
            
        if (xsiType != null)
        {
            // Find the start position of actual type (skipping prefix)
            // e.g. "bus:Account" 
            int endOfPrefix = xsiType.indexOf(':');
            // For "bus:Account" the colon is at 3, so the name is "Account"; with no colon the
            // whole value is returned.
            int startOfType = endOfPrefix > 0 ? endOfPrefix + 1 : 0;
            xsiTypeName = xsiType.substring(startOfType);
        }
        
        return xsiTypeName;
    }
   
    @Override
    public boolean handleMessage(MessageContext theContext)
        throws SoapFaultException
    {
        // Unboxing throws NullPointerException if the direction flag is absent from the context.
        boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
        if (outboundDirection) 
        {
            // Don't need to do anything on outbound
            return true;
        }
        
        // Inbound
        SoapEnvelope request = 
            (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");        
        
        // Get all of the query requests from the SOAP request and replaces
        // the CAMID anonymous SEARCH string if it has not been replaced yet.
        Element soapRequest = LogUtil.getLoggableSoapEnvelope(((SoapEnvRequestImpl) request).getElement());
 
        // Multiple queries in a SOAP request is treated as an array of queries
        boolean isMultipleQuery = true;
        // A batched request puts each query under bus:requests; if none are found, the body's
        // query element is used as a single query instead.
        List<Element> queries = DocumentHelper.selectNodes(MULTIPLE_QUERY_XPATH, soapRequest);
        if (queries.isEmpty())
        {
            // A single query does not use an arrayType tag
            queries = DocumentHelper.selectNodes(SINGLE_QUERY_XPATH, soapRequest);
            // This flag must match the request shape, because the response XPath chosen below
            // depends on it.
            isMultipleQuery = false;
        }
        
        for (int i = 0; i < queries.size(); ++i)
        {
            // The search strings are rewritten in place on the request element, so the rewritten
            // text is what gets sent to CM.
            replaceSearchString(queries.get(i));
        }
        
        // Get the result and convert it back to an object.
        try
        {            
            // Get the tenant ID, if one exists, from the context.
            String tenantID = (String) theContext.get("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID");
            String[] readTenantIds = (String[]) theContext.
            get("com.ibm.norbevia.camaaa.internal.multitenacy.handler.readTenantID");
            
            Document doc = null;
            
            // Only when both tenant values are absent is the request sent without tenant
            // information.
            if ((tenantID == null) && (readTenantIds == null)) 
            {
                // send non-tenanted request
                doc = 
                    DocumentHelper.parseText(cmAccessor.invoke(soapRequest.asXML()));
            }
            else
            {     
                // send tenanted request
                doc = 
                    sendTenantedRequest(soapRequest, tenantID, readTenantIds);
            }
            
            // The response path depth differs by shape: batched responses are three levels under
            // queryResponse, single ones only one.
            Element responseElement = doc.getRootElement();
                        
            // Multiple queries in a SOAP request is treated as an array of queries
            List<Element> items;
            if (isMultipleQuery)
            {
                items = DocumentHelper.selectNodes(MULTIPLE_QUERY_RESPONSE_XPATH, responseElement);
            }
            else
            {
                // A single query does not use an arrayType tag
                items = DocumentHelper.selectNodes(SINGLE_QUERY_RESPONSE_XPATH, responseElement);
            }
            
            // Populate the response results
            SoapEnvelope response = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
            QueryResponse queryResponse = (QueryResponse) response.getBody().getBodyEntry();            
            // Results are matched to response items by index; more items than results throws
            // ArrayIndexOutOfBoundsException, which is wrapped below.
            QueryResult queryResult[] = queryResponse.getResult();
            
            for (int i = 0; i < items.size(); ++i)
            {
                // Each response item fills the result at the same position, so the result array
                // must be in the same order as the requests.
                populateResults(items.get(i), queryResult[i]);
            }
            
            return true;
        }
        catch(Exception e)
        {
            // Every failure, including parse errors and SOAP faults from CM, is rethrown as a
            // function-call failure with the original as the cause.
            throw new FunctionCallFailedException(QueryCM.class.toString(), 
                                                  "Method.invoke(cmServiceInstance, queryRequest)",
                                                  e);
        }        
    }
    
    /**
     * Sends a tenanted request.
     * 
     * @param theSoapRequest The SOAP request.
     * @param theWriteTenantID The tenant ID.
     * @param theReadTenantIds The read tenant IDs.
     */
    private Document 
    sendTenantedRequest(Element theSoapRequest, 
                        String theWriteTenantID, 
                        String[] theReadTenantIds)
        throws DocumentException,
               SoapFaultException
    {
        // Special case: If the readTenantIds is null but the tenantID is not, we should
        // assign an empty list instead of null.
        String[] readTenantIdsToUse = theReadTenantIds;
        // A write tenant with no read tenants still needs a read set, so it becomes empty here and
        // then gets the empty and write IDs below.
        if ((theReadTenantIds == null) &&
            (theWriteTenantID != null))
        {
            readTenantIdsToUse = new String[0];
        }
        
        // Construct the set of read tenant IDs. The set includes the empty
        // tenant ID, the read tenants, and possibly the write tenant.
        Set<String> readTenantIdsSet = null;

        // This is null only when both inputs are null, which handleMessage routes to the
        // non-tenanted path instead.
        if (readTenantIdsToUse != null)
        {
            // Sized for the read IDs plus the empty ID and the write ID. For example, 3 read IDs
            // give a capacity of 5.
            readTenantIdsSet = new HashSet<String>(readTenantIdsToUse.length + 2);
            
            for (String readId : readTenantIdsToUse)
            {
                readTenantIdsSet.add(readId);
            }
            
            // Always include the empty tenant ID.
            readTenantIdsSet.add("");
            
            if (theWriteTenantID != null)
            {
                // The write tenant is always readable, even when it was not listed among the read
                // tenants.
                readTenantIdsSet.add(theWriteTenantID);
            }
        }
        
        return 
            DocumentHelper.parseText(cmAccessor.invoke(theSoapRequest.asXML(), 
                                                       theWriteTenantID,
                                                       readTenantIdsSet));
    }

    @Override
    public void
    init(HandlerInfo theConfig) 
        throws LocalizableException
    {
        // The accessor is set only here, so handleMessage relies on init having run first.
        cmAccessor = CMAccessor.getInstance();
    }  

    /**
     * Sets the ancestors of a particular BaseClass object.
     * 
     * @param theBaseClass
     *            The BaseClass object.
     * @param theResult
     *            The QueryResult object.
     * @param theParent
     *            The ancestors property DOM element.
     * @throws SoapFaultException
     */
    private void parseObjectAncestors(BaseClass theBaseClass, 
                                      QueryResult theResult, 
                                      Element theParent)
        throws SoapFaultException
    {
        BaseClass[] ancestors = null;
        Element value = theParent.element(VALUE);
        
        if (value != null)
        {
            List items = value.elements();
            // The array is one shorter than the list because the first entry is expected to be
            // /directory. If it is not, the last write overflows; an empty list gives a size of -1
            // and throws.
            ancestors = new BaseClass[items.size() - 1];
            int cursor = 0;

            // Do not include the /directory level                
            for (int j = 0; j< items.size(); ++j)
            {
                Element ancestorElement = (Element) items.get(j);
                
                String objectClass = getElementValue(ancestorElement, "objectClass");
                String title = getElementValue(ancestorElement, "title");
                // A missing searchPath child gives null and a NullPointerException on the
                // comparison below.
                String searchPath = getElementValue(ancestorElement, "searchPath");
                
                // Skip /directory
                if (!searchPath.equals("/directory") || j != 0)
                {
                    ancestors[cursor] = 
                        theResult.create(new SearchPathImpl(searchPath), objectClass);
                    // The title is added without a locale.
                    ancestors[cursor].addName(null, title);
                    ++cursor;
                }
            }
        }
        
        theBaseClass.setAncestors(ancestors);
    }

    /**
     * Populates the Account class.
     * 
     * @param theAccount
     *            The Account class object.
     * @param theElement
     *            The DOM representing the CM Account class object.
     * @param theResult
     *            The QueryResult object.
     */
    private void populateAccount(Account theAccount, 
                                 Element theElement, 
                                 QueryResult theResult)
        throws SoapFaultException
    {
        // Retrieve the properties.
        List properties = theElement.elements();
        
        // Process the values.
        populateUiClass(theAccount, properties, theResult);
        
        for (int i = 0; i < properties.size(); ++i)
        {
            Element property = (Element) properties.get(i);
            String propertyName = property.getName();
            
            if (propertyName.equals("businessPhone"))
            {
                String businessPhone = getElementValue(property, VALUE);
                theAccount.setBusinessPhone(businessPhone);                
            }
            else if (propertyName.equals("contentLocale"))
            {
                String localeStr = getElementValue(property, VALUE);
                // new Locale is given the whole string as the language, so a value such as "en-us"
                // is not split into language and country; a missing child gives null and throws.
                Locale locale = new Locale(localeStr);
                theAccount.setContentLocale(locale);
            }
            else if (propertyName.equals("email"))
            {
                String email = getElementValue(property, VALUE);
                theAccount.setEmail(email);                
            }
            else if (propertyName.equals("faxPhone"))
            {
                String faxPhone = getElementValue(property, VALUE);
                theAccount.setFaxPhone(faxPhone);                            
            }
            else if (propertyName.equals("givenName"))
            {
                String value = getElementValue(property, VALUE);
                theAccount.setGivenName(value);                   
            }
            else if (propertyName.equals("homePhone"))
            {
                String value = getElementValue(property, VALUE);
                theAccount.setHomePhone(value);                               
            }
            else if (propertyName.equals("mobilePhone"))
            {
                String value = getElementValue(property, VALUE);
                theAccount.setMobilePhone(value);                               
            }
            else if (propertyName.equals("pagerPhone"))
            {
                String value = getElementValue(property, VALUE);
                theAccount.setPagerPhone(value);                                                     
            }
            else if (propertyName.equals("parameters"))
            {
                Element value = property.element(VALUE);
                
                if (value != null)
                {
                    List items = value.elements();
                    
                    for (int j = 0; j < items.size(); ++j)
                    {
                        // Each parameter keeps the use value of every item under its name.
                        Element parameterElement = (Element) items.get(j);
                        String name = getElementValue(parameterElement, "name");
                        List parmValueItems = parameterElement.element(VALUE).elements();
                        for (int k = 0; k < parmValueItems.size(); ++k)
                        {
                            theAccount.addParameter(name, getElementValue((Element) parmValueItems.get(k), "use"));
                        }
                    }
                }
            }            
            else if (propertyName.equals("postalAddress"))
            {
                String value = getElementValue(property, VALUE);
                theAccount.setPostalAddress(value);                                                                                 
            }
            else if (propertyName.equals("productLocale"))
            {
                String localeStr = getElementValue(property, VALUE);
                Locale locale = new Locale(localeStr);
                theAccount.setProductLocale(locale);                
            }
            else if (propertyName.equals("surname"))
            {
                String value = getElementValue(property, VALUE);
                theAccount.setSurname(value);                                                                                                 
            }
            else if (propertyName.equals("userName"))
            {
                String value = getElementValue(property, VALUE);
                theAccount.setUserName(value);                                                                                                                 
            }
        }
    }
    
    /**
     * Populates the BaseClass.
     * 
     * @param theBaseClass
     *            The BaseClass object.
     * @param theProperties
     *            The properties.
     * @param theResult
     *            The QueryResult object.
     * @throws SoapFaultException
     */
    private void populateBaseClass(BaseClass theBaseClass, 
                                   List theProperties,
                                   QueryResult theResult)
        throws SoapFaultException
    {
        for (int i = 0; i < theProperties.size(); ++i)
        {
            Element property = (Element) theProperties.get(i);
            String propertyName = property.getName();
            
            if (propertyName.equals("ancestors"))
            {
                parseObjectAncestors(theBaseClass, theResult, property);
            }
            else if (propertyName.equals("hasChildren"))
            {
                // Boolean.valueOf is false for anything but a case-insensitive "true", including a
                // missing value.
                Boolean hasChildren = Boolean.valueOf(getElementValue(property, "value"));
                theBaseClass.setHasChildren(hasChildren);
            }
            else if (propertyName.equals("name"))
            {
                Element value = property.element(VALUE);
                
                if (value != null)
                {
                    List items = value.elements();
                    
                    for (int j = 0; j < items.size(); ++j)
                    {
                        Element nameElement = (Element) items.get(j);
                        String localeStr = getElementValue(nameElement, LOCALE);
                        // Each name is added under the locale built from its locale child; the
                        // null argument is passed as the second parameter.
                        Locale locale = LocaleUtil.createContentLocale(localeStr, null);
                        String name = getElementValue(nameElement, "value");
                        theBaseClass.addName(locale, name);
                    }
                }
            }
            else if (propertyName.equals("tenantID"))
            {
                String tenant = getElementValue(property, VALUE);
                theBaseClass.setTenantID(tenant);
            }
            else if (propertyName.equals("disabled"))
            {
                Boolean isDisabled = Boolean.valueOf(getElementValue(property, VALUE));
                theBaseClass.setDisabled(isDisabled);
            }
        }
    }
    
    /**
     * Populates the Group class.
     * 
     * @param theGroup
     *            The Group class object.
     * @param theElement
     *            The DOM representing the CM Group class object.
     * @param theResult
     *            The QueryResult object.
     */
    private void populateGroup(Group theGroup, 
                               Element theElement, 
                               QueryResult theResult)
        throws SoapFaultException
    {
        // Retrieve the properties.
        List properties = theElement.elements();
        
        // Process the values.
        populateUiClass(theGroup, properties, theResult);
        
        for (int i = 0; i < properties.size(); ++i)
        {
            Element property = (Element) properties.get(i);
            String propertyName = property.getName();
            
            // This is listed only to make it explicit; members are neither read nor set.
            if (propertyName.equals("members"))
            {
                // Members are not populated.
            }
        }        
    }
    
    /**
     * Populates the Namespace class.
     * 
     * @param theNamespace
     *            The Namespace class object.
     * @param theElement
     *            The DOM representing the CM Namespace class object.
     * @param theResult
     *            The QueryResult object.
     */
    private void populateNamespace(Namespace theNamespace, 
                                   Element theElement, 
                                   QueryResult theResult)
        throws SoapFaultException
    {
        // Retrieve the properties.
        List properties = theElement.elements();
        
        // Process the values.
        populateUiClass(theNamespace, properties, theResult);
        
        for (int i = 0; i < properties.size(); ++i)
        {
            Element property = (Element) properties.get(i);
            String propertyName = property.getName();
            
            if (propertyName.equals("capabilities"))
            {
                // Capabilities are not populated.
            }
            else if (propertyName.equals("namespaceFormat"))
            {
                // The namespace format is not populated.
            }
        }               
    }
    
    /**
     * Populates the NamespaceFolder.
     * 
     * @param theFolder
     *            The NamespaceFolder object.
     * @param theElement
     *            The DOM representing the CM NamespaceFolder class.
     * @param theResult
     *            The QueryResult object.
     */
    private void populateNamespaceFolder(NamespaceFolder theFolder, 
                                         Element theElement, 
                                         QueryResult theResult)
        throws SoapFaultException
    {
        // Retrieve the properties.
        List properties = theElement.elements();
        
        // Process the values.
        populateUiClass(theFolder, properties, theResult);
    }

    /**
     * Populates the result.
     * 
     * @param theQueryResultElement
     *            The QueryResult element.
     * @param theQueryResult
     *            The QueryResult.
     * @throws SoapFaultException
     */
    private void populateResults(Element theQueryResultElement, QueryResult theQueryResult)
        throws SoapFaultException
    {  
        List items = theQueryResultElement.elements();
        // The array type is computed but addItem does not use it.
        String arrayType = getArrayTypeName(theQueryResultElement);                    
        
        // This will iterate through an empty list if a <search> returns zero 
        // results.  This is desired behaviour.
        for (int i = 0; i < items.size(); ++i)
        {
            Element itemElement = (Element) items.get(i);            
            addItem(theQueryResult, itemElement, arrayType);
        }
    }
    
    /**
     * Populates the Role class.
     * 
     * @param theRole
     *            The Role class object.
     * @param theElement
     *            The DOM representing the CM Role class object.
     * @param theResult
     *            The QueryResult object.
     */
    private void populateRole(Role theRole, 
                              Element theElement, 
                              QueryResult theResult)
        throws SoapFaultException
    {
        // Retrieve the properties.
        List properties = theElement.elements();
        
        // Process the values.
        populateUiClass(theRole, properties, theResult);
        
        for (int i = 0; i < properties.size(); ++i)
        {
            Element property = (Element) properties.get(i);
            String propertyName = property.getName();
            
            if (propertyName.equals("members"))
            {
                // Members are not populated.
            }
        }        
    }
    
    /**
     * Populates the Tenant class.
     * 
     * @param theTenant
     *            The Tenant class object.
     * @param theElement
     *            The DOM representing the CM Tenant object.
     * @param theResult
     *            The QueryResult object.
     */
    private void populateTenant(Tenant theTenant, 
                                Element theElement, 
                                QueryResult theResult)
        throws SoapFaultException
    {
        // Retrieve the properties.
        List properties = theElement.elements();
        
        // Process the values.
        populateUiClass(theTenant, properties, theResult);        
    }
    
    /**
     * Populates the UiClass.
     * 
     * @param theUiClass
     *            The UiClass object.
     * @param theProperties
     *            The properties.
     * @param theResult
     *            The QueryResult object.
     * @throws SoapFaultException
     */
    private void populateUiClass(UiClass theUiClass, 
                                 List theProperties,
                                 QueryResult theResult)
        throws SoapFaultException
    {
        // Base properties are applied first, then descriptions are added from the same property
        // list.
        populateBaseClass(theUiClass, theProperties, theResult);
        
        for (int i = 0; i < theProperties.size(); ++i)
        {
            Element property = (Element) theProperties.get(i);
            String propertyName = property.getName();
            
            if (propertyName.equals("description"))
            {
                Element value = property.element(VALUE);
                
                if (value != null)
                {
                    List items = value.elements();
                    
                    for (int j = 0; j< items.size(); ++j)
                    {
                        Element descriptionElement = (Element) items.get(j);                    
                        String localeStr = getElementValue(descriptionElement, LOCALE);
                        // Like names, each description is keyed by its own locale element.
                        Locale locale = LocaleUtil.createContentLocale(localeStr, null);
                        String description = getElementValue(descriptionElement, VALUE);            
                        theUiClass.addDescription(locale, description);
                    }
                }
            }
        }
    }
}
