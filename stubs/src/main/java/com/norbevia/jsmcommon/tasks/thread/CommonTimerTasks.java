// Stand-in for the job scheduler common SDK (jsmcommon): CommonTimerTasks, the one timer that runs the SDK's periodic tasks.
package com.norbevia.jsmcommon.tasks.thread;

import java.util.Timer;
import java.util.TimerTask;

public class CommonTimerTasks
{
    private static final CommonTimerTasks INSTANCE = new CommonTimerTasks();

    private final Timer timer = new Timer("jsmcommon-timer", true);

    public static CommonTimerTasks getInstance()
    {
        return INSTANCE;
    }

    /** Runs the task after delay ms, then every period ms (once when the period is 0 or less). */
    public void schedule(TimerTask task, long delay, long period)
    {
        if (period > 0)
            timer.schedule(task, Math.max(0, delay), period);
        else
            timer.schedule(task, Math.max(0, delay));
    }
}
