// Stand-in for the dispatcher SDK's PogoIPFLog: the dispatcher's audit log of service events.
package com.norbevia.pogo.util;

public class PogoIPFLog
{
    private static final PogoIPFLog s_instance = new PogoIPFLog();

    public static PogoIPFLog getInstance()
    {
        return s_instance;
    }

    public void logStartupError(String message)
    {
        PogoLogger.getLogger().error("Service start-up error: ", message);
    }
}
