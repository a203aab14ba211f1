// Stand-in for the dispatcher's performance-timing API (ZIPI): ZipiFactory, the current timer of each thread.
package com.ibm.norbevia.pogo.zipi;

public class ZipiFactory
{
    private static final ThreadLocal<ZipiTimer> s_current = new ThreadLocal<ZipiTimer>();

    /** The timer that was last started on this thread; a new one when none runs. */
    public static ZipiTimer getCurrentTimer()
    {
        ZipiTimer t = s_current.get();
        if (t == null)
        {
            t = new ZipiTimer(null);
            s_current.set(t);
        }
        return t;
    }

    static void setCurrentTimer(ZipiTimer timer)
    {
        s_current.set(timer);
    }

    static void clearCurrentTimer(ZipiTimer timer)
    {
        if (s_current.get() == timer)
            s_current.remove();
    }
}
