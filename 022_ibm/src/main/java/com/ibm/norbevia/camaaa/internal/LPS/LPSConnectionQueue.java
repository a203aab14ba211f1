/*
 * Parks callers that want an LPS connection while the process list has none free, and hands each
 * one a connection offered later through wakeNextRequest. A caller first asks the process list
 * directly. On a miss it adds a queue item, requests another process, and waits on that item up to
 * the default timeout. The lock on the queue list guards the list itself, while each item's own
 * monitor guards its connection field and the wait/notify handoff.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.norbevia.pogo.bibus.RequestAffinity;
import com.norbevia.pogo.reportservice.ProcessList;
import com.norbevia.pogo.reportservice.ReportServerConnection;
import com.norbevia.pogo.reportservice.ReportServerQueueCallback;

import java.rmi.NoSuchObjectException;
import java.util.Iterator;
import java.util.LinkedList;

public class LPSConnectionQueue implements ReportServerQueueCallback {

    private static final long ONE_MINUTE_IN_MILISEC = 60000L;
    private final LinkedList<ConnectionQueueItem> connectionQueue = new LinkedList<ConnectionQueueItem>();

    /**
     * Wait limit in milliseconds for each getConnection call; a waiter that receives nothing
     * within it gets null.
     */
    private long defaultTimeout = ONE_MINUTE_IN_MILISEC;
    private ProcessList processList;
    
    /**
     * One waiting caller; its connection stays null until wakeNextRequest fills it.
     */
    private final class ConnectionQueueItem {
        private LPServerConnection connection;
        private RequestAffinity requestAffinity;
        private int processID;
    }
    
    public LPSConnectionQueue() {
    }
    
    public LPServerConnection getConnection() throws NoSuchObjectException {
        return getConnection(RequestAffinity.NONE, 0);
    }
    
    public LPServerConnection getConnection(int processID) throws NoSuchObjectException {
        return getConnection(RequestAffinity.ABSOLUTE, processID);
    }

    /**
     * Returns the same count as getQueueSize, which includes waiters of every affinity.
     */
    public int getNonAffineQueueSize() {
        return getQueueSize();
    }

    public int getQueueSize() {
        int size;
        synchronized (connectionQueue) {
             size = connectionQueue.size();
        }
        return size;
    }

    public void setDefaultTimeout(long timeout) {
        defaultTimeout = timeout;
    }

    public void setProcessList(ProcessList aProcessList) {
        processList = aProcessList;
    }
    
    /**
     * Returns the affinity of the waiter that received the connection, or null when no queued
     * waiter matches and the connection is not handed out. Each matched item is removed from the
     * list even if it is already filled, so the loop moves on to the next match.
     */
    public RequestAffinity wakeNextRequest(final ReportServerConnection connection, final int processID) { 
        synchronized (connectionQueue) {
            if (connectionQueue.size() > 0) {
                ConnectionQueueItem queueItem;
                while (null != (queueItem = getNextQueueItem(processID))) {
                    synchronized (queueItem) {
                        if (null == queueItem.connection) {
                            queueItem.connection = (LPServerConnection) connection;
                            queueItem.notify();
                            return queueItem.requestAffinity;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null if the wait ends by timeout or interruption before a connection arrives; a
     * NoSuchObjectException from the process list is rethrown after asking for another process.
     */
    private LPServerConnection getConnection(RequestAffinity requestAffinity, int processID)
            throws NoSuchObjectException {

        ConnectionQueueItem connectionQueueItem = new ConnectionQueueItem();

        synchronized(connectionQueue) {
            
            try {
                LPServerConnection connection = (LPServerConnection) ((requestAffinity == RequestAffinity.NONE) ? processList
                        .getNonAffineConnection() : processList.getAffineConnection(processID,
                                requestAffinity));
                if (null != connection) {
                    return connection;
                }
            } catch (NoSuchObjectException e) {
                processList.createAnotherProcess();
                throw e;
            }

            connectionQueueItem.processID = processID;
            connectionQueueItem.requestAffinity = requestAffinity;
            connectionQueue.add(connectionQueueItem);

            // Create a new process anyway if there is room just to be prepared
            // to process requests on time
            processList.createAnotherProcess();
        }

        synchronized (connectionQueueItem) {
            try {
                // Checked under the item lock because wakeNextRequest may fill the item after the
                // list lock is released; waiting at that point would miss its notify.
                if (null == connectionQueueItem.connection) {
                    connectionQueueItem.wait(defaultTimeout);
                }
            } catch (InterruptedException e) {
            }
        }

        synchronized(connectionQueue) {
            // Drops a timed-out item so a later wakeNextRequest cannot hand it a connection nobody
            // collects; if getNextQueueItem already removed it, the list is unchanged.
            connectionQueue.remove(connectionQueueItem);
        }
        
        return connectionQueueItem.connection;
    }

    /**
     * Scans oldest first and removes the first item that accepts any process or waits for this
     * processID; the caller must hold the list lock.
     */
    private ConnectionQueueItem getNextQueueItem(int processID) {
        ConnectionQueueItem foundItem = null;
        Iterator<ConnectionQueueItem> it = connectionQueue.iterator();
        while (it.hasNext()) {
            ConnectionQueueItem item = it.next();
            if (item.requestAffinity == RequestAffinity.NONE) {
                foundItem = item;
                it.remove();
                break;
            } else if (processID == item.processID) {
                foundItem = item;
                it.remove();
                break;
            }
        }
        return foundItem;
    }
    
}
