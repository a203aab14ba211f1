/*
 * Answers GET and POST alike by writing an XML launch document rooted at `cogrcp` that tells a
 * rich client which application to start and with which parameters. doPost loads configuration and
 * resolves the session, then records the context path in instance fields. It wraps session,
 * request and filtered cookies in CogrcpInputData and maps the applicationId parameter to one of
 * three CogrcpApplication kinds. It then writes a provisioning section (optional update site,
 * application id, ProvisioningParamWriter output) and an appdata section from the application's
 * own ParamWriter. Every ParamWriter builds a `<params>` block through ParamFormatter, reads
 * WEB_URLPATH and PMPSVC_URLPATH, which doPost must set first, and ends with the params configured
 * in FPMConfig for its application name.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.util.CCLXMLUtils;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.CertificateFactory;
import com.norbevia.pmta.api.modelmanagement.ModelLocationParser;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ClientInformation;
import com.ibm.norbevia.application.definition.ClientList;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CogrcpServlet extends PMPSVCServlet
{     
    private static final long serialVersionUID = -9134671838088856694L;
    
    /**
     * Request parameter that selects the descriptor; its value must equal one of the IDs tested in
     * getApplication, or the request fails.
     */
    private static final String APPLICATION_ID = "applicationId";
    
    // cogrcp params
    private static final String WEBROOT_ADDRESS = "webAddress";
    private static final String PMPSVC_ADDRESS = "pmpsvcAddress";
    private static final String PMPSVC_PASSPORT = "pmpsvcPassport";
    private static final String PMPSVC_PING_INTERVAL = "pmpsvcPingMillis";
    private static final String PRODUCT_LOCALE = "nl";
    private static final String CONTENT_LOCALE = "nlContent";
    private static final String COOKIES = "cookies";
    private static final String BRANDING = "branding";
	/**
	 * Cookie name never copied into the forwarded cookie string; the comparison is
	 * case-insensitive, so "jsessionid" is dropped as well.
	 */
	private static final String APACHE_SESSION_COOKIE = "JSESSIONID";

    /**
     * Assigned in doPost on every request as the context path plus "/services", e.g. context "/pm"
     * gives "/pm/services"; the param writers prepend the external service port to it.
     */
    private String PMPSVC_URLPATH;
	/**
	 * Context path of the current request, set in doPost before any writer runs; used for
	 * webAddress and for the desktop definition URL.
	 */
	private String WEB_URLPATH;
    
    // constants for the norbevia desktop
    private static final String APPDEF_ID = "appDefID";
	private static final String DEFINITION_URL_SEPARATOR = "/";
	
    private static Logger _logger = Logger.getLogger(CogrcpServlet.class);   
    
     /**
      * Delegates so that GET and POST produce the same document from the same parameters.
      */
     protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
     {  
         doPost(httpRequest, httpResponse);
     }
    
    protected void doPost(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
    {
        // setCharacterEncoding is missing on the response in older servlet containers
        try
        {
            httpResponse.setCharacterEncoding("UTF-8");
        }
        catch (NoSuchMethodError e)
        {
            _logger.info("Using tomcat 4 : assuming UTF-8 encoding");
            //If we are running on tomcat 4 (no setCharacterEncoding on response) we're assuming UTF-8
        }
        
        try
        {
            setLoggerNDC("CogrcpServlet");
            
            // Must run before the FPMConfig getters used further down, which read the loaded
            // configuration.
            PMPSVCConfig.ensureConfigurationLoaded(httpRequest);
            
            PMPSVCSession pmpsvcSession = null;
            
            try
            {
                // A session failure is reported with the FPMSVCException as thrown and returns
                // early; the finally block below still resets the NDC.
                pmpsvcSession = getSession(httpRequest);
            }
            catch (FPMSVCException ex)
            {
                _logger.error("Caught session exception", ex);
                returnError(httpResponse,ex);
                return;
            }
            
			// These two fields must be filled before any ParamWriter.params call, because
			// ModelingParamWriter and NorbeviaDesktopParamWriter read them while building
			// addresses.
			WEB_URLPATH = httpRequest.getContextPath();
			PMPSVC_URLPATH = WEB_URLPATH + "/services";

            PrintWriter _writer = httpResponse.getWriter();
            
            CogrcpInputData _inputData = new CogrcpInputData(pmpsvcSession, httpRequest);

            String applicationId =_inputData.getRequest().getParameter(APPLICATION_ID);
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("Application Id=" + applicationId);
            }

            String mimeType = _inputData.getRequest().getParameter("mimeType");
            if (mimeType == null)
            {
                mimeType = "application/x-norbevia-rcp";
            }

            String filename = _inputData.getRequest().getParameter("filename");
            if (filename == null)
            {
                // Default download name built from the id, e.g. "ModelingADT" gives
                // "ModelingADT.cogrcp"; it is only used when an application is actually written.
                filename = applicationId + ".cogrcp";
            }

            // With a missing or empty applicationId nothing is written, so the response carries no
            // body and no error.
            if (applicationId != null && applicationId.length() > 0)
            {
                // Resolved before headers or XML are written, so an unknown id raises
                // IllegalArgumentException before any output; it is turned into an EXCEPTION error
                // by the generic catch.
                CogrcpApplication cogrcpApplication = getApplication(applicationId,_inputData);
                
                httpResponse.setContentType(mimeType);
                httpResponse.addHeader("Content-Disposition", "filename=" + filename);

                // The mere presence of an "ietr" parameter, with any value, leaves out the XML
                // declaration; the rest of the document is unchanged.
                if (_inputData.getRequest().getParameter("ietr") == null)
                {
                    _writer.write( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
                }

                _writer.write( "<cogrcp>\r\n");
                _writer.write( "<provisioning>\r\n");

                // The update site block appears only when provisioned updates are allowed and a
                // provisioning URI is configured.
                if (FPMConfig.getAllowProvisionedUpdates() && CCLCheck.isValidString(FPMConfig.getProvisioningURI()))
                {
                    _writer.write("<updatesite>\r\n");
                    // The cookies element is written only when at least one cookie survived the
                    // filtering in CogrcpInputData.
                    if (CCLCheck.isValidString(_inputData.getCookies()))
                    {
                        _writer.write(updateSiteCookies(_inputData.getCookies()));
                    }
                    _writer.write(updateSiteUrlXml());
                    _writer.write("</updatesite>\r\n");
                }

                _writer.write("<application id=\"" + cogrcpApplication.id() + "\"/>\r\n");
                // Exceptions thrown while the param writers build their blocks, such as
                // INVALID_NODEID, arrive after the earlier elements have already gone to the
                // writer.
                _writer.write(new ProvisioningParamWriter().params());
                _writer.write("</provisioning>\r\n");

                _writer.write( "<appdata>\r\n");
                _writer.write(cogrcpApplication.paramWriter().params());
                _writer.write( "</appdata>\r\n");

                _writer.write( "</cogrcp>\r\n");
            }
        }
        catch (PMPSVCException ex)
        {
            _logger.error("Caught exception", ex);            
            returnError(httpResponse, ex);
        }
        catch (Exception ex)
        {
            // Anything that is not a PMPSVCException, including the IllegalArgumentException from
            // getApplication, is wrapped with the generic EXCEPTION code and the response locale.
            PMPSVCException svcException = new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, httpResponse.getLocale(), ex);
            _logger.error("Caught exception", ex);            
            returnError(httpResponse, svcException);
        }
        finally
        {
            // Runs on every path, including the early return after a session failure, so the
            // "CogrcpServlet" NDC never stays on the thread.
            resetLoggerNDC();
        }
    }
    
    /**
     * Per-request bundle handed to every application and writer; the forwarded cookie string is
     * computed once here, so later calls to getCookies all return the same value.
     */
    private static class CogrcpInputData
    {
        private PMPSVCSession _session;
        private HttpServletRequest _request;
        private String _cookies;

        public CogrcpInputData(PMPSVCSession session,HttpServletRequest request)
        {
            _session = session;
            _request = request;
            
            Cookie[] cookies = _request.getCookies();

            StringBuffer sbCookies = new StringBuffer(1024);
            
            // The null test in the loop condition covers requests that carry no cookies, which
            // leaves the string empty.
            for (int i=0; cookies != null && i<cookies.length; ++i)
            {
                String strName = cookies[i].getName();

                // avoid the recursion that occurs when you send back the jsessionid cookie
                // and skip cookies prefixed with "fpm"
                if (!strName.equalsIgnoreCase(APACHE_SESSION_COOKIE) && (strName.length() < 3 || ! strName.subSequence(0, 3).equals("fpm")))
                {
                    // A comma goes before every kept cookie except the first, so the result has no
                    // leading or trailing separator.
                    if (sbCookies.length() > 0)
                    {
                        sbCookies.append(",");
                    }
                    
                    sbCookies.append(cookies[i].getName());
                    sbCookies.append("=");
                    sbCookies.append(cookies[i].getValue());
                }
            }
            
            _cookies = sbCookies.toString();
        }

        public PMPSVCSession getSession()
        {
            return _session;
        }
        
        public HttpServletRequest getRequest() 
        {
            return _request;
        }
        
        public String getCookies()
        {
        		return _cookies;
        }
    }
    
    private String provagentParamsXml()
    {
        // The splash-screen param is always the first entry of the provisioning params, ahead of
        // the configured ones.
        return ParamFormatter.formatParam("pa-app-splash-screen", "splash.bmp");
    }
    
    private String updateSiteUrlXml()
    {
        // Example: provisioning URI "X" gives "<url>X/rcp_updates</url>"; unlike the cookies, the
        // URI is not XML-encoded.
        return "<url>" + FPMConfig.getProvisioningURI() + "/rcp_updates</url>\r\n";
    }
    
    private static String updateSiteCookies(String cookies)
    {
    	// The cookie string is XML-encoded because its values come straight from the request.
    	return "<cookies>" + CCLXMLUtils.xmlEncode(cookies) + "</cookies>\r\n";
    }
    
    /**
     * Pairs the id written into the provisioning `application` element with the writer that fills
     * appdata. The subclasses are inner classes and need a servlet instance, which getApplication
     * supplies.
     */
    public abstract class CogrcpApplication
    {
        protected abstract ParamWriter paramWriter();
        protected abstract String id();
    }

    /**
     * Shares ModelingParamWriter with ModelingEPADApplication; the two differ only in the ID,
     * which also selects the configured params appended by appParams.
     */
    public class ModelingApplication extends CogrcpApplication
    {
        private final static String ID = "ModelingADT";
        private final CogrcpInputData _inputData;
        
        public ModelingApplication(CogrcpInputData inputData)
        {
            super();
            _inputData = inputData;
        }
        
        @Override
        public ParamWriter paramWriter()
        {
            return new ModelingParamWriter(ID,_inputData);
        }

        @Override
        public String id()
        {
            return ID;
        }
    }
    
    /**
     * The only application whose writer resolves an application definition, approval node and
     * version filter from the request.
     */
    public class NorbeviaDesktopApplication extends CogrcpApplication
    {
    	private final static String ID = "NorbeviaInsight";
        private final CogrcpInputData _inputData;
        
        public NorbeviaDesktopApplication(CogrcpInputData inputData)
        {
        	super();
        	_inputData = inputData;
        }
        
        @Override
        public ParamWriter paramWriter() 
        {
        	return new NorbeviaDesktopParamWriter(ID,_inputData);
        }

        @Override
        public String id() 
        {
        	return ID;
        }

    }
    
    public class ModelingEPADApplication extends CogrcpApplication
    {
    	private final static String ID = "ModelingMDT";
    	private final CogrcpInputData _inputData;
    	
    	public ModelingEPADApplication(CogrcpInputData inputData)
    	{
    		super();
    		_inputData = inputData;
    	}
    	
    	@Override
    	public ParamWriter paramWriter()
    	{
    		return new ModelingParamWriter(ID, _inputData);
    	}
    	
    	@Override
    	public String id()
    	{
    		return ID;
    	}
    }

    public CogrcpApplication getApplication(String applicationId,CogrcpInputData inputData)
    {
        // Ids are matched exactly and case-sensitively, so "modelingadt" falls through to the
        // exception.
        if (applicationId.equals(ModelingApplication.ID))
        {
            return new ModelingApplication(inputData);
        }
        
        if (applicationId.equals(NorbeviaDesktopApplication.ID))
        {
            return new NorbeviaDesktopApplication(inputData);
        }
        
        if (applicationId.equals(ModelingEPADApplication.ID))
        {
        	return new ModelingEPADApplication(inputData);
        }

        throw new IllegalArgumentException("Invalid applicationId: " + applicationId);
    }
    
    /**
     * Holds the application name used as the key for configured params. Every concrete params()
     * wraps its output in openTag/closeTag and appends appParams last, so configured params follow
     * the built-in ones.
     */
    public abstract class ParamWriter
    {
    	private final static String OPEN_TAG  = "<params>\r\n";
    	private final static String CLOSE_TAG = "</params>\r\n";
    	
    	// application whose configured cogrcp params are appended
    	private String _strApplication;
    	
    	ParamWriter(String strApplication) { _strApplication = strApplication; }
    	
    	public abstract String params() throws FPMSVCException, PMPSVCException;
                
        public final String openTag()
        {
        	return OPEN_TAG;
        }
        
        public final String closeTag()
        {
        	return CLOSE_TAG;
        }
        
        public final String appParams()
        {
        	StringBuffer stringBuffer = new StringBuffer(1024);

            // Params are looked up by the name given to the constructor; a null list yields an
            // empty string instead of an error.
            List<FPMConfig.Param> params = FPMConfig.getCogrcpParams(_strApplication);
            if (params != null)
            {
                for (FPMConfig.Param param : params)
                {
                    stringBuffer.append(ParamFormatter.formatParam(param.getName(), param.getValue()));
                }
            }
            
            return stringBuffer.toString();
        }
    }
    
    public class ProvisioningParamWriter extends ParamWriter
    {
    	public ProvisioningParamWriter()
    	{
    		// "provisioning" is the configuration key for params that belong in the provisioning
    		// block rather than in appdata.
    		super("provisioning");
    	}
    	
    	@Override
    	public String params()
    	{
            StringBuffer stringBuffer = new StringBuffer(1024);
            
            stringBuffer.append(openTag());
            stringBuffer.append(provagentParamsXml());
            stringBuffer.append(appParams());
            stringBuffer.append(closeTag());

            return stringBuffer.toString();
    	}
    }

    public class ModelingParamWriter extends ParamWriter
    {
        private final static String APPDEF_MODE = "appdef";

        private final CogrcpInputData _inputData;
        
        public ModelingParamWriter(String strApplication, CogrcpInputData inputData)
        {
        	super(strApplication);
        	
        	_inputData = inputData;
        }
        
        @Override
        public String params()
        {
            StringBuffer stringBuffer = new StringBuffer(1024);
            
            stringBuffer.append(openTag());
            // The appdef flag is always written as "true" for both modeling applications.
            stringBuffer.append(ParamFormatter.formatParam(APPDEF_MODE, "true"));
            stringBuffer.append(ParamFormatter.formatParam(COOKIES, _inputData.getCookies()));
            // Address of the services endpoint as seen from outside: external service port value
            // followed by the context path and "/services".
            stringBuffer.append(ParamFormatter.formatParam(PMPSVC_ADDRESS, FPMConfig.getExternalServicePort() + PMPSVC_URLPATH));
            // The servlet session id is passed as the passport, so the client can reuse the
            // session that requested the descriptor.
            stringBuffer.append(ParamFormatter.formatParam(PMPSVC_PASSPORT, _inputData.getSession().getId()));
            stringBuffer.append(ParamFormatter.formatParam(PMPSVC_PING_INTERVAL, new Long(FPMConfig.getInsightPingInterval()).toString()));
            stringBuffer.append(ParamFormatter.formatParam(PRODUCT_LOCALE, _inputData.getSession().getProductLocale().toString()));
            stringBuffer.append(ParamFormatter.formatParam(CONTENT_LOCALE, _inputData.getSession().getContentLocale().toString()));
            // The "aid" request parameter is forwarded as-is; when it is absent ParamFormatter
            // drops the param entirely.
            stringBuffer.append(ParamFormatter.formatParam(APPDEF_ID, _inputData.getRequest().getParameter("aid")));
            stringBuffer.append(ParamFormatter.formatParam(WEBROOT_ADDRESS, FPMConfig.getExternalServicePort() + WEB_URLPATH));
            stringBuffer.append(ParamFormatter.formatParam(BRANDING, FPMConfig.getBranding()));
            
            stringBuffer.append(appParams());
            
            stringBuffer.append(closeTag());

            return stringBuffer.toString();
        }
    }
    
    public class NorbeviaDesktopParamWriter extends ParamWriter
    {
          
        /**
         * The params below are emitted in a fixed order; any that are null or empty are skipped by
         * ParamFormatter.
         */
        private static final String CUSTOM_SSL = "customSSL";
        private static final String TM1_SERVERNAME = "tm1ServerName"; // this defines the location of the model
        private static final String NODE_ID = "nodeID";   
        private static final String MULTINODE_ID = "multiOpen";  // tells insight we've got multiple nodes
        private static final String MULTINODE_ID_PARAM = "multiOpen";
        private static final String REVIEWER_MODE = "reviewer";
        private static final String REVIEWER_MODE_PARAM = "reviewer";
        private static final String APP_URL = "appUrl";
        private static final String GO_TO = "goto";
        private static final String DISTRIBUTED_PARAM = "distributed";
        private static final String TM1_DISTRIBUTED = "distributed";
        
        private static final String JOB_QUEUING = "jobQueuing";
        
    	private static final String CONTROL_FILTER_SUBSET = "controlFilterSubset";
              
        private final CogrcpInputData _inputData;
        
        private static final String DEFINITION_PARAM = "definitionURL";

        public NorbeviaDesktopParamWriter(String strApplication, CogrcpInputData inputData)
        {
        	super(strApplication);
        	_inputData = inputData;
        }
        
		@Override
		public String params() throws FPMSVCException, PMPSVCException 
		{    
			// Without an "aid" parameter these defaults remain, so tm1ServerName, nodeID,
			// controlFilterSubset, jobQueuing and definitionURL are all omitted and customSSL is
			// "false".
			AppDefinition appDefinition = null;
			Boolean bCustomSSL = false;
			String strTM1Server = null;
			String strNodeId = null;
			String jobQueuing = null;

			String strApplicationId = _inputData.getRequest().getParameter("aid");
			String layoutURL = ""; // may or may not remain empty
			String strApprovalNodeId = "";  // may or may not remain empty
			String controlFilterSubsets = ""; // will remain empty if not all editable

			if (strApplicationId != null)
			{
				appDefinition = new ApplicationManager(strApplicationId, _inputData.getSession()).getApplicationModel();
				if (appDefinition == null)
				{
					// An aid that does not resolve to a definition stops the document with
					// INVALID_APPID.
					throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, _inputData.getSession().getProductLocale());
				}
				strTM1Server = appDefinition.getServerName();
				ModelLocationParser  modelParser = new ModelLocationParser(strTM1Server, "");
				// customSSL is true when CertificateFactory holds a certificate for the admin host
				// parsed from the model's server name.
				bCustomSSL = Boolean.valueOf(CertificateFactory.getCertificate(modelParser.getAdminHost()) != null);        			
				// The application lookup, node map, approval GUID and desktop definition are all
				// read while holding the session's application sync object, so they are serialized
				// with other code that locks it.
				synchronized (_inputData.getSession().getApplicationSyncObject())
				{
					IApplication application = _inputData.getSession().getApplication(appDefinition.getServerName());

					// jobQueuing is always "false" once an aid is given; without an aid it stays
					// null and the param is omitted.
					jobQueuing = "false";
					strNodeId = _inputData.getRequest().getParameter(NODE_ID);

					String approvalDimName = appDefinition.getApprovalDimension().getId();
					String approvalSubsetName = appDefinition.getApprovalDimension().getSubset();

					// The approval node and the version filter are resolved only when a nodeID
					// parameter is present; otherwise both params stay empty.
					if (strNodeId != null)
					{
						ApplicationAttributes appAttr = _inputData.getSession().getApplicationAttributes(appDefinition.getServerName(), strApplicationId);

						WorkflowHandler handler = new WorkflowHandler(application, strApplicationId, appDefinition.getType(), appAttr, FPMConfig.getSecurityMode().equals(SecurityMode.CAM));

						NodeMap nodeMap = _inputData.getSession().getPrivilegedNodeMap(appDefinition.getServerName(), strApplicationId, false, handler);
						// The container-decoded value only served as the presence test; the lookup
						// key is decoded again from the raw query string as UTF-8.
						strNodeId = getNodeIDFromQueryString();
						ApprovalNode appNode = nodeMap.get(strNodeId);
						/* A problem exist with passing multi-byte node names through the browser
						 * in some cases (js encoding/apache)
						 * For now before throwing the invalid id we'll retry with ISO-8859-1 <-> utf-8.
						 */
						if(appNode == null){
							// Retry for names decoded with the wrong charset: "é" sent as UTF-8
							// bytes C3 A9 but decoded as Latin-1 arrives as "Ã©", which encodes to
							// "%C3%A9" and decodes as UTF-8 back to "é".
							try {
								strNodeId = _inputData.getRequest().getParameter(NODE_ID);					
								String encNodeID =  java.net.URLEncoder.encode(strNodeId, "ISO-8859-1");
								strNodeId = java.net.URLDecoder.decode(encNodeID, "UTF-8");
								appNode = nodeMap.get(strNodeId);
							} catch (UnsupportedEncodingException e) {
								// An encoding failure is only printed; appNode then stays null and
								// the request ends with INVALID_NODEID below.
								e.printStackTrace();
							}
						}
							

						if (appNode == null)
						{
							throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, _inputData.getSession().getProductLocale());
						}


						// The nodeID param sent to the client is this GUID, not the node name
						// taken from the request.
						strApprovalNodeId = PMPServiceUtil.getApprovalNodeGuid(application, approvalDimName, approvalSubsetName, strNodeId);

						// determine if control use is relevant
						String versionDimension = appAttr.getVersionDimension();

						// restrict Insight to the application's version subset when version slices are configured
						String readableSlices = appAttr.getVersionSlicesRead();
						String writableSlices = appAttr.getVersionSlicesWrite();
						// Example: version dimension "Version" with read or write slices set and
						// aid "A1" gives "[Version].[tp_A1]"; an empty dimension, or no slices at
						// all, leaves the filter empty.
						if ((versionDimension.length() > 0) && (readableSlices.length() > 0 || writableSlices.length() > 0))
						{
							controlFilterSubsets = "[" + versionDimension + "]." + "[tp_" + strApplicationId + "]";
						}
					}

					try{
						// An encoding failure while building the definition URL is reported as an
						// UNKNOWN service error.
						layoutURL = getDesktopDefinition(_inputData.getSession(), appDefinition.getServerName(), strApplicationId);
					}catch(UnsupportedEncodingException e)
					{
						throw new PMPSVCException(PlanningServiceExceptionCode.UNKNOWN, _inputData.getSession().getProductLocale(), e);
					}
				}
			}


			StringBuffer stringBuffer = new StringBuffer(2048);

			stringBuffer.append(openTag());
			stringBuffer.append(ParamFormatter.formatParam(COOKIES, _inputData.getCookies()));
			stringBuffer.append(ParamFormatter.formatParam(PMPSVC_ADDRESS, FPMConfig.getExternalServicePort() + PMPSVC_URLPATH));
			stringBuffer.append(ParamFormatter.formatParam(PMPSVC_PASSPORT, _inputData.getSession().getId()));
			stringBuffer.append(ParamFormatter.formatParam(PMPSVC_PING_INTERVAL, new Long(FPMConfig.getInsightPingInterval()).toString()));
			stringBuffer.append(ParamFormatter.formatParam(CUSTOM_SSL, bCustomSSL.toString()));
			stringBuffer.append(ParamFormatter.formatParam(TM1_SERVERNAME, strTM1Server));
			stringBuffer.append(ParamFormatter.formatParam(APPDEF_ID, strApplicationId));
			stringBuffer.append(ParamFormatter.formatParam(NODE_ID, strApprovalNodeId));

			stringBuffer.append(ParamFormatter.formatParam(CONTROL_FILTER_SUBSET, controlFilterSubsets));

			// multiOpen and reviewer are copied raw from the request and appear only when the
			// client sent them.
			stringBuffer.append(ParamFormatter.formatParam(MULTINODE_ID_PARAM, _inputData.getRequest().getParameter(MULTINODE_ID)));
			stringBuffer.append(ParamFormatter.formatParam(REVIEWER_MODE_PARAM, _inputData.getRequest().getParameter(REVIEWER_MODE)));
			stringBuffer.append(ParamFormatter.formatParam(PRODUCT_LOCALE, _inputData.getSession().getProductLocale().toString()));
			stringBuffer.append(ParamFormatter.formatParam(CONTENT_LOCALE, _inputData.getSession().getContentLocale().toString()));
			// appUrl rebuilds the launching URL from only the key parameters; see getAppUrl.
			stringBuffer.append(ParamFormatter.formatParam(APP_URL, getAppUrl()));
			stringBuffer.append(ParamFormatter.formatParam(GO_TO, _inputData.getRequest().getParameter(GO_TO)));
			stringBuffer.append(ParamFormatter.formatParam(WEBROOT_ADDRESS, FPMConfig.getExternalServicePort() + WEB_URLPATH));

			stringBuffer.append(ParamFormatter.formatParam(JOB_QUEUING, jobQueuing));

			stringBuffer.append(ParamFormatter.formatParam(DEFINITION_PARAM, layoutURL));

			if (appDefinition != null)
			{
				// The distributed flag is written only when the request says exactly "true" and
				// the definition lists a "distributedClient" client; any other value is ignored.
				if ("true".equals(_inputData.getRequest().getParameter(DISTRIBUTED_PARAM)))
				{
					ClientList lClients = appDefinition.getClients();
					ClientInformation distClient = lClients.getClient("distributedClient");
					if (distClient != null)
					{
						stringBuffer.append(ParamFormatter.formatParam(TM1_DISTRIBUTED, Boolean.toString(true)));
					}
				}
			}

			stringBuffer.append(appParams());
			stringBuffer.append(closeTag());

			String returnStr = stringBuffer.toString();
			
			return returnStr;
		}

		/**
		 * Example: query "aid=A1&nodeID=East%20Region&goto=x" yields "East Region". Returns null
		 * when the query string has no "nodeID=", which sends the caller into the charset retry.
		 */
		private String getNodeIDFromQueryString()
		{
			String strNodeId = null;

			String qs = _inputData.getRequest().getQueryString();
			if (qs == null)
			{
				// Without a query string, e.g. a POST form, the container-decoded parameter is the
				// only source.
				return _inputData.getRequest().getParameter(NODE_ID);
			}
			int idxNodeID = qs.indexOf(NODE_ID + "=");

			if (idxNodeID >= 0)
			{
				// Moves past the name and the '=' so the substring starts at the value.
				idxNodeID += NODE_ID.length() + 1;
				// The value runs to the next '&' or to the end of the query string.
				int idxEnd = qs.indexOf("&", idxNodeID);
				if (idxEnd < 0)
				{
					idxEnd = qs.length();
				}

				String extractedstring = qs.substring(idxNodeID, idxEnd);
				try {
					strNodeId = URLDecoder.decode(extractedstring, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}

			return strNodeId;
		}
        
        /**
         * Example: URL ".../cogrcp" with aid=A1 and nodeID "N 1" gives
         * ".../cogrcp?aid=A1&nodeID=N+1", since URLEncoder turns a space into '+'.
         */
        private String getAppUrl() 
        {
        	String[] reqParams = {APPLICATION_ID,
        						  "aid",
        						  NODE_ID };
        	
        	StringBuffer sbAppUrl = new StringBuffer(1024);
        	HttpServletRequest request = _inputData.getRequest();
        	
        	sbAppUrl.append(request.getRequestURL().toString());

        	// can't just use request.getQueryString() - would break if only some of the critical parameters are supplied in the actual request
        	char cParamSep = '?';
        	// Parameters are appended in the fixed order applicationId, aid, nodeID; absent ones
        	// are skipped without leaving a separator.
        	for ( int i = 0; i < reqParams.length; i++ ) 
        	{
        		String sValue = request.getParameter(reqParams[i]);
        		
        		if ( sValue != null )
        		{
	        		sbAppUrl.append(cParamSep);
		        	sbAppUrl.append(reqParams[i]);
		        	sbAppUrl.append("=");
		        	try {
		        		sbAppUrl.append(URLEncoder.encode(sValue, "UTF-8"));
		        	} catch (UnsupportedEncodingException e) {
		        		throw new RuntimeException(e);
		        	}
		        	// After the first appended parameter the separator switches from '?' to '&'.
		        	cParamSep = '&';
        		}
        	}
        	
        	return sbAppUrl.toString();
        }
        
        /**
         * Returns "" unless PMPServiceUtil reports stored desktop definition data. Otherwise, e.g.
         * port value P, context "/pm" and id "A1", it returns "P/pm/desktop/A1.cdd".
         */
        private String getDesktopDefinition(PMPSVCSession session, String strSrerverName, String strApplicationId) throws UnsupportedEncodingException, FPMSVCException { 
        	String strDefinitionURL = "";
			boolean dataExists = PMPServiceUtil.desktopDefinitionDataExists(session, strSrerverName, strApplicationId);
			if (dataExists) {
				strDefinitionURL = FPMConfig.getExternalServicePort() +
					WEB_URLPATH + DEFINITION_URL_SEPARATOR + 
					"desktop" + DEFINITION_URL_SEPARATOR +   
					strApplicationId + ".cdd";
			}
        	return strDefinitionURL;
        }
    }
    
    /**
     * Turns a name and value into one `<param>` line. The value is XML-encoded but the name is
     * not, so names must be XML-safe constants.
     */
    public static class ParamFormatter
    {
    	private static final String OPEN = "<param name=\"";
    	private static final String MIDDLE = "\">";
    	private static final String CLOSE = "</param>\r\n";
    	
        public static String formatParam(String name, String value)
        {
            // When CCLCheck.isValidString rejects the value, e.g. null, an empty string is
            // returned, so optional params vanish instead of appearing as empty elements.
            if (CCLCheck.isValidString(value))
            {
                StringBuffer sbReturn = new StringBuffer(1024);
                sbReturn.append(OPEN);
                sbReturn.append(name);
                sbReturn.append(MIDDLE);
                CCLXMLUtils.xmlEncode(value, sbReturn);
                sbReturn.append(CLOSE);
                
                return sbReturn.toString();
            }
            return new String();
        }
    }
}
