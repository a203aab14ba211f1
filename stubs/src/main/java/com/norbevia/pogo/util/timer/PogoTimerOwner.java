// Stand-in for the dispatcher SDK's PogoTimerOwner: what a PogoTimer calls back.
package com.norbevia.pogo.util.timer;

public interface PogoTimerOwner
{
    public void handleTimeoutEvent(Object parameter) throws Exception;
}
