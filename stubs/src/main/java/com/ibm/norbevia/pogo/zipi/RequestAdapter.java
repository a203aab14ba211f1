// Stand-in for the dispatcher's performance-timing API (ZIPI): RequestAdapter, the request that a thread works on.
package com.ibm.norbevia.pogo.zipi;

public class RequestAdapter
{
    private final Thread m_thread = Thread.currentThread();

    public Thread getThread()
    {
        return m_thread;
    }
}
