/*
 * Sends email notifications through the SOAP delivery service found at the dispatcher URI.
 * sendRequest holds the class lock, recreates the two static service ports in initializeDLSobj,
 * and builds the passport header on the content manager stub in getRequestHeader. That header is
 * copied onto the delivery stub, and the to, cc, body and subject options go out through
 * deliveryService.run. Because the ports are static and the header is set on them, initialization
 * must come before the header step. Building the app and action notification information is handed
 * to DLSNotificationData.
 */
package com.ibm.norbevia.pmpsvc.handler.notification;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_Port;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.DeliveryOption;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionEnum;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionMemoPart;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionSearchPathMultipleObjectArray;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionString;
import com.norbevia.developer.schemas.bibus._3.DeliveryService_Port;
import com.norbevia.developer.schemas.bibus._3.DeliveryService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.MemoPart;
import com.norbevia.developer.schemas.bibus._3.MemoPartComposite;
import com.norbevia.developer.schemas.bibus._3.MemoPartMIMEAttachment;
import com.norbevia.developer.schemas.bibus._3.MemoPartString;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.SmtpContentDispositionEnum;
import com.norbevia.developer.schemas.bibus._3.SmtpContentTypeEnum;
import org.apache.axis.client.Stub;
import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.util.CAMDispatcherManager;
import com.ibm.norbevia.fpmsvc.util.CAMUtil;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class DLSNotificationHandler implements INotificationDispatcher {
	/**
	 * Namespace and element name used to register the header on the stubs; getRequestHeader also
	 * looks the header up under an empty namespace.
	 */
	private final static String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";
	private final static String BIBUS_HDR = "biBusHeader";
	/**
	 * Static ports shared by every instance; sendRequest replaces them on each call while it holds
	 * the class lock.
	 */
	private static ContentManagerService_Port cmService = null;
	private static DeliveryService_Port deliveryService = null;
	/**
	 * Public static flag that only the constructor and sendRequest touch here, and both set it to
	 * false.
	 */
	public static Boolean readyToSend = false;
	private static Logger _logger = Logger.getLogger(DLSNotificationHandler.class);

	public DLSNotificationHandler() 
	{
		// Replaces the shared static logger with one named for the runtime class, so a subclass
		// instance renames logging for all instances.
		_logger = Logger.getLogger(getClass());
        readyToSend= false;
	}

	/**
	 * This method takes all the relevant information and builds a notification
	 * request to the Norbevia DLS service.
	 * 
	 * @return void
	 * @exception Exception
	 */
	@Override
	public void sendRequest(RuntimeParameters runtimeParams, NotificationInformation notificationInfo) throws Exception 
	{
		// The lock is on the class because the ports and their headers are static, so two
		// concurrent sends would otherwise overwrite each other's passport header.
		synchronized (DLSNotificationHandler.class) {
		try 
		{   
			readyToSend = false;
			// If the dispatcher URI is null or empty, the ports keep their previous values. On a
			// first call they stay null, clearHeaders then throws inside getRequestHeader, that
			// method returns null, and the null check below raises "Failed to obtain request
			// header."
			initializeDLSobj();
			BiBusHeader bibus = getRequestHeader(runtimeParams);
			com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject spath = null;
			// The options are built before the header check, so a null body or subject fails here
			// first.
			Option[] options = buildRequestOptions(notificationInfo);

			if (bibus == null) {
				_logger.error("Failed to obtain request header.");
				throw new Exception("Failed to obtain request header.");
			}
            
			try {
				// The call passes a null search path and the four-slot option array; a to or cc
				// slot may itself be null.
				deliveryService.run(spath, null, options);
			} 
			catch (RemoteException e) 
			{
				_logger.fatal("request failed");
				throw new Exception("Failed to send a DLS email notification", e);
			}
		} catch (Throwable ex) {
			_logger.error("Failed to send a DLS notification request, with err: " + ex.getMessage(), ex);
			throw new Exception("Exception sending a request to DLS.", ex);
		}
		}
	}

	/**
	 * This method generate options based on the notification to be sent.
	 * 
	 * 
	 * @return Options[]
	 */
	private Option[] buildRequestOptions(NotificationInformation notificationInfo) {

		// Fixed order: to, cc, body, subject. The to and cc entries are null when their recipient
		// string is null or empty.
		DeliveryOption[] options = new DeliveryOption[4];

		// to-email addresses
		String toStr = notificationInfo.getTo();
		DeliveryOptionSearchPathMultipleObjectArray to = buildMsgRecipientsOption(toStr, true);
		// cc email addresses
		String ccStr = notificationInfo.getCc();
		DeliveryOptionSearchPathMultipleObjectArray cc = buildMsgRecipientsOption(ccStr, false);
		// body
		String bodyStr = notificationInfo.getBody().getDefaultString();
		DeliveryOptionMemoPart body = buildMsgBodyOption(bodyStr);
		// subject
		String subjectStr = notificationInfo.getSubject().getDefaultString();
		DeliveryOptionString subject = buildMsgSubjectOption(subjectStr);

		options[0] = to;
		options[1] = cc;
		options[2] = body;
		options[3] = subject;

		return options;
	}

	private DeliveryOptionString buildMsgSubjectOption(String subjectStr) {
		DeliveryOptionString subject = new DeliveryOptionString();
		subject.setName(DeliveryOptionEnum.subject);
		subject.setValue(subjectStr);

		return subject;
	}

	private DeliveryOptionMemoPart buildMsgBodyOption(String bodyStr) {

		DeliveryOptionMemoPart body = new DeliveryOptionMemoPart();
		body.setName(DeliveryOptionEnum.memoPart);
		
		// The composite of type alternative carries the same body twice: once as inline text and
		// once as inline bytes marked text/html.
		MemoPartComposite mp = new MemoPartComposite();
		mp.setContentDisposition(SmtpContentDispositionEnum.attachment);
		mp.setContentType(SmtpContentTypeEnum.alternative);

		MemoPart[] parts = new MemoPart[2];
		mp.setParts(parts);
		
		// body part as string
		MemoPartString mps = new MemoPartString();
		mps.setContentDisposition(SmtpContentDispositionEnum.inline);
		mps.setText(bodyStr);
		parts[0] = mps;
		
		// body part as byte
		byte[] bodyByte = bodyStr.getBytes();
		MemoPartMIMEAttachment mpa = new MemoPartMIMEAttachment();
		mpa.setContentDisposition(SmtpContentDispositionEnum.inline);
		mpa.setDataType("text/html");
		mpa.setData(bodyByte);
		parts[1] = mpa;
		
		body.setValue(mp);
		
		return body;
	}

	private DeliveryOptionSearchPathMultipleObjectArray buildMsgRecipientsOption(
			String recipList, boolean toRecip) {
		DeliveryOptionSearchPathMultipleObjectArray option = null;
		// A null or empty list yields a null option instead of an option with no recipients.
		if (recipList != null) {
			if (recipList.length() > 0) {
				// expect delimiter ';' between email addresses.
				String[] recips = recipList.split(";");
				option = new DeliveryOptionSearchPathMultipleObjectArray();
				option.setName((toRecip ? DeliveryOptionEnum.to // to
						: DeliveryOptionEnum.cc)); // cc

				int size = recips.length;
				SearchPathMultipleObject[] toObj = new SearchPathMultipleObject[size];

				for (int i = 0; i < size; i++) {
					toObj[i] = new SearchPathMultipleObject();
					toObj[i].setValue(recips[i]);
				}
				option.setValue(toObj);
			}
		} 
		return option;
	}

	/*
	 * create the SOAP service ports for the dispatcher endpoint
	 */
	private void initializeDLSobj() throws Exception
	{
		// Both ports are bound to this same endpoint URL.
		String endpoint = CAMDispatcherManager.getCAMDispatcherURI();
		if (endpoint != null && !endpoint.equals("")) {
            try
            {
				ContentManagerService_ServiceLocator cmServiceLocator = null;
				DeliveryService_ServiceLocator deliveryServiceLocator = null;

                // initiate SOAP service
				deliveryServiceLocator = new DeliveryService_ServiceLocator();
				cmServiceLocator = new ContentManagerService_ServiceLocator();

				// get BIBUS port
				cmService = cmServiceLocator.getcontentManagerService(new URL(endpoint));
				deliveryService = deliveryServiceLocator.getdeliveryService(new URL(endpoint));
            }
            catch (Exception e) 
            {
    			_logger.fatal("Failed to create DLS objects (sdk).");
    			throw new Exception("Failed to create DLS objects (sdk).", e); 	
    		}
		}
	}

	/*
	 * construct the headers from supplied credentials
	 */
	public BiBusHeader getRequestHeader(RuntimeParameters runtimeParams) {
		BiBusHeader busHeader = null;

		String credentials = runtimeParams.getCredentials();
		// CAMUtil, built from the service locale and the caller's credentials, fills in the
		// passport on the new header.
		CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(), credentials);
		try {
			// extract passport id and create the proper bibus header
			((Stub) cmService).clearHeaders();
			busHeader = new BiBusHeader();
			camUtil.setBiBusHeaderPassport(busHeader);
			((Stub) cmService).setHeader(BIBUS_NS, BIBUS_HDR, busHeader);
			((Stub) cmService).setMaintainSession(true);
			((Stub) deliveryService).setMaintainSession(true);
		} 
		catch (Throwable e) {
			// Any failure here is printed and turned into a null return; sendRequest converts that
			// null into an exception.
			e.printStackTrace();
			return null;
		}

		// copy the headers over to the delivery service
		BiBusHeader bibus = ((BiBusHeader) ((stubs.bibus.BiBusStub) cmService)
				.getHeaderObject("", BIBUS_HDR));
		BiBusHeader bibus2 = ((BiBusHeader) ((stubs.bibus.BiBusStub) cmService)
				.getHeaderObject(BIBUS_NS, BIBUS_HDR));
		if (bibus != null) {
			((Stub) deliveryService).setHeader("", BIBUS_HDR, bibus);
			((Stub) deliveryService).setHeader(BIBUS_NS, BIBUS_HDR,
					bibus2);
		}

		// Returns the locally built header, not the copies read back from the stub.
		return busHeader;
	}
	
    /*
     * Builds the notification information for the app.
     */
    @Override
	public NotificationInformation getAppNotificationInfo(
			RuntimeParameters runtimeParams, WorkflowHandler wFlowHandler)
			throws PMPSVCException 
    {
    	// A new DLSNotificationData is created on each call; the build logic lives in its
    	// inherited buildAppNotificationInfo.
    	DLSNotificationData dataBuilder = new DLSNotificationData();
    	NotificationInformation updatedNotification = dataBuilder.buildAppNotificationInfo(runtimeParams, wFlowHandler);
		return updatedNotification;
	}
    
    /*
     * Builds the notification information for the action.
     */
	@Override
	public NotificationInformation getActionNotificationInfo(
			RuntimeParameters runtimeParams, WorkflowHandler wFlowHandler)
			throws PMPSVCException 
	{
    	// Same delegation as for the app, using the inherited buildActionNotificationInfo.
    	DLSNotificationData dataBuilder = new DLSNotificationData();
		NotificationInformation updatedNotification = dataBuilder.buildActionNotificationInfo(runtimeParams, wFlowHandler);
		return updatedNotification;
	}

}
