// Stand-in for the dispatcher SDK's Service: a service that the dispatcher runs (a name and its handler).
package com.norbevia.pogo.pdk;

public class Service
{
    private final String m_name;

    private final Handler m_handler;

    private boolean m_running;

    public Service(String name, Handler handler)
    {
        m_name = name;
        m_handler = handler;
    }

    public String getName()
    {
        return m_name;
    }

    public Handler getHandler()
    {
        return m_handler;
    }

    public boolean isRunning()
    {
        return m_running;
    }

    /** Starts the handler: initialize, then start. */
    public void start()
    {
        m_handler.initialize();
        m_handler.start();
        m_running = true;
    }

    /** Stops and disposes of the handler. */
    public void stop()
    {
        if (!m_running)
            return;
        m_running = false;
        m_handler.stop();
        m_handler.dispose();
    }
}
