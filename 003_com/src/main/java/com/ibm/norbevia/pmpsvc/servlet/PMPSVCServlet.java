package com.ibm.norbevia.pmpsvc.servlet;

import com.ibm.norbevia.fpmsvc.FPMRQHandler;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.Status;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public abstract class PMPSVCServlet extends HttpServlet 
{
	
	
	protected static final String FPM_PP = "fpm_pp";
	private static final long serialVersionUID = -6783120777950030746L;
	/*
	 * HTML query parameter names and values
	 */
	protected static final String APPDEF_ID_PARAM = "aid";
	protected static final String NODE_ID_PARAM   = "nodeID";
	protected static final String DISTRIBUTED_EXISTING_NODES_PARAM = "existingNodes";
	protected static final String DISTRIBUTED_NEW_NODES_PARAM = "newNodes";
	/*
	 * The size threshold passed to the file item factory used for multi-part uploads
	 */
	protected long sizeThreshold = 10 * 1024 * 1024; // 10 MBytes
	/**
	 * Used for diagnostics
	 */
	private static Logger _logger = Logger.getLogger(PMPSVCServlet.class);
	
	/**
	 * Every push must be matched by resetLoggerNDC on the same thread, or the diagnostic context
	 * grows across requests.
	 */
	protected void setLoggerNDC(String strNDC)
	{
	    NDC.push(strNDC);
	    _logger.debug("Entering");
	}

	protected void resetLoggerNDC()
	{
	    _logger.debug("Exiting");
	    NDC.pop();
	}
	
	/**
	 * Convenient method to get a planning service instance
	 * @param httpRequest
	 * @param httpResponse
	 * @return
	 */
	 
    protected PMPService getPlanningService(
    		HttpServletRequest httpRequest, 
    		HttpServletResponse httpResponse) 
	throws FPMSVCException, PMPSVCException
	{
    	/*
    	 * this method has the side effect of extracting the FPMSession from the HttpRequest object
    	 * and storing in a thread local so that it can be obtained later with a call to 
    	 * FPMSessionManager.getThreadSession().
    	 */
    	FPMRQHandler.invokeServlet(httpRequest, httpResponse); 
    	// create the planning service
    	return new PMPService();
	}

    /**
     * releases the thread-local field that holds the FPM session
     */
    protected void releasePlanningService()
    {
        FPMRQHandler.exitServlet();
    }

    /**
     * Retrieves a Planning Service URL
     * @param request Client's HttpServletRequest of the request
     * @return Planning Service URL
     * @throws FPMSVCException   
     * @throws PMPSVCException 
     */
    protected String getPlanningServiceUrl(  HttpServletRequest request) throws FPMSVCException, PMPSVCException
    {
        PMPSVCConfig.ensureConfigurationLoaded(request);
        String address = FPMConfig.getInternalServicePort() + request.getContextPath() + "/services";
        return address;
    }
    
    protected PMPSVCSession getSession(
            HttpServletRequest httpRequest) throws FPMSVCException
    {
    	return getSession(httpRequest, null);
    }

    /**
     * Returns null when the request carries no valid session passport. Locking the FPM session
     * keeps two concurrent requests from each creating and storing a separate PMPSVCSession.
     */
    protected PMPSVCSession getSession(
            HttpServletRequest httpRequest, String passportId) throws FPMSVCException
    {
        PMPSVCSession pmpsvcSession = null;
        
        FPMSession fpmSession =
                FPMSessionManager.checkSessionPassport(httpRequest, null, passportId);
        if (fpmSession != null)
        {
            synchronized(fpmSession)
            {
                pmpsvcSession = (PMPSVCSession)fpmSession.getProperty("PMPSVCSession");
                if (pmpsvcSession == null)
                {
                    pmpsvcSession = new PMPSVCSession(fpmSession);
                    fpmSession.setProperty("PMPSVCSession", pmpsvcSession);
                }
            }
        }
        return pmpsvcSession;
    }
    
	/**
	 * Convenient method to return error message to client. The method construct the standard JSON reply 
	 * message from the passing parameters. 
	 * @param httpResponse
	 * @param ex
	 */
    protected void returnError(
		HttpServletResponse httpResponse,
		FPMSVCException ex)
	{
        StatusBean status = new StatusBean(Status.createFailed(ex.getMessage()));
        status.setErrorcode(ex.getExceptionCode().toString());
        returnStatus(httpResponse, status);
	}
        
	
    protected void returnError(
		HttpServletResponse httpResponse,
		PMPSVCException ex)
	{
        StatusBean status = new StatusBean(Status.createFailed(ex.getMessage()));
        status.setErrorcode(ex.getExceptionCode().toString());
        returnStatus(httpResponse, status);
	}

    protected void returnSuccess(HttpServletResponse httpResponse, String message) {
    	Status status = Status.createOk(message);
        returnStatus(httpResponse, new StatusBean(status));
    }

    protected void returnFailed(HttpServletResponse httpResponse, String message) {
    	Status status = Status.createFailed(message);
        returnStatus(httpResponse, new StatusBean(status));
    }
        
        /**
         * Extra error return with more details.
         * @param httpResponse
         * @param errorMessage
         * @param problemDescription
         */
    protected void returnError(HttpServletResponse httpResponse, String errorMessage, String problemDescription) {
    	Status errorStatus = Status.createFailed(errorMessage,problemDescription);
    	returnStatus(httpResponse, new StatusBean(errorStatus));
    }
        
    protected void returnStatus(HttpServletResponse httpResponse, StatusBean statusBean) {
		returnJsonString(httpResponse, statusBean.toJSON().toString());
	}

	/**
	 * The JSON is wrapped in an HTML TEXTAREA and sent as text/html. Any error while writing is
	 * only printed, never thrown.
	 */
	protected void returnJsonString(HttpServletResponse httpResponse, String jsonString) {
		try 
        {
			// reset() discards earlier headers and buffered output, so only this reply reaches the
			// client.
			httpResponse.reset();
        	httpResponse.setContentType("text/html");
            PrintWriter pw = httpResponse.getWriter();
            pw.write("<HTML><BODY><TEXTAREA>");
            pw.write(escapeTextareaContent(jsonString));
            pw.write("</TEXTAREA></BODY></HTML>");
        }
        catch (Exception ex){    		
        	ex.printStackTrace();
        }
	}

	/**
	 * Only &, < and > are escaped, which is enough to keep a "</TEXTAREA>" inside the JSON from
	 * ending the element. For example, "a<b" becomes "a&lt;b". Null comes back unchanged.
	 */
	private static String escapeTextareaContent(String text) {
		if (text == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Convenient method to parse a import request which normally has multi-part 
	 * file attached. The method uses Apache Commons file upload component to 
	 * parse the request and get individual files.  
	 * @param httpRequest
	 * @return
	 * @throws PMPSVCException
	 * @throws FileUploadException 
	 */
	protected List<FileItem> parseImportRequest(HttpServletRequest httpRequest) 
    throws PMPSVCException, FileUploadException
    {
		
        // Check that we have a file upload request
        boolean isMultipart = ServletFileUpload.isMultipartContent(httpRequest);
        // A non-multipart request is rejected with INVALID_PARAM before any parsing happens.
        if (!isMultipart) {
        	throw new PMPSVCException(
        			PlanningServiceExceptionCode.INVALID_PARAM, 
        			httpRequest.getLocale());	
        }

        // Create a factory for the file items
        FileItemFactory factory = new StringFileItemFactory(sizeThreshold);

        // Create a new file upload handler
        ServletFileUpload upload = new ServletFileUpload(factory);

        // Each form field and file in the body becomes one FileItem, in request order.
        List<FileItem> items = upload.parseRequest(httpRequest);
        return items;
    }


}
