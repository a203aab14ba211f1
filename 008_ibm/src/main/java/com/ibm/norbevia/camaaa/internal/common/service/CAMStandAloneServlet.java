/*
 * Serves a small JSON interface over HTTP for a standalone deployment. GET /ping asks the shared
 * handler whether the service answers, and POST /test checks namespace configurations sent as a
 * JSON array. Setup runs through init, which prepares a SAX reader pool, fixes the service name
 * and configures the handler with a CAMFlipperConfiguration built from the CCL configuration;
 * destroy later disposes the handler under that same name. For /test, the trusted-request header
 * is verified first. Each array item is then wrapped into a cogstartup document, turned into an
 * ICCLConfiguration and loaded by a NamespaceManagerForTest, and each yields its own result
 * object, so one failing namespace is reported without stopping the others.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.pdk.xml.SAXReaderPool;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.json.JsonParser;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManagerForTest;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;

/**
 * This class is the CAM service interface layer when it's used in a standalone servlet running in a JavaEE container.
 *
 * It exposes a RESTful interface for stand alone AAA modules:
 *  - GET /ping checks that the CAM service is available,
 *  - POST /test tests the namespace configurations given in the JSON request (trusted requests only).
 */
public class CAMStandAloneServlet extends HttpServlet implements Servlet
{
   
   private static final long serialVersionUID = 5648269347368722775L;
   
   private static final Logger LOGGER = Hierarchy.getDefaultHierarchy().getLoggerFor(CAMStandAloneServlet.class.getName());
   private static final String SUCCESS = "Success";
   private static final String FAILED = "Failed";
   /**
    * Checks the X-CA-Authorization header on /test; the public constructor builds one that accepts
    * only tokens whose service ID is config-service.
    */
   private ITrustedRequestValidator trustedReqValidator;
   private final ICAMCommonService camHandler;
   /**
    * Set in init to the servlet name, or to this class name when no ServletConfig is given;
    * destroy passes it to dispose, so it is still null there if init never ran.
    */
   private String myServiceName;
   
   public CAMStandAloneServlet()
   {
      
      camHandler = new CAMCommonServiceHandler(LOGGER);
      this.trustedReqValidator = new TrustedRequestValidator(new String[]{"config-service"});
   }
   
   /**
    * Lets a caller supply its own handler and validator instead of the ones the public constructor
    * creates.
    */
   CAMStandAloneServlet(ICAMCommonService theHandler, ITrustedRequestValidator theTrustedReqValidator)
   {
      this.camHandler = theHandler;
      this.trustedReqValidator = theTrustedReqValidator;
   }
   
   @Override
   public void destroy()
   {
      super.destroy();
      // Releases what configure set up, under the same name that init passed to it.
      camHandler.dispose(myServiceName);
   }
   
   @Override
   public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
   {
      resp.setContentType("application/json");
      String pathInfo = req.getPathInfo();
      // A missing or empty path, like any path other than /ping, answers 501 with no body.
      if( pathInfo !=null && pathInfo.length() > 0){
         try {
            if("/ping".equals(pathInfo)){
               // If ping throws SoapFaultException the status becomes 503 and the body carries the
               // localized message and its message stack.
               camHandler.ping();
               
               resp.setStatus(HttpServletResponse.SC_OK);
               
               JsonObject jsonResp = new JsonObject();
               jsonResp.put("status", "ok");
               PrintWriter out = resp.getWriter();
               out.println(jsonResp.toString());
            }
            else{
               resp.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
            }
         } catch (SoapFaultException sfe) {
           
            resp.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            setExceptionResponse(resp, sfe, req.getLocale());
         }
         
      }
      else{
         resp.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
      }
    
   }
   
   @Override
   public void doPost(HttpServletRequest req, HttpServletResponse resp)  throws ServletException, IOException
   {
      Locale locale = req.getLocale();
      resp.setContentType("application/json");
      String pathInfo = req.getPathInfo();
      // Only /test is handled; any other path, or none at all, answers 501 with no body.
      if( pathInfo !=null && pathInfo.length() > 0){
         try {
            if("/test".equals(pathInfo)){
               // test an AAA namespace.
               
               //Guard with a trusted request check
               String trustedRequestValue = req.getHeader("X-CA-Authorization");
               // An absent or empty header fails before any validation and ends as a 400 through
               // the catch below.
               if (trustedRequestValue == null || trustedRequestValue.length() == 0)
                  throw new LocalizableException(new Message("AAA_REQ_E_TRUSTED_REQUEST_REQUIRED"));
               
               // Throws LocalizableException when the token can't be verified or its service ID
               // isn't accepted, which also ends as a 400.
               trustedReqValidator.verifyTrustedRequest(trustedRequestValue);
               
               
               // The content type must equal application/json exactly, so a value with a parameter
               // such as a charset suffix is rejected.
               JsonArray jsonRequest = getJsonRequest(req);
               
               JsonArray nsTestResp = new JsonArray();
               ArrayList<JsonObject> namespacesToTest = jsonRequest.items(null);
               
               // Each item adds one result object to nsTestResp, in request order, whether its
               // test passes or fails; an empty array gives an empty result with status 200.
               for(JsonObject nsTest : namespacesToTest) {
                  prepareAndTestNamespace(req, nsTestResp, nsTest, locale);
               } // for each namespace
                              
               resp.setStatus(HttpServletResponse.SC_OK);
               PrintWriter out = resp.getWriter();
               out.println(nsTestResp.toString());
            }  // test
            else{
               resp.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
            }
         } catch (LocalizableException le) {
            // Covers LocalizableException raised before the loop; per-namespace failures never
            // reach here because prepareAndTestNamespace catches every Exception.
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            setExceptionResponse(resp, le, locale);
         }
         
      }
      else{
         resp.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
      }
      
   } // doPost
   
   /**
    * Needs a non-empty "instance" string, an XML fragment placed inside a fixed crn:parameters
    * envelope, within the authProvider instances element of the AAA parameter. Because the
    * fragment is joined as text, it must be well formed and its prefixes must be declared by
    * itself or by the envelope; otherwise parsing fails and the error is reported as an invalid
    * configuration for nsId.
    */
   private Document getCogstartupDocForNamespace(JsonObject nsTest, String nsId) throws LocalizableException 
   {
  
      String nsInstance = nsTest.getString("instance");
      if(nsInstance == null || nsInstance.isEmpty()) {
         throw new LocalizableException(new Message("AAA_REQ_E_INVALID_NAMESPACE_CONFIGURATION", new String[]{nsId}));
      }
      
      
      // Create cogstartup document
      String cogStartupHdr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                              "<crn:parameters xmlns:crn=\"http://developer.norbevia.com/schemas/crconfig/1/\" "+
                                               "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "+
                                               "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "+
                                               "xmlns:cfg=\"http://developer.norbevia.com/schemas/configparams/XMLSchema/1/\" "+
                                               "version=\"173.0\" "+
                                               "xsi:schemaLocation=\"http://developer.norbevia.com/schemas/crconfig/1/ cogstartup.xsd\">"+
                                   "<crn:parameter name=\"AAA\" opaque=\"true\">"+
                                         "<crn:value>"+
                                             "<crn:instances name=\"authProvider\">";
      String cogStartupEnd ="</crn:instances>"+
                                         "</crn:value>"+
                                   "</crn:parameter>"+            
                            "</crn:parameters>";
      
      Document cogStartupDoc = null;
      try {
         cogStartupDoc = DocumentHelper.parseText(cogStartupHdr+nsInstance+cogStartupEnd);
      } catch (DocumentException e) {
         throw new LocalizableException(new Message("AAA_REQ_E_INVALID_NAMESPACE_CONFIGURATION", new String[]{nsId}), e);
      }
      
      return cogStartupDoc;
   }

   /**
    * Writes the top message in the request locale, and adds a messageDetails array only when the
    * exception carries a non-empty message stack.
    */
   private void getExceptionAsJson(LocalizableException le, JsonObject jsonResp, 
                                         Locale locale) {
      jsonResp.put("message", le.getLocalizableMessage().getLocalizedMessage(locale));
      
      LocalizableMessage[] locMsgs = le.getLocalizableMessageStack();
      if (locMsgs != null && locMsgs.length > 0)
      {
        
         JsonArray msgDetails = new JsonArray();
         for(LocalizableMessage locMsg : locMsgs) {
            msgDetails.add(locMsg.getLocalizedMessage(locale));
         }
         jsonResp.put("messageDetails", msgDetails);   
      }
      return;
   } // getExceptionAsJson
   
   /**
    * For exceptions that aren't localizable: the message goes in "message", and each cause down
    * the chain adds its message to theCauseDetails, so e caused by c1 caused by c2 gives the
    * messages of c1 then c2.
    */
   private void getExceptionAsJson(Exception e, JsonObject jsonResp) {
      jsonResp.put("message", e.getLocalizedMessage());
      Throwable theCause = e.getCause();
      if(theCause != null) {
         // We have a causeS stack.
         JsonArray theCauseDetails=  new JsonArray();
         do {
            theCauseDetails.add(theCause.getLocalizedMessage());
            theCause = theCause.getCause();
         } while(theCause != null);
         jsonResp.put("theCauseDetails", theCauseDetails);
      }
      return;
   } // getExceptionAsJson
   
   /**
    * Builds a configuration from the document root and calls init on it before returning; creation
    * or init failures become invalid-configuration errors for nsId.
    */
   private ICCLConfiguration getICCLConfigForNamespace(Document cogStartupDoc, String nsId) throws LocalizableException {
      ICCLConfiguration config = null;
      try {
         config = CCLConfigurationFactory.createConfiguration(cogStartupDoc.getRootElement());
         config.init();
         
      } catch (CCLConfigurationException e) {
         throw new LocalizableException(new Message("AAA_REQ_E_INVALID_NAMESPACE_CONFIGURATION", new String[]{nsId}), e);
       }
      return config;
   }
   
   /**
    * Reads the JSON array sent in the body of the request.
    * 
    * @param req the request, whose content type must be application/json
    * @return the parsed JSON array
    * @throws InvalidRequestException if the content type is wrong or the body can't be parsed
    */
   private JsonArray getJsonRequest(HttpServletRequest req) throws InvalidRequestException {
      JsonArray jsonRequest = null;
      try {
         String requestType = req.getContentType();
         
         if(! "application/json".equals(requestType)) {
            throw new InvalidRequestException(CAMStandAloneServlet.class.toString(), 
                  new Message("AAA_REQ_E_INVALID_CONTENT_TYPE", new String[]{requestType}));
         }
         
         BufferedReader reader = req.getReader();
         // A body whose top-level value isn't an array fails this cast. That failure and the
         // content-type exception thrown above are both caught below, so the caller sees the
         // parsing error with the original exception as its cause.
         jsonRequest = (JsonArray)(new JsonParser().parse(reader));
         
      } catch (Exception e) {
         throw new InvalidRequestException(CAMStandAloneServlet.class.toString(), 
               new Message("AAA_REQ_E_ERROR_PARSING_REQUEST"), e);
         }
      
      // Covers a parser result of null, which the cast lets through.
      if(jsonRequest == null) {
         throw new InvalidRequestException(CAMStandAloneServlet.class.toString(), 
                                new Message("AAA_REQ_E_ERROR_PARSING_REQUEST"));
      }
    
      return jsonRequest;
   }
   
   @Override
   public void init(ServletConfig config) throws ServletException {
      
      // Uses the process-wide CCL configuration; the two-argument overload lets a caller pass a
      // different one.
      ICCLConfiguration cclConfiguration = CCLConfigurationFactory.getInstance();
      
      init(config, cclConfiguration);
      return;
      
   }
      public void init(ServletConfig config, ICCLConfiguration cclConfiguration) throws ServletException {
      // Runs the base servlet setup before the handler is configured, so getServletConfig is
      // available during the remaining steps.
      super.init(config);
      
      initializePogo(cclConfiguration);
      
      
      if (config==null){
      
         myServiceName = CAMStandAloneServlet.class.getName();
      }else{
         myServiceName = config.getServletName();
      }
      ICAMFlipperConfiguration camFlipperConfig= new CAMFlipperConfiguration(cclConfiguration);
      // Passing false asks configure to prepare its internal config, and null means there is no
      // current configuration to reinitialize, per the ICAMCommonService contract.
      camHandler.configure(camFlipperConfig,false, myServiceName,null);
     
   }

   private void initializePogo(ICCLConfiguration cclConfiguration) {

      // prepare an isolated pool of sax readers
      SAXReaderPool.prepare(false, 0);
         
   }

   /**
    * Any failure, localizable or not, becomes a Failed entry carrying the id, which is null if the
    * id itself was missing, instead of propagating; successful results are filled in by
    * testNamespace.
    */
   private void prepareAndTestNamespace(HttpServletRequest req, JsonArray nsTestResp, JsonObject nsTest, Locale locale) {
      //
      // Create ICCLConfiguration from the "instance"
      //
      JsonObject nsJsonResp = new JsonObject();
      String nsId = null;
      try {
         nsId = nsTest.getString("id");
         
         // Guard for namespace Id.
         if(nsId == null || nsId.isEmpty()) {
            // No id is available here, so the message is given the text <unknown> in its place.
            throw new LocalizableException(new Message("AAA_REQ_E_INVALID_NAMESPACE_CONFIGURATION", new String[]{"<unknown>"}));
         }
         
         Document cogStartupDoc = getCogstartupDocForNamespace(nsTest, nsId);
         
         ICCLConfiguration config = getICCLConfigForNamespace(cogStartupDoc, nsId);
        
         // Test this namespace
         testNamespace(req, nsId, nsJsonResp, config, locale);
         
      } catch (LocalizableException le){
         nsJsonResp.put("id",nsId);
         nsJsonResp.put("status",FAILED);
         getExceptionAsJson(le, nsJsonResp, locale);
      } catch (Exception e ){
         nsJsonResp.put("id",nsId);
         nsJsonResp.put("status", FAILED);
         getExceptionAsJson(e, nsJsonResp);
      }
      
      nsTestResp.add(nsJsonResp);
      
   }

   /**
    * Writes only the body; callers set the status code before calling this.
    */
   private void setExceptionResponse(HttpServletResponse resp, LocalizableException le, Locale locale) throws IOException 
   {
      JsonObject jsonResp = new JsonObject();
      getExceptionAsJson(le, jsonResp, locale);
      PrintWriter out = resp.getWriter();
      out.println(jsonResp.toString());
      return;
   }

   /**
    * The namespace manager is destroyed in finally whether init succeeds or throws. The Success
    * fields are written only after init returns, so on failure they are left for the caller's
    * catch to fill.
    */
   private void testNamespace(HttpServletRequest req, String nsId,  JsonObject nsJsonResp, ICCLConfiguration config, Locale locale) throws LocalizableException {
      NamespaceManagerForTest nsMgr = null;
      try {
         Configuration camConfig =
                 new ConfigurationManager(config, "./*[local-name()='AAA']/*[local-name()='value']");
         nsMgr = new NamespaceManagerForTest();
         nsMgr.init(camConfig, nsId);
      
         nsJsonResp.put("id",nsId);
         nsJsonResp.put("status", SUCCESS);
         nsJsonResp.put("message", new Message("AAA_CAP_NAMESPACE_TEST_SUCCESSFUL").getLocalizedMessage(locale));
      }finally{
         if(nsMgr!=null){
            nsMgr.destroy();
         }
      }
      return;
   }

}
