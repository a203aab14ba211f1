// Stand-in for the content manager's internals (background task plugin API): what a running task is given.
package com.norbevia.cm.backgroundTaskPluginAPI;

import com.norbevia.cm.server.CMExecutionContext;

public interface IBackgroundTaskExectutionContext {
    CMExecutionContext getCMExecutionContext();

    IBackgroundTaskReporterHandler getReporterHandler();
}
