package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryRequest;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResultImpl;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * A handler that queries Norbevia for some object(s)
 *
 */
/**
 * Query Norbevia CM for any property of any object.
 * 
 * Inbound
 * ------------------------------------------------------------------
 * 
 * <pre>
 * Params:
 * key = com.ibm.cognos.camaaa.internal.admin.searchPath, value = expression
 * key = com.ibm.cognos.camaaa.internal.admin.properties, value = String[] with non-null values
 * key = com.ibm.cognos.camaaa.internal.admin.searchTargetNamespace
 * 
 * From the context: TENANT_IDS, VISA
 * 
 * Node:
 * mandatory: searchTargetNamespace
 * optional: disableCM
 * 
 * 
 * Stored in the context:
 * key = com.ibm.cognos.camaaa.internal.admin.soap.QueryResult, value = a single Norbevia query result
 * </pre>
 */
public class AdhocQuery
    extends DefaultHandler
{
  private static final String XSI_TYPE = "xsi:type";
  private static final String NORBEVIA_NAMESPACE = "";

  /**
   * The QueryCM Handler object.
   */
  private QueryCM queryCM;

  /**
   * Convenience for disabling CM during tests.
   */
  private boolean disableCM;

  /**
   * Makes the query search request.
   * 
   * @param searchString The search string.
   * @param properties Array of properties.
   * @return An XML query string.
   * @throws SoapFaultException
   */
  private static String makeSearchRequest(String searchString, String[] properties) throws SoapFaultException
  {
    // @formatter:off
    // the query must be built like this:
    // <SOAP-ENV:Body LockWait="0" xmlns:SOAP-ENV="http://schemas.xmlsoap.org/soap/envelope/" xmlns:SOAP-ENC="http://schemas.xmlsoap.org/soap/encoding/" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:bus="http://developer.norbevia.com/schemas/bibus/3/">
    //  <bus:query>
    //    <bus:requests xsi:type="SOAP-ENC:Array" SOAP-ENC:arrayType="bus:queryRequest[]">
    //      <item>
    //        <search xsi:type="xsd:string">{USER_ID}</search>
    //        <properties xsi:type="SOAP-ENC:Array" SOAP-ENC:arrayType="bus:propEnum[1]">
    //          <bus:item xsi:type="bus:propEnum">types</bus:item>
    //        </properties>
    //      </item>
    //    </bus:requests>
    //  </bus:query>
    // </SOAP-ENV:Body>
    String strReq = "<SOAP-ENV:Body LockWait=\"0\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
        + " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
        + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">"
        + "<bus:query>" + "<bus:requests xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:queryRequest[]\">"
        + "<item>" + "<search xsi:type=\"xsd:string\"/>" + "<properties/>" + "</item>" + "</bus:requests>"
        + "</bus:query>" + "</SOAP-ENV:Body>";
    // @formatter:on
    Document doc = null;
    try
    {
      doc = DocumentHelper.parseText(strReq);
    }
    // Though this exception can never be thrown, we have to handle it, since it's a checked exception.
    catch (DocumentException de)
    {
      // The template is a fixed literal, so a parse failure here would mean the literal itself was
      // edited into malformed XML.
      throw new FunctionCallFailedException(AdhocQuery.class.toString(),
          "DocumentHelper.parseText(xmlResponse)", de);
    }

    Element body = doc.getRootElement();

    // Set the search string
    Element searchElement = (Element) DocumentHelper.selectSingleNode(
        "/SOAP-ENV:Body/bus:query/bus:requests/*/search", body);
    // addText escapes markup characters, so the search path lands as text and cannot inject
    // elements. A null search path is not guarded here.
    searchElement.addText(searchString);

    // Set the properties array
    Element propertiesElement = (Element) DocumentHelper.selectSingleNode(
        "/SOAP-ENV:Body/bus:query/bus:requests/*/properties", body);
    propertiesElement.addAttribute("xsi:type", "SOAP-ENC:Array");
    // The declared array length must match the number of items added below. For example, two
    // properties give "bus:propEnum[2]" followed by two bus:item children.
    propertiesElement.addAttribute("SOAP-ENC:arrayType", "bus:propEnum[" + properties.length + "]");

    // A null properties array fails on the length read above. An empty one yields
    // "bus:propEnum[0]" with no items.
    for (int i = 0; i < properties.length; i++)
    {
      Element item = propertiesElement.addElement("bus:item");
      item.addAttribute("xsi:type", "bus:propEnum");
      item.addText(properties[i]);
    }

    return body.asXML();
  }

  /**
   * Adds tenanted query if enabled.
   * 
   * @param newContext The MessageContext.
   * @param oldContext The passport context.
   * @throws SoapFaultException
   */
  private void addTenancy(MessageContext newContext, MessageContext oldContext) throws SoapFaultException
  {
    // The flag is removed rather than read, so it applies to this one query and does not leak to
    // later handlers sharing the context.
    Boolean isTenantedQuery = (Boolean) oldContext.remove("com.ibm.cognos.camaaa.internal.admin.soap.TenantedQuery");
    // Only an explicit false skips tenancy. A missing flag means the query is tenanted.
    if (isTenantedQuery != null && isTenantedQuery == false)
    {
      // don't add any tenant info
      return;
    }
    Passport passport = (Passport) oldContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
    String tenantID = (String) oldContext.get("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID");
    // An explicit tenant ID in the context takes precedence over the one carried by the passport.
    if (tenantID == null && passport != null)
    {
      tenantID = passport.getTenancyInfo().getTenancy(TenancyInfo.TenancyType.TENANTID);
    }
    if (tenantID != null)
    {
      newContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID", tenantID);
    }

    // Bounding tenant IDs from the context override the passport's read tenancies. They are stored
    // under the read-tenant key of the new request.
    String[] readTenants = (String[]) oldContext.get("com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds");
    if (readTenants == null && passport != null)
    {
      readTenants = passport.getTenancyInfo().getTenancies(TenancyInfo.TenancyType.READ_TENANTID);
    }
    if (readTenants != null)
    {
      newContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.readTenantID", readTenants);
    }
  }

  /**
   * Check whether there is a body fault.
   * 
   * @param response The response to the soap request.
   * @throws SoapFaultException
   */
  private void checkforBodyFault(SoapEnvelope response) throws SoapFaultException
  {
    // Check whether we got a body fault
    SoapBodyEntry bodyEntry = response.getBody().getBodyEntry();
    // Type 19 marks a fault body entry. The cast below relies on such entries being
    // SoapFaultException instances.
    if (bodyEntry.getType() == 19)
    {
      throw (SoapFaultException) bodyEntry;
    }
  }

  /**
   * Destroy the query.
   */
  @Override
  public void destroy()
  {
    if (queryCM != null)
    {
      queryCM.destroy();
      // Nulling the field makes a repeated destroy call a no-op.
      queryCM = null;
    }
  }

  /**
   * Handle the inbound request by contacting CM.
   * 
   * 
   * @param theContext The context param.
   * @return True.
   * @throws SoapFaultException If the CM contact fails
   */
  @Override
  protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
  {
    // Fetch & delete params
    String searchPath = (String) theContext.remove("com.ibm.norbevia.camaaa.internal.admin.searchPath");
    // All three parameters are removed so that a later query on the same context must set them
    // again. The target namespace must not be null, or the equals check below fails.
    String[] props = (String[]) theContext.remove("com.ibm.norbevia.camaaa.internal.admin.properties");
    String targetNamespace = (String) theContext.remove("com.ibm.norbevia.camaaa.internal.admin.searchTargetNamespace");

    // call the query manager
    // Create a new request:
    String searchRequest = makeSearchRequest(searchPath, props);
    MessageContext newContext = theContext.createMessageContextForNewRequest(searchRequest);
    newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa",
        theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa"));

    // The response that will be returned from the query manager.
    SoapEnvelope response = (SoapEnvelope) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");

    // The response body entry is taken before the request runs. Results are read from this same
    // object after the handlers fill it in.
    QueryResponse queryResponse = (QueryResponse) response.getBody().getBodyEntry();

    QueryResult[] results;

    // An empty target namespace selects the Norbevia content store. Any other value is answered by a
    // namespace query.
    if (targetNamespace.equals("")) // Norbevia
    {
      // When disableCM is true, we don't care about looking at any entity in Norbevia.
      if (!disableCM)
      {
        // Tenancy is added before dispatch so the content store request carries the tenant scope.
        addTenancy(newContext, theContext);

        HandlerBinding binding = (HandlerBinding) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
        // Handle the inbound request with the CM manager
        binding.handleRequest(newContext, queryCM);

        // Check whether we got a body fault
        checkforBodyFault(response);

        results = queryResponse.getResult();
      }
      else
      {
        // With CM disabled, an empty single result keeps the one-result rule below satisfied.
        results = new QueryResult[]
        {
          new QueryResultImpl()
        };
      }
    }
    else
    // Namespace
    {
      SoapEnvelope request = (SoapEnvelope) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
      // Only the first query of the request is processed, matching the single item built by
      // makeSearchRequest.
      Query query = ((QueryRequest) request.getBody().getBodyEntry()).getQuery()[0];
      QueryMultiple.processSingleQuery(newContext, query, queryResponse.getResult()[0]);
      results = queryResponse.getResult();
    }

    // Store results for subsequent handlers
    if (results.length != 1)
    {
      // Not expecting multiple results
      throw new RuntimeException("Expected a single query result!");
    }
    // Subsequent handlers remove this key to consume the result.
    theContext.put("com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult", results[0]);
    return true;
  }

  /**
   * Set initial values and initialise the handler.
   * 
   * params: theConfig The Handler configuration.
   * 
   * @throw LocalizableException when initialisation of a class fails.
   * 
   */
  @Override
  public void init(HandlerInfo theConfig) throws LocalizableException
  {
    Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
    // @formatter:off
    String value = config.getOptionalValue("./*[local-name()='instances']/*[local-name()='instance'][@class=\"Norbevia\"]"
        + "/*[local-name()='parameter'][@name=\"disableCM\"]/*[local-name()='value']/text()",
        Boolean.FALSE.toString());
    // @formatter:on
    disableCM = Boolean.valueOf(value);
    
    // Create subcomponents.
    if (!disableCM)
    {
      queryCM = new QueryCM();
      // QueryCM is created only when CM is enabled, so queryCM stays null otherwise and destroy
      // skips it.
      queryCM.init(theConfig);
    }
  }
  
  

}
