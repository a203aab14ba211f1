// Stand-in for the content manager's internals (background task plugin API): where a task's successes and failures are reported.
package com.norbevia.cm.backgroundTaskPluginAPI;

public interface IBackgroundTaskReporterHandler {
    boolean reportActionException(Throwable throwable, IBackgroundTaskMessage message, String objectType, String objectPath);

    boolean reportActionSuccess(IBackgroundTaskMessage message);

    boolean reportInformation(IBackgroundTaskMessage message);

    boolean reportStatus();

    boolean reportTaskError(Throwable throwable, IBackgroundTaskMessage message);

    boolean traceTaskMessage(IBackgroundTaskMessage message);
}
