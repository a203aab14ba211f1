/*
 * A timer job that sends one stored request string through the shared CMAccessor and records the
 * response as an audit indication. run wraps execute so that no exception escapes, which keeps a
 * java.util.Timer thread from being cancelled by this task.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;

import java.util.TimerTask;

public class InvokeCMTask extends TimerTask {

    private final String request;

    public InvokeCMTask(String theRequest) {
        super();
        this.request= theRequest;
    }
    
    protected void execute() throws Exception {
        String response = CMAccessor.getInstance().invoke(request);
        log("invokeCM",response);
    }

    private void log(String operation, String logData) {
        LogTypedLogger ipfLogger = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC", LogAuditAccessIndication.class);
        LogAuditAccessIndication indication = new LogAuditAccessIndication(ComponentImpl.getInstance().getID(), ComponentImpl.getInstance().getBuildNumber());
        indication.setOperation(operation);
        indication.setObjectType(InvokeCMTask.class.getName());
        // Every call records status Failure at level 10000, whatever the response; a null response
        // leaves the log data unset.
        indication.setStatus("Failure");
        indication.setLevel(10000);
        if (logData != null) {
            indication.setLogData(logData);
        }
        ipfLogger.log(indication);
    }
    
    public void run() {
        try {
            execute();
        } catch (Exception e) {
        }
    }
}
