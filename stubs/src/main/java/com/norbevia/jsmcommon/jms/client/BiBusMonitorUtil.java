// Stand-in for the job scheduler common SDK (jsmcommon): BiBusMonitorUtil, reports on monitored events (task history in the task store).
package com.norbevia.jsmcommon.jms.client;


import com.norbevia.developer.schemas.bibus._3.BaseHistoryDetail;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.HistoryDetail;
import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.developer.schemas.bibus._3.SeverityEnumProp;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.DateTimeProp;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.tse.TaskID;
import com.norbevia.jsmcommon.tse.TaskPersistLayer;
import com.norbevia.jsmcommon.tse.TaskPersistLayerException;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.norbevia.jsmcommon.util.LocaleUtil;
import com.norbevia.jsmcommon.util.TimeUtils;

/** Each report becomes a history detail of the event's task. */
public class BiBusMonitorUtil
{
    public static void callMonitorServiceNotify(String passport, String credentialPath, String eventID, int eventIndex,
        String status) throws SDKClientException, EMFSecurityException
    {
        try
        {
            add(eventID, "Event " + eventID + "[" + eventIndex + "] " + status, SeverityEnum.info);
        }
        catch (TaskPersistLayerException e)
        {
            throw new SDKClientException(e.getMessage(), e);
        }
    }

    public static void callMonitorServiceAddErrorMsg(String message, String eventID) throws TaskPersistLayerException
    {
        add(eventID, message, SeverityEnum.error);
    }

    public static void callMonitorServiceAddMsg(String credentialPath, String locale, I18NCode msg, String eventID,
        SeverityEnum severity) throws TaskPersistLayerException
    {
        add(eventID, I18NUtil.getMessage(msg, LocaleUtil.getLocale(locale)), severity);
    }

    /** The event waits for another (a dependent message); an event the task store does not know is logged and left alone. */
    public static void callMonitorServiceAddDependentMsg(BiBusHeader header, String locale, I18NCode msg, String eventID)
    {
        try
        {
            add(eventID, I18NUtil.getMessage(msg, LocaleUtil.getLocale(locale)), SeverityEnum.info);
        }
        catch (TaskPersistLayerException e)
        {
            SDSLogger.getLogger(JSMCommonCategory.TRACE).debug("No dependent message for event " + eventID + ": " + e.getMessage());
        }
    }

    private static void add(String eventID, String text, SeverityEnum severity) throws TaskPersistLayerException
    {
        HistoryDetail d = new HistoryDetail();
        DateTimeProp time = new DateTimeProp();
        time.setValue(TimeUtils.dateToUTCJavaCalendar(new java.util.Date()));
        d.setDetailTime(time);
        StringProp s = new StringProp();
        s.setValue(text);
        d.setDetail(s);
        SeverityEnumProp sev = new SeverityEnumProp();
        sev.setValue(severity);
        d.setSeverity(sev);
        TaskPersistLayer.getInstance().addTaskDetails(TaskID.fromEventId(eventID), new BaseHistoryDetail[] { d });
    }
}
