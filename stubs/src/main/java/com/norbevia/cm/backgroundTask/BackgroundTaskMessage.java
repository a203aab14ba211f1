// Stand-in for the content manager's internals (cm.backgroundTask): a task message: its code and parameters.
package com.norbevia.cm.backgroundTask;

import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskMessage;
import com.norbevia.cm.server.CMException;

public class BackgroundTaskMessage implements IBackgroundTaskMessage {
    private final String code;
    private final CMException.Parm[] parms;

    public BackgroundTaskMessage(String code, CMException.Parm[] parms) {
        this.code = code;
        this.parms = parms;
    }

    public String getMessage() {
        return new CMException(code, parms).getMessage();
    }

    public CMException.Parm[] getParms() {
        return parms;
    }
}
