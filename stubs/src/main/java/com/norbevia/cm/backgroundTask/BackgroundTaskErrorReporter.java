// Stand-in for the content manager's internals (cm.backgroundTask): reports a task's outcomes to its reporter handler.
package com.norbevia.cm.backgroundTask;

import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskReporterHandler;
import com.norbevia.cm.server.CMException;

public class BackgroundTaskErrorReporter {
    private final IBackgroundTaskReporterHandler handler;

    public BackgroundTaskErrorReporter(IBackgroundTaskReporterHandler handler) {
        this.handler = handler;
    }

    public void reportSuccess(String code, CMException.Parm[] parms) {
        if (handler != null) {
            handler.reportActionSuccess(new BackgroundTaskMessage(code, parms));
        }
    }
}
