/*
 * Receives a data model publish as a multipart POST, copies its parts into a PublishRequestInfo by
 * field name, checks that the model stream and server name are present, and hands them to the
 * planning service for deployment, replying with the resulting DeployStatus as JSON. GET is
 * refused. The planning service is obtained before parsing, so its thread binding spans the whole
 * request. The finally block closes the model stream, releases the service and pops the logger
 * context, each step guarded so a failure cannot skip the next.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.bean.DeployStatus;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaInsightPublishConfig;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.Logger;

/*
 * This class is used to handle Data Model publishes from Norbevia Insight.  The Norbevia Insight
 * publish is received as a multi-part POST.
 *
 * The parts passed to this servlet:
 * - cdd: file stream that represents the published data model
 * - tm1ServerName: the name of the TM1 server
 * - includeSecurity, includeAdmin: boolean publish options
 */
public class PublishServlet extends PMPSVCServlet {
	private static final long serialVersionUID = 42075025955676242L;

	/**
	 * Used for diagnostics
	 */
	private static Logger _logger = Logger.getLogger(PublishServlet.class);

	protected void doGet(
			HttpServletRequest req, 
			HttpServletResponse resp)
	throws ServletException, IOException
	{
		// A publish can only arrive as a multipart POST, so GET is answered with INVALID_ACTION.
		returnError(resp, new PMPSVCException(PlanningServiceExceptionCode.INVALID_ACTION, "get"));
	}


	protected void doPost(
			HttpServletRequest httpRequest,
			HttpServletResponse httpResponse) 
	throws ServletException, IOException 
	{
		// Declared outside the try so the finally block can close the model stream even when a
		// later step fails.
		PublishRequestInfo info = null;
		try
		{
			setLoggerNDC("PublishServlet");
			_logger.debug("Begin doPost");
			
			PMPService planningService = getPlanningService(httpRequest, httpResponse);

			info = collectPublishRequestInfo(httpRequest);

			// Validate that cdd and tm1servername are provided.
			if (info.cdd==null) {
				// A missing cdd part leaves the field null; tm1ServerName is judged separately by
				// CCLCheck.isBadString.
				returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, "cdd"));
				return;
			}
			
			if (CCLCheck.isBadString(info.tm1ServerName)) {
				returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, "tm1ServerName"));
				return;
			}

			// includeSecurity and includeAdmin stay false when their parts are absent.
			DeployStatus status = planningService.deployNorbeviaDesktopApplicationStream(info.cdd, info.tm1ServerName, info.includeSecurity, info.includeAdmin);

			
			// Guarded so the JSON string is built for the log only when debug logging is on; the
			// reply below builds it again.
			if (_logger.isDebugEnabled()) {
				_logger.debug("Send response:" + status.toJSON().toString());
			}
			returnJsonString(httpResponse, status.toJSON().toString());
		}
		catch (FPMSVCException ex) {
			_logger.error("Publish Servlet Error", ex);
			
			returnError(httpResponse, ex);
			return;
		}
		catch (PMPSVCException ex) {
			_logger.error("Publish Servlet Error", ex);
			
			returnError(httpResponse, ex);
			return;
		}
		catch (FileUploadException fex) {
			_logger.error("Publish Servlet Error", fex);
			
			// When the upload failed because a stream grew past its size limit, the client gets
			// the localized "ui.pub.tomuchdata" text under PUBLISH_NOT_ALLOWED instead of the
			// generic error.
			if (StreamSizeExceededIOException.class.isInstance(fex.getCause())) {
				CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(httpResponse.getLocale());
            	String msg = resource.get("ui.pub.tomuchdata");
            	returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.PUBLISH_NOT_ALLOWED, msg));
				return;
	    	}
			returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, httpResponse.getLocale(), fex));
			return;
		}
		catch (Exception ex) {
			// Also catches the reflection failures from collectPublishRequestInfo, e.g. a part
			// named "foo" has no matching field, raises NoSuchFieldException and is reported as
			// EXCEPTION.
			_logger.error("Publish Servlet Error",ex);
			
			returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, httpResponse.getLocale(), ex));
			return;
		}
		catch (Throwable th) {
			_logger.error("Publish Servlet Error",th);
			
			returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, httpResponse.getLocale(), th));
			return;
		}	    	
		finally 
		{
			// Each cleanup step swallows its own failure so that resetLoggerNDC still runs and the
			// NDC push stays balanced.
			try {
				if (info!=null && info.cdd!=null) {
					info.cdd.close();
				}
			}catch(Throwable th) {
				
			}
			try {
				releasePlanningService();
			}catch(Throwable th) {
				
			}
			resetLoggerNDC();
			_logger.debug("Complete");
		}
	}

	private PublishRequestInfo collectPublishRequestInfo(HttpServletRequest req) 
	throws FileUploadException, NotUTF8EncodedException, PMPSVCException, SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, IOException 
	{
		PublishRequestInfo info = new PublishRequestInfo();
		// Must run before parseImportRequest, which reads sizeThreshold when it builds the item
		// factory; the value is stored on the servlet instance, not per request.
		sizeThreshold = NorbeviaInsightPublishConfig.getMaxCDDSize();
		List<FileItem> items = parseImportRequest(req);
		if (items.size() == 0){
			throw new FileUploadException("no attached file!");    
		}

		for (FileItem fileItem : items) {
			//use reflection to read into local class
			Field f = info.getClass().getField(fileItem.getFieldName());
			if (InputStream.class.equals(f.getType())) {
				f.set(info, fileItem.getInputStream());
			}else if (boolean.class.equals(f.getType())) {
				f.set(info, Boolean.valueOf(fileItem.getString()));
			}else if (String.class.equals(f.getType())) {
				f.set(info, fileItem.getString());
			}
		}

		return info;
	}

	/*
	 * A class to store publish request data parsed from multi-part file upload object
	 */
	private class PublishRequestInfo {
		/**
		 * These fields must stay public for getField to find them by part name.
		 */
		public InputStream cdd;
		public String tm1ServerName;
		public boolean includeSecurity;
		public boolean includeAdmin;
	}
	
}
