// Stand-in for the content manager's internals (cm.backgroundTask): a reporter that audits each failure once, until a success clears it.
package com.norbevia.cm.backgroundTask;

import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskMessage;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskReporterHandler;
import com.norbevia.cm.server.CMException;
import com.norbevia.cmutils.config.ConfigurationException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

public class LogOnceReporterHandler implements IBackgroundTaskReporterHandler {
    protected final String taskName;
    protected final Element options;
    protected final TaskLoggingSystemWrapper logSys_;
    protected final String auditCategory;
    private final List<String> wrapperCodes;
    private final Set<String> auditFailures = new HashSet<String>();
    private final Set<String> traceFailures = new HashSet<String>();

    public LogOnceReporterHandler(String taskName, Element options, List<String> wrapperCodes, String auditCategory)
            throws ConfigurationException {
        this(taskName, options, new TaskLoggingSystemWrapper(), wrapperCodes, auditCategory);
    }

    public LogOnceReporterHandler(String taskName, Element options, TaskLoggingSystemWrapper logSys,
            List<String> wrapperCodes, String auditCategory) throws ConfigurationException {
        this.taskName = taskName;
        this.options = options;
        this.logSys_ = logSys;
        this.wrapperCodes = wrapperCodes;
        this.auditCategory = auditCategory;
    }

    /** The code of a failure: that of the cause that a wrapper exception carries. */
    private String failureCode(Throwable t) {
        Throwable inner = t;
        while (inner instanceof CMException && wrapperCodes.contains(((CMException) inner).getCode()) && inner.getCause() != null) {
            inner = inner.getCause();
        }
        return inner instanceof CMException ? ((CMException) inner).getCode() : String.valueOf(inner);
    }

    public boolean reportActionException(Throwable throwable, IBackgroundTaskMessage message, String objectType, String objectPath) {
        String code = failureCode(throwable);
        if (auditFailures.add(code)) {
            printThrowableToAudit(throwable);
        }
        if (traceFailures.add(code)) {
            logSys_.trace(taskName, String.valueOf(throwable.getMessage()));
        }
        return true;
    }

    public boolean reportActionSuccess(IBackgroundTaskMessage message) {
        printSuccessToAudit(message);
        printSuccessToTrace(message);
        return true;
    }

    public boolean reportInformation(IBackgroundTaskMessage message) {
        logSys_.trace(taskName, message.getMessage());
        return true;
    }

    public boolean reportStatus() {
        return false;
    }

    public boolean reportTaskError(Throwable throwable, IBackgroundTaskMessage message) {
        return reportActionException(throwable, message, null, null);
    }

    public boolean traceTaskMessage(IBackgroundTaskMessage message) {
        logSys_.trace(taskName, message.getMessage());
        return true;
    }

    /** Forgets the failures already reported. */
    public void reset() {
        clearAuditFailures();
        clearTraceFailures();
    }

    protected void printThrowableToAudit(Throwable throwable) {
        logSys_.audit(false, auditCategory, getAuditLevel(), taskName, null, null, null, "Failure",
                new String[] {throwable.getMessage()});
    }

    protected void printSuccessToAudit(IBackgroundTaskMessage message) {
        logSys_.audit(false, auditCategory, getAuditLevel(), taskName, null, null, null, "Success",
                new String[] {message.getMessage()});
    }

    protected void printSuccessToTrace(IBackgroundTaskMessage message) {
        logSys_.trace(taskName, message.getMessage());
    }

    protected void clearAuditFailures() {
        auditFailures.clear();
    }

    protected void clearTraceFailures() {
        traceFailures.clear();
    }

    /** The audit level of the task's options (auditLevel), else 30000. */
    protected int getAuditLevel() {
        String level = options == null ? null : options.elementTextTrim("auditLevel");
        try {
            return level == null ? 30000 : Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 30000;
        }
    }
}
