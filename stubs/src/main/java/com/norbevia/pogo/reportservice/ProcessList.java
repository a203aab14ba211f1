// Stand-in for the dispatcher SDK's report-server process management: ProcessList, the running processes of a service.
package com.norbevia.pogo.reportservice;

import com.norbevia.pogo.bibus.RequestAffinity;

import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessList
{
    private final ProcessManager m_manager;

    private final List<ProcessFacade> m_processes = new ArrayList<ProcessFacade>();

    ProcessList(ProcessManager manager)
    {
        m_manager = manager;
    }

    synchronized void add(ProcessFacade process)
    {
        m_processes.add(process);
    }

    /** Takes every process off the list and returns them. */
    synchronized List<ProcessFacade> removeAll()
    {
        List<ProcessFacade> all = new ArrayList<ProcessFacade>(m_processes);
        m_processes.clear();
        return all;
    }

    synchronized List<ProcessFacade> all()
    {
        return new ArrayList<ProcessFacade>(m_processes);
    }

    /** Takes the processes that have ended off the list, their connections disposed. */
    private void removeEnded()
    {
        for (Iterator<ProcessFacade> it = m_processes.iterator(); it.hasNext();)
        {
            ProcessFacade p = it.next();
            if (!p.isAlive())
            {
                p.stop();
                it.remove();
            }
        }
    }

    /** A free connection of any process; null when all are busy. */
    public synchronized ReportServerConnection getNonAffineConnection() throws NoSuchObjectException
    {
        removeEnded();
        if (m_processes.isEmpty())
            throw new NoSuchObjectException("No process runs.");
        for (ProcessFacade p : m_processes)
        {
            ReportServerConnection c = p.takeConnection(false);
            if (c != null)
                return c;
        }
        return null;
    }

    /** A free connection of the given process; null when all of its connections are busy. */
    public synchronized ReportServerConnection getAffineConnection(int processID, RequestAffinity affinity) throws NoSuchObjectException
    {
        removeEnded();
        for (ProcessFacade p : m_processes)
        {
            if (p.getProcessID() == processID)
                return p.takeConnection(true);
        }
        if (affinity == RequestAffinity.ABSOLUTE)
            throw new NoSuchObjectException("No process " + processID);
        return getNonAffineConnection();
    }

    /** Starts one more process, up to the manager's maximum. */
    public void createAnotherProcess()
    {
        m_manager.startProcess();
    }
}
