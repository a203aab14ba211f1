// Stand-in for the dispatcher SDK's PogoTimer: a one-shot timer that calls its owner back after a delay.
package com.norbevia.pogo.util.timer;

import com.norbevia.pogo.util.PogoLogger;

import java.util.Timer;
import java.util.TimerTask;

public class PogoTimer
{
    private static final Timer s_timer = new Timer("PogoTimer", true);

    private final TimerTask m_task;

    public PogoTimer(final PogoTimerOwner owner, final Object parameter, long delayMillis)
    {
        m_task = new TimerTask()
        {
            public void run()
            {
                try
                {
                    owner.handleTimeoutEvent(parameter);
                }
                catch (Exception e)
                {
                    PogoLogger.getLogger().warn("Timer callback failed: ", e);
                }
            }
        };
        s_timer.schedule(m_task, delayMillis);
    }

    public void cancel()
    {
        m_task.cancel();
    }
}
