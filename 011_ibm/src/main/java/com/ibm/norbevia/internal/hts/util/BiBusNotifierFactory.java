/*
 * Holds one process-wide BiBusNotifier in a static field, set to a default implementation when the
 * class loads; setInstance swaps it, and every later getInstance returns whichever instance was
 * set last. The default implementation forwards each call to BiBusMonitorUtil or TaskPersistLayer
 * and hands any of their checked exceptions to Utils.throwHumanTaskServiceException, mostly with
 * MSG_US_CANNOT_COMPLETE and the event ID plus the cause's message as parameters.
 */
package com.ibm.norbevia.internal.hts.util;

import com.norbevia.developer.schemas.bibus._3.BaseHistoryDetail;
import com.norbevia.developer.schemas.bibus._3.DateTimeProp;
import com.norbevia.developer.schemas.bibus._3.HistoryDetail;
import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.developer.schemas.bibus._3.SeverityEnumProp;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.jms.client.BiBusMonitorUtil;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.tse.TaskID;
import com.norbevia.jsmcommon.tse.TaskPersistLayer;
import com.norbevia.jsmcommon.tse.TaskPersistLayerException;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BiBusNotifierFactory {
	
	/**
	 * Shared by all callers; replacing it through setInstance affects every caller that fetches it
	 * afterwards.
	 */
	private static BiBusNotifier notifier;
	
	static {
		notifier = new BiBusNotifierImpl();
	}
	public static void setInstance(BiBusNotifier aNotifier) {
		notifier = aNotifier;
	}
	public static BiBusNotifier getInstance() {
		return notifier;
	}

	/**
	 * Holds no state; each method is a direct delegation plus exception conversion.
	 */
	private static class BiBusNotifierImpl implements BiBusNotifier{

		public void callMonitorServiceNotify(String passport, String credentialPath, String eventID, int eventID_index, String status)
		throws HumanTaskServiceException
		{
			try
			{
				BiBusMonitorUtil.callMonitorServiceNotify(passport, credentialPath, eventID, eventID_index, status);
			} catch (SDKClientException e)
			{
				// SDKClientException and EMFSecurityException are handled identically, both
				// reported with the event ID and the cause's message.
				Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_US_CANNOT_COMPLETE, new Object[]{eventID, e.getMessage()});
			} catch (EMFSecurityException e)
			{
				Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_US_CANNOT_COMPLETE, new Object[]{eventID, e.getMessage()});
			}
		}

		public void callMonitorServiceAddErrorMsg(String message, String eventID)
		throws HumanTaskServiceException
		{
			try
			{
				BiBusMonitorUtil.callMonitorServiceAddErrorMsg(message, eventID);
			} catch (TaskPersistLayerException e)
			{
				// Only TaskPersistLayerException is caught here; the same message code and
				// parameters are used as in the notify call.
				Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_US_CANNOT_COMPLETE, new Object[]{eventID, e.getMessage()});			}
		}

		public void callMonitorServiceAddMsg(String credentialPath, String locale, I18NCode msg, String eventID,
				SeverityEnum code)
		throws HumanTaskServiceException
		{
			try
			{
				BiBusMonitorUtil.callMonitorServiceAddMsg(credentialPath, locale, msg, eventID, code);
			} catch (TaskPersistLayerException e)
			{
				Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_US_CANNOT_COMPLETE, new Object[]{eventID, e.getMessage()});
			}
		}
		/**
		 * Builds one history entry from an already-resolved message: its time is the current
		 * moment, its text is msg, and its severity is code.
		 */
		private static HistoryDetail createHistoryDetails(String msg, SeverityEnum code){
			HistoryDetail historyDetail = new HistoryDetail();
			
			DateTimeProp detailTimeProp = new DateTimeProp();
			// The current time is converted to a UTC Calendar before being stored as the detail
			// time.
			Calendar now = com.norbevia.jsmcommon.util.TimeUtils.dateToUTCJavaCalendar(new Date());
			detailTimeProp.setValue(now);
			historyDetail.setDetailTime(detailTimeProp);
			
			StringProp stringProp = new StringProp();
			stringProp.setValue(msg);
			historyDetail.setDetail(stringProp);
			
			SeverityEnumProp sevProp = new SeverityEnumProp();
			sevProp.setValue(code);
			historyDetail.setSeverity(sevProp);
			return historyDetail;
		}

		public void addHistoryDetail(String eventID, I18NCode msg, Locale locale, SeverityEnum code, Object[] params)
		throws HumanTaskServiceException{
			try{
				// The event ID is turned into a TaskID first, so the detail is stored against that
				// task; the message is then resolved for the given locale with params filling its
				// placeholders.
				TaskID taskID = TaskID.fromEventId(eventID);					
				String theMsg = I18NUtil.getMessage(msg, params, locale);
				HistoryDetail historyDetail = createHistoryDetails(theMsg, code);
				TaskPersistLayer.getInstance().addTaskDetails(taskID, 
						new BaseHistoryDetail[]{historyDetail});
			} catch (TaskPersistLayerException e)
			{
				// Unlike the other methods, the cause is passed on with no message code or
				// parameters.
				Utils.throwHumanTaskServiceException(e);
			}
		}

	}
}
