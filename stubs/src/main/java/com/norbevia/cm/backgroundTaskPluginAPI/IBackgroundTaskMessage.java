// Stand-in for the content manager's internals (background task plugin API): a message that a task reports.
package com.norbevia.cm.backgroundTaskPluginAPI;

import com.norbevia.cm.server.CMException;

public interface IBackgroundTaskMessage {
    String getMessage();

    CMException.Parm[] getParms();
}
