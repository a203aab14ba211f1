/*
 * Writes audit records for the dispatcher controller at two levels: a request-level record before
 * a BUXService handles a request, and a detailed record after, carrying the response body as text.
 * DispatcherControllerImpl.serviceRequest calls logServiceRequest and then logServiceResponse
 * around the service call. Both methods attach a timestamp from getTimeStamp and the logging
 * context that the request information carries. No record is built unless its audit level is
 * enabled.
 */
package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.BUXService;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogAuditLevel;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

// This helper class is used to audit log requests processed by the BiBusDelegateParent implementation
public class DispatcherControllerAuditLogger {

    /**
     * Pattern for the TimeStamp entry: hours, minutes, seconds and three-digit milliseconds are
     * all separated by colons, with no dot before the milliseconds.
     */
    private static String DATETIME_FORMAT_MILLIONSECOND = "yyyy-MM-dd HH:mm:ss:SSS";

	private static BUXAuditLogger auditLogger = BUXAuditLoggerFactory.getAuditLogger();
	/**
	 * Obtained once at class load and named after DispatcherControllerImpl, so errors from this
	 * helper appear under the controller's logger category.
	 */
	private static BUXTraceLogger logger = BUXLoggerFactory.getLogger(DispatcherControllerImpl.class.getName());

    public static void logServiceRequest(String serverPathInfo,BUXService buxService, RequestInformation requestInfo){
        // When request-level auditing is on, both buxService and requestInfo are dereferenced, so
        // neither may be null. serverPathInfo may be null.
        if(auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_REQUEST))
        {
            // The capacity of 3 matches the three entries put below.
            Map<String, String> logPara = new HashMap<String, String>(3);
            logPara.put("TimeStamp", getTimeStamp());
            logPara.put("serverPathInfo", serverPathInfo);
            logPara.put("buxService", buxService.getServiceName());

            BUXLogDetails logDetails = new BUXLogDetails();
            logDetails.setOperation(BUXLogBaseDetails.Operation.TASK_EXECUTE);//it is the http request came from
            logDetails.setObjectPath(serverPathInfo);
            logDetails.setObjectType("BUX.DispatcherController");
            logDetails.setLogDataParameters(logPara);
            // The "receiving request" message is added only for a non-null path, although the
            // object path is set even when it is null.
            if(serverPathInfo != null)
            {
                logDetails.addErrorMessage(Messages.INFO_DISPATCHER_CONTROLLER_RECEIVING_REQUEST.format(new Object[]{serverPathInfo}));
            }

            auditLogger.auditLogRequestLevelEvent(logDetails, requestInfo.getLoggingContext());

        }
    }

    public static void logServiceResponse(String serverPathInfo,ResponseInformation response,RequestInformation requestInfo){
        // A null response, for example when the service wrote its output itself, produces no
        // detailed record.
        if(auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_DETAILED) && response != null)
        {
            try
            {
                String contentType = response.getContentType();
                String status = Integer.toString(response.getStatus());
                InputStream is = response.getOutput().getInputStream();
                // available() gives the byte count readable without blocking. If it is zero,
                // nothing is logged at all, not even status or content type.
                int size = is.available();
                if (size > 0)
                {
                    byte[] responseBytes = new byte[size];
                    is.read(responseBytes);

                    Map<String, String> map = new HashMap<String, String>(3);
                    map.put("content Type", contentType);
                    map.put("Status", status);
                    map.put("Time Stamp", getTimeStamp());

                    BUXLogDetails logDetails = new BUXLogDetails();
                    logDetails.addErrorMessage(Messages.INFO_DISPATCHER_CONTROLLER_SENDING_RESPONSE.format(new Object[]{serverPathInfo}));
                    logDetails.setObjectType("BUX.DispatcherController");
                    logDetails.setObjectPath("com.ibm.norbevia.bux.dispatchercontroller");
                    logDetails.setOperation(BUXLogBaseDetails.Operation.BUX_RESPONSE);
                    logDetails.setStatus("Success");
                    logDetails.setLogDataParameters(map);

                    // The body bytes are decoded as UTF-8 whatever the content type says.
                    auditLogger.auditLogDetailed(logDetails, "DispatcherControllerIml.serviceRequest", new String(responseBytes, "utf-8"), requestInfo.getLoggingContext());
                }
            }
            catch(IOException e)
            {
                // A read failure is only traced, and the exception object is not passed to the
                // logger. The request still completes normally.
                logger.error(DispatcherControllerImpl.class.getName(), "Unable to log bux service response ", null);
            }
        }
    }

    private static String getTimeStamp(){
        return getTimeStamp(DATETIME_FORMAT_MILLIONSECOND);
    }

    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance, which is not
     * thread-safe, is shared between concurrent requests.
     */
    private static String getTimeStamp(String dateime_format)
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(dateime_format);
        return sdf.format(cal.getTime());
    }

}
