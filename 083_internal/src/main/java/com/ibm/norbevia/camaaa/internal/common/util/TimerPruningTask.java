package com.ibm.norbevia.camaaa.internal.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * A timed pruning task that invokes every defined interval once the started. {@link java.util.Timer}
 * 
 */
public class TimerPruningTask extends TimerTask {
    /**
     * Guarded by synchronization on itself; every access to the list locks it.
     */
    private final List objectsToMonitor = new ArrayList();
    /**
     * Accessed only inside run, which the Timer calls from a single thread.
     */
    private final List temporaryObjectsList = new ArrayList();

    /**
     * Add a timed object.
     * 
     * @param obj is a timed object
     */
    public void add(TimedObject obj) {
        synchronized (objectsToMonitor) {
            objectsToMonitor.add(obj);
        }
    }

    /**
     * Remove a timed object.
     * 
     * @param obj is a timed object
     */
    public void remove(TimedObject obj) {
        synchronized (objectsToMonitor) {
            objectsToMonitor.remove(obj);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void run() {

        // The list is copied under the lock so expiry checks and cleanup run without holding it,
        // letting add and remove proceed meanwhile.
        synchronized (objectsToMonitor) {
            temporaryObjectsList.clear();
            temporaryObjectsList.addAll(objectsToMonitor);
        }

        for (Iterator objItr = temporaryObjectsList.iterator(); objItr.hasNext();) {

            TimedObject timedObj = (TimedObject) objItr.next();

            // An object removed after the copy may still be checked or cleaned up once in this
            // pass. Expired objects stay in the list; removing them is left to the caller.
            if (timedObj.isExpired()) {
                timedObj.cleanup();
            }
        }

        temporaryObjectsList.clear();
    }

    /**
     * Verifies if passed in objectToCheck is being monitored for expiration.
     * 
     * @param objectToCheck the timed object to check in the list.
     * @return true if this timed object is being monitored.
     */
    boolean check(TimedObject objectToCheck) {
        synchronized (objectsToMonitor) {
            return objectsToMonitor.contains(objectToCheck);
        }
    }

}
