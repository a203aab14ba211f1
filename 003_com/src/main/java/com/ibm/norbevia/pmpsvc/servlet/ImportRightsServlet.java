/*
 * Serves the rights file of a planning application in two directions: with the request parameter
 * operation=export it streams the exported rights as a downloadable text file, and otherwise it
 * parses a multipart upload and either loads the file or imports it into the database. doPost
 * binds the planning service to the current thread through getPlanningService. Its finally block
 * releases that binding, flushes and closes any download stream, and pops the logger context
 * pushed at entry. Every outcome other than a download is written back as the JSON reply built by
 * the base class.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccl4j.resource.CCLResource;
import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.bean.LoadSecurityBean;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.Logger;

/**
 * Import a rights file in the database
 *
 */
public class ImportRightsServlet extends PMPSVCServlet {
	private static final long serialVersionUID = 42075025955676242L;

	/**
	 * Names of HTML parameters
	 */
    	private enum ImportParam {
            /**
             * Constant names must match the multipart field names exactly, because
             * collectImportRequestInfo compares each part's field name with name().
             */
            fpm_pp               ,                           
	    AppDefId             , 
	    Tm1ServerId          ,
	    fileUpload           ,
	    operation     
	};
	
	/**
	 * Codes returned to the client in JSON status object
	 */
        private enum ResultCode
        {
		/**
		 * A constant's name is sent as the failure message, e.g.
		 * ResultCode.MalformedRequest.toString() gives "MalformedRequest"; doPost sends
		 * MalformedRequest and UploadFailed.
		 */
		Success                         , 
		BadUploadEncoding               , 
		UploadFailed                    , 
		MalformedRequest                , 
		ImportFailed                    , 
		ServiceUnavailable              , 
		SessionExpired
        }

        /**
         * Used for diagnostics
         */
        private static Logger _logger = Logger.getLogger(ImportRightsServlet.class);

        //
        // GET is handled the same way as POST.
        //
        protected void doGet(
                HttpServletRequest req, 
                HttpServletResponse resp)
        throws ServletException, IOException
        {
            doPost(req, resp);
        }


	protected void doPost(
		HttpServletRequest httpRequest,
		HttpServletResponse httpResponse) 
	throws ServletException, IOException 
    {
        // Declared outside the try so the finally block can flush and close the download stream;
        // it stays null on every path except export.
        ServletOutputStream out = null;
	    try
	    {
	        setLoggerNDC("ImportRightsServlet");

			// Read from the ordinary request parameters, which for a multipart POST means the
			// query string, unlike the operation part that is read later for load and import.
			String operation = httpRequest.getParameter("operation");
			if ("export".equals(operation)) {
			    // export the rights and build the file name from the application name
                PMPService planningService = getPlanningService(httpRequest, httpResponse);
                String applicationId = httpRequest.getParameter("AppDefId");
				byte[] bytes = planningService.exportPlanningSecurity(applicationId);
                // Asking for the single property "Name" puts its value in props[0].
                PropertyValue[] props = planningService.getApplicationProperties(applicationId, new String[] {"Name"});
                // URLEncoder turns spaces into '+', so an application named "Sales Plan" becomes
                // "Sales%20Plan" after the replacement, the percent form the filename header
                // expects.
                String strApplicationName = URLEncoder.encode(props[0].getValue(), "UTF-8").replaceAll("\\+", "%20"); // '+' => %20
                
                strApplicationName += "_";
                strApplicationName += getResource(httpRequest, "rightsExportSuffix");
                
				// reset clears any headers or buffered output written so far before the download
				// headers are set.
				httpResponse.reset();
		        httpResponse.setBufferSize(8192);
		        httpResponse.setContentType("text/plain; charset=UTF-8");
		        httpResponse.setHeader("Pragma","public");
		        httpResponse.setHeader("Cache-control","must-revalidate");
		        String userAgent = httpRequest.getHeader("User-Agent");
		        // Browsers reporting MSIE get the plain quoted filename form; all others get the
		        // RFC 5987 filename*=UTF-8'' form carrying the percent-encoded name.
		        if (userAgent != null && userAgent.indexOf("MSIE") != -1){
					httpResponse.addHeader("Content-Disposition", "attachment;filename=\"" + 
                            strApplicationName + ".txt\"");
				} else {
					httpResponse.addHeader("Content-Disposition", "attachment;filename*=UTF-8''" + 
                            strApplicationName+ ".txt");
				}
		        // The length comes from the exported bytes, which are written in one call; the
		        // stream is flushed and closed in finally after the return.
		        httpResponse.setContentLength(bytes.length);
				out = httpResponse.getOutputStream();
		        out.write(bytes);
				return;
			}
	    	
			// Parsing throws FileUploadException when the request has no parts and PMPSVCException
			// when it is not multipart; both reach the catch blocks below.
			ImportRequestInfo info = collectImportRequestInfo(httpRequest);
	    	// Only appDefId and the file content are checked here; the operation value then picks
	    	// load or import.
	    	if (info.validate()) {
	    		// create the planning service
	    		PMPService planningService = getPlanningService(httpRequest, httpResponse);
				// load replies with the LoadSecurityBean as JSON, import with the StatusBean the
				// service returns.
				if ("load".equals(info.getOperation())) {
					// load the rights file
					LoadSecurityBean securityBean = planningService.loadPlanningSecurity(
		                                                           info.getAppDefId(), 
		                                                           info.getRightsFileContent());
					returnJsonString(httpResponse, securityBean.toJSON().toString());
		    	} else if ("import".equals(info.operaion)) {
					// import into the database
						StatusBean status = planningService.importPlanningSecurity(
		                                                           info.getAppDefId(), 
		                                                           info.getRightsFileContent());
					returnStatus(httpResponse, status);
		    	}
				return;
	    	}
	    	    			
        	// Reached when appDefId or the uploaded file part is missing.
        	_logger.error("ImportRightsServlet missing required parameters");
	    	returnFailed(httpResponse, ResultCode.MalformedRequest.toString());
	    }
	    catch (FPMSVCException ex) {
	    	// Service exceptions keep their own error code in the reply; only other failures are
	    	// wrapped under the generic EXCEPTION code with the response locale.
	    	returnError(httpResponse, ex);
	    	return;
	    }
	    catch (PMPSVCException ex) {
	    	returnError(httpResponse, ex);
	    	return;
	    }
	    catch (FileUploadException ex) {
				// Covers the empty-request case thrown by collectImportRequestInfo as well as
				// failures inside the multipart parser, all reported as UploadFailed.
				returnFailed(httpResponse, ResultCode.UploadFailed.toString()); 
			return;
	    }
	    catch (Exception ex) {
	    	returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, httpResponse.getLocale(), ex));
	    	return;
	    }
	    catch (Throwable th) {
	    	returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, httpResponse.getLocale(), th));
	    	return;
	    }	    	
    	finally 
    	{
    		// Runs even when the failure came before getPlanningService and after the export
    		// return; the logger context pop pairs with the push at the top of the try.
    		releasePlanningService();
    		if (out != null) {
    	    	out.flush();
                out.close();
    		}
	    	resetLoggerNDC();
    	}
	}

    /**
     * Looks up a localized string in the resource set for the product locale of the caller's
     * session, as used for the export file name suffix.
     */
    protected String getResource(
            HttpServletRequest httpRequest, 
            String resID) throws FPMSVCException
    {
        PMPSVCSession pmpsvcSession = null;
        pmpsvcSession = getSession(httpRequest);
        
        CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
        return resource.get(resID);
    }

    /**
     * Walks every part once; a repeated field name overwrites the earlier value, and parts
     * matching none of the handled names are ignored. The file part keeps its raw bytes through
     * get(), while text fields are read with getString().
     */
    private ImportRequestInfo collectImportRequestInfo(HttpServletRequest req) 
    throws FileUploadException, NotUTF8EncodedException, PMPSVCException 
    {
        ImportRequestInfo info = new ImportRequestInfo();
        List<FileItem> items = parseImportRequest(req);
        if (items.size() == 0){
            throw new FileUploadException("no attached file!");    
        }
        
        for (FileItem fileItem : items) {
        	if (ImportParam.fileUpload.name().equals(fileItem.getFieldName())) {
        		info.setRightsFileContent(fileItem.get());
        		continue;
        	}
            if (ImportParam.Tm1ServerId.name().equals(fileItem.getFieldName())) {
                info.setTm1ServerName(fileItem.getString());
                continue;
            }

            if (ImportParam.AppDefId.name().equals(fileItem.getFieldName())) {
                info.setAppDefId(fileItem.getString());
                continue;
            }
            if (ImportParam.operation.name().equals(fileItem.getFieldName())) {
            	info.setOperaion(fileItem.getString());
            }
        }
        
        return info;
    }
    
    /*
     * A class to store import request data
     */
    static class ImportRequestInfo {
    	/**
    	 * Fields are package-visible; doPost reads operaion both directly and through
    	 * getOperation, which return the same value.
    	 */
    	String appDefId;
    	String tm1ServerName;
        String operaion;
        byte[ ] rightsFileContent;
        
        String getAppDefId() {
			return appDefId;
		}
		void setAppDefId(String appDefId) {
			this.appDefId = appDefId;
		}
		String getTm1ServerName() {
			return tm1ServerName;
		}
		void setTm1ServerName(String tm1ServerName) {
			this.tm1ServerName = tm1ServerName;
		}
		byte[ ] getRightsFileContent() {
			return rightsFileContent;
		}
		void setRightsFileContent(byte [ ] rightsFileContent) {
			this.rightsFileContent = rightsFileContent;
		}
        
        String getOperation() {
			return operaion;
		}

        void setOperaion(String operaion) {
			this.operaion = operaion;
		}

        /*
         * Validate parameters necessary for import operation
         */
	    boolean validate() throws ServletException {
	    	// A missing value gives false rather than an exception, and doPost then answers
	    	// MalformedRequest.
	    	return (appDefId != null) &&            
	            (rightsFileContent != null);
	    }
    }

}
